/*
 * Fetches the current seller's orders of type 3 and lists them in a RecyclerView as orders
 * awaiting receipt. When there is no login, an empty result, an error code or a failed request, a
 * one-row placeholder ListView is shown instead. orderlist() posts the request with xUtils, parses
 * the JSON with fastjson and refills the list that the RecyclerView adapter holds. onResume and
 * pull-to-refresh both call orderlist(). Each row shows price, adjusted price, total and images.
 * Its tap handlers open order detail, cancellation or logistics screens depending on the order
 * state.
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
import com.solranex.ceramicgiftpurchasing.YGX.QuXiaoDingDanActivity;
import com.solranex.ceramicgiftpurchasing.YGX.WuLiuZhuangTaiActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.YGX.view.ChengView;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 待收货
 */
public class DaShouHuoFragment extends Fragment {
    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView recyclerViewDaiShouHuo;
    private MaterialRefreshLayout mrlRefresh;
   /**
    * Created in initView, then replaced by a new instance after each successful load. Every
    * instance wraps the same orderListmais list.
    */
   private DaiShouHuoIndentAdapter adapter;
    /**
     * Placeholder list that sits in the same layout as the RecyclerView. Code keeps exactly one of
     * the two visible at a time.
     */
    private ListView listViewNoData;
    private int page = 1;
    private int pagesize = 15;
    private boolean isRefresh = false;
    /**
     * Backing list shared by reference with the adapter. Loads clear and refill it in place rather
     * than assigning a new list.
     */
    private List<OrderListmai> orderListmais = new ArrayList<>();


