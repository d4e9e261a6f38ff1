/*
 * Loads one category of the user's orders from the server and shows them either as a RecyclerView
 * of order cards or, when there is nothing to show, as a one-row ListView holding an empty-state
 * view. initData is the only data path: it runs from onCreateView, from every onResume and from
 * pull-to-refresh, POSTs the user's credentials with a fixed ordertype, and on success replaces
 * orderList and builds a fresh OverAdapter over it. OverAdapter binds each order's prices, texts
 * and images and starts the detail or logistics screen on tap. NoDataAdapter supplies the single
 * placeholder row.
 */
package com.solranex.ceramicgiftpurchasing.ZHF;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.solranex.ceramicgiftpurchasing.YGX.WuLiuZhuangTaiActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.YGX.view.ChengView;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.OrderDetailActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Order_Over_Fragment extends Fragment{
    private RecyclerView relv_order_over;
    /**
     * Pointed at a brand-new list by each successful fetch, so an adapter built on the earlier
     * list does not see the new orders. Row click handlers read this field when tapped, not when
     * bound.
     */
    private List<OrderListmai> orderList = new ArrayList<>();
    private MaterialRefreshLayout mrlRefresh;
    private OverAdapter mAdapter;
    /**
     * Shown in place of the RecyclerView whenever there is nothing to list; the only adapter ever
     * set on it is a NoDataAdapter.
     */
    private ListView listViewNoData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_order__over_, container, false);
        initView(view);
        // Must follow initView, because the request callbacks touch mrlRefresh, listViewNoData and
        // relv_order_over.
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching here keeps the list current after returning from the detail or logistics
        // screens.
        initData();
    }

    private void initView(View view) {
        relv_order_over = (RecyclerView) view.findViewById(R.id.relv_order_over);

        // Reset before the first adapter is created, so the list starts empty until the first
        // response arrives.
        orderList = new ArrayList<>();
        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        listViewNoData = (ListView) view.findViewById(R.id.listViewNoData);
        mAdapter = new OverAdapter(getActivity(), R.layout.item_order_over_new, orderList);
        relv_order_over.setLayoutManager(new LinearLayoutManager(getActivity()));
        relv_order_over.setAdapter(mAdapter);

        /*刷新*/
        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        mrlRefresh.setLoadMore(false);  //只显示下拉刷新，不显示加载更多
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // A pull re-runs the same request; the spinner stops when onSuccess or onError
                // calls finishRefresh.
                initData();
            }
        });
    }

    private void initData() {
        // The user id is turned into a string by concatenation, and ordertype is always sent as
        // the same value, which selects the category this fragment lists.
        RequestParams params = new RequestParams("http://api.example/interface/goods/orderlist");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("ordertype", 4+"");
        // Every branch of onSuccess and onError ends the refresh animation and then chooses which
        // of the two views is visible.
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@"+result);
                if (!TextUtils.isEmpty(result)){
                    // The body is parsed once per field. fastjson's getIntValue yields 0 when
                    // errorCode is absent, so a reply without that field takes the success branch.
                    int code = JSON.parseObject(result).getIntValue("errorCode");
                    String message = JSON.parseObject(result).getString("data");

                    if (code == 0) {
                        // Empties the list the current adapter holds before the field is pointed
                        // at the newly parsed one.
                        orderList.clear();
                        orderList = JSON.parseArray(message,OrderListmai.class);
                        mrlRefresh.finishRefresh();

                        // Visibility is first reset to the order list so that a previous empty
                        // state is undone, then flipped back below if the array came back empty.
                        listViewNoData.setVisibility(View.GONE);
                        relv_order_over.setVisibility(View.VISIBLE);

                        // An empty "data" array, such as "[]", gets the same placeholder as an
                        // error reply.
                        if (orderList.size()==0){
                            listViewNoData.setVisibility(View.VISIBLE);
                            relv_order_over.setVisibility(View.GONE);
                            listViewNoData.setAdapter(new NoDataAdapter());
                        }

                        // A new adapter is needed because orderList now refers to a different list
                        // object than the one the old adapter wraps.
                        mAdapter = new OverAdapter(getActivity(), R.layout.item_order_over_new, orderList);
                        relv_order_over.setLayoutManager(new LinearLayoutManager(getActivity()));
                        relv_order_over.setAdapter(mAdapter);
                    } else {
                        // A nonzero errorCode is handled the same as an empty result, without a
                        // message to the user.
                        mrlRefresh.finishRefresh();
                        listViewNoData.setVisibility(View.VISIBLE);
                        relv_order_over.setVisibility(View.GONE);
                        listViewNoData.setAdapter(new NoDataAdapter());
                    }
                }else {
                    // An empty response body also falls back to the placeholder.
                    mrlRefresh.finishRefresh();
                    listViewNoData.setVisibility(View.VISIBLE);
                    relv_order_over.setVisibility(View.GONE);
                    listViewNoData.setAdapter(new NoDataAdapter());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mrlRefresh.finishRefresh();
                listViewNoData.setVisibility(View.VISIBLE);
                relv_order_over.setVisibility(View.GONE);
                listViewNoData.setAdapter(new NoDataAdapter());
                // The application context is used for the toast, so it does not depend on the
                // fragment's activity.
                Toast.makeText(BaseApplication.instance,R.string.saverFail,Toast.LENGTH_SHORT).show();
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
     * Binds one OrderListmai to one item_order_over_new row; position is the index in the list
     * passed to the constructor.
     */
    class OverAdapter extends  CommonAdapter<OrderListmai>{
        public OverAdapter(Context context, int layoutId, List<OrderListmai> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final OrderListmai order, final int position) {
            // The rating view is only written when the value is present; otherwise it is left as
            // it was.
            if (order.getChengxinzhi()!=null){
                ChengView imgCheng = holder.getView(R.id.imgCheng);
                imgCheng.setTextVip(order.getChengxinzhi());
            }

            TextView txt_price = holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = holder.getView(R.id.heji_qian);
            // The comparison is on text, so only the exact string "0.00" means no adjustment. With
            // price "20.00", pricechange "18.00" and number 3, the row shows ¥18.00, a
            // struck-through ¥20.00, and a total of 3 × 18.00 computed by DecimalUtil.
            if (!order.getPricechange().equals("0.00")){
                txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                txt_price.setText("¥"+order.getPricechange());
                txtIndentPriceTiaoJia.setText("¥"+order.getPrice());
                heji_qian.setText("¥"+DecimalUtil.multiply(order.getNumber(),order.getPricechange()));
            }else {
                txtIndentPriceTiaoJia.setVisibility(View.GONE);
                txt_price.setText("¥"+order.getPrice());
                heji_qian.setText("¥"+DecimalUtil.multiply(order.getNumber(),order.getPrice()));
            }


            // Every row in this list gets the same fixed label, grey text colour and background on
            // this button, whatever the order holds.
            TextView pingjia = holder.getView(R.id.pingjia);
            pingjia.setText("已评价");
            pingjia.setTextColor(getResources().getColor(R.color.colorTextLight));
            pingjia.setBackgroundResource(R.drawable.textview_black_bg2);

            // The quantity appears twice: as "x" plus the number next to the item, and inside the
            // summary line.
            holder.setText(R.id.txt_com_name,order.getName())
                    .setText(R.id.txt_com,order.getProductname())
                    .setText(R.id.txt_jieshao, StringQieUtils.QieGe(order.getParameter()))
                    .setText(R.id.txt_num,"x"+order.getNumber())
                    .setText(R.id.txt_goods_gongji,"共"+order.getNumber()+"件商品");

            // When several image names are stored comma-separated, only the first is shown. For
            // example, "a.jpg,b.jpg" loads prefiximg + "a.jpg".
            if (order.getProductimage().contains(",")){
                Glide.with(getActivity()).load(order.getPrefiximg()+(order.getProductimage().split(",")[0])).into((ImageView) holder.getView(R.id.img_goods));//商品图片
            }else {
                Glide.with(getActivity()).load(order.getPrefiximg()+(order.getProductimage())).into((ImageView) holder.getView(R.id.img_goods));//商品图片
            }

            // The shop logo is loaded with the application context, while the product image above
            // uses the activity.
            Glide.with(BaseApplication.instance).load(order.getPrefiximg()+order.getHeadimg()).into((ImageView) holder.getView(R.id.img_com_logo));//LOGO

            LinearLayout linearLayoutItem = holder.getView(R.id.linearLayoutItem);
            // The order sent to the detail screen is read from orderList at tap time using the
            // bound position, and is cast to Serializable for the bundle.
            linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),OrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("neirong", (Serializable) orderList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // The logistics screen gets the order object captured at bind time, under the key
            // "orderListmai".
            holder.getView(R.id.chakanwuliu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WuLiuZhuangTaiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderListmai",order);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Placeholder adapter that reports exactly one row, so the ListView shows a single empty-state
     * view.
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
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_jiaoyichenggong, viewGroup, false);
            ViewGroup.LayoutParams layoutparams = inflate.getLayoutParams();
            // The placeholder is half the screen tall. On a 1920-pixel-high screen, that gives 960
            // px.
            layoutparams.height = DisplayUtils.getScreenHeightPixels(getActivity()) / 2;
            inflate.setLayoutParams(layoutparams);
            return inflate;
        }
    }
}
