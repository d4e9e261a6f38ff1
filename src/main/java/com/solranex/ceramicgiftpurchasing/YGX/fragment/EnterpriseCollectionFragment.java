/*
 * Fetches the current user's collected enterprises page by page over HTTP and shows them in a
 * RecyclerView inside a MaterialRefreshLayout. Both the first load and each refresh or load-more
 * gesture call companycollectlist, which posts the shared page counter and reads isRefresh to
 * decide whether the reply replaces or extends companyCollectLists. On each successful reply a new
 * EnterpriseCollectionAdapter is built over that same list. When the list is empty, the recycler
 * is hidden and a one-row placeholder list is shown instead.
 */
package com.solranex.ceramicgiftpurchasing.YGX.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.CompanyCollectList;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import timber.log.Timber;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Lists the enterprises collected by the current user, with pull-to-refresh and paged load-more,
 * and shows a placeholder when no enterprise has been loaded.
 */
public class EnterpriseCollectionFragment extends Fragment {
    /**
     * Bundle keys for the two string arguments; newInstance writes them and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView recyclerViewProductCollection;
    private EnterpriseCollectionAdapter adapter;
    private MaterialRefreshLayout mrlRefresh;
    /**
     * One-based page number sent with each request; reset to 1 on first load and on refresh,
     * incremented on load-more.
     */
    private int page = 1;
    /**
     * Rows requested per page; a reply with fewer rows than this is taken as the last page.
     */
    private int pagesize = 15;
    /**
     * True only while a pull-to-refresh request is in flight, so its reply clears the list before
     * appending.
     */
    private boolean isRefresh = false;
    /**
     * Accumulated rows across pages; the adapter is given this same list object, not a copy.
     */
    private List<CompanyCollectList> companyCollectLists = new ArrayList<>();
    private ListView listViewNoData;
    private String mParam1;
    private String mParam2;

    /**
     * Arguments go through setArguments so they are read back in onCreate.
     */
    public static EnterpriseCollectionFragment newInstance(String param1, String param2) {
        EnterpriseCollectionFragment fragment = new EnterpriseCollectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public EnterpriseCollectionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent when the fragment is built with the no-arg constructor, so both
        // fields stay null then.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_enterprise_collection, container, false);
        initView(view);
        // Resetting the list and page here means a recreated view starts again from page 1.
        companyCollectLists.clear();
        page = 1;
        // The list is emptied first, so the first load (isRefresh false) fills an empty list.
        companycollectlist();
        return view;
    }