    /**
     * Standard fragment factory. The two strings travel in the arguments Bundle, so they survive
     * the system recreating the fragment.
     */
    public static DaShouHuoFragment newInstance(String param1, String param2) {
        DaShouHuoFragment fragment = new DaShouHuoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built without newInstance, so both params then
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_da_shou_huo, container, false);
        initView(view);
        return view;
    }

    /**
     * Reloads on every resume, not only the first, so returning from a detail or cancel screen
     * shows fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (BaseApplication.IsLogin) {

            orderlist();
        }
        // Logged-out users get the placeholder without any request being made.
        if (!BaseApplication.IsLogin) {
            recyclerViewDaiShouHuo.setVisibility(View.GONE);
            listViewNoData.setVisibility(View.VISIBLE);
            NoDataAdapter adapter = new NoDataAdapter();
            listViewNoData.setAdapter(adapter);
        }

    }

    /**
     * Views must be bound here before onResume runs, because orderlist() and the logged-out branch
     * touch recyclerViewDaiShouHuo and listViewNoData directly.
     */
    private void initView(View view) {
        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        recyclerViewDaiShouHuo = (RecyclerView) view.findViewById(R.id.recyclerViewDaiShouHuo);
        listViewNoData = (ListView) view.findViewById(R.id.listViewNoData);
        adapter = new DaiShouHuoIndentAdapter(orderListmais);
        recyclerViewDaiShouHuo.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewDaiShouHuo.setAdapter(adapter);


        // 设置上拉下拉
        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        // Only pull-down refresh is enabled. Each request returns the whole list and does not send
        // page or pagesize.
        mrlRefresh.setLoadMore(false);
        // A pull-down resets page to 1 and reloads. Every result path in orderlist() calls
        // finishRefresh so the spinner stops.
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                page = 1;
                isRefresh = true;
                orderlist();

            }
        });
    }
    /**
     * Sends the stored login credentials and client info as POST body fields. The callback then
     * either fills the list or shows the placeholder.
     */
    private void orderlist() {
        RequestParams params = new RequestParams("https://api.example/interface/seller/orderlist");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        // Order type 3 selects which group of orders the server returns for this tab.
        params.addBodyParameter("ordertype", 3 + "");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // An empty or null body is treated like no data: placeholder shown, no toast.
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String totalCount = JSON.parseObject(result).getString("totalCount");
                    // The string "0" marks success. Any other code shows the placeholder and
                    // toasts the server's msg.
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        recyclerViewDaiShouHuo.setVisibility(View.VISIBLE);
                        listViewNoData.setVisibility(View.GONE);
                        // Round-trips data through JSONArray and back to a string so fastjson can
                        // bind each element to OrderListmai.
                        JSONArray array = JSONArray.parseArray(data);
                        List<OrderListmai> list = JSON.parseArray(array.toJSONString(), OrderListmai.class);
                        // Clearing and then adding keeps the same list object the adapter already
                        // references.
                        orderListmais.clear();
                        orderListmais.addAll(list);
                        // Ends the refresh animation whether the load came from a pull or from
                        // onResume.
                        mrlRefresh.finishRefresh();
                        // Rebuilds the adapter and layout manager on every success. Because the
                        // adapter is replaced, no notifyDataSetChanged call is made.
                        adapter = new DaiShouHuoIndentAdapter(orderListmais);
                        recyclerViewDaiShouHuo.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerViewDaiShouHuo.setAdapter(adapter);
                        // A successful response with an empty data array still falls back to the
                        // placeholder, after the adapter has been set.
                        if (list.size() == 0) {
                            recyclerViewDaiShouHuo.setVisibility(View.GONE);
                            listViewNoData.setVisibility(View.VISIBLE);
                            NoDataAdapter adapter = new NoDataAdapter();
                            listViewNoData.setAdapter(adapter);
                        }
                    } else {
                        // Server-reported failure: the placeholder replaces the list, but
                        // orderListmais keeps its earlier contents.
                        recyclerViewDaiShouHuo.setVisibility(View.GONE);
                        listViewNoData.setVisibility(View.VISIBLE);
                        NoDataAdapter adapter = new NoDataAdapter();
                        listViewNoData.setAdapter(adapter);
                        mrlRefresh.finishRefresh();
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    recyclerViewDaiShouHuo.setVisibility(View.GONE);
                    listViewNoData.setVisibility(View.VISIBLE);
                    NoDataAdapter adapter = new NoDataAdapter();
                    listViewNoData.setAdapter(adapter);
                    mrlRefresh.finishRefresh();
                }

                // Logs the raw response for every completed onSuccess call, including empty
                // bodies.
                Timber.d("@@@@@"+result);
            }

            // Network or parse failure: placeholder, stop refresh, and a toast from the saverFail
            // string resource.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                recyclerViewDaiShouHuo.setVisibility(View.GONE);
                listViewNoData.setVisibility(View.VISIBLE);
                NoDataAdapter adapter = new NoDataAdapter();
                listViewNoData.setAdapter(adapter);
                mrlRefresh.finishRefresh();
                Toast.makeText(BaseApplication.instance, R.string.saverFail,   Toast.LENGTH_SHORT).show();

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
     * Binds each OrderListmai to a list_item_indent row and wires the row and its action button to
     * the next screens.
     */
    class DaiShouHuoIndentAdapter extends RecyclerView.Adapter<DaiShouHuoIndentAdapter.MyViewHolder> {

        private List<OrderListmai> orderListmais = new ArrayList<>();

        /**
         * Holds the caller's list itself, so clear/addAll on the fragment's list are visible here.
         */
        public DaiShouHuoIndentAdapter(List<OrderListmai> orderListmais) {
            this.orderListmais = orderListmais;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent, parent, false);
            return new MyViewHolder(view);
        }


        /**
         * position is final and captured by the click listeners. Each click reads the order at
         * that index when it fires.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.txtPersonName.setText(orderListmais.get(position).getName());
            Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getHeadimg()).into(holder.imgTouXiang);
            // productimage may hold several names separated by commas. Only the first is loaded,
            // so "a.jpg,b.jpg" becomes getPrefiximg() + "a.jpg".
            if (orderListmais.get(position).getProductimage().contains(",")) {
                Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage().split(",")[0]).into(holder.imgIndentLogo);
            } else {
                Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage()).into(holder.imgIndentLogo);
            }
            // With no chengxinzhi value the ChengView is hidden. Otherwise the value is passed to
            // setTextVip.
            if (orderListmais.get(position).getChengxinzhi() == null) {
                holder.imgCheng.setVisibility(View.GONE);
            } else {

                holder.imgCheng.setVisibility(View.VISIBLE);
                holder.imgCheng.setTextVip(orderListmais.get(position).getChengxinzhi());
            }
            // A pricechange of exactly "0.00" means no adjustment. Any other string, even "0",
            // counts as adjusted.
            if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                //调过价
                holder.txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the view's existing paint flags. For
                // example, with price "100.00" and pricechange "80.00", the row shows ¥80.00 with
                // ¥100.00 struck through.
                holder.txtIndentPriceTiaoJia.setPaintFlags(holder.txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPricechange());
                holder.txtIndentPriceTiaoJia.setText("¥" + orderListmais.get(position).getPrice());
                // The total shown is DecimalUtil.multiply of the adjusted price and the quantity.
                // The else branch uses the original price instead.
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPricechange(), orderListmais.get(position).getNumber()));

            } else {
                //没调过价
                holder.txtIndentPriceTiaoJia.setVisibility(View.GONE);
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPrice());
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPrice(), orderListmais.get(position).getNumber()));
            }


            // The parameter string is passed through StringQieUtils.QieGe before being shown as
            // the item's attributes.
            holder.txtIndentPro.setText(StringQieUtils.QieGe(orderListmais.get(position).getParameter()));
            holder.txtIndentName.setText(orderListmais.get(position).getProductname());

            holder.txtIndentNum.setText("X" + orderListmais.get(position).getNumber());
            holder.txtProNum.setText("共" + orderListmais.get(position).getNumber() + "件商品");
            // Every row gets the same state label and a single button with the text "查看物流". The
            // second button is hidden.
            holder.txtType.setText(R.string.WaitReceiving);
            holder.txtIndentAll.setVisibility(View.GONE);
            holder.txtIndent.setVisibility(View.VISIBLE);
            holder.txtIndent.setText("查看物流");



            // Opens the detail screen with the whole order serialized under "neirong", plus its
            // oid and stid as separate extras.
            holder.linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DingDanDetialActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("neirong", orderListmais.get(position));
                    bundle.putInt("oid", orderListmais.get(position).getOid());
                    bundle.putString("stid", orderListmais.get(position).getStid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // The button's action depends on the order's state string, not on its fixed label.
            holder.txtIndent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State "2" opens the cancellation screen with the order id and "sell" as the
                    // from extra.
                    if (orderListmais.get(position).getState().equals("2")) {
                        Intent intent = new Intent(getActivity(), QuXiaoDingDanActivity.class);
                        intent.putExtra("id", orderListmais.get(position).getOid());
                        intent.putExtra("from", "sell");
                        startActivity(intent);
                    } else if (orderListmais.get(position).getState().equals("3") || orderListmais.get(position).getState().equals("4")) {

                        // States "3" or "4" open the logistics screen with the serialized order.
                        // Any other state makes the tap do nothing.
                        Intent intent = new Intent(getActivity(), WuLiuZhuangTaiActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderListmai", orderListmais.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null instead of throwing.
            return orderListmais == null ? 0 : orderListmais.size();
        }

        /**
         * Caches row views once per inflated item so binding does not repeat findViewById.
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
                // The tappable row container is looked up under the id linearLayoutItemPingJia in
                // list_item_indent.
                linearLayoutItem = (LinearLayout) itemView.findViewById(R.id.linearLayoutItemPingJia);
                imgCheng = (ChengView) itemView.findViewById(R.id.imgCheng);

            }
        }
    }

    /**
     * Placeholder adapter whose single row tells the user there are no orders to receive.
     */
    class NoDataAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Always exactly one row, whatever the data state.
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
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent_no_data, parent, false);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Row height is half the screen height in pixels, so a 1920 px tall screen gives a 960
            // px placeholder row.
            params.height = DisplayUtils.getScreenHeightPixels(getActivity()) / 2;
            itemView.setLayoutParams(params);
            TextView txtNoIndent = (TextView) itemView.findViewById(R.id.txtNoIndent);
            txtNoIndent.setText(getResources().getString(R.string.NoDaiShouHuo));
            return itemView;
        }
    }
}
