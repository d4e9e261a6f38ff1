/*
 * Shows the order-management screen as six tabs, each backed by a prebuilt fragment in a
 * ViewPager. initView builds the tab titles and the fragments as two lists in the same order,
 * attaches them through MyAdapter and links the TabLayout. It then starts an asynchronous POST for
 * per-status order counts. When the reply arrives, every tab is given a custom view that shows its
 * title and count. If the reply has a non-zero errorCode, is empty or fails, every count shows
 * "0". The optional intent extra "type" picks the starting tab.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderNumber;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.AllIndentFragment;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.DaShouHuoFragment;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.DaiFaHuoFragment;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.DaiFuKuanFragment;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.DaiPingJiaFragment;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.YiYiChuLiFragment;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 订单列表
 */
public class DingDanListActivity extends BaseActivity {
    private TabLayout tabLayoutDingDan;
    private ViewPager viewPagerOrder;
    private List<Fragment> fragments;
    /**
     * Tab titles, index-aligned with fragments and with nums, so index i in each list refers to
     * the same tab.
     */
    private List<String> strings;
    private MyAdapter adapter;
    /**
     * Count text per tab, rebuilt on each successful response in the same order as strings.
     */
    private List<String> nums;
    /**
     * Holds the parsed "data" object of the last successful count response.
     */
    private OrderNumber orderNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_dan_list);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // tv_title comes from BaseActivity and is usable only after super.initView() has run.
        tv_title.setText("订单管理");
        fragments = new ArrayList<Fragment>();
        strings = new ArrayList<String>();
        viewPagerOrder = (ViewPager) findViewById(R.id.viewPagerOrder);
        tabLayoutDingDan = (TabLayout) findViewById(R.id.tabLayoutDingDan);
        // The order of these titles must match the fragment order below and the index-to-getter
        // mapping in ordernumber; reordering one list alone mislabels tabs or counts.
        strings.add(getResources().getString(R.string.All));
        strings.add(getResources().getString(R.string.Obligation));
        strings.add(getResources().getString(R.string.SendGoods));
        strings.add(getResources().getString(R.string.WaitReceiving));
        strings.add("待评价");
        strings.add(getResources().getString(R.string.ObjectionHandling));

        fragments.add(AllIndentFragment.newInstance("", ""));
        fragments.add(DaiFuKuanFragment.newInstance("", ""));
        fragments.add(DaiFaHuoFragment.newInstance("", ""));
        fragments.add(DaShouHuoFragment.newInstance("", ""));
        fragments.add(DaiPingJiaFragment.newInstance("", ""));
        fragments.add(YiYiChuLiFragment.newInstance("", ""));
        // The adapter holds this fragments list, so getCount() is its size, six here.
        adapter = new MyAdapter(getSupportFragmentManager(), fragments);
        viewPagerOrder.setAdapter(adapter);
        // Creates one tab per adapter page, so the tabs already exist when the response callback
        // later calls getTabAt(i).
        tabLayoutDingDan.setupWithViewPager(viewPagerOrder);
        // Runs asynchronously, so the tabs keep their default labels until a callback replaces
        // their views.
        ordernumber();
        try {
            // "type" is a page index held as a string; for example "3" selects the fourth tab.
            // Missing extras or a null or non-numeric value throws, the catch ignores it, and the
            // pager stays on the first page.
            String tag = getIntent().getExtras().getString("type");
            LogUtil.e("===tag==="+tag);
            viewPagerOrder.setCurrentItem(Integer.parseInt(tag));
        } catch (Exception e) {

        }
    }

    /**
     * 获取卖家订单数量
     */
    private void ordernumber() {
        // Sends the logged-in user's id, password, source and version from BaseApplication as form
        // fields.
        RequestParams params = new RequestParams("http://test.example/interface/seller/ordernumber");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // errorCode is read as a string and compared to "0" below.
                    String code = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (code.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        nums = new ArrayList<>();
                        orderNumber = new OrderNumber();
                        // Replaces the empty OrderNumber created on the line above with the object
                        // parsed from the "data" JSON.
                        orderNumber = JSON.parseObject(data, OrderNumber.class);
                        nums.clear();
                        adapter.notifyDataSetChanged();
                        // Maps each page index to one OrderNumber getter: 0 all, 1 awaiting
                        // payment, 2 awaiting shipment, 3 awaiting receipt, 4 awaiting review, 5
                        // objections. With six pages, nums ends with six entries aligned with
                        // strings.
                        for (int i = 0; i < adapter.getCount(); i++) {
                            if (i == 0) {
                                nums.add(orderNumber.getSouyou());
                            }
                            if (i == 1) {
                                nums.add(orderNumber.getDaifukuan());
                            }
                            if (i == 2) {
                                nums.add(orderNumber.getDaifahuo());
                            }
                            if (i == 3) {
                                nums.add(orderNumber.getDaishouhuo());
                            }
                            if (i == 4) {
                                nums.add(orderNumber.getDaipingjia());
                            }
                            if (i == 5) {
                                nums.add(orderNumber.getYiyi());
                            }
                        }
                        // Replaces each tab's view with the custom two-text layout; nums.get(i)
                        // below relies on the loop above having filled an entry for each page.
                        for (int i = 0; i < adapter.getCount(); i++) {
                            TabLayout.Tab tab = tabLayoutDingDan.getTabAt(i);
                            tab.setCustomView(R.layout.view_my_tablayout_item_ve);
                            if (i == 0) {
                                // Marks the first tab's title as selected so it starts
                                // highlighted, matching the pager's default first page.
                                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                            }
                            TextView tab_text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                            TextView tab_text2 = (TextView) tab.getCustomView().findViewById(R.id.tab_text2);
                            tab_text.setText(strings.get(i));
                            tab_text2.setText(nums.get(i));
                        }
                    } else {
                        // The server message is shown only to a logged-in user, but the tabs still
                        // get zero counts either way.
                        if (BaseApplication.IsLogin) {
                            Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                        }
                        adapter.notifyDataSetChanged();
                        for (int i = 0; i < adapter.getCount(); i++) {
                            TabLayout.Tab tab = tabLayoutDingDan.getTabAt(i);
                            tab.setCustomView(R.layout.view_my_tablayout_item_ve);
                            if (i == 0) {
                                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                            }
                            TextView tab_text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                            TextView tab_text2 = (TextView) tab.getCustomView().findViewById(R.id.tab_text2);
                            tab_text.setText(strings.get(i));
                            tab_text2.setText("0");
                            Timber.d("@@@ tab_text2="+tab_text2.getText().toString());
                        }
                    }
                } else {
                    // An empty body gets the same zero-count tabs as an error code, without a
                    // toast.
                    adapter.notifyDataSetChanged();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        TabLayout.Tab tab = tabLayoutDingDan.getTabAt(i);
                        tab.setCustomView(R.layout.view_my_tablayout_item_ve);
                        if (i == 0) {
                            tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                        }
                        TextView tab_text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                        TextView tab_text2 = (TextView) tab.getCustomView().findViewById(R.id.tab_text2);
                        tab_text.setText(strings.get(i));
                        tab_text2.setText("0");
                    }

                }
                Timber.d("@@@@ result=" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network or parse failure, a generic failure toast is shown and every tab
                // shows a zero count.
                Timber.d("@@@@@" + ex);
                adapter.notifyDataSetChanged();
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
                for (int i = 0; i < adapter.getCount(); i++) {
                    TabLayout.Tab tab = tabLayoutDingDan.getTabAt(i);
                    tab.setCustomView(R.layout.view_my_tablayout_item_ve);
                    if (i == 0) {
                        tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                    }
                    TextView tab_text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                    TextView tab_text2 = (TextView) tab.getCustomView().findViewById(R.id.tab_text2);
                    tab_text.setText(strings.get(i));
                    tab_text2.setText("0");
                }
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
     * Pages over a fixed fragment list; getItem returns the prebuilt instance for a position
     * instead of creating a new one.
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
    }
}
