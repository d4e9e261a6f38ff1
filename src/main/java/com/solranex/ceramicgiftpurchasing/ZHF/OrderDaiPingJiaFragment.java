/*
 * Loads a list of orders by posting ordertype "6" with the stored login values, and shows them as
 * cards in a RecyclerView. When the screen has nothing to show, it switches to a one-row
 * placeholder ListView instead. A load starts from onResume while logged in, or from
 * pull-to-refresh. orderlist sends the request, refills the shared orderListmais list on success
 * and sets a new DiaPingJiaIndentAdapter over it. On an empty result, an error code or a failed
 * request it hides the RecyclerView and shows NoDataAdapter's placeholder. Each card can open a
 * detail screen or a rating screen, passing its order as a Serializable extra.
 */
package com.solranex.ceramicgiftpurchasing.ZHF;

import android.content.Intent;
import android.graphics.Paint;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.YGX.view.ChengView;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.OrderDetailActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.PingJiaActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link OrderDaiPingJiaFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OrderDaiPingJiaFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private MaterialRefreshLayout mrlRefresh;
    private RecyclerView recyclerViewDaiPingJia;
    private int page = 1;
    private int pagesize = 15;//每页返回 行数，
    private boolean isRefresh = false;
    /**
     * The same list object is handed to each new adapter, so the adapter sees whatever orderlist
     * last put here.
     */
    private List<OrderListmai> orderListmais = new ArrayList<>();
    /**
     * A fresh adapter is assigned after every successful response rather than notifying the old
     * one.
     */
    private DiaPingJiaIndentAdapter adapter;
    /**
     * Shown in place of recyclerViewDaiPingJia whenever there is nothing to list. Each code path
     * makes exactly one of the two visible.
     */
    private ListView listViewNoData;
    private String mParam1;
    private String mParam2;

    public OrderDaiPingJiaFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OrderDaiPingJiaFragment.
     */
    public static OrderDaiPingJiaFragment newInstance(String param1, String param2) {
        // Stores both parameters in the arguments Bundle, which Android keeps when it recreates
        // the fragment with the empty constructor.
        OrderDaiPingJiaFragment fragment = new OrderDaiPingJiaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the constructor rather than
        // newInstance, so both parameters stay null then.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_dai_ping_jia, container, false);
        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        recyclerViewDaiPingJia = (RecyclerView) view.findViewById(R.id.recyclerViewDaiPingJia);

        listViewNoData = (ListView) view.findViewById(R.id.listViewNoData);
        //创建默认的线性LayoutManager
        recyclerViewDaiPingJia.setLayoutManager(new LinearLayoutManager(getActivity()));

        //设置刷新颜色
        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        // Only pull-down refresh is enabled, since each fetch replaces the whole list rather than
        // appending a page.
        mrlRefresh.setLoadMore(false);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                //下拉刷新
                page = 1;
                isRefresh = true;
                // Every success and error branch of orderlist calls finishRefresh, which stops the
                // spinner started by this pull.
                orderlist();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on first display and again when returning from another screen, such as the
        // rating screen, so the list reloads each time.
        if (BaseApplication.IsLogin) {
            orderlist();
        }
        // Without a login, no request is sent and the placeholder row is shown directly.
        if (!BaseApplication.IsLogin) {
            recyclerViewDaiPingJia.setVisibility(View.GONE);
            listViewNoData.setVisibility(View.VISIBLE);
            NoDataAdapter adapter = new NoDataAdapter();
            listViewNoData.setAdapter(adapter);
        }
    }

    private void orderlist() {
        RequestParams params = new RequestParams("http://api.example/interface/goods/orderlist");
        // The uid is prefixed with "" to turn it into a String. The password, source and version
        // are sent as stored in BaseApplication.
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        // The value "6" picks which set of orders the server returns for this tab.
        params.addBodyParameter("ordertype", "6");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null or empty body shows the placeholder and stops the refresh, with no toast.
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String totalCount = JSON.parseObject(result).getString("totalCount");
                    // An errorCode of "0" means success. Any other code shows the placeholder and
                    // toasts the server's msg.
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        recyclerViewDaiPingJia.setVisibility(View.VISIBLE);
                        listViewNoData.setVisibility(View.GONE);
                        // The data field is parsed as a JSON array, written back to JSON text,
                        // then mapped to OrderListmai objects.
                        List<OrderListmai> list = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), OrderListmai.class);
                        // Clearing before addAll leaves only the latest response in the list, so a
                        // refresh never duplicates rows.
                        orderListmais.clear();
                        orderListmais.addAll(list);
                        mrlRefresh.finishRefresh();
                        adapter = new DiaPingJiaIndentAdapter(orderListmais);
                        //创建默认的线性LayoutManager
                        recyclerViewDaiPingJia.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerViewDaiPingJia.setAdapter(adapter);
                        // A successful response with zero orders still installs the adapter, then
                        // swaps to the placeholder.
                        if (list.size() == 0) {
                            //没有消息
                            recyclerViewDaiPingJia.setVisibility(View.GONE);
                            listViewNoData.setVisibility(View.VISIBLE);
                            NoDataAdapter adapter = new NoDataAdapter();
                            listViewNoData.setAdapter(adapter);
                        }
                    } else {
                        //没有消息
                        recyclerViewDaiPingJia.setVisibility(View.GONE);
                        listViewNoData.setVisibility(View.VISIBLE);
                        NoDataAdapter adapter = new NoDataAdapter();
                        listViewNoData.setAdapter(adapter);
                        mrlRefresh.finishRefresh();
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    recyclerViewDaiPingJia.setVisibility(View.GONE);
                    listViewNoData.setVisibility(View.VISIBLE);
                    NoDataAdapter adapter = new NoDataAdapter();
                    listViewNoData.setAdapter(adapter);
                    mrlRefresh.finishRefresh();
                }
                // Logs the raw response on every path that reaches this point, including the empty
                // one.
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                recyclerViewDaiPingJia.setVisibility(View.GONE);
                listViewNoData.setVisibility(View.VISIBLE);
                NoDataAdapter adapter = new NoDataAdapter();
                listViewNoData.setAdapter(adapter);
                mrlRefresh.finishRefresh();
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
     * Binds each order to a list_item_indent card and wires its two tap targets.
     */
    class DiaPingJiaIndentAdapter extends RecyclerView.Adapter<DiaPingJiaIndentAdapter.MyViewHolder> {
        private List<OrderListmai> orderListmais = new ArrayList<>();

        public DiaPingJiaIndentAdapter(List<OrderListmai> orderListmais) {
            // Keeps the caller's list reference rather than a copy, so later clears and refills in
            // orderlist change what this adapter reads.
            this.orderListmais = orderListmais;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.txtPersonName.setText(orderListmais.get(position).getName());
            // Image URLs are built by joining the order's prefiximg with a relative path.
            Glide.with(getActivity())
                    .load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getHeadimg())
                    .into(holder.imgTouXiang);
            // productimage may hold several paths joined by commas, and only the first is loaded.
            // For example, "a.jpg,b.jpg" loads prefiximg + "a.jpg", while "a.jpg" loads prefiximg
            // + "a.jpg".
            if (orderListmais.get(position).getProductimage().contains(",")) {
                Glide.with(getActivity())
                        .load(orderListmais.get(position).getPrefiximg()+orderListmais.get(position).getProductimage().split(",")[0])
                        .into(holder.imgIndentLogo);
            } else {
                Glide.with(getActivity())
                        .load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage())
                        .into(holder.imgIndentLogo);
            }
            // Visibility is set in both branches because recycled holders keep the state of a
            // previous row.
            if (orderListmais.get(position).getChengxinzhi() == null) {
                holder.imgCheng.setVisibility(View.GONE);
            } else {
                holder.imgCheng.setVisibility(View.VISIBLE);
                holder.imgCheng.setTextVip(orderListmais.get(position).getChengxinzhi());
            }

            // Only the exact text "0.00" counts as no price change. Otherwise the changed price is
            // the main price and the original price appears struck through. Example: price
            // "20.00", pricechange "15.00", number "3" shows ¥15.00 with ¥20.00 struck through,
            // and the total comes from DecimalUtil.multiply("15.00", "3").
            if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                holder.txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                // The strike-through flag is ORed onto the existing paint flags so other text
                // flags are kept.
                holder.txtIndentPriceTiaoJia.setPaintFlags(holder.txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPricechange());
                holder.txtIndentPriceTiaoJia.setText("¥" + orderListmais.get(position).getPrice());

                String number = orderListmais.get(position).getNumber();
                String priceg = orderListmais.get(position).getPricechange();
                String s = DecimalUtil.multiply(priceg, number);
                holder.txtHeJiNum.setText("¥" + s);
            } else {
                // With no price change the original price is used both for display and for the
                // total, DecimalUtil.multiply(price, number).
                holder.txtIndentPriceTiaoJia.setVisibility(View.GONE);
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPrice());

                String number = orderListmais.get(position).getNumber();
                String priceg = orderListmais.get(position).getPrice();
                String s = DecimalUtil.multiply(priceg, number);
                holder.txtHeJiNum.setText("¥" + s);
            }
            // The parameter text is formatted by StringQieUtils.QieGe before display.
            holder.txtIndentPro.setText(StringQieUtils.QieGe(orderListmais.get(position).getParameter()));
            holder.txtIndentName.setText(orderListmais.get(position).getProductname());
            // The quantity appears twice: as "X" plus the count beside the item, and inside the
            // "共…件商品" summary line.
            holder.txtIndentNum.setText("X" + orderListmais.get(position).getNumber());
            holder.txtProNum.setText("共" + orderListmais.get(position).getNumber() + "件商品");
            // The status label and action text are fixed because every row fetched here has the
            // same order type. The all-return marker is hidden and the action button shown.
            holder.txtType.setText("待评价");
            holder.txtIndentAll.setVisibility(View.GONE);
            holder.txtIndent.setVisibility(View.VISIBLE);
            holder.txtIndent.setText("评价");
            // Tapping the card opens OrderDetailActivity with the order under the key "neirong".
            holder.linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast requires OrderListmai to implement Serializable. Otherwise it
                    // throws ClassCastException at tap time.
                    bundle.putSerializable("neirong", (Serializable) orderListmais.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // Tapping the action button opens PingJiaActivity with the order under the key
            // "orderListmai".
            holder.txtIndent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PingJiaActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderListmai", (Serializable) orderListmais.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The null check returns 0, but orderlist always passes a non-null list.
            return orderListmais == null ? 0 : orderListmais.size();
        }

        /**
         * Caches the card's child views once per inflation so binding does not repeat
         * findViewById.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView imgTouXiang;//头像
            private TextView txtPersonName;//个人名字
            private TextView txtType;//订单状态
            private LinearLayout linearLayoutItem;
            private ImageView imgIndentLogo;//图片
            private TextView txtIndentName;//名称
            private TextView txtIndentPro;//参数
            private TextView txtIndentPrice;//金额
            private TextView txtIndentPriceTiaoJia;//调价金额
            private TextView txtIndentNum;//数量
            private TextView txtHeJiNum;//商品合计数量
            private TextView txtProNum;//共商品个数
            private TextView txtIndent;//拒绝/接单，立即付款，申请退货
            private TextView txtIndentAll;//是否全退
            //chengxinzhi
            private ChengView imgCheng;

            public MyViewHolder(View itemView) {
                super(itemView);
                imgTouXiang = (CircleImageView) itemView.findViewById(R.id.imgTouXiang);
                imgIndentLogo = (ImageView) itemView.findViewById(R.id.imgIndentLogo);
                txtPersonName = (TextView) itemView.findViewById(R.id.txtPersonName);
                txtType = (TextView) itemView.findViewById(R.id.txtType);
                txtIndentName = (TextView) itemView.findViewById(R.id.txtIndentName);
                txtIndentPro = (TextView) itemView.findViewById(R.id.txtIndentPro);
                txtIndentPrice = (TextView) itemView.findViewById(R.id.txtIndentPrice);
                txtIndentNum = (TextView) itemView.findViewById(R.id.txtIndentNum);
                txtHeJiNum = (TextView) itemView.findViewById(R.id.txtHeJiNum);
                txtProNum = (TextView) itemView.findViewById(R.id.txtProNum);
                txtIndent = (TextView) itemView.findViewById(R.id.txtIndent);
                txtIndentAll = (TextView) itemView.findViewById(R.id.txtIndentAll);
                txtIndentPriceTiaoJia = (TextView) itemView.findViewById(R.id.txtIndentPriceTiaoJia);
                // linearLayoutItem is bound to the id linearLayoutItemPingJia, which is the click
                // target for opening the detail screen.
                linearLayoutItem = (LinearLayout) itemView.findViewById(R.id.linearLayoutItemPingJia);
                imgCheng = (ChengView) itemView.findViewById(R.id.imgCheng);
            }
        }
    }

    /**
     * Placeholder adapter with one row, used whenever no orders can be shown.
     */
    class NoDataAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A fixed count of one gives a single placeholder row whatever the data.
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
            // Inflating with the parent and attachToRoot false gives the view LayoutParams from
            // the parent, so getLayoutParams below is not null.
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_jiaoyichenggong, parent, false);
            ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
            int screenHeightPixels = DisplayUtils.getScreenHeightPixels(getActivity());
            // The placeholder row is half the screen height. For example, a 1920-pixel-high screen
            // gives a 960-pixel row.
            layoutParams.height = screenHeightPixels / 2;
            emptyView.setLayoutParams(layoutParams);
            TextView textView = (TextView) emptyView.findViewById(R.id.txtNoContent);
            // The message tells the user there are no orders waiting for a review and invites them
            // to pick some products.
            textView.setText("目前没有待评价订单，快去挑几件自己喜欢的产品吧！");
            return emptyView;
        }
    }
}
