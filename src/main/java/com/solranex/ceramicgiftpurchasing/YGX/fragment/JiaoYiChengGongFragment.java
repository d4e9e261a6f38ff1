/*
 * Shows a list of orders fetched from a server in a RecyclerView, and swaps it for a one-row
 * placeholder ListView when the user is not logged in, the reply is empty, the server returns an
 * error code, the request fails, or the list comes back empty. onCreateView runs initView to bind
 * the views and attach an adapter over the fragment's orderListmais list. Both onResume and
 * pull-to-refresh call orderlist, which posts the stored login fields and, on success, replaces
 * the list contents and installs a fresh adapter. Each row takes its text and images from one
 * OrderListmai, picks between the adjusted and original price, and opens a detail or logistics
 * screen when tapped.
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
import com.solranex.ceramicgiftpurchasing.YGX.WuLiuZhuangTaiActivity;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link JiaoYiChengGongFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class JiaoYiChengGongFragment extends Fragment {

    /**
     * Holds the order rows; it is hidden whenever listViewNoData is shown, so exactly one of the
     * two is visible after each load.
     */
    private RecyclerView recyclerViewJiaoYiChengGong;
    /**
     * Replaced by a new instance after every successful load in orderlist, so a reference held
     * elsewhere can go stale.
     */
    private JiaoYiChengGongIndentAdapter adapter;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Pull-down refresh container; orderlist calls finishRefresh on success, on a server error and
     * on a network error so the spinner stops.
     */
    private MaterialRefreshLayout mrlRefresh;
    /**
     * Copied from the arguments bundle in onCreate.
     */
    private String mParam1;
    private String mParam2;
    //数据
    private List<OrderListmai> orderListmais = new ArrayList<>();
    private int page =1;
    private int pagesize = 15;
    private boolean isRefresh = false;
    /**
     * Placeholder list that always holds a single NoDataAdapter row saying there are no orders.
     */
    private ListView listViewNoData;

    /**
     * Android recreates fragments through a public no-argument constructor, so arguments must go
     * through newInstance rather than constructor parameters.
     */
    public JiaoYiChengGongFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment JiaoYiChengGongFragment.
     */
    public static JiaoYiChengGongFragment newInstance(String param1, String param2) {
        // Putting the values in the arguments bundle lets them survive the fragment being
        // destroyed and recreated, unlike fields set directly.
        JiaoYiChengGongFragment fragment = new JiaoYiChengGongFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the bare constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_jiao_yi_cheng_gong, container, false);
        // initView must run here, before onResume, because both orderlist and the logged-out
        // branch in onResume touch these views.
        initView(view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded from the server every time the fragment resumes, for example after
        // returning from the detail screen.
        if(BaseApplication.IsLogin){
            orderlist();
        }
        // When logged out, no request is sent and the placeholder replaces the list straight away.
        if(!BaseApplication.IsLogin){
            recyclerViewJiaoYiChengGong.setVisibility(View.GONE);
            listViewNoData.setVisibility(View.VISIBLE);
            NoDataAdapter adapter = new NoDataAdapter();
            listViewNoData.setAdapter(adapter);
        }

    }

    private void initView(View view) {
        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        recyclerViewJiaoYiChengGong = (RecyclerView) view.findViewById(R.id.recyclerViewJiaoYiChengGong);
        listViewNoData = (ListView) view.findViewById(R.id.listViewNoData);

        // The adapter wraps the same list object that orderlist clears and refills.
        adapter = new JiaoYiChengGongIndentAdapter(orderListmais);
        recyclerViewJiaoYiChengGong.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewJiaoYiChengGong.setAdapter(adapter);

        // The refresh spinner is drawn with a single color, colorTextRed.
        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        // Load-more is turned off, so pull-down refresh is the only gesture that reloads.
        mrlRefresh.setLoadMore(false);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-down resets page to 1, sets isRefresh, then reloads the whole list
                // through the same path as onResume.
                page = 1;
                isRefresh = true;
                orderlist();
            }
        });
    }

    /**
     * Posts the login fields and a fixed order type, then reads errorCode, msg and data from the
     * JSON reply. Result handling: an empty body, a non-"0" errorCode, an empty data array and a
     * network error each show the placeholder; only a non-empty list with errorCode "0" shows the
     * RecyclerView.
     */
    private void orderlist(){
        final String url = "http://api.example/interface/seller/orderlist";
        RequestParams params = new RequestParams(url);
        // The numeric id is turned into a string by concatenating it with an empty string.
        params.addBodyParameter("uid",BaseApplication.id+"");
        params.addBodyParameter("passwd",BaseApplication.password);
        params.addBodyParameter("source",BaseApplication.Source);
        params.addBodyParameter("version",BaseApplication.VersionName);
        // The order type is the fixed string "4"; every other field comes from the login state
        // stored in BaseApplication.
        params.addBodyParameter("ordertype","4");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null or zero-length reply is treated like having no orders, not as an error,
                // so no toast is shown.
                if(TextUtils.isEmpty(result)){
                    recyclerViewJiaoYiChengGong.setVisibility(View.GONE);
                    listViewNoData.setVisibility(View.VISIBLE);
                    NoDataAdapter adapter = new NoDataAdapter();
                    listViewNoData.setAdapter(adapter);
                    mrlRefresh.finishRefresh();

                }else {
                    // The reply is parsed once per field read here and again for data below.
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String totalCount = JSON.parseObject(result).getString("totalCount");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        recyclerViewJiaoYiChengGong.setVisibility(View.VISIBLE);
                        listViewNoData.setVisibility(View.GONE);
                        // The data field is parsed to a JSON array, re-serialized and mapped to
                        // OrderListmai objects; for example a data value of [{...},{...}] yields a
                        // two-element list.
                        List<OrderListmai> list = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), OrderListmai.class);
                        // Clearing before addAll replaces the rows instead of appending, so
                        // repeated resumes or refreshes never duplicate orders.
                        orderListmais.clear();
                        orderListmais.addAll(list);
                        mrlRefresh.finishRefresh();
                        adapter = new JiaoYiChengGongIndentAdapter(orderListmais);
                        recyclerViewJiaoYiChengGong.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerViewJiaoYiChengGong.setAdapter(adapter);
                        // errorCode "0" with an empty data array still ends on the placeholder,
                        // overriding the visibility set above.
                        if (list.size() == 0) {
                            recyclerViewJiaoYiChengGong.setVisibility(View.GONE);
                            listViewNoData.setVisibility(View.VISIBLE);
                            NoDataAdapter adapter = new NoDataAdapter();
                            listViewNoData.setAdapter(adapter);
                        }
                    } else {
                        // A non-"0" errorCode shows the placeholder and toasts the server's msg
                        // text.
                        recyclerViewJiaoYiChengGong.setVisibility(View.GONE);
                        listViewNoData.setVisibility(View.VISIBLE);
                        NoDataAdapter adapter = new NoDataAdapter();
                        listViewNoData.setAdapter(adapter);
                        mrlRefresh.finishRefresh();
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                // The raw reply is logged on every success callback, including the empty case.
                Timber.d("@@@@@"+result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parsing failures show the placeholder and a generic saverFail toast
                // instead of the server message.
                recyclerViewJiaoYiChengGong.setVisibility(View.GONE);
                listViewNoData.setVisibility(View.VISIBLE);
                NoDataAdapter adapter = new NoDataAdapter();
                listViewNoData.setAdapter(adapter);
                mrlRefresh.finishRefresh();
                Toast.makeText(BaseApplication.instance,R.string.saverFail,Toast.LENGTH_SHORT).show();

            }

            // Cancellation changes no view and does not stop the refresh spinner.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Binds one OrderListmai per row. Every row gets the same status label and a single logistics
     * button.
     */
    class JiaoYiChengGongIndentAdapter extends RecyclerView.Adapter<JiaoYiChengGongIndentAdapter.MyViewHolder> {
        /**
         * Assigned the fragment's list in the constructor, so changes orderlist makes to that list
         * are seen here.
         */
        private List<OrderListmai> orderListmais = new ArrayList<>();
        public JiaoYiChengGongIndentAdapter(List<OrderListmai> orderListmais) {
            this.orderListmais = orderListmais;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing false with the parent keeps the row's layout params while letting
            // RecyclerView attach the view itself.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.txtPersonName.setText(orderListmais.get(position).getName());
            Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getHeadimg()).into(holder.imgTouXiang);
            // productimage may hold several comma-separated names; only the first is shown, e.g.
            // "a.jpg,b.jpg" loads prefiximg + "a.jpg".
            if (orderListmais.get(position).getProductimage().contains(",")) {
                Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage().split(",")[0]).into(holder.imgIndentLogo);
            } else {
                Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage()).into(holder.imgIndentLogo);
            }

            // A null chengxinzhi hides the badge; the view is shown again explicitly otherwise
            // because holders are recycled.
            if(orderListmais.get(position).getChengxinzhi()==null){
                holder.imgCheng.setVisibility(View.GONE);
            }else{
                holder.imgCheng.setVisibility(View.VISIBLE);
                holder.imgCheng.setTextVip(orderListmais.get(position).getChengxinzhi());
            }

            // The string "0.00" means no price change. Otherwise the changed price is the main
            // price, the original is struck through, and the total uses the changed price, e.g.
            // pricechange "80.00", price "100.00", number 2 shows ¥80.00, struck ¥100.00, and
            // DecimalUtil.multiply of 80.00 and 2.
            if( !orderListmais.get(position).getPricechange().equals("0.00")){
                holder.txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                holder.txtIndentPriceTiaoJia.setPaintFlags(holder.txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtIndentPrice.setText("¥"+orderListmais.get(position).getPricechange());
                holder.txtIndentPriceTiaoJia.setText("¥"+orderListmais.get(position).getPrice());
                holder.txtHeJiNum.setText("¥"+DecimalUtil.multiply(orderListmais.get(position).getPricechange(),orderListmais.get(position).getNumber()));
            }else{
                // Hiding the struck-through view matters for recycled holders that last showed a
                // changed price.
                holder.txtIndentPriceTiaoJia.setVisibility(View.GONE);
                holder.txtIndentPrice.setText("¥"+orderListmais.get(position).getPrice());
                holder.txtHeJiNum.setText("¥"+DecimalUtil.multiply(orderListmais.get(position).getPrice(),orderListmais.get(position).getNumber()));
            }

            holder.txtIndentPro.setText(StringQieUtils.QieGe(orderListmais.get(position).getParameter()));
            holder.txtIndentName.setText(orderListmais.get(position).getProductname());
            holder.txtIndentNum.setText("X" + orderListmais.get(position).getNumber());
            holder.txtProNum.setText("共" + orderListmais.get(position).getNumber() + "件商品");
            // Every row gets the same status text, SuccessfulDeal, and only the logistics button
            // is shown.
            holder.txtType.setText(R.string.SuccessfulDeal);
            holder.txtIndentAll.setVisibility(View.GONE);
            holder.txtIndent.setVisibility(View.VISIBLE);
            holder.txtIndent.setText("查看物流");

            // Tapping anywhere on the row opens the order detail screen with the whole order
            // passed under the key "neirong".
            holder.linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DingDanDetialActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast needs OrderListmai to implement Serializable, or it throws
                    // ClassCastException at tap time.
                    bundle.putSerializable("neirong",(Serializable) orderListmais.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            holder.txtIndent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only orders whose state is "3" or "4" open the logistics screen; for any
                    // other state the tap does nothing.
                    if(orderListmais.get(position).getState().equals("3")||orderListmais.get(position).getState().equals("4")){
                        Intent intent = new Intent(getActivity(), WuLiuZhuangTaiActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderListmai",(Serializable) orderListmais.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });

        }

        /**
         * Looks up each child view once per inflated row so binding does not repeat findViewById.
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
                // The row's click target is the view with id linearLayoutItemPingJia.
                linearLayoutItem = (LinearLayout) itemView.findViewById(R.id.linearLayoutItemPingJia);
                imgCheng = (ChengView) itemView.findViewById(R.id.imgCheng);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return orderListmais==null?0:orderListmais.size();
        }
    }

    /**
     * Always reports exactly one row, the empty-state message, whatever position is asked for.
     */
    class NoDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int i) {
            // The item and its id are just the position, since the row has no data behind it.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent_no_data,viewGroup,false);
            ViewGroup.LayoutParams params = view1.getLayoutParams();
            // The row is half the screen height, e.g. 960 px on a 1920 px tall screen, and a new
            // view is inflated each call instead of reusing the recycled one.
            params.height=DisplayUtils.getScreenHeightPixels(getActivity())/2;
            view1.setLayoutParams(params);
            TextView txtNoIndent = (TextView) view1.findViewById(R.id.txtNoIndent);
            // The message text comes from the NoSuccess string resource.
            txtNoIndent.setText(getResources().getString(R.string.NoSuccess));
            return view1;
        }
    }
}
