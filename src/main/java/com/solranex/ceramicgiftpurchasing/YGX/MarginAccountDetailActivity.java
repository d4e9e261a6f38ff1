/*
 * Shows a paged list of margin-account ledger entries fetched by POST, with pull-to-refresh and
 * load-more. initView binds a RecyclerView adapter to the shared details list, requests the first
 * page, and installs listeners that set page and isRefresh before each call to gettradedetail. On
 * success the callback either replaces or appends rows, depending on isRefresh, and turns
 * load-more off when a page comes back shorter than pagesize. On failure, loadFailed either steps
 * page back or swaps in a one-row placeholder ListView. page, isRefresh and details are shared
 * between the listeners and the callback, so the flags must be set before each request starts.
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

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MarginAccountDetailActivity extends BaseActivity {
    private RecyclerView recyclerViewMarginAccountDetail;
    private MarginAccountDetailAdapter adapter;
    private MaterialRefreshLayout mrlRefresh;
    private ListView listViewNoContent;
    /**
     * Rows asked for per request, and the threshold used to decide that the last page has been
     * reached.
     */
    private int pagesize = 10;
    /**
     * One-based page number sent to the server. Refresh resets it to 1, load-more increments it,
     * and loadFailed decrements it after a failed later page.
     */
    private int page = 1;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than being reassigned.
     */
    private List<GetDetail> details = new ArrayList<>();
    /**
     * Starts false, so the first load appends to the empty list. It is true only after a
     * pull-to-refresh, which makes the next successful response clear details first.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_margin_account_detail);
        // initView is called only after setContentView, because every findViewById in it needs the
        // inflated layout.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(R.string.BaoZhengJInLiuShui);
        recyclerViewMarginAccountDetail = findViewById(R.id.recyclerViewMarginAccountDetail);
        mrlRefresh = findViewById(R.id.mrlRefresh);
        listViewNoContent = findViewById(R.id.listViewNoContent);
        // The adapter keeps a reference to details, so rows added by the request callback become
        // visible after a notify.
        adapter = new MarginAccountDetailAdapter(details);
        recyclerViewMarginAccountDetail.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewMarginAccountDetail.setAdapter(adapter);
        // The first request goes out with page 1 and isRefresh false, so its rows are appended to
        // the still-empty list.
        gettradedetail();
        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        mrlRefresh.setLoadMore(true);
        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        mrlRefresh.setLoadMore(true);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = true;
                // Load-more is re-enabled here because a short page seen earlier may have switched
                // it off.
                mrlRefresh.setLoadMore(true);
                page = 1;
                gettradedetail();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                isRefresh = false;
                // For example, page goes from 1 to 2. If that request fails, loadFailed sets it
                // back to 1, so the next load-more asks for page 2 again.
                page += 1;
                gettradedetail();
            }
        });
    }

    private void gettradedetail() {
        // Sends the stored user id, password, source and version from BaseApplication, plus the
        // paging values and a fixed isdeposit of "1".
        RequestParams params = new RequestParams("http://api.example/interface/getdetail");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("pagesize", pagesize + "");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("isdeposit", "1");

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // The body is parsed separately for each field. errorCode is read as a string,
                    // so success means exactly the text "0".
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals(0 + "")) {
                        recyclerViewMarginAccountDetail.setVisibility(View.VISIBLE);
                        listViewNoContent.setVisibility(View.GONE);
                        String data = JSON.parseObject(result).getString("data");
                        // The data field is re-serialized as a JSON array and then mapped to a
                        // list of GetDetail objects.
                        List<GetDetail> list = JSON.parseArray(JSON.parseArray(data).toJSONString(), GetDetail.class);
                        // A refresh replaces the whole list with this page. A load-more keeps
                        // earlier rows and appends.
                        if (isRefresh) {
                            details.clear();
                        }
                        details.addAll(list);
                        // With pagesize 10, a reply of 7 rows marks the end and disables
                        // load-more. A full 10-row last page leaves it on, and the following
                        // request returns 0 rows, which switches it off then.
                        if (list.size() < pagesize) {
                            mrlRefresh.setLoadMore(false);
                        }
                        // The list can only be empty here after a first page or refresh returned
                        // no rows. In that case the placeholder replaces the list.
                        if (details.size() <= 0) {
                            recyclerViewMarginAccountDetail.setVisibility(View.GONE);
                            listViewNoContent.setVisibility(View.VISIBLE);
                            listViewNoContent.setAdapter(new NoDataAdapter());
                        }
                        adapter.notifyDataSetChanged();
                        // Both finish calls run whichever gesture started the request, so the
                        // active spinner stops either way.
                        mrlRefresh.finishRefresh();
                        mrlRefresh.finishRefreshLoadMore();
                    } else {
                        // A non-zero errorCode shows the server message and then goes through the
                        // same rollback or placeholder logic as a network error.
                        CustomToast.showToast(msg);
                        loadFailed();
                        mrlRefresh.finishRefresh();
                        mrlRefresh.finishRefreshLoadMore();
                    }
                } else {
                    // An empty body shows the placeholder without changing page or details.
                    recyclerViewMarginAccountDetail.setVisibility(View.GONE);
                    listViewNoContent.setVisibility(View.VISIBLE);
                    listViewNoContent.setAdapter(new NoDataAdapter());
                    mrlRefresh.finishRefresh();
                    mrlRefresh.finishRefreshLoadMore();
                }
                Timber.d("@@@@  " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@  " + ex);
                // Network or parse errors show the generic failure string and then roll back the
                // same way as a server error.
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                loadFailed();
                mrlRefresh.finishRefresh();
                mrlRefresh.finishRefreshLoadMore();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    class MarginAccountDetailAdapter extends RecyclerView.Adapter<MarginAccountDetailAdapter.MyViewHolder> {
        /**
         * This initializer is replaced at once by the list passed to the constructor.
         */
        private List<GetDetail> details = new ArrayList<>();

        public MarginAccountDetailAdapter(List<GetDetail> details) {
            this.details = details;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MarginAccountDetailActivity.this).inflate(R.layout.list_item_recycle, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The order-number view is hidden in every row of this screen.
            holder.txtDingDanHao.setVisibility(View.GONE);
            // Maps the type code to a fixed label. A code outside the listed ones leaves whatever
            // text this holder showed for its previous row, since RecyclerView reuses holders.
            if (details.get(position).getType().equals("11")) {
                holder.txtMoneyType.setText("普通转账");
            } else if (details.get(position).getType().equals("12")) {
                holder.txtMoneyType.setText("资金初始化");
            } else if (details.get(position).getType().equals("13")) {
                holder.txtMoneyType.setText("利息分配");
            } else if (details.get(position).getType().equals("14")) {
                holder.txtMoneyType.setText("手续费分配");
            } else if (details.get(position).getType().equals("15")) {
                holder.txtMoneyType.setText("强制转账");
            } else if (details.get(position).getType().equals("16")) {
                holder.txtMoneyType.setText("调账");
            } else if (details.get(position).getType().equals("21")) {
                holder.txtMoneyType.setText("公共利息收费账户转账");
            } else if (details.get(position).getType().equals("22")) {
                holder.txtMoneyType.setText("公共调账账户外部转账");
            } else if (details.get(position).getType().equals("23")) {
                holder.txtMoneyType.setText("普通外部转账");
            }
            // The desc code picks both the label and the sign shown beside the amount. Code "1"
            // gets "+" and codes "2" to "5" get "-". Any other code leaves the holder's previous
            // text.
            if (details.get(position).getDesc().equals("1")) {
                holder.txtDingDan.setText("充值");
                holder.txtShouZhi.setText("+");
            } else if (details.get(position).getDesc().equals("2")) {
                holder.txtDingDan.setText("提现");
                holder.txtShouZhi.setText("-");
            } else if (details.get(position).getDesc().equals("3")) {
                holder.txtDingDan.setText("交易");
                holder.txtShouZhi.setText("-");
            } else if (details.get(position).getDesc().equals("4")) {
                holder.txtDingDan.setText("赔付");
                holder.txtShouZhi.setText("-");
            } else if (details.get(position).getDesc().equals("5")) {
                holder.txtDingDan.setText("扣除佣金");
                holder.txtShouZhi.setText("-");
            }
            // Amount and time are shown exactly as the server strings. The sign lives in a
            // separate view.
            holder.txtNumber.setText(details.get(position).getAmount());
            holder.txtTime.setText(details.get(position).getTime());
        }

        @Override
        public int getItemCount() {
            // A null list is treated as zero rows.
            return details == null ? 0 : details.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView txtDingDan, txtDingDanHao, txtMoneyType, txtTime, txtShouZhi, txtNumber;

            public MyViewHolder(View itemView) {
                super(itemView);
                txtDingDan = itemView.findViewById(R.id.txtDingDan);
                txtDingDanHao = itemView.findViewById(R.id.txtDingDanHao);
                txtMoneyType = (TextView) itemView.findViewById(R.id.txtMoneyType);
                txtTime = (TextView) itemView.findViewById(R.id.txtTime);
                txtShouZhi = itemView.findViewById(R.id.txtShouZhi);
                txtNumber = itemView.findViewById(R.id.txtNumber);
            }
        }
    }

    /**
     * Feeds the placeholder ListView with exactly one row, whatever the data.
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
            View view1 = LayoutInflater.from(MarginAccountDetailActivity.this).inflate(R.layout.list_item_indent_no_content, viewGroup, false);
            ViewGroup.LayoutParams layoutParams = view1.getLayoutParams();
            // The row height is set to half the screen height. For example, a 1920-pixel-tall
            // screen gives a 960-pixel row.
            layoutParams.height = DisplayUtils.getScreenHeightPixels(MarginAccountDetailActivity.this) / 2;
            view1.setLayoutParams(layoutParams);
            TextView textView = view1.findViewById(R.id.txtNoIndent);
            textView.setText("暂无保证金流水");
            return view1;
        }
    }

    /**
     * A failed later page steps page back and keeps the rows; a failed first page or a refresh
     * shows the placeholder.
     */
    private void loadFailed() {
        // For example, a failed page 3 sets page back to 2 and leaves the loaded rows in place. A
        // failed page 1, or any failed refresh, shows the placeholder instead.
        if (!isRefresh && page > 1) {
            page -= 1;
        } else {
            recyclerViewMarginAccountDetail.setVisibility(View.GONE);
            listViewNoContent.setVisibility(View.VISIBLE);
            listViewNoContent.setAdapter(new NoDataAdapter());
        }
    }
}
