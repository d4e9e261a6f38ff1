/*
 * Shows a paged list of trade log rows that is loaded by POST, with pull-to-refresh and load-more.
 * initView reads the sub-account type, attaches the adapters and starts the first request. The
 * refresh listener moves the page number and the isRefresh flag before each call to tradelog. The
 * response callback replaces or extends one list that the RecyclerView adapter reads directly, and
 * it switches to a one-row placeholder ListView when there is nothing to show. loadFailed undoes
 * the page step after a failed load-more.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Tradelog;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderOfTheWaterActivity extends BaseActivity {

    private RecyclerView recyclerViewOrderWater;
    private MaterialRefreshLayout mrlRefresh;
    private OrderOfTheWaterAdapter adapter;
    private ListView listViewNoContent;
    private TextView tv_total;
    /**
     * The adapter receives this same list instance, so tradelog's clear and addAll calls change
     * what the adapter shows once notifyDataSetChanged runs.
     */
    private List<Tradelog> trabelog = new ArrayList<>();
    /**
     * Sent as the page size and compared with the returned row count to detect the last page: a
     * page of 7 rows is less than 10, which turns load-more off.
     */
    private int pagesize = 10;
    /**
     * One-based page number. It is raised before a load-more request and restored by loadFailed if
     * that request fails.
     */
    private int page = 1;
    /**
     * True only for pull-to-refresh. It decides whether a success clears the existing rows and
     * whether a failure shows the placeholder.
     */
    private boolean isRefresh = false;
    /**
     * Stays "1" without intent extras. If extras exist but lack "subAccType", getString returns
     * null and that null is what gets sent.
     */
    private String i_subAcc_type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_of_the_water);

        // Called after setContentView so that the findViewById lookups inside initView find the
        // inflated views.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        if (getIntent().getExtras() != null) {
            i_subAcc_type = getIntent().getExtras().getString("subAccType");
        }
        tv_title.setText(R.string.OrderOfTheWater);
        recyclerViewOrderWater = (RecyclerView) findViewById(R.id.recyclerViewOrderWater);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrlRefresh);
        listViewNoContent = (ListView) findViewById(R.id.listViewNoContent);
        tv_total = (TextView) findViewById(R.id.tv_total);
        // The adapter holds a reference to trabelog rather than a copy of the rows.
        adapter = new OrderOfTheWaterAdapter(trabelog);
        recyclerViewOrderWater.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewOrderWater.setAdapter(adapter);
        // The first request uses page 1 with isRefresh false, so the success path appends to the
        // still-empty list instead of clearing it.
        tradelog();

        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        mrlRefresh.setLoadMore(true);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = true;
                // Turns load-more back on, since an earlier short page may have switched it off.
                mrlRefresh.setLoadMore(true);
                page = 1;
                tradelog();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                isRefresh = false;
                // The page advances before the request so the server receives the next page; a
                // failure steps it back.
                page += 1;
                tradelog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    private void tradelog() {
        RequestParams params;
        // The user type picks one of two endpoints, and both receive the same body parameters.
        if (BaseApplication.usertype.equals("1")) {
            params = new RequestParams("http://testserver.example/interface/tradelog");
        } else {
            params = new RequestParams("http://testserver.example/interface/seller/tradelog");
        }
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("pagesize", pagesize + "");
        // Sent as the current value of the page field, which the listeners set before calling this
        // method.
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("i_subAcc_type", i_subAcc_type);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body counts as a failure: it shows a toast and the placeholder and
                // stops both spinners.
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // Only errorCode "0" is treated as success. Any other code goes to loadFailed
                    // and shows the server's msg.
                    if (errorCode.equals("0")) {
                        recyclerViewOrderWater.setVisibility(View.VISIBLE);
                        listViewNoContent.setVisibility(View.GONE);
                        String data = JSON.parseObject(result).getString("data");
                        // The data field is parsed as a JSON array, written back to text and then
                        // mapped to Tradelog objects.
                        List<Tradelog> list = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), Tradelog.class);
                        if (list.size() > 0) {
                            // The total comes from the first row of the current page. An empty
                            // page leaves the previous total on screen.
                            tv_total.setText(list.get(0).getTotalMoney() + "元");
                        }
                        // A refresh replaces the rows and a load-more appends to them.
                        if (isRefresh) {
                            trabelog.clear();
                        }
                        trabelog.addAll(list);
                        if (list.size() < pagesize) {
                            mrlRefresh.setLoadMore(false);
                        }

                        // The placeholder appears only when the combined list is empty, for
                        // example when the first page returns 0 rows.
                        if (trabelog.size() <= 0) {
                            recyclerViewOrderWater.setVisibility(View.GONE);
                            listViewNoContent.setVisibility(View.VISIBLE);
                            listViewNoContent.setAdapter(new NoDataAdapter());
                        }
                        adapter.notifyDataSetChanged();
                        // Both finish calls run because this callback does not record which
                        // gesture started the request.
                        mrlRefresh.finishRefresh();
                        mrlRefresh.finishRefreshLoadMore();
                    } else {
                        loadFailed();
                        CustomToast.showToast(msg);
                        mrlRefresh.finishRefresh();
                        mrlRefresh.finishRefreshLoadMore();
                    }
                } else {
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                    recyclerViewOrderWater.setVisibility(View.GONE);
                    listViewNoContent.setVisibility(View.VISIBLE);
                    listViewNoContent.setAdapter(new NoDataAdapter());
                    mrlRefresh.finishRefresh();
                    mrlRefresh.finishRefreshLoadMore();
                }
                Timber.d("@@@@ " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                loadFailed();
                mrlRefresh.finishRefresh();
                mrlRefresh.finishRefreshLoadMore();
                Timber.d("@@@@ " + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    class OrderOfTheWaterAdapter extends RecyclerView.Adapter<OrderOfTheWaterAdapter.MyViewHolder> {

        private List<Tradelog> trabelog = new ArrayList<>();

        public OrderOfTheWaterAdapter(List<Tradelog> trabelog) {
            this.trabelog = trabelog;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(OrderOfTheWaterActivity.this).inflate(R.layout.list_item_recycle3, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The label depends on both the user type and i_trade_type. For user type "1", codes 1
            // and 2 have their own labels and every other code shares a third. For other users,
            // codes 3, 2 and 1 have labels and anything else falls to the last one, so a seller
            // row with code 4 gets the final label.
            if (BaseApplication.usertype.equals("1")) {
                if (trabelog.get(position).getI_trade_type() == 1) {
                    holder.txt_type.setText("预付款");
                } else if (trabelog.get(position).getI_trade_type() == 2) {
                    holder.txt_type.setText("付款");
                } else {
                    holder.txt_type.setText("收款");
                }
            } else {
                if (trabelog.get(position).getI_trade_type() == 3) {
                    holder.txt_type.setText("退款");
                } else if (trabelog.get(position).getI_trade_type() == 2) {
                    holder.txt_type.setText("收款");
                } else if (trabelog.get(position).getI_trade_type() == 1) {
                    holder.txt_type.setText("承诺付款");
                } else {
                    holder.txt_type.setText("佣金");
                }
            }

            holder.txt_time.setText(trabelog.get(position).getDt_add_time());
            // The amount is followed by the same currency character that is used for the total.
            holder.txt_money.setText(trabelog.get(position).getD_trade_amount() + "元");
            holder.txt_yue.setText(trabelog.get(position).getPayType());
            holder.txt_name.setText(trabelog.get(position).getBuyerName());
            holder.txt_num.setText(trabelog.get(position).getOrdernumber());
        }

        @Override
        public int getItemCount() {
            // Guards against a null list even though initView always passes a non-null one.
            return trabelog == null ? 0 : trabelog.size();
        }

        /**
         * Looks up the six row TextViews once so that binding does not search the view tree again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView txt_type;
            private TextView txt_time;
            private TextView txt_money;
            private TextView txt_yue;
            private TextView txt_name;
            private TextView txt_num;

            public MyViewHolder(View itemView) {
                super(itemView);
                txt_type = (TextView) itemView.findViewById(R.id.txt_type);
                txt_time = (TextView) itemView.findViewById(R.id.txt_time);
                txt_money = (TextView) itemView.findViewById(R.id.txt_money);
                txt_yue = (TextView) itemView.findViewById(R.id.txt_yue);
                txt_name = (TextView) itemView.findViewById(R.id.txt_name);
                txt_num = (TextView) itemView.findViewById(R.id.txt_num);
            }
        }
    }

    /**
     * 空数据
     */
    class NoDataAdapter extends BaseAdapter {

        /**
         * Always one row, so the ListView shows a single placeholder.
         */
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is ignored, which costs little
            // for a single row.
            View viewNocontent = LayoutInflater.from(OrderOfTheWaterActivity.this).inflate(R.layout.list_item_indent_no_content, parent, false);
            ViewGroup.LayoutParams params = viewNocontent.getLayoutParams();
            // The placeholder row is half the screen height, for example 960 px on a 1920 px
            // screen.
            params.height = (DisplayUtils.getScreenHeightPixels(OrderOfTheWaterActivity.this)) / 2;
            viewNocontent.setLayoutParams(params);
            TextView txtNoIndent = (TextView) viewNocontent.findViewById(R.id.txtNoIndent);
            txtNoIndent.setText("暂无订单流水");
            return viewNocontent;
        }
    }

    /**
     * A failed later page steps page back and keeps the rows; a failed first page or a refresh
     * shows the placeholder.
     */
    private void loadFailed() {
        // After a failed load-more on page 3, the page goes back to 2 and the rows already shown
        // stay, so the next load-more asks for page 3 again.
        if (!isRefresh && page > 1) {
            page -= 1;
        } else {
            recyclerViewOrderWater.setVisibility(View.GONE);
            listViewNoContent.setVisibility(View.VISIBLE);
            listViewNoContent.setAdapter(new NoDataAdapter());
        }
    }
}
