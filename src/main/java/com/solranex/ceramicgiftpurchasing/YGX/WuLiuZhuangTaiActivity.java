/*
 * Shows one order's product and delivery details, taken from the serialized order passed in the
 * launching Intent. onCreate reads that order, then initView fills the product, price and seller
 * views. For send type "1", initView also calls query, which fetches tracking data over HTTP and
 * writes the status and route entries into the header and into MyAdapter. MyAdapter draws the
 * route as a vertical timeline with the first entry highlighted. The order object is shared by all
 * these steps, so it must be set before initView runs.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Query;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WuLiuZhuangTaiActivity extends BaseActivity {

    private ImageView imgPro, imgProImage;
    private TextView txtYunShuType, txtYunShuCode, txtYunShuFrom, txtOrderPro, txtOrderProPram, txtOrderProNum, txtOrderProPrice, tv_company_name2;
    private RecyclerView recyclerViewWuLiu;
    /**
     * Order being displayed; set once in onCreate and read by both initView and query.
     */
    private OrderListmai orderListmai;
    /**
     * Timeline entries; starts as an empty list and is replaced only when a tracking lookup
     * succeeds.
     */
    private List<Query.ListBean> querys = new ArrayList<>();
    /**
     * Parsed tracking result whose type, number and delivery status fill the header views; it
     * stays an empty object until a lookup succeeds.
     */
    private Query query = new Query();
    private CircleImageView imgComLogo;
    private TextView txtDingDan, txtFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wu_liu_zhuang_tai);
        orderListmai = new OrderListmai();
        // The order comes from the extra keyed "orderListmai", and it must be in place before
        // initView, which reads it on almost every line.
        orderListmai = (OrderListmai) getIntent().getExtras().getSerializable("orderListmai");
        Timber.d("@@@@ orderListmai " + JSON.toJSONString(orderListmai));
        // initView is called here explicitly rather than by the superclass, so the views are bound
        // only after the order is loaded.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("查看物流");
        imgPro = (ImageView) findViewById(R.id.imgPro);
        imgProImage = (ImageView) findViewById(R.id.imgProImage);
        txtYunShuType = (TextView) findViewById(R.id.txtYunShuType);
        txtYunShuCode = (TextView) findViewById(R.id.txtYunShuCode);
        txtYunShuFrom = (TextView) findViewById(R.id.txtYunShuFrom);
        tv_company_name2 = (TextView) findViewById(R.id.tv_company_name2);
        txtOrderPro = (TextView) findViewById(R.id.txtOrderPro);
        txtOrderProPram = (TextView) findViewById(R.id.txtOrderProPram);
        txtOrderProNum = (TextView) findViewById(R.id.txtOrderProNum);
        txtOrderProPrice = (TextView) findViewById(R.id.txtOrderProPrice);
        txtDingDan = (TextView) findViewById(R.id.txtDingDan);
        txtFrom = (TextView) findViewById(R.id.txtFrom);
        recyclerViewWuLiu = (RecyclerView) findViewById(R.id.recyclerViewWuLiu);
        imgComLogo = (CircleImageView) findViewById(R.id.imgComLogo);
        //查快递类型，sendnumber 为运单号
        if (orderListmai.getSendtype() != null) {
            // Send type "2" fills the delivery block locally from senddetail and makes no network
            // request.
            if (orderListmai.getSendtype().equals("2")) {//其他
                txtDingDan.setText("配送方式：");
                txtYunShuCode.setText("其他方式");
                txtFrom.setText("其他方式说明：");
                txtYunShuFrom.setText(orderListmai.getSenddetail());
            } else if (orderListmai.getSendtype().equals("1")) {//物流
                // Type "1" only relabels the fields here; the tracking number, company and status
                // arrive later from query. A null or any other type leaves the layout's own text
                // in place.
                txtFrom.setText("信息来源：");
                txtDingDan.setText("运单号：");
                query();
            }
        }
        // productimage may hold several comma-separated names, and only the first is shown. For
        // example, prefix "p/" with "a.jpg,b.jpg" loads "p/a.jpg" into both image views.
        if (orderListmai.getProductimage().contains(",")) {
            ImageLoader.getInstance().displayImage(orderListmai.getPrefiximg() + orderListmai.getProductimage().split(",")[0],
                    imgPro);
            ImageLoader.getInstance().displayImage(orderListmai.getPrefiximg() + orderListmai.getProductimage().split(",")[0],
                    imgProImage);
        } else {
            ImageLoader.getInstance().displayImage(orderListmai.getPrefiximg() + orderListmai.getProductimage(),
                    imgPro);
            ImageLoader.getInstance().displayImage(orderListmai.getPrefiximg() + orderListmai.getProductimage(),
                    imgProImage);
        }
        txtOrderPro.setText(orderListmai.getProductname());
        // This is an exact text match, so only the string "0.00" falls back to the base price. For
        // example, pricechange "88.00" shows "¥88.00", while "0.00" shows "¥" plus price.
        if (orderListmai.getPricechange().equals("0.00")) {
            txtOrderProPrice.setText("¥" + orderListmai.getPrice());
        }else {
            txtOrderProPrice.setText("¥" + orderListmai.getPricechange());
        }
        txtOrderProPram.setText(StringQieUtils.QieGe(orderListmai.getParameter()));
        // Quantity is prefixed with "X", so a number of 3 reads "X3".
        txtOrderProNum.setText("X" + orderListmai.getNumber());
        tv_company_name2.setText(orderListmai.getName());
        // The placeholder and the error image are the same default logo, so a missing or failed
        // headimg still shows a picture.
        Glide.with(this).load(orderListmai.getPrefiximg() + orderListmai.getHeadimg()).placeholder(R.mipmap.morenqiye).error(R.mipmap.morenqiye).into(imgComLogo);
    }

    /**
     * Posts the order's sendnumber with type "auto" and fills the delivery header and timeline
     * from the reply. Results arrive asynchronously, after initView has returned.
     */
    private void query() {
        RequestParams requestParams = new RequestParams("http://api.jisuapi.com/express/query");
        requestParams.addBodyParameter("appkey", "YOUR_APPKEY");
        requestParams.addBodyParameter("type", "auto");
        requestParams.addBodyParameter("number", orderListmai.getSendnumber());
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body is treated as a failure: it is logged and the saverFail message is
                // shown.
                if (!TextUtils.isEmpty(result)) {
                    String status = JSON.parseObject(result).getString("status");
                    String msg = JSON.parseObject(result).getString("msg");
                    // Only status "0" is parsed further. The "result" object supplies both the
                    // Query fields and its "list" array of route entries.
                    if (status.equals("0")) {
                        String data = JSON.parseObject(result).getString("result");
                        String list = JSON.parseObject(data).getString("list");
                        query = JSON.parseObject(data, Query.class);
                        querys = JSON.parseArray(JSONArray.parseArray(list).toJSONString(), Query.ListBean.class);
                        querys = query.getList();
                        // The reply's type goes into the source field and its number into the code
                        // field, replacing the labels set in initView.
                        txtYunShuFrom.setText(query.getType());
                        txtYunShuCode.setText(query.getNumber());
                        // Delivery status "1" to "4" each select one label. For example, "3" shows
                        // the third label; any other value leaves txtYunShuType unchanged.
                        if (query.getDeliverystatus().equals("1")) {
                            txtYunShuType.setText("在途中");
                        } else if (query.getDeliverystatus().equals("2")) {
                            txtYunShuType.setText("派件中");
                        } else if (query.getDeliverystatus().equals("3")) {
                            txtYunShuType.setText("已签收");
                        } else if (query.getDeliverystatus().equals("4")) {
                            txtYunShuType.setText("派送失败");
                        }
                        // The layout manager and a new adapter are set on each successful reply,
                        // so a later reply replaces the earlier timeline rather than appending to
                        // it.
                        recyclerViewWuLiu.setLayoutManager(new LinearLayoutManager(WuLiuZhuangTaiActivity.this));
                        recyclerViewWuLiu.setAdapter(new MyAdapter(querys));
                    } else {
                        // A non-zero status shows the server's own msg text instead of the generic
                        // failure string.
                        CustomToast.showToast(msg);
                    }


                } else {
                    Timber.d("@@@@ query  " + result);
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parsing-callback errors are logged and reported with the same
                // saverFail toast used for an empty body.
                Timber.d("@@@@ query  " + ex);
                CustomToast.showToast(getResources().getString(R.string.saverFail));
            }

            // Cancellation and completion need no handling; nothing is shown or cleared here.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Renders the route entries as timeline rows, in list order, keeping the list reference it is
     * given.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private List<Query.ListBean> querys = new ArrayList<>();

        public MyAdapter(List<Query.ListBean> querys) {
            this.querys = querys;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false lets the inflated row use the RecyclerView's
            // layout parameters while RecyclerView attaches it itself.
            View view = LayoutInflater.from(WuLiuZhuangTaiActivity.this).inflate(R.layout.list_item_kuaidi, parent,
                    false);
            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The dot, colours, top connector and padding are set in both branches, so a recycled
            // holder does not keep the first-row look. Row 0 hides its top connector because
            // nothing sits above it.
            if (position == 0) {
                holder.imgPoint.setImageResource(R.mipmap.wlxuanzhong);
                holder.txtTime.setTextColor(getResources().getColor(R.color.colorTextRed));
                holder.txtContent.setTextColor(getResources().getColor(R.color.colorTextRed));
                holder.line_top.setVisibility(View.GONE);
                holder.linearLayoutAll.setPadding((int) getResources().getDimension(R.dimen.dp_11), (int) getResources().getDimension(R.dimen.dp_15), (int) getResources().getDimension(R.dimen.dp_15), 0);
                holder.linearLayoutLine.setPadding(0, (int) getResources().getDimension(R.dimen.dp_20), 0, 0);
            } else {
                holder.imgPoint.setImageResource(R.mipmap.wlweixuanzh);
                holder.txtTime.setTextColor(getResources().getColor(R.color.colorTextLight));
                holder.txtContent.setTextColor(getResources().getColor(R.color.colorTextLight));
                holder.line_top.setVisibility(View.VISIBLE);
                holder.linearLayoutAll.setPadding(holder.allPadding[0], holder.allPadding[1], holder.allPadding[2], holder.allPadding[3]);
                holder.linearLayoutLine.setPadding(holder.linePadding[0], holder.linePadding[1], holder.linePadding[2], holder.linePadding[3]);
            }
            // The last row hides both lower connectors so the line ends at the final dot. With a
            // single entry, row 0 is both first and last, so it shows no connector at all.
            if (position == querys.size() - 1) {
                holder.line_bottom.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line_bottom.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
            }
            // Each row shows the entry's status text above its time.
            holder.txtContent.setText(querys.get(position).getStatus());
            holder.txtTime.setText(querys.get(position).getTime());
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of failing.
            return querys == null ? 0 : querys.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView imgPoint;
            private TextView txtContent, txtTime;
            private TextView line_bottom;
            private View line_top;
            private LinearLayout linearLayoutAll, linearLayoutLine;
            private LinearLayout line;
            /**
             * Original paddings of the two layouts, recorded per row so non-first rows can restore
             * them after the holder has shown row 0.
             */
            private int[] allPadding, linePadding;

            public MyViewHolder(View itemView) {
                super(itemView);
                imgPoint = (ImageView) itemView.findViewById(R.id.imgPoint);
                txtContent = (TextView) itemView.findViewById(R.id.txtContent);
                txtTime = (TextView) itemView.findViewById(R.id.txtTime);
                line_bottom = (TextView) itemView.findViewById(R.id.line_bottom);
                line_top = itemView.findViewById(R.id.line_top);
                linearLayoutAll = (LinearLayout) itemView.findViewById(R.id.linearLayoutAll);
                linearLayoutLine = (LinearLayout) itemView.findViewById(R.id.linearLayoutLine);
                line = (LinearLayout) itemView.findViewById(R.id.line);
                // These are read at construction, before any bind alters the padding, so they hold
                // the values from list_item_kuaidi. Restoring them keeps a recycled first-row
                // holder from keeping its larger padding.
                allPadding = new int[]{linearLayoutAll.getPaddingLeft(), linearLayoutAll.getPaddingTop(), linearLayoutAll.getPaddingRight(), linearLayoutAll.getPaddingBottom()};
                linePadding = new int[]{linearLayoutLine.getPaddingLeft(), linearLayoutLine.getPaddingTop(), linearLayoutLine.getPaddingRight(), linearLayoutLine.getPaddingBottom()};
            }
        }
    }
}
