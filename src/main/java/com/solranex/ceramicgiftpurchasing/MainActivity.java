/*
 * Hosts the main screen: a bottom tab bar and a non-swipeable pager whose pages line up with the
 * tabs. setBottomNavigationBar and getFragments build their lists under the same login and
 * user-type rules, so tab index N selects page N, and a change to one must be mirrored in the
 * other. Selecting a tab moves the pager, and an EventBus string from the login flow rebuilds both
 * lists. The back key needs two presses within two seconds to exit through BaseApplication.
 */
package com.solranex.ceramicgiftpurchasing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.fragment.EnterpriseFragment;
import com.solranex.ceramicgiftpurchasing.fragment.HomeFragment;
import com.solranex.ceramicgiftpurchasing.fragment.JionInFragment;
import com.solranex.ceramicgiftpurchasing.fragment.MineFragment;
import com.solranex.ceramicgiftpurchasing.fragment.ProductFragment;
import com.solranex.ceramicgiftpurchasing.fragment.ShoppingCart2Fragment;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.utils.UpdateUtil;
import com.solranex.ceramicgiftpurchasing.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener {
    private BottomNavigationBar bottomNavigationBar;
    private NoScrollViewPager myViewPager;
    private long exitTime = 0;
    private MyFragmentStatePagerAdapter fragAdapter;
    /**
     * Index of the current tab and page. It starts from the "position" intent extra (0 by default)
     * and follows tab selection.
     */
    private int position;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Main-thread handler for the delayed refresh after a rebuild. Its pending callbacks are
     * cleared in onDestroy.
     */
    Handler handler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.instance.addActivity(this);
        // Subscribes before any view exists, so UserType must only arrive after initView has run.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_main);
        position = this.getIntent().getIntExtra("position", 0);
        initView();
    }

    private void initView() {
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        myViewPager = (NoScrollViewPager) findViewById(R.id.myViewPager);
        // A limit of 4 keeps every page alive, because the list never has more than five pages.
        myViewPager.setOffscreenPageLimit(4);
        // Swiping is off, so pages change only through the tab bar.
        myViewPager.setNoScroll(true);


        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        bottomNavigationBar.setTabSelectedListener(this);

        // Tabs are built before the pages, and both use the same position so the selected tab and
        // the shown page agree.
        setBottomNavigationBar(position);


        getFragments();
        fragAdapter.notifyDataSetChanged();

        myViewPager.setCurrentItem(position);
        // Starts an update check through UpdateUtil each time this activity is created.
        UpdateUtil.checkForUpdateSilence(this, "http://shop.example/interface/update");
    }


    /**
     * 设置底部导航栏
     */
    private void setBottomNavigationBar(int position) {
        // Home, Product and Enterprise always come first. setFirstSelectedPosition is set before
        // the tab count is final, and initialise() builds the bar afterwards.
        bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.shouuye1, "首页").setInactiveIconResource(R.mipmap.shouye).setActiveColorResource(R.color.colorTextRed).setInActiveColorResource(R.color.colorTextDark))
                .addItem(new BottomNavigationItem(R.mipmap.chanpin1, "产品").setInactiveIconResource(R.mipmap.chanpin).setActiveColorResource(R.color.colorTextRed).setInActiveColorResource(R.color.colorTextDark))
                .addItem(new BottomNavigationItem(R.mipmap.qiye1, "企业").setInactiveIconResource(R.mipmap.qiye).setActiveColorResource(R.color.colorTextRed).setInActiveColorResource(R.color.colorTextDark))
                .setFirstSelectedPosition(position);
        // Fourth slot: Join when logged out, Cart when logged in with user type "1", nothing
        // otherwise. For example, a type "2" user gets four tabs, with Mine at index 3.
        if (!BaseApplication.IsLogin) {
            bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.jiaru1, "加入").setInactiveIconResource(R.mipmap.jiaru).setActiveColorResource(R.color.colorTextRed).setInActiveColorResource(R.color.colorTextDark));
        } else if ("1".equals(BaseApplication.usertype)) {
            bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.gouwuchel, "购物车").setInactiveIconResource(R.drawable.gouwuche).setActiveColorResource(R.color.colorTextRed).setInActiveColorResource(R.color.colorTextDark));
        }
        bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.wode1, "我的").setInactiveIconResource(R.mipmap.wode).setActiveColorResource(R.color.colorTextRed).setInActiveColorResource(R.color.colorTextDark));
        bottomNavigationBar.initialise();


    }

    private void getFragments() {
        // The shared list is cleared and refilled, and each call creates a new adapter that
        // replaces the previous one.
        fragments.clear();
        fragments.add(HomeFragment.newInstance("HomeFragment", "HomeFragment"));
        fragments.add(ProductFragment.newInstance("ProductFragment", "ProductFragment"));
        fragments.add(EnterpriseFragment.newInstance("EnterpriseFragment", "EnterpriseFragment"));
        // This must match the tab condition in setBottomNavigationBar, or a tab would open the
        // wrong page.
        if (!BaseApplication.IsLogin) {
            fragments.add(JionInFragment.newInstance("JionInFragment", "JionInFragment"));
        } else if ("1".equals(BaseApplication.usertype)) {
            fragments.add(ShoppingCart2Fragment.newInstance("ShoppingCart2Fragment", "ShoppingCart2Fragment"));
        }
        fragments.add(MineFragment.newInstance("MineFragment", "MineFragment"));

        fragAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(), fragments);
        myViewPager.setAdapter(fragAdapter);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UserType(final String UserType) {
        Timber.d("用户类型:"+UserType);
        // Strings other than "1", "2" or "UserType" are ignored. Only "UserType" resets to the
        // first tab; the other two keep the current index.
        if (UserType.equals("1") || UserType.equals("2")||UserType.equals("UserType")) {
            if (UserType.equals("UserType"))
            position=0;
            bottomNavigationBar.clearAll();
            setBottomNavigationBar(position);
            getFragments();
            try {
                // The pager refresh and page selection wait 1000 ms after the rebuild. onDestroy
                // clears this handler so the callback does not run afterwards.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragAdapter.notifyDataSetChanged();
                        myViewPager.setCurrentItem(position);
                    }
                },1000);
            }catch (Exception e){
                Log.e("===", "=====" + e.toString());
            }

        }
    }

    @Override
    public void onTabSelected(int position) {
        this.position = position;
        // Passing false switches the page without the scroll animation.
        myViewPager.setCurrentItem(position, false);
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }
    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){//如果是返回键
            // Example: a press at 0 ms shows the hint and records the time. Another press at 1500
            // ms exits, while one at 2500 ms shows the hint again and restarts the window.
            if ((System.currentTimeMillis()-exitTime)>2000){  //大于2000ms则认为是误操作，使用Toast进行提示
                Toast.makeText(getApplicationContext(),"再按一次返回键退出",Toast.LENGTH_LONG).show();
                //并记录下本次点击“返回键”的时刻，以便下次进行判断
                exitTime = System.currentTimeMillis();
            }else{
                //小于2000ms则认为是用户确实希望退出程序
                BaseApplication.instance.exit();
            }
            return true;//返回真表示返回键被屏蔽掉
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Adapter over the activity's fragment list. The list is held by reference, so the list passed
     * in is the one it reads.
     */
    public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments = null;

        public MyFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            notifyDataSetChanged();

        }
        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so a rebuilt list replaces the cached fragments.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


}