    /**
     * Looks up the views and wires the refresh gestures; must run before companycollectlist, whose
     * callback touches mrlRefresh and the recycler.
     */
    private void initView(View view) {
        recyclerViewProductCollection = (RecyclerView) view.findViewById(R.id.recyclerViewProductCollection);
        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        listViewNoData = (ListView) view.findViewById(R.id.listViewNoData);
        recyclerViewProductCollection.setLayoutManager(new LinearLayoutManager(getActivity()));
        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        // Load-more starts enabled, is switched off once a short page arrives, and back on by a
        // refresh.
        mrlRefresh.setLoadMore(true);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Setting isRefresh before the request makes the success handler drop old rows
                // instead of appending to them.
                page = 1;
                isRefresh = true;
                mrlRefresh.setLoadMore(true);
                companycollectlist();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The page is advanced before the request, and isRefresh is cleared so the new
                // rows are appended.
                page++;
                isRefresh = false;
                companycollectlist();
            }
        });

    }


    /**
     * Posts the stored user id, password, source and version with the current page and page size;
     * the reply is handled asynchronously in the callback.
     */
    private void companycollectlist() {
        RequestParams params = new RequestParams("https://test.example/interface/seller/companycellectlist");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("pagesize", pagesize + "");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body only stops the spinners; the list and views are left unchanged.
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // Only errorCode "0" counts as success; any other value shows the server's
                    // msg.
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        // The data field is read as a string, parsed into an array and mapped to
                        // CompanyCollectList rows.
                        List<CompanyCollectList> lists = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), CompanyCollectList.class);
                        if (isRefresh) {
                            companyCollectLists.clear();
                        }
                        // For example, with pagesize 15, a reply of 9 rows turns load-more off; a
                        // full 15 keeps it on, so the next page may come back empty before it
                        // stops.
                        if (lists.size() < pagesize) {
                            mrlRefresh.setLoadMore(false);
                        }
                        companyCollectLists.addAll(lists);
                        // A fresh adapter over the whole list is set on every successful page, so
                        // the recycler redraws from the start.
                        adapter = new EnterpriseCollectionAdapter(companyCollectLists);
                        recyclerViewProductCollection.setAdapter(adapter);
                        // Both finish calls are made whichever gesture started the request, so
                        // either spinner stops.
                        mrlRefresh.finishRefresh();
                        mrlRefresh.finishRefreshLoadMore();
                        // With no rows at all the recycler is swapped for a one-row placeholder list.
                        if (companyCollectLists.size() == 0) {
                            listViewNoData.setAdapter(new NoDataAdapter());
                            listViewNoData.setVisibility(View.VISIBLE);
                            recyclerViewProductCollection.setVisibility(View.GONE);
                        } else {
                            listViewNoData.setVisibility(View.GONE);
                            recyclerViewProductCollection.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The toast uses the application context, so it does not need the
                        // fragment's activity.
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                        mrlRefresh.finishRefresh();
                        mrlRefresh.finishRefreshLoadMore();
                    }
                } else {
                    mrlRefresh.finishRefresh();
                    mrlRefresh.finishRefreshLoadMore();
                }
                Timber.d("@@@@@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mrlRefresh.finishRefresh();
                mrlRefresh.finishRefreshLoadMore();
                Timber.d("@@@@@@@@@" + ex);
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();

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
     * Binds each collected enterprise to a row with its head image and user name.
     */
    class EnterpriseCollectionAdapter extends RecyclerView.Adapter<EnterpriseCollectionAdapter.MyViewHolder> {
        private List<CompanyCollectList> companyCollectLists = new ArrayList<>();

        public EnterpriseCollectionAdapter(List<CompanyCollectList> companyCollectLists) {
            this.companyCollectLists = companyCollectLists;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_enterprise_collect, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Glide shows the launcher icon while loading and when the image fails or the URL is
            // missing.
            Glide.with(getActivity()).load(companyCollectLists.get(position).getHead_image()).placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher).into(holder.imgCom);
            holder.txtComName.setText(companyCollectLists.get(position).getUser_name());

            // The collect icon in the row layout is always hidden in this list.
            holder.imgEnterpriseCollect.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            // A null list is reported as zero rows instead of throwing.
            return companyCollectLists == null ? 0 : companyCollectLists.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView imgCom;
            private TextView txtComName;
            private ImageView imgEnterpriseCollect;

            /**
             * 获取企业收藏view
             *
             * @param itemView
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                imgCom = (CircleImageView) itemView.findViewById(R.id.imgCom);
                txtComName = (TextView) itemView.findViewById(R.id.txtComName);
                imgEnterpriseCollect = (ImageView) itemView.findViewById(R.id.imgEnterpriseCollect);
            }
        }
    }

    /**
     * Always reports exactly one row, used only as the empty-state placeholder.
     */
    class NoDataAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent_no_content, viewGroup, false);
            ViewGroup.LayoutParams params = view1.getLayoutParams();
            // The placeholder row is half the screen height; on a 1920-pixel-tall screen it is 960
            // pixels.
            params.height = DisplayUtils.getScreenHeightPixels(getActivity()) / 2;
            view1.setLayoutParams(params);
            TextView txtNoIndent = (TextView) view1.findViewById(R.id.txtNoIndent);
            // The message text is set here in code, not taken from the layout.
            txtNoIndent.setText("暂无内容");
            return view1;
        }
    }
}
