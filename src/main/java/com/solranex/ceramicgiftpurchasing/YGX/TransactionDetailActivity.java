/*
 * Shows a paged list of account transactions fetched from the server, with pull-to-refresh and
 * load-more. initView turns the "subAccType" extra into the isdeposit filter, binds the
 * RecyclerView to the shared details list and requests page 1. The refresh listener sets page and
 * isRefresh before each call to gettradedetail, and the callback reads both. A successful response
 * appends parsed GetDetail rows to details, clearing the list first on a refresh. A failure goes
 * through loadFailed, which either steps page back or swaps in the one-row NoDataAdapter
 * placeholder.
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
import com.solranex.ceramicgiftpurchasing.YGX.bean.GetDetail;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 交易明细
 */
public class TransactionDetailActivity extends BaseActivity {

    private RecyclerView recyclerViewTransactionDetail;
    /**
     * The activity and the adapter hold this same list object; the request callback clears or
     * appends to it in place and then notifies the adapter.
     */
    private List<GetDetail> details = new ArrayList<GetDetail>();
    /**
     * Sent as the page size and also used as the end-of-data test: a page with fewer than 10 rows
     * turns load-more off.
     */
    private int pagesize = 10;
    private int page = 1;
    private TransactionDetailAdapter adapter;
    private MaterialRefreshLayout mrlRefresh;
    /**
     * True only after a pull-to-refresh; the first load and every load-more leave it false. The
     * callback uses it to decide whether to clear the list, and loadFailed uses it to decide
     * between stepping back and showing the placeholder.
     */
    private boolean isRefresh = false;
    private ListView listViewNoContent;
    /**
     * Filter value sent to the server: subAccType "1" gives "0", "2" gives "1" and "4" gives "2";
     * a missing bundle or any other value keeps "0".
     */
    private String isdeposit = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        if(getIntent().getExtras()!=null){
            String subAccType = getIntent().getExtras().getString("subAccType");
            if ("1".equals(subAccType)) {
                isdeposit="0";
            }
            if ("4".equals(subAccType)) {
                isdeposit="2";
            }
            if ("2".equals(subAccType)){
                isdeposit = "1";
            }
        }
        tv_title.setText(R.string.MingXi);
        recyclerViewTransactionDetail = (RecyclerView) findViewById(R.id.recyclerViewTransactionDetail);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrlRefresh);
        listViewNoContent = (ListView) findViewById(R.id.listViewNoContent);
        adapter = new TransactionDetailAdapter(details);
        recyclerViewTransactionDetail.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewTransactionDetail.setAdapter(adapter);

        // The first request runs with page 1 and isRefresh false, so rows are appended to the
        // still-empty list without a clear.
        gettradedetail();

        mrlRefresh.setProgressColors(new int[]{getResources()
                .getColor(R.color.colorTextRed)});
        mrlRefresh.setLoadMore(true);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = true;
                // A short page may have turned load-more off, so a refresh turns it back on before
                // reloading page 1.
                mrlRefresh.setLoadMore(true);
                page = 1;
                gettradedetail();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                isRefresh = false;
                // The page counter advances before the request. If the request fails, loadFailed
                // steps it back, so the next load-more asks for the same page again: for example
                // page 3 fails, page returns to 2, and the retry asks for 3.
                page++;
                gettradedetail();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    class TransactionDetailAdapter extends RecyclerView.Adapter<TransactionDetailAdapter.MyViewHolder> {
        private List<GetDetail> details = new ArrayList<GetDetail>();

        public TransactionDetailAdapter(List<GetDetail> details) {
            this.details = details;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(TransactionDetailActivity.this).inflate(R.layout.list_item_recycle2, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.txt_type.setText(details.get(position).getType());
            holder.txt_time.setText(details.get(position).getTime());
            holder.txt_money.setText(details.get(position).getAmount());
            holder.txt_yue.setText(details.get(position).getBalance());
            holder.txt_name.setText(details.get(position).getName());
            holder.txt_num.setText(details.get(position).getAccnumber());
        }

        @Override
        public int getItemCount() {
            // Returns 0 when no list was passed in, instead of calling size() on null.
            return details == null ? 0 : details.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView txt_type;
            private TextView txt_time;
            private TextView txt_money;
            private TextView txt_yue;
            private TextView  txt_name;
            private TextView  txt_num;

            public MyViewHolder(View itemView) {
                super(itemView);
                txt_type = (TextView) itemView.findViewById(R.id.txt_type);
                txt_time = (TextView) itemView.findViewById(R.id.txt_time);
                txt_money = (TextView) itemView.findViewById(R.id.txt_money);
                txt_yue = (TextView) itemView.findViewById(R.id.txt_yue);
                txt_name = (TextView)itemView.findViewById(R.id.txt_name);
                txt_num = (TextView) itemView.findViewById(R.id.txt_num);
            }
        }
    }

    /**
     * 交易明细
     */
    private void gettradedetail() {
        RequestParams params = new RequestParams("https://api.example/interface/getdetail");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        // page and isdeposit are read when the request is built, so callers must update them
        // before calling this method.
        params.addBodyParameter("pagesize", pagesize + "");
        params.addBodyParameter("page", page + "" );
        params.addBodyParameter("isdeposit", isdeposit);
        x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Both refresh indicators are stopped here as well as on success, so a failed
                // request never leaves a spinner running.
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                loadFailed();

                mrlRefresh.finishRefresh();
                mrlRefresh.finishRefreshLoadMore();
                Timber.d("@@@@ " + ex);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // Only errorCode "0" counts as success; any other code shows the server's msg, and
                    // the placeholder unless a later page failed.
                    String code = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (code.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        // The "data" string is parsed into a JSON array, serialized again and then
                        // mapped into GetDetail objects.
                        List<GetDetail> list = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), GetDetail.class);
                        if (isRefresh) {
                            details.clear();
                            // Clearing the list before the empty check makes a refresh that
                            // returns no rows show the placeholder; a fresh adapter is built over
                            // the same list object.
                            adapter = new TransactionDetailAdapter(details);
                            recyclerViewTransactionDetail.setLayoutManager(new LinearLayoutManager(TransactionDetailActivity.this));
                            recyclerViewTransactionDetail.setAdapter(adapter);
                        }
                        // An empty page with no rows already loaded hides the rows and
                        // shows the one-row placeholder instead.
                        if (details.isEmpty() && list.size()<=0){
                            recyclerViewTransactionDetail.setVisibility(View.GONE);
                            listViewNoContent.setVisibility(View.VISIBLE);
                            listViewNoContent.setAdapter(new NoDataAdapter());
                        } else {
                            recyclerViewTransactionDetail.setVisibility(View.VISIBLE);
                            listViewNoContent.setVisibility(View.GONE);
                        }
                        details.addAll(list);
                        // With pagesize 10, a page of 7 rows counts as the last page, so load-more
                        // stays off until the next pull-to-refresh.
                        if (list.size() < pagesize) {
                            mrlRefresh.setLoadMore(false);
                        }
                        // Called after addAll so the RecyclerView redraws with the new rows.
                        adapter.notifyDataSetChanged();
                        mrlRefresh.finishRefresh();
                        mrlRefresh.finishRefreshLoadMore();

                    } else {
                        loadFailed();
                        mrlRefresh.finishRefresh();
                        mrlRefresh.finishRefreshLoadMore();
                        CustomToast.showToast(msg);
                    }
                } else {
                    // An empty response body always shows the placeholder and leaves page
                    // unchanged, even for a later page, unlike the loadFailed path.
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                    recyclerViewTransactionDetail.setVisibility(View.GONE);
                    listViewNoContent.setVisibility(View.VISIBLE);
                    listViewNoContent.setAdapter(new NoDataAdapter());
                    mrlRefresh.finishRefresh();
                    mrlRefresh.finishRefreshLoadMore();
                }
                Timber.d("@@@@ " + result);
            }
        });
    }

    /**
     * Always reports exactly one row, the "no transactions" message, so the ListView shows a
     * single placeholder.
     */
    class NoDataAdapter extends BaseAdapter {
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
            View viewHolder = LayoutInflater.from(TransactionDetailActivity.this).inflate(R.layout.list_item_indent_no_content, parent, false);
            ViewGroup.LayoutParams params = viewHolder.getLayoutParams();
            // The placeholder row is sized to half the screen height; for example a 1920 px screen
            // gives a 960 px row.
            params.height = DisplayUtils.getScreenHeightPixels(TransactionDetailActivity.this) / 2;
            viewHolder.setLayoutParams(params);
            TextView txtNoIndent = (TextView) viewHolder.findViewById(R.id.txtNoIndent);
            txtNoIndent.setText("暂无交易明细");
            return viewHolder;
        }
    }

    /**
     * A failed later page steps page back and keeps the rows; a failed first page or a refresh
     * shows the placeholder.
     */
    private void loadFailed() {
        if (!isRefresh && page > 1) {
            page--;
        } else {
            recyclerViewTransactionDetail.setVisibility(View.GONE);
            listViewNoContent.setVisibility(View.VISIBLE);
            listViewNoContent.setAdapter(new NoDataAdapter());
        }
    }
}
