/*
 * Loads one seller order list (the request sends ordertype 7) from a remote endpoint and shows
 * each order as a card in a RecyclerView, or a single placeholder row in a ListView when the user
 * is logged out, the list is empty or the request fails. onResume and pull-to-refresh both call
 * cancelorderlist, which POSTs the stored login fields, parses the JSON reply into OrderListmai
 * beans and refills the one list that the card adapter reads. Each path through the request
 * callback switches which of the two views is visible and stops the refresh spinner. The card
 * adapter works out the displayed price and total, picks a status label, and opens
 * DingDanDetialActivity with the tapped order.
 */
package com.solranex.ceramicgiftpurchasing.YGX.fragment;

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
import com.solranex.ceramicgiftpurchasing.YGX.DingDanDetialActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.YGX.view.ChengView;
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

public class YiQuXiaoFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private MaterialRefreshLayout mrlRefresh;
    private RecyclerView recyclerViewJiaoYiQuXiao;
    private ListView listViewNoData;
    /**
     * Paging and refresh state; the refresh listener resets page to 1 and sets isRefresh before
     * reloading.
     */
    private int page = 1;
    private int pagesize = 15;
    private boolean isRefresh = false;
    /**
     * The single list instance handed to the card adapter; successful loads clear and refill it in
     * place, so the adapter always reads these same contents.
     */
    private List<OrderListmai> orderListmais = new ArrayList<>();
    private YiQuXiaoIndentAdapter adapter;

    private String mParam1;
    private String mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment YiQuXiaoFragment.
     */
    public static YiQuXiaoFragment newInstance(String param1, String param2) {
        YiQuXiaoFragment fragment = new YiQuXiaoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance; a bare constructor
        // leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_yi_qu_xiao, container, false);
        // The views must be bound here because onResume, which runs after onCreateView, already
        // touches recyclerViewJiaoYiQuXiao and listViewNoData.
        initView(view);
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again on every resume while logged in, so returning from the detail
        // screen reloads it.
        if (BaseApplication.IsLogin){
            cancelorderlist();
        }
        // Logged-out users never trigger a request; they only see the placeholder row.
        if (!BaseApplication.IsLogin){
            recyclerViewJiaoYiQuXiao.setVisibility(View.GONE);
            listViewNoData.setVisibility(View.VISIBLE);

            NoDataAdapter adapter = new NoDataAdapter();
            listViewNoData.setAdapter(adapter);

        }
    }


    /**
     * Binds the three views, attaches an adapter over the shared list so the RecyclerView has an
     * adapter before any data arrives, and configures pull-to-refresh.
     */
    private void initView(View view) {
        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        recyclerViewJiaoYiQuXiao = (RecyclerView) view.findViewById(R.id.recyclerViewJiaoYiQuXiao);
        listViewNoData = (ListView) view.findViewById(R.id.listViewNoData);

        adapter = new YiQuXiaoIndentAdapter(orderListmais);
        recyclerViewJiaoYiQuXiao.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewJiaoYiQuXiao.setAdapter(adapter);

        //罗盘刷新风格下所用的不同颜色
        mrlRefresh.setProgressColors(new int[]{
                getResources().getColor(R.color.colorTextRed)
        });
        //关闭上拉加载
        mrlRefresh.setLoadMore(false);
        // Pull-down is the only reload gesture here, since load-more is switched off above; each
        // pull refetches the full list.
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                page = 1;
                isRefresh = true;
                cancelorderlist();


            }

        });

    }

    /**
     * POSTs uid, passwd, source, version and ordertype as body parameters; the reply is expected
     * to be a JSON object with errorCode, msg and a data array.
     */
    private void cancelorderlist() {
        //已取消订单列表
        RequestParams requestParams = new RequestParams("https://test.shop.example/interface/seller/orderlist");
        requestParams.addBodyParameter("uid", "" + BaseApplication.id);
        requestParams.addBodyParameter("passwd", BaseApplication.password);
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        requestParams.addBodyParameter("ordertype", "7");
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty or null body is handled below like a failure: placeholder shown,
                // spinner stopped, no toast.
                if (!TextUtils.isEmpty(result)) {
                    // Success！！！

                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    JSON.parseObject(result).getString("totalCount");
                    // Only the exact string "0" counts as success; any other code shows the
                    // placeholder and toasts the server's msg.
                    if (errorCode.equals("0")) {

                        String data = JSON.parseObject(result).getString("data");

                        recyclerViewJiaoYiQuXiao.setVisibility(View.VISIBLE);
                        listViewNoData.setVisibility(View.GONE);


                        // data is parsed as a JSON array and written back to a string, then mapped
                        // field by field onto OrderListmai objects.
                        String aa = JSONArray.parseArray(data).toJSONString();
                        List<OrderListmai> list = JSON.parseArray(aa, OrderListmai.class);

                        // Clearing before addAll replaces the previous contents rather than
                        // appending, so a refresh never duplicates rows.
                        orderListmais.clear();
                        orderListmais.addAll(list);

                        // finishRefresh is called on every branch of this callback so the spinner
                        // started by a pull stops whatever the outcome.
                        mrlRefresh.finishRefresh();

                        // A fresh adapter over the same list is attached, which makes the
                        // RecyclerView rebind all rows from the new contents.
                        adapter = new YiQuXiaoIndentAdapter(orderListmais);
                        recyclerViewJiaoYiQuXiao.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerViewJiaoYiQuXiao.setAdapter(adapter);

                        // A successful reply with zero orders still falls back to the placeholder
                        // row.
                        if (list.size() == 0) {
                            recyclerViewJiaoYiQuXiao.setVisibility(View.GONE);
                            listViewNoData.setVisibility(View.VISIBLE);
                            NoDataAdapter adapter = new NoDataAdapter();
                            listViewNoData.setAdapter(adapter);
                        }

                    } else {
                        recyclerViewJiaoYiQuXiao.setVisibility(View.GONE);
                        listViewNoData.setVisibility(View.VISIBLE);
                        NoDataAdapter adapter = new NoDataAdapter();
                        listViewNoData.setAdapter(adapter);
                        mrlRefresh.finishRefresh();
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();

                    }

                } else {
                    // Failure！！！
                    recyclerViewJiaoYiQuXiao.setVisibility(View.GONE);
                    listViewNoData.setVisibility(View.VISIBLE);
                    NoDataAdapter adapter = new NoDataAdapter();
                    listViewNoData.setAdapter(adapter);
                    mrlRefresh.finishRefresh();
                }
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                recyclerViewJiaoYiQuXiao.setVisibility(View.GONE);
                listViewNoData.setVisibility(View.VISIBLE);
                NoDataAdapter adapter = new NoDataAdapter();
                listViewNoData.setAdapter(adapter);
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    //空数据
    class NoDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Always exactly one row, whatever the data state.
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
            View v;
            // A new row is inflated on each call instead of reusing the passed view; with a single
            // row this costs little.
            v = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent_no_data, viewGroup, false);

            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // The row takes half the screen height, for example 960 px on a 1920 px tall screen,
            // which pushes the message toward the middle.
            layoutParams.height = DisplayUtils.getScreenHeightPixels(getActivity()) / 2;
            v.setLayoutParams(layoutParams);

            TextView txtNoIndent = (TextView) v.findViewById(R.id.txtNoIndent);
            txtNoIndent.setText(getResources().getString(R.string.NoQuXiao));

            return v;
        }
    }


    /**
     * Binds each OrderListmai to an order card; it holds a reference to the caller's list, so
     * changes made to that list show after the next rebind.
     */
    class YiQuXiaoIndentAdapter extends RecyclerView.Adapter<YiQuXiaoIndentAdapter.MyViewHolder> {

        private List<OrderListmai> orderListmais = new ArrayList<>();


        public YiQuXiaoIndentAdapter(List<OrderListmai> orderListmais) {
            // Plain reference assignment: the field and the fragment's orderListmais point to the
            // same list object.
            this.orderListmais = orderListmais;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(v);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            holder.txtPersonName.setText(orderListmais.get(position).getName());
            // The avatar URL is prefiximg followed by headimg, joined with no separator.
            Glide.with(getActivity())
                    .load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getHeadimg())
                    .into(holder.imgTouXiang);

            // productimage may hold several comma-separated names; only the first is shown, e.g.
            // "a.jpg,b.jpg" loads prefiximg + "a.jpg".
            if (orderListmais.get(position).getProductimage().contains(",")) {
                Glide.with(getActivity())
                        .load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage().split(",")[0])
                        .into(holder.imgIndentLogo);
                Timber.d("@@@@ orderListmais.get(position).getProductimage().split(\",\")[0]" + orderListmais.get(position).getProductimage().split(",")[0]);

            } else {
                Glide.with(getActivity())
                        .load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage())
                        .into(holder.imgIndentLogo);
            }
            // The ChengView badge appears only when chengxinzhi is non-null, and its text is set
            // from that value.
            if (orderListmais.get(position).getChengxinzhi() == null) {
                holder.imgCheng.setVisibility(View.GONE);
            } else {
                holder.imgCheng.setVisibility(View.VISIBLE);
                holder.imgCheng.setTextVip(orderListmais.get(position).getChengxinzhi());
            }
            Timber.d("@@@ getProductimage =" + orderListmais.get(position).getProductimage());
            //调价
            if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                holder.txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                holder.txtIndentPriceTiaoJia.setPaintFlags(holder.txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPricechange());
                holder.txtIndentPriceTiaoJia.setText("¥" + orderListmais.get(position).getPrice());

                // The line total is DecimalUtil.multiply of the displayed unit price and number,
                // so it follows whichever price is shown as the main one.
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPricechange(), orderListmais.get(position).getNumber()));
            } else {
                holder.txtIndentPriceTiaoJia.setVisibility(View.GONE);
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPrice());
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPrice(), orderListmais.get(position).getNumber()));
            }
            holder.txtIndentPro.setText(StringQieUtils.QieGe(orderListmais.get(position).getParameter()));
            holder.txtIndentName.setText(orderListmais.get(position).getProductname());
            holder.txtIndentNum.setText("X" + orderListmais.get(position).getNumber());
            holder.txtProNum.setText("共" + orderListmais.get(position).getNumber() + "件商品");
            // Both of these text views are hidden on every card in this list.
            holder.txtIndentAll.setVisibility(View.GONE);
            holder.txtIndent.setVisibility(View.GONE);
            // 5-买家已取消/6-卖家已取消
            if (orderListmais.get(position).getErrstate().equals("6")) {
                holder.txtType.setText("卖家已取消");
            } else if (orderListmais.get(position).getErrstate().equals("5")) {
                holder.txtType.setText("买家已取消");
            }


            // Tapping the card opens the detail screen; position is final so this listener reads
            // the order at the index it was bound for.
            holder.linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), DingDanDetialActivity.class);

                    Bundle bundle = new Bundle();

                    //序列化，将对象转化成二进制的数据流，方便进行数据流传输
                    bundle.putSerializable("neirong", (Serializable) orderListmais.get(position));
                    intent.putExtras(bundle);

                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows instead of throwing.
            return orderListmais == null ? 0 : orderListmais.size();
        }

        /**
         * Caches each card's child views once at creation so binding does not repeat findViewById.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView imgTouXiang;
            private ImageView imgIndentLogo;
            private TextView txtPersonName;
            private TextView txtType;
            private TextView txtIndentName;
            private TextView txtIndentPro;
            private TextView txtIndentPrice;
            private TextView txtIndentNum;
            private TextView txtHeJiNum;
            private TextView txtProNum;
            private TextView txtIndent;
            private TextView txtIndentAll;
            private LinearLayout linearLayoutItem;
            private TextView txtIndentPriceTiaoJia;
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
                // The clickable item is the view with id linearLayoutItemPingJia in
                // list_item_indent.
                linearLayoutItem = (LinearLayout) itemView.findViewById(R.id.linearLayoutItemPingJia);
                txtIndentPriceTiaoJia = (TextView) itemView.findViewById(R.id.txtIndentPriceTiaoJia);
                imgCheng = (ChengView) itemView.findViewById(R.id.imgCheng);

            }

        }

    }

}
