/*
 * Shows a seller's products on three tabbed pages, on shelf, off shelf and sold, each backed by a
 * fragment in a ViewPager. On create it registers with EventBus, builds the pages and tabs, and
 * optionally jumps to the page named by the "type" extra. It then posts the seller credentials to
 * the product count endpoint and appends the returned counts to the tab titles. Whenever a "上架" or
 * "下架" string is posted on the bus, the counts are fetched again. The fragments and strings lists
 * share index order with the tabs, so index i means the same page everywhere.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.ProductNum;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.AlreadyShelfFragment;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.OnShelfFragment;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.OutShelfFragment;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

//产品管理
public class ProductManagementActivity extends BaseActivity
{
    private TabLayout tabLayoutProduct;
    private ViewPager viewPagerProduct;
    /**
     * Page fragments; index i backs tab i and must line up with the same index in strings.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Base tab titles without counts; productnumber rebuilds each tab's text from these.
     */
    private List<String> strings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_management);
        // Pairs with the unregister in onDestroy, which keeps the bus from holding this activity
        // after it is destroyed.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String event on the default bus; only the two shelf-change messages trigger a
     * recount, and any other string is ignored.
     */
    @Subscribe
    public void updataNum(String string)
    {
        if("上架".equals(string) || "下架".equals(string))
        {
            productnumber();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tv_compile.setText(R.string.Add);
        tv_compile.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.ProductManagement);

        viewPagerProduct = (ViewPager) findViewById(R.id.viewPagerProduct);
        tabLayoutProduct = (TabLayout) findViewById(R.id.tabLayoutProduct);

        // Fixed mode gives the three tabs equal shares of the bar width.
        tabLayoutProduct.setTabMode(TabLayout.MODE_FIXED);

        fragments.add(OnShelfFragment.newInstance("",""));
        fragments.add(OutShelfFragment.newInstance("",""));
        fragments.add(AlreadyShelfFragment.newInstance("",""));

        strings.add(getResources().getString(R.string.OnShelf));
        strings.add(getResources().getString(R.string.OutShelf));
        strings.add("已售出");

        adapter = new MyAdapter(getSupportFragmentManager(),fragments);
        viewPagerProduct.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, which supplies no page titles, so
        // the loop below must run after it to set the text.
        tabLayoutProduct.setupWithViewPager(viewPagerProduct);

        for(int i = 0; i<strings.size(); i++ )
        {
            tabLayoutProduct.getTabAt(i).setText(strings.get(i));
        }

        tv_compile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            openActivity(AddProductActivity.class);
            }
        });

        // The "type" extra holds a page index as text, so "1" opens the off-shelf page; missing
        // extras or non-numeric text throw here and are swallowed, leaving page 0 shown.
        try
        {
            if(getIntent().getExtras().getString("type") != null)
            {
                viewPagerProduct.setCurrentItem(Integer.parseInt(getIntent().getExtras().getString("type")));
            }
        }
        catch (Exception e)
        {

        }

        // Counts are first loaded here, then reloaded on each shelf event.
        productnumber();

    }

    /**
     * Posts the credentials and, on errorCode "0", maps the data fields to tabs by index: 0 gets
     * getShangjia, 1 gets getXiajia, and every other index gets getJiyichenggong.
     */
    private void productnumber()
    {
        RequestParams params = new RequestParams("http://test.example/interface/seller/productnumber");
        params.addBodyParameter("uid",BaseApplication.id + "");
        params.addBodyParameter("passwd",BaseApplication.password);
        params.addBodyParameter("source",BaseApplication.Source);
        params.addBodyParameter("version",BaseApplication.VersionName);

        x.http().request(HttpMethod.POST,params,new Callback.CommonCallback<String>()
        {

            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(result))
                {
                    String errorcode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");

                    ProductNum productNum = JSON.parseObject(result).getObject("data",ProductNum.class);
                    // On any other code the server's msg is shown as a toast and the tab titles
                    // keep their previous text.
                    if(errorcode.equals("0"))
                    {
                        for(int i = 0; i<strings.size(); i++ )
                        {
                            String num = "";

                            if( i == 0 )
                            {
                                num = productNum.getShangjia();
                            }
                            else if( i == 1)
                            {
                                num = productNum.getXiajia();
                            }
                           else
                            {
                                num = productNum.getJiyichenggong();
                            }

                            // Built from the base title, so refreshes replace rather than stack
                            // counts; with a count of 5, tab 0 reads its title followed by "(5）".
                            tabLayoutProduct.getTabAt(i).setText(strings.get(i) + "(" +num+"）");
                        }
                    }
                    else{
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }

                }
                Timber.d("@@@ result="+result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network failure a generic failure message is shown and the titles stay
                // unchanged.
                Toast.makeText(BaseApplication.instance, R.string.saverFail,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Pager adapter over the shared fragments list; FragmentPagerAdapter keeps pages it has
     * created in the fragment manager, so getItem runs only when a page is first needed.
     */
    class MyAdapter extends FragmentPagerAdapter
    {
        private List<Fragment> list;

        public MyAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
