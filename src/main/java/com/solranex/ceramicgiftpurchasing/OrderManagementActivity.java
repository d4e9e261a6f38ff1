/*
 * Shows the order list as six fragment pages in a ViewPager tied to a scrollable TabLayout, and
 * gives each tab a status label and an order count fetched from the server. onCreate fills the
 * labels (initView), then builds the fragment list (initData), then sets up the adapter and tabs
 * and starts the count request (tabViewSetView), and finally jumps to the page named by the "type"
 * extra. Any String event posted on EventBus reruns the count request. The response callback
 * rebuilds every tab's custom view, taking the label from tabData and the count from tabNum, or
 * "0" when the request fails. tabData and fragmentList are matched by index, so both must keep the
 * same order and length.
 */
package com.solranex.ceramicgiftpurchasing;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderNumber;
import com.solranex.ceramicgiftpurchasing.ZHF.OrderDaiPingJiaFragment;
import com.solranex.ceramicgiftpurchasing.ZHF.Order_Over_Fragment;
import com.solranex.ceramicgiftpurchasing.ZHF.Order_cancel_Fragment;
import com.solranex.ceramicgiftpurchasing.ZHF.Order_daifahuo_Fragment;
import com.solranex.ceramicgiftpurchasing.ZHF.Order_daifukuan_Fragment;
import com.solranex.ceramicgiftpurchasing.ZHF.Order_daishouhuo_Fragment;
import com.solranex.ceramicgiftpurchasing.ZHF.Order_quanbu_Fragment;
import com.solranex.ceramicgiftpurchasing.ZHF.Order_yiyi_Fragment;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 订单管理页面
 */
public class OrderManagementActivity extends BaseActivity {

