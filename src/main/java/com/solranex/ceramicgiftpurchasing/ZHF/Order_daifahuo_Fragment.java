/*
 * Shows the signed-in user's orders in a RecyclerView, filled by POSTing the user's stored
 * credentials and an ordertype of "2" to the order-list URL and parsing the JSON "data" array into
 * OrderListmai objects. initData runs on every onResume, on pull-to-refresh, on any String posted
 * to EventBus, and when a request-code-1 result returns RESULT_OK. A successful non-empty reply
 * replaces orderList and binds a new DaiFaHuoIndentAdapter to it. An empty list, a non-zero
 * errorCode, an empty body or a network error instead hides the RecyclerView and shows a one-row
 * placeholder ListView built by NoDataAdapter. Tapping a row opens OrderDetailActivity, and the
 * row's action text opens QuXiaoDingDanActivity.
 */
package com.solranex.ceramicgiftpurchasing.ZHF;

import android.app.Activity;
import android.content.Context;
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
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.QuXiaoDingDanActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.YGX.view.ChengView;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.OrderDetailActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Order_daifahuo_Fragment extends Fragment {


    /**
     * Placeholder list, shown in place of the RecyclerView whenever there is nothing to display.
     */
    private ListView listViewNoData;
    private LinearLayout linearLayoutTitle;
    private RecyclerView relv_order_daifahuo;
    /**
     * Each successful load assigns a new list object here, so an adapter only ever sees the list
     * that was current when it was built.
     */
    private List<OrderListmai> orderList = new ArrayList<>();
    private EmptyWrapper mEmptyWrapper;
    private HeaderAndFooterWrapper footerWrapper;
    private DaiFaHuoIndentAdapter mAdapter;

    /**
     * Pull-down refresh only; load-more is turned off in initView, so each refresh reloads the
     * whole list.
     */
    private MaterialRefreshLayout mrlRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_daifahuo_, container, false);
        // onCreateView can run again for the same fragment instance when its view is rebuilt, so
        // registration is guarded to avoid registering twice; onDestroy does the single
        // unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from the detail or
        // cancel screens, whichever way they were started.
        initData();
    }

    private void initView(View view) {
        relv_order_daifahuo = (RecyclerView) view.findViewById(R.id.relv_order_daifahuo);
        linearLayoutTitle = (LinearLayout) getActivity().findViewById(R.id.linearLayoutTitle);
        listViewNoData = (ListView) view.findViewById(R.id.listViewNoData);

        // The adapter created below takes this empty list, so the RecyclerView has zero rows until
        // the first reply arrives.
        orderList = new ArrayList<>();

        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        // setProgressColors takes an array, here holding the single red colour from resources.
        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        mrlRefresh.setLoadMore(false);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The refresh spinner keeps running until initData calls finishRefresh in one of
                // its callbacks.
                initData();
            }
        });

        relv_order_daifahuo.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DaiFaHuoIndentAdapter(orderList);
        relv_order_daifahuo.setAdapter(mAdapter);

    }

    private void initData() {

        RequestParams params = new RequestParams("https://shop.example/interface/goods/orderlist");
        // Prefixing an empty string turns the id into the text form the body parameter needs.
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("ordertype", "2");

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@" + result);
                if (!TextUtils.isEmpty(result)){
                    // The reply is parsed twice, once for errorCode and once for the raw "data"
                    // text; getIntValue yields 0 when errorCode is absent, which counts as
                    // success.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String data = JSON.parseObject(result).getString("data");
                    if(errorCode==0){
                        orderList.clear();
                        // clear() empties the old list, and then the field points to the freshly
                        // parsed one, which is why a new adapter is built below instead of
                        // notifying mAdapter.
                        orderList = JSON.parseArray(data, OrderListmai.class);
                        // Each outcome, success, error code, empty body or onError, calls
                        // finishRefresh, so the spinner always stops once a reply or an error
                        // comes back.
                        mrlRefresh.finishRefresh();
                        relv_order_daifahuo.setVisibility(View.VISIBLE);
                        listViewNoData.setVisibility(View.GONE);
                        mAdapter = new DaiFaHuoIndentAdapter(orderList);
                        relv_order_daifahuo.setAdapter(mAdapter);
                        // A successful reply with an empty array still ends on the placeholder:
                        // the new adapter is attached but its RecyclerView is hidden again.
                        if(orderList.size()==0){
                            relv_order_daifahuo.setVisibility(View.GONE);
                            listViewNoData.setVisibility(View.VISIBLE);
                            listViewNoData.setAdapter(new NoDataAdapter());
                        }
                    }else {
                        // A non-zero errorCode is treated the same as no data; the code itself is
                        // not shown to the user.
                        mrlRefresh.finishRefresh();
                        relv_order_daifahuo.setVisibility(View.GONE);
                        listViewNoData.setVisibility(View.VISIBLE);
                        listViewNoData.setAdapter(new NoDataAdapter());
                    }
                }else {
                    // An empty or null body takes the same empty-state path.
                    mrlRefresh.finishRefresh();
                    relv_order_daifahuo.setVisibility(View.GONE);
                    listViewNoData.setVisibility(View.VISIBLE);
                    listViewNoData.setAdapter(new NoDataAdapter());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parsing failures show the empty state and a short toast with the
                // saverFail string.
                mrlRefresh.finishRefresh();
                relv_order_daifahuo.setVisibility(View.GONE);
                listViewNoData.setVisibility(View.VISIBLE);
                listViewNoData.setAdapter(new NoDataAdapter());
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
            }

            // Cancellation and completion need no handling; every UI update happens in onSuccess
            // or onError.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Any String posted to the default EventBus triggers a reload, whatever its content; the value
     * is only logged.
     */
    @Subscribe
    public void changeType(String from) {
        Timber.d("@@@@@ from=" + from);
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the startActivityForResult call in DaiFaHuoAdapter, so a
        // RESULT_OK from that cancel screen reloads the list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Row binder for the zhy CommonAdapter library: the library creates the holder from layoutId,
     * and convert fills one row from one order.
     */
    class DaiFaHuoAdapter extends CommonAdapter<OrderListmai> {

        public DaiFaHuoAdapter(Context context, int layoutId, List<OrderListmai> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final OrderListmai order, int position) {

            // With a null chengxinzhi the ChengView is left as the recycled holder last set it.
            if (order.getChengxinzhi() != null) {
                ChengView imgCheng = (ChengView) holder.getView(R.id.imgCheng);
                imgCheng.setTextVip(order.getChengxinzhi());
            }

            TextView txt_price = (TextView) holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = (TextView) holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = (TextView) holder.getView(R.id.heji_qian);
            ImageView img_com_logo = (ImageView) holder.getView(R.id.img_com_logo);

            // Image URLs are built by concatenating the order's prefiximg with the relative path,
            // here the shop's head image.
            Glide.with(getActivity()).load(order.getPrefiximg() + order.getHeadimg())
                    .into(img_com_logo);
            // The test is on the exact text "0.00": any other pricechange string, for example
            // "9.90" against a price of "12.50", shows ¥9.90 as the price and ¥12.50 struck
            // through.
            if (!order.getPricechange().equals("0.00")) {
                txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                // Strike-through is added to the paint's flags. The view is set GONE in the other
                // branch, so a recycled row never shows the strike on an unadjusted price.
                txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                txt_price.setText("¥" + order.getPricechange());
                txtIndentPriceTiaoJia.setText("¥" + order.getPrice());
                // The row total is DecimalUtil.multiply of the item count and whichever price is
                // shown.
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPricechange()));
            } else {
                txtIndentPriceTiaoJia.setVisibility(View.GONE);
                txt_price.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPrice()));
            }

            holder.setText(R.id.txt_com_name, order.getName())
                    .setText(R.id.txt_com, order.getProductname())
                    .setText(R.id.txt_jieshao, StringQieUtils.QieGe(order.getParameter()))
                    .setText(R.id.txt_num, "x" + order.getNumber())
                    .setText(R.id.txt_goods_gongji, "共" + order.getNumber() + "件商品");

            // productimage may hold several paths separated by commas; only the first is loaded,
            // so prefix "p/" with "a.jpg,b.jpg" loads "p/a.jpg".
            if (order.getProductimage().contains(",")) {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage().split(",")[0])
                        .into((ImageView) holder.getView(R.id.img_goods));
            } else {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage())
                        .into((ImageView) holder.getView(R.id.img_goods));
            }

            // The cancel screen receives "from"="buy", the order's oid as "id", and this
            // fragment's class name as "order".
            holder.getView(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), QuXiaoDingDanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "buy");
                    bundle.putInt("id", order.getOid());
                    bundle.putString("order", "Order_daifahuo_Fragment");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);

                }
            });

        }
    }

    /**
     * Adapter bound to the RecyclerView: it holds the list passed in, inflates list_item_indent
     * for each row, and refreshes every view on each bind, because recycled holders keep the
     * visibility and text of their previous order.
     */
    class DaiFaHuoIndentAdapter extends RecyclerView.Adapter<DaiFaHuoIndentAdapter.MyViewHolder> {

        private List<OrderListmai> orderListmais = new ArrayList<>();

        /**
         * The list is held by reference rather than copied, so it shows whatever that list object
         * holds.
         */
        public DaiFaHuoIndentAdapter(List<OrderListmai> orderListmais) {
            this.orderListmais = orderListmais;
        }

        @Override
        public Order_daifahuo_Fragment.DaiFaHuoIndentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(Order_daifahuo_Fragment.DaiFaHuoIndentAdapter.MyViewHolder holder, final int position) {

            // Each row is filled from the order at the bound position; the click listeners below
            // capture that same position.
            holder.txtPersonName.setText(orderListmais.get(position).getName());

            // Glide loads the shop's head image into the round avatar, while the product image
            // further down goes through Universal Image Loader.
            Glide.with(getActivity())
                    .load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getHeadimg())
                    .into(holder.imgTouXiang);

            // Same comma rule as in DaiFaHuoAdapter: only the first product image path is shown.
            if (orderListmais.get(position).getProductimage().contains(",")) {
                ImageLoader.getInstance().displayImage(orderListmais.get(position).getPrefiximg() +
                        orderListmais.get(position).getProductimage().split(",")[0], holder.imgIndentLogo);
            } else {
                ImageLoader.getInstance().displayImage(orderListmais.get(position).getPrefiximg() +
                        orderListmais.get(position).getProductimage(), holder.imgIndentLogo);
            }

            // Visibility is set in both branches so a recycled row never keeps another order's
            // ChengView.
            if (orderListmais.get(position).getChengxinzhi() == null) {
                holder.imgCheng.setVisibility(View.GONE);
            } else {
                holder.imgCheng.setVisibility(View.VISIBLE);
                holder.imgCheng.setTextVip(orderListmais.get(position).getChengxinzhi());
            }

            if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                holder.txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                // The strike-through flag is OR-ed in and never cleared; the view stays GONE for
                // unadjusted prices, so the leftover flag is never visible.
                holder.txtIndentPriceTiaoJia.setPaintFlags(holder.txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPricechange());
                holder.txtIndentPriceTiaoJia.setText("¥" + orderListmais.get(position).getPrice());
                // Total shown is DecimalUtil.multiply of the shown unit price and the item count,
                // for example pricechange "9.90" with number 2.
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPricechange(), orderListmais.get(position).getNumber()));
            } else {
                holder.txtIndentPriceTiaoJia.setVisibility(View.GONE);
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPrice());
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPrice(), orderListmais.get(position).getNumber()));
            }
            // The parameter string is passed through StringQieUtils.QieGe before display.
            holder.txtIndentPro.setText(StringQieUtils.QieGe(orderListmais.get(position).getParameter()));
            holder.txtIndentName.setText(orderListmais.get(position).getProductname());

            holder.txtIndentNum.setText("X" + orderListmais.get(position).getNumber());
            holder.txtProNum.setText("共" + orderListmais.get(position).getNumber() + "件商品");
            // Every row in this list gets the same status text and the same single action, "取消订单";
            // the second action view txtIndent is always hidden.
            holder.txtType.setText(R.string.SendGoods);
            holder.txtIndentAll.setText("取消订单");
            holder.txtIndentAll.setVisibility(View.VISIBLE);
            holder.txtIndent.setVisibility(View.GONE);

            // Tapping the row passes the order, cast to Serializable, to OrderDetailActivity under
            // the key "neirong".
            holder.linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The order is read from the fragment's orderList field, which after a load is
                    // the same list this adapter was built with.
                    bundle.putSerializable("neirong", (Serializable) orderList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // The action text opens QuXiaoDingDanActivity with the same three extras
            // DaiFaHuoAdapter sends.
            holder.txtIndentAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Timber.d("@@@@ oid fahuo=" + orderListmais.get(position).getOid());
                    Timber.d("@@@@ stid fahuo=" + orderListmais.get(position).getStid());

                    Intent intent = new Intent(getActivity(), QuXiaoDingDanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "buy");
                    bundle.putInt("id", orderListmais.get(position).getOid());
                    bundle.putString("order", "Order_daifahuo_Fragment");
                    intent.putExtras(bundle);
                    intent.putExtras(bundle);
                    startActivity(intent);


                }
            });
        }


        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of throwing.
            return orderListmais == null ? 0 : orderListmais.size();
        }

        /**
         * Caches the row's views once per holder so binding does no lookups; the clickable row
         * container is the view with id linearLayoutItemPingJia.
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
            private TextView txtIndentPriceTiaoJia;
            private LinearLayout linearLayoutItem;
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
                linearLayoutItem = (LinearLayout) itemView.findViewById(R.id.linearLayoutItemPingJia);
                imgCheng = (ChengView) itemView.findViewById(R.id.imgCheng);
            }
        }
    }

    /**
     * 没有数据加载的adapter
     */
    class NoDataAdapter extends BaseAdapter {

        /**
         * Always exactly one row, the empty-state view, whatever the data.
         */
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
            // The recycled view passed in is ignored and a new one is inflated on each call, which
            // is harmless for a one-row list.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_daifahuo, viewGroup, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The row is sized to half the screen height using integer division, so a 1920-pixel
            // screen gives 960.
            params.height = DisplayUtils.getScreenHeightPixels(getActivity()) / 2;
            view.setLayoutParams(params);
            return view;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView, so events stop reaching this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
