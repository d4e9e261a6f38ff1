/*
 * Collection management screen with two tabs, collected products and collected users, each backed
 * by a prebuilt fragment. Titles and fragments are kept in two parallel lists, so index i of
 * strings labels index i of fragments. After the pager is bound, every tab gets a custom view
 * whose label is set by hand. The second tab's count badge is filled by a POST request whose
 * callbacks write into tab_text2.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.CompanyCollectList;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.EnterpriseCollectionFragment;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.ProductCollectionFragment;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 收藏管理
 */
public class CollectionManagementActivity extends BaseActivity {

    private ViewPager viewPagerCollect;
    private TabLayout tabLayoutSearch;
    private MyAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> strings = new ArrayList<>();
    /**
     * Ends up as the badge TextView of the last tab the loop visits, index 1, which is the only
     * tab whose badge is shown. The request callbacks write the count here.
     */
    TextView tab_text2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_management);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(R.string.Collect);
        tabLayoutSearch = (TabLayout) findViewById(R.id.tabLayoutSearch);
        viewPagerCollect = (ViewPager) findViewById(R.id.viewPagerCollect);

        strings.add(getResources().getString(R.string.Product));
        strings.add("用户");
        fragments.add(ProductCollectionFragment.newInstance("", ""));
        fragments.add(EnterpriseCollectionFragment.newInstance("", ""));

        // A limit of two covers both pages, so neither fragment is destroyed when switching tabs.
        viewPagerCollect.setOffscreenPageLimit(2);
        adapter = new MyAdapter(getSupportFragmentManager(), fragments);
        viewPagerCollect.setAdapter(adapter);
        tabLayoutSearch.setupWithViewPager(viewPagerCollect);
        // Custom views are set after setupWithViewPager because that call rebuilds the tabs from
        // the adapter. MyAdapter has no page titles, so the label text comes only from the custom
        // view.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayoutSearch.getTabAt(i);
            tab.setCustomView(R.layout.view_my_tablayout_item);
            if (i == 0) {
                // Marks the first tab's label as selected so the initial state matches the page
                // the pager opens on.
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
            }
            TextView tab_text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            tab_text2 = (TextView) tab.getCustomView().findViewById(R.id.tab_text2);
            LinearLayout ll_TabCount = (LinearLayout) tab.getCustomView().findViewById(R.id.ll_TabCount);
            // The count badge is shown only on the user tab at index 1.
            if(i==1){
                ll_TabCount.setVisibility(View.VISIBLE);
            }else {
                ll_TabCount.setVisibility(View.GONE);
            }

            tab_text.setText(strings.get(i));
        }
        // Runs after the loop, so tab_text2 is already assigned when a callback writes to it.
        companycollectlist();//用户数量读取
    }

    //获取当前收藏的用户数量
    private void companycollectlist() {
        String url = "https://shop.example/interface/seller/companycellectlist";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source",BaseApplication.Source);
        params.addBodyParameter("version",BaseApplication.VersionName);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    String errorCode = JSON.parseObject(data).getString("errorCode");
                    String msg = JSON.parseObject(data).getString("msg");
                    // An errorCode of "0" means success. The badge shows the size of the data
                    // array, so a data array of three entries shows "3".
                    if (errorCode.equals("0")) {
                        String str = JSON.parseObject(data).getString("data");
                        JSON.parseObject(data).getString("totalCount");
                        JSONArray jsonArray = JSONArray.parseArray(str);
                        List<CompanyCollectList> companyCollectLists = JSON.parseArray(jsonArray.toJSONString(), CompanyCollectList.class);
                        tab_text2.setText(""+ companyCollectLists.size());
                    } else {
                        // A non-zero errorCode shows the server's msg and resets the badge.
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                        tab_text2.setText("0");
                    }
                } else  {
                    tab_text2.setText("0");
                }
                Timber.d("@@@@@@@@@" + data);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a request error the badge falls back to "0" and a failure toast is shown.
                tab_text2.setText("0");
                Timber.d("@@@@@@@@@" + ex);

                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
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
     * Returns the prebuilt fragment instances by position. It supplies no titles, so tab labels
     * are set on the custom views instead.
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