    private ViewPager orderViewPager;
    private TabLayout tab_order;
    private LinearLayout linearLayoutTitle;
    /**
     * Pages in tab order; index i here is shown under tabData label i, and the adapter shares this
     * same list object.
     */
    private List<Fragment> fragmentList;
    private MyAdapter myAdapter;
    private List<String> tabData; // TabLayout数据源
    /**
     * Replaced on each successful count response; holds one count string per page index, built in
     * the same order as fragmentList.
     */
    private List<String> tabNum; // 数量
    /**
     * Last parsed count payload; each of its getters feeds one tab index in ordernumber.
     */
    private OrderNumber orderNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_management);
        // Registers for listNumder events; onDestroy unregisters, and the two calls must stay
        // paired.
        EventBus.getDefault().register(this);

        // Order matters: initView creates tabData and the views, initData fills fragmentList, and
        // tabViewSetView needs both before it builds the adapter.
        initView();
        initData();
        tabViewSetView();

        try {
            // The extra is a page index as a string, e.g. "2" opens the third page. No extras, a
            // missing key or a non-numeric value throws, the exception is swallowed, and the pager
            // stays on page 0.
            String tag = getIntent().getExtras().getString("type");
            LogUtil.e("===tag===" + tag);
            orderViewPager.setCurrentItem(Integer.parseInt(tag));
        } catch (Exception e) {

        }

    }

    private void tabViewSetView() {
        // tablayout 设置参数
        myAdapter = new MyAdapter(getSupportFragmentManager(), fragmentList);
        orderViewPager.setAdapter(myAdapter);
        // Creates one tab per adapter page; their text is replaced later by the custom views set
        // in the count callback.
        tab_order.setupWithViewPager(orderViewPager);

        // Asynchronous; until the callback runs, the tabs have no custom label/count view.
        ordernumber(); //查询各状态订单数量
    }

    // 初始化聚焦
    private void resetTablayout() {
        // Sets plain tab text, then the loop below replaces each tab with the custom layout
        // carrying the same label.
        for (int i = 0; i < tabData.size(); i++) {
            tab_order.getTabAt(i).setText(tabData.get(i));
        }
        for (int i = 0; i < myAdapter.getCount(); i++) {
            TabLayout.Tab tab = tab_order.getTabAt(i);
            if (tab == null)
                continue;
            tab.setCustomView(R.layout.view_my_tablayout_item_ve);
            // Only the first tab's label view is put into the selected state.
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
            }
            TextView tv_txt = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            tv_txt.setText(tabData.get(i));
            TextView tv_txt2 = (TextView) tab.getCustomView().findViewById(R.id.tab_text2);
        }
    }

    // 初始化fragment集合
    private void initData() {
        fragmentList = new ArrayList<>();
        Order_cancel_Fragment order_cancel_fragment = new Order_cancel_Fragment();
        Order_daifahuo_Fragment order_daifahuo_fragment = new Order_daifahuo_Fragment();
        Order_daifukuan_Fragment order_daifukuan_fragment = new Order_daifukuan_Fragment();
        Order_daishouhuo_Fragment order_daishouhuo_fragment = new Order_daishouhuo_Fragment();
        Order_Over_Fragment order_over_fragment = new Order_Over_Fragment();
        Order_quanbu_Fragment order_quanbu_fragment = new Order_quanbu_Fragment();
        Order_yiyi_Fragment order_yiyi_fragment = new Order_yiyi_Fragment();

        if (fragmentList != null && fragmentList.size() > 0)
            fragmentList.clear();

        // The add order fixes page indices 0 to 5, which must line up with the tabData labels and
        // the count mapping in ordernumber.
        fragmentList.add(order_quanbu_fragment);
        fragmentList.add(order_daifukuan_fragment);
        fragmentList.add(order_daifahuo_fragment);
        fragmentList.add(order_daishouhuo_fragment);
        fragmentList.add(OrderDaiPingJiaFragment.newInstance("", ""));
        fragmentList.add(order_yiyi_fragment);
    }

    @Override
    protected void initView() {
        super.initView();
        // Both lists are created here, before initData and the count callback read them.
        tabData = new ArrayList<>();
        tabNum = new ArrayList<>();
        // tv_title comes from BaseActivity and exists only after super.initView().
        tv_title.setText(getResources().getString(R.string.OrderManagement));
        orderViewPager = (ViewPager) findViewById(R.id.orderViewPager);
        tab_order = (TabLayout) findViewById(R.id.tab_order);
        linearLayoutTitle = (LinearLayout) findViewById(R.id.linearLayoutTitle);
        // Scrollable mode lets six tabs run wider than the screen instead of being squeezed.
        tab_order.setTabMode(TabLayout.MODE_SCROLLABLE); //设置tab滚动属性
        // Label order must match the fragment order in initData.
        tabData.add("全部");
        tabData.add("待付款");
        tabData.add("待发货");
        tabData.add("待收货");
        tabData.add("待评价");
        tabData.add("异议处理");
    }

    /**
     * 收到订阅消息后重新查询订单数量
     *
     * @param s
     */
    @Subscribe
    public void listNumder(String s) {
        // Any String posted to EventBus triggers a fresh count request; the payload is only
        // logged.
        ordernumber();
        Timber.d( "@@@@ s=" + s);
    }

    /**
     * 查询订单状态的数量
     */
    private void ordernumber() {

        RequestParams params = new RequestParams("http://api.example/interface/ordernumber");
        // The user id is turned into a string by concatenating it with "". The credentials come
        // from static BaseApplication fields.
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Timber.d( "@@@" + result);
                // Three outcomes: a non-empty body with errorCode "0" fills in real counts; a
                // non-empty body with any other code shows msg and fills zeros; an empty body
                // fills zeros. onError also fills zeros.
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // errorCode is compared as the string "0", not as a number.
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        tabNum = new ArrayList<>();
                        orderNumber = new OrderNumber();
                        // The data object is parsed into OrderNumber, replacing the blank instance
                        // made on the line above.
                        orderNumber = JSON.parseObject(data, OrderNumber.class);
                        tabNum.clear();

                        myAdapter.notifyDataSetChanged();
                        // Maps page index to getter, e.g. i = 2 adds getDaifahuo(). Indices above
                        // 5 add nothing, so tabNum gets exactly one entry per page only while
                        // there are six pages.
                        for (int i = 0; i < myAdapter.getCount(); i++) {
                            if (i == 0) {
                                tabNum.add(orderNumber.getSouyou());
                            }
                            if (i == 1) {
                                tabNum.add(orderNumber.getDaifukuan());
                            }
                            if (i == 2) {
                                tabNum.add(orderNumber.getDaifahuo());
                            }
                            if (i == 3) {
                                tabNum.add(orderNumber.getDaishouhuo());
                            }
                            if (i == 4) {
                                tabNum.add(orderNumber.getDaipingjia());
                            }
                            if (i == 5) {
                                tabNum.add(orderNumber.getYiyi());
                            }

                        }
                        // setCustomView replaces any earlier custom view, so every response
                        // rebuilds all tabs and sets tab_text to the label and tab_text2 to the
                        // count.
                        for (int j = 0; j < myAdapter.getCount(); j++) {
                            TabLayout.Tab tab = tab_order.getTabAt(j);
                            tab.setCustomView(R.layout.view_my_tablayout_item_ve);
                            if (j == 0) {
                                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                            }
                            TextView tv_txt1 = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                            TextView tv_txt2 = (TextView) tab.getCustomView().findViewById(R.id.tab_text2);
                            tv_txt1.setText(tabData.get(j));
                            tv_txt2.setText(tabNum.get(j));
                            Timber.d( "@@ j=" + j + " " + tabNum.get(j));
                        }
                    } else {
                        // Uses the application instance as the Toast context rather than the
                        // activity.
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                        for (int j = 0; j < myAdapter.getCount(); j++) {
                            TabLayout.Tab tab = tab_order.getTabAt(j);
                            tab.setCustomView(R.layout.view_my_tablayout_item_ve);
                            if (j == 0) {
                                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                            }
                            TextView tv_txt1 = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                            TextView tv_txt2 = (TextView) tab.getCustomView().findViewById(R.id.tab_text2);
                            tv_txt1.setText(tabData.get(j));
                            tv_txt2.setText("0");
                            // tabNum may be shorter than the page count here, so the log guards
                            // the index and falls back to "0".
                            Timber.d( "@@ j=" + j + " " + (j < tabNum.size() ? tabNum.get(j) : "0"));
                        }
                    }
                } else {
                    // An empty response body gets the same zero-count tabs as a server error.
                    for (int j = 0; j < myAdapter.getCount(); j++) {
                        TabLayout.Tab tab = tab_order.getTabAt(j);
                        tab.setCustomView(R.layout.view_my_tablayout_item_ve);
                        if (j == 0) {
                            tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                        }
                        TextView tv_txt1 = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                        TextView tv_txt2 = (TextView) tab.getCustomView().findViewById(R.id.tab_text2);
                        tv_txt1.setText(tabData.get(j));
                        tv_txt2.setText("0");
                        Timber.d( "@@ j=" + j + " " + (j < tabNum.size() ? tabNum.get(j) : "0"));
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Reached on network or callback failure; the tabs are rebuilt with labels and "0"
                // counts.
                Timber.d("@@@@@" + ex);
                for (int j = 0; j < myAdapter.getCount(); j++) {
                    TabLayout.Tab tab = tab_order.getTabAt(j);
                    tab.setCustomView(R.layout.view_my_tablayout_item_ve);
                    if (j == 0) {
                        tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                    }
                    TextView tv_txt1 = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                    TextView tv_txt2 = (TextView) tab.getCustomView().findViewById(R.id.tab_text2);
                    tv_txt1.setText(tabData.get(j));
                    tv_txt2.setText("0");

                }

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Serves the prebuilt fragment instances from the shared list; getItem does not create new
     * ones.
     */
    class MyAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;

        public MyAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * The empty body skips FragmentPagerAdapter's detach, so fragments of pages scrolled out
         * of range stay attached with their views.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
