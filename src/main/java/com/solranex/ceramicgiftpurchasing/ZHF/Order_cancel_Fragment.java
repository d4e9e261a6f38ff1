/*
 * Fetches the user's cancelled-order list from a separate endpoint and shows it either in a
 * RecyclerView or, when there are no orders, as a one-row ListView with an empty-state view.
 * cancelorderlist is the only data path. Unlike a fetch from onCreateView, it runs from onResume
 * and from pull-to-refresh. Each successful reply replaces orderList and installs a new MyAdapter
 * over it. MyAdapter binds prices, labels and images with Universal Image Loader and opens the
 * detail screen on tap; NoDataAdapter provides the placeholder row.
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
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.solranex.ceramicgiftpurchasing.R;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Order_cancel_Fragment extends Fragment{
    private RecyclerView relv_order_cancel;
    /**
     * Replaced by a new list on each successful fetch; the tap handler in MyAdapter reads this
     * field, not the adapter's own copy.
     */
    private List<OrderListmai> orderList = new ArrayList<>();
    /**
     * No value is ever assigned to footerWrapper or mEmptyWrapper in this class; the empty state
     * is handled by listViewNoData instead.
     */
    private HeaderAndFooterWrapper footerWrapper;
    private EmptyWrapper mEmptyWrapper;
    private CommonAdapter<OrderListmai> mAdapter;
    private MaterialRefreshLayout mrlRefresh;
    private ListView listViewNoData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_cancel_, container, false);
        // No fetch here. The first load comes from onResume, which follows view creation.
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so orders cancelled on another screen appear
        // without a manual refresh.
        cancelorderlist();
    }

    private void initView(View view) {
        relv_order_cancel = (RecyclerView) view.findViewById(R.id.relv_order_cancel);

        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        listViewNoData = (ListView) view.findViewById(R.id.listViewNoData);
        // Reset before the adapter below is built, so the list starts empty until the first
        // response.
        orderList = new ArrayList<>();

        /*刷新*/
        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        mrlRefresh.setLoadMore(false);  //只显示下拉刷新，不显示加载更多
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
               // A pull re-runs the same request; finishRefresh in onSuccess or onError stops the
               // spinner.
               cancelorderlist();
            }
        });

        // The initial adapter is bound to an empty list and is replaced once data arrives.
        relv_order_cancel.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MyAdapter(getActivity(), R.layout.item_order_cancel_new, orderList);
        relv_order_cancel.setAdapter(mAdapter);

    }


    private void cancelorderlist() {
        // Sends the same credential fields as the other order lists, but no ordertype, because the
        // endpoint itself selects cancelled orders.
        RequestParams params = new RequestParams("http://api.example/interface/cancelorderlist");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@"+result);
                if (!TextUtils.isEmpty(result)) {
                    // errorCode and data are read by parsing the body twice. A missing errorCode
                    // reads as 0 through getIntValue and counts as success.
                    int code = JSON.parseObject(result).getIntValue("errorCode");
                    String message = JSON.parseObject(result).getString("data");
                    if (code == 0) {
                        // Clears the list held by the current adapter before the field moves to
                        // the freshly parsed list.
                        orderList.clear();
                        orderList = JSON.parseArray(message, OrderListmai.class);
                        mrlRefresh.finishRefresh();
                        // The list is made visible first, then hidden again just below if the
                        // parsed array is empty.
                        relv_order_cancel.setVisibility(View.VISIBLE);
                        listViewNoData.setVisibility(View.GONE);
                        relv_order_cancel.setVisibility(View.VISIBLE);
                        listViewNoData.setVisibility(View.GONE);
                        // A successful reply with an empty array shows the cancelled-order
                        // placeholder.
                        if (orderList.size()==0){
                            relv_order_cancel.setVisibility(View.GONE);
                            listViewNoData.setVisibility(View.VISIBLE);
                            listViewNoData.setAdapter(new NoDataAdapter());
                        }
                        relv_order_cancel.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // Rebuilt because orderList is now a different object from the one the old
                        // adapter wraps.
                        mAdapter = new MyAdapter(getActivity(), R.layout.item_order_cancel_new, orderList);
                        relv_order_cancel.setAdapter(mAdapter);

                    } else {
                        // Any nonzero errorCode is shown as the placeholder, without a message.
                        mrlRefresh.finishRefresh();
                        relv_order_cancel.setVisibility(View.GONE);
                        listViewNoData.setVisibility(View.VISIBLE);
                        listViewNoData.setAdapter(new NoDataAdapter());
                    }
                }else {
                    // An empty body takes the same placeholder path.
                    mrlRefresh.finishRefresh();
                    relv_order_cancel.setVisibility(View.GONE);
                    listViewNoData.setVisibility(View.VISIBLE);
                    listViewNoData.setAdapter(new NoDataAdapter());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mrlRefresh.finishRefresh();
                relv_order_cancel.setVisibility(View.GONE);
                listViewNoData.setVisibility(View.VISIBLE);
                listViewNoData.setAdapter(new NoDataAdapter());
                // The toast is shown with the application context, so it does not need the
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
     * Binds one cancelled OrderListmai to an item_order_cancel_new row; unlike the completed-order
     * list, the title here comes from getCompanyname.
     */
    class MyAdapter extends  CommonAdapter<OrderListmai>{

        public MyAdapter(Context context, int layoutId, List<OrderListmai> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final OrderListmai order, final int position) {

            // Compared as a string, so only an errstate of exactly "6" selects the first label;
            // any other value, including "06", selects the second.
            if (order.getErrstate().equals("6")){
               holder.setText(R.id.sheiquxiao, "买方已取消");
            } else {
               holder.setText(R.id.sheiquxiao, "买家已取消");
            }
            holder.setText(R.id.txt_com_name, order.getCompanyname());
            // The rating view is only updated when the value is non-null, and is otherwise left
            // unchanged.
            if (order.getChengxinzhi()!=null){
                ChengView imgCheng = holder.getView(R.id.imgCheng);
                imgCheng.setTextVip(order.getChengxinzhi());
            }
            TextView txt_price = holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = holder.getView(R.id.heji_qian);
            // Only the exact text "0.00" counts as no adjustment. For example, with price "50.00",
            // pricechange "45.00" and number 2, the row shows ¥45.00, a struck-through ¥50.00, and
            // a total of 2 × 45.00 computed by DecimalUtil.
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

            LinearLayout linearLayoutItem = holder.getView(R.id.linearLayoutItem);
            // The tapped order is looked up in orderList by position when the click happens, then
            // cast to Serializable for the bundle.
            linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("neirong", (Serializable) orderList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // The logo URL is the server prefix joined directly to the stored head-image path.
            ImageLoader.getInstance().displayImage(order.getPrefiximg()+order.getHeadimg(), (ImageView) holder.getView(R.id.img_com_logo));//LOGO
            holder.setText(R.id.txt_com, order.getProductname());
            holder.setText(R.id.txt_jieshao, StringQieUtils.QieGe(order.getParameter()));
            holder.setText(R.id.txt_num, "x"+order.getNumber());

            // When productimage is null, no image call is made for this row. With a
            // comma-separated value such as "p1.png,p2.png", only prefiximg + "p1.png" is
            // displayed.
            if(order.getProductimage()!=null) {
                if(order.getProductimage().contains(",")) {
                    ImageLoader.getInstance().displayImage(order.getPrefiximg()+(order.getProductimage().split(",")[0]), (ImageView) holder.getView(R.id.img_goods));//商品图片
                }else{
                    ImageLoader.getInstance().displayImage(order.getPrefiximg()+(order.getProductimage()), (ImageView) holder.getView(R.id.img_goods));//商品图片
                }
            }


            // The summary line repeats the order's quantity inside fixed text.
            holder.setText(R.id.txt_goods_gongji,"共"+order.getNumber()+"件商品");

        }
    }
    /**
     * Placeholder adapter with exactly one row, showing the cancelled-orders empty view.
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
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_yiquxiao, viewGroup, false);
            ViewGroup.LayoutParams layoutparams = inflate.getLayoutParams();
            // The view is set to half the screen height. For example, a 2400 px tall screen gives
            // a 1200 px placeholder.
            layoutparams.height = DisplayUtils.getScreenHeightPixels(getActivity()) / 2;
            inflate.setLayoutParams(layoutparams);
            return inflate;
        }
    }
}
