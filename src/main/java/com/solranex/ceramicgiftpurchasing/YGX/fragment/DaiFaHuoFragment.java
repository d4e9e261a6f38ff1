/*
 * Android fragment that lists a seller's orders, fetched with ordertype "2", in a RecyclerView, or
 * shows a single placeholder row in a ListView when the user is logged out, the server returns
 * nothing or an error, or the request fails. onResume and pull-to-refresh both call orderlist, and
 * each successful response replaces the contents of the shared orderListmais list before a new
 * DaiFaHuoIndentAdapter is built around it. Each row offers detail, "发货" and "取消订单" actions that
 * start other activities, passing the order's oid and stid. The two list views are always toggled
 * so that only one is visible.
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
import com.solranex.ceramicgiftpurchasing.YGX.FaHuoActivity;
import com.solranex.ceramicgiftpurchasing.YGX.QuXiaoDingDanActivity;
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
 * Use the {@link DaiFaHuoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DaiFaHuoFragment extends Fragment {
    /**
     * Keys under which newInstance stores its two strings in the arguments Bundle and onCreate
     * reads them back; arguments survive fragment recreation, unlike constructor parameters.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Looked up in initView from the fragment layout; the placeholder text is set on a separate
     * view with the same id inside each NoDataAdapter row.
     */
    private TextView txtNoIndent;
    /**
     * Shown when orders exist; every branch that shows listViewNoData hides this view, and the
     * reverse also holds.
     */
    private RecyclerView recyclerViewDaiFaHuo;
    private ListView listViewNoData;
    private int page = 1;
    /**
     * Compared with the size of each response: fewer than 15 orders turns load-more off. The value
     * is not sent with the request.
     */
    private int pagesize = 15;
    private boolean isRefresh = false;
    private MaterialRefreshLayout mrlRefresh;

    private DaiFaHuoIndentAdapter adapter;
    /**
     * Owned by the fragment and handed by reference to each new adapter, so the adapter reads this
     * same list; it is cleared and refilled on every successful response.
     */
    private List<OrderListmai> orderListmais = new ArrayList<OrderListmai>();

    /**
     * The framework recreates fragments through a public no-argument constructor, so state must
     * come through newInstance's arguments instead.
     */
    public DaiFaHuoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DaiFaHuoFragment.
     */
    public static DaiFaHuoFragment newInstance(String param1, String param2) {
        // Stores both strings as arguments so onCreate can read them, including after the fragment
        // is recreated.
        DaiFaHuoFragment fragment = new DaiFaHuoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * initView runs here, before onResume, so the views and the refresh layout are assigned before
     * orderlist or the logged-out branch touches them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dai_fa_huo, container, false);
        initView(view);
        return view;
    }

    /**
     * Runs every time the fragment becomes visible again, so returning from the ship or cancel
     * screens reloads the list from the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (BaseApplication.IsLogin) {
            orderlist();
        }
        if (!BaseApplication.IsLogin) {
            recyclerViewDaiFaHuo.setVisibility(View.GONE);
            listViewNoData.setVisibility(View.VISIBLE);
            NoDataAdapter adapter = new NoDataAdapter();
            listViewNoData.setAdapter(adapter);
        }
    }

    /**
     * Posts the stored uid, password, source and version from BaseApplication's static fields, and
     * the callback then switches between the order list and the placeholder. Every path through
     * the callbacks, except onCancelled, stops the refresh spinner.
     */
    private void orderlist() {
        RequestParams params = new RequestParams("http://api.example/interface/seller/orderlist");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        // A fixed filter sent with every call; first load and pull-to-refresh send identical
        // requests.
        params.addBodyParameter("ordertype", "2");

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null or empty body skips parsing and shows the placeholder without a toast.
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String totalCount = JSON.parseObject(result).getString("totalCount");
                    // Only errorCode "0" is treated as success; any other code takes the else
                    // branch and toasts the server's msg.
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        recyclerViewDaiFaHuo.setVisibility(View.VISIBLE);
                        listViewNoData.setVisibility(View.GONE);
                        // The data field is re-serialised as a JSON array and then mapped to
                        // OrderListmai objects.
                        List<OrderListmai> list = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), OrderListmai.class);
                        // Clearing first makes each response replace the list rather than append
                        // to it, so a refresh does not duplicate rows.
                        orderListmais.clear();

                        orderListmais.addAll(list);

                        // For example, 9 orders turns load-more off, while exactly 15 leaves it in
                        // its current state, which initView already set to off.
                        if (list.size() < pagesize) {
                            mrlRefresh.setLoadMore(false);
                        }
                        // A successful but empty response undoes the visibility set above and
                        // shows the placeholder instead.
                        if (list.size() == 0) {
                            recyclerViewDaiFaHuo.setVisibility(View.GONE);
                            listViewNoData.setVisibility(View.VISIBLE);
                            NoDataAdapter adapter1 = new NoDataAdapter();
                            listViewNoData.setAdapter(adapter1);
                        }

                        //记得在合适的时候调用以下方法
                        mrlRefresh.finishRefreshLoadMore();
                        mrlRefresh.finishRefresh();
                        // A fresh adapter and layout manager are installed on each success rather
                        // than notifying the old adapter.
                        adapter = new DaiFaHuoIndentAdapter(orderListmais);

                        recyclerViewDaiFaHuo.setLayoutManager(new LinearLayoutManager(getActivity()));//这里用线性显示 类似于listview
                        recyclerViewDaiFaHuo.setAdapter(adapter);

                    } else {
                        mrlRefresh.finishRefreshLoadMore();
                        mrlRefresh.finishRefresh();
                        recyclerViewDaiFaHuo.setVisibility(View.GONE);
                        listViewNoData.setVisibility(View.VISIBLE);
                        NoDataAdapter adapter = new NoDataAdapter();
                        listViewNoData.setAdapter(adapter);
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    mrlRefresh.finishRefreshLoadMore();
                    mrlRefresh.finishRefresh();
                    recyclerViewDaiFaHuo.setVisibility(View.GONE);
                    listViewNoData.setVisibility(View.VISIBLE);
                    NoDataAdapter adapter = new NoDataAdapter();
                    listViewNoData.setAdapter(adapter);
                }
                Timber.d("@@@@@" + result);
            }

            // Request failure shows the placeholder and the saverFail string resource.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mrlRefresh.finishRefreshLoadMore();
                mrlRefresh.finishRefresh();
                recyclerViewDaiFaHuo.setVisibility(View.GONE);
                listViewNoData.setVisibility(View.VISIBLE);
                NoDataAdapter adapter = new NoDataAdapter();
                listViewNoData.setAdapter(adapter);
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
     * Binds the views, sets a single progress colour for the refresh indicator, starts with
     * load-more off, and makes pull-to-refresh call orderlist.
     */
    private void initView(View view) {
        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        recyclerViewDaiFaHuo = (RecyclerView) view.findViewById(R.id.recyclerViewDaiFaHuo);
        txtNoIndent = (TextView) view.findViewById(R.id.txtNoIndent);
        listViewNoData = (ListView) view.findViewById(R.id.listViewNoData);
        int[] colors = new int[1];
        colors[0] = getResources().getColor(R.color.colorTextRed);
        mrlRefresh.setProgressColors(colors);
        mrlRefresh.setLoadMore(false);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isRefresh = true;
                orderlist();
            }
        });

    }

    /**
     * Binds one order per row from the list passed in, which is the fragment's own orderListmais.
     */
    class DaiFaHuoIndentAdapter extends RecyclerView.Adapter<DaiFaHuoIndentAdapter.MyViewHolder> {
        /**
         * The initial empty list is replaced by the constructor argument.
         */
        private List<OrderListmai> orderListmais = new ArrayList<OrderListmai>();

        public DaiFaHuoIndentAdapter(List<OrderListmai> orderListmais) {
            this.orderListmais = orderListmais;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.txtPersonName.setText(orderListmais.get(position).getName());
            // The avatar URL is built by concatenating the order's image prefix with its head
            // image path.
            Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getHeadimg()).into(holder.imgTouXiang);
            // productimage may hold several comma-separated paths; only the first is loaded, for
            // example "a.jpg,b.jpg" loads prefix + "a.jpg".
            if (orderListmais.get(position).getProductimage().contains(",")) {
                Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage().split(",")[0]).into(holder.imgIndentLogo);
            } else {
                Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage()).into(holder.imgIndentLogo);
            }

            // Visibility is set in both branches because holders are recycled; without the GONE
            // branch a badge from an earlier row could remain on a row with a null chengxinzhi.
            if (orderListmais.get(position).getChengxinzhi() == null) {
                holder.imgCheng.setVisibility(View.GONE);
            } else {
                holder.imgCheng.setVisibility(View.VISIBLE);
                holder.imgCheng.setTextVip(orderListmais.get(position).getChengxinzhi());
            }

            // A pricechange other than "0.00" shows the changed price as the main price and the
            // original price struck through, and the total becomes
            // DecimalUtil.multiply(pricechange, number). For example, pricechange "80.00", price
            // "100.00" and number 3 show ¥80.00 and a struck ¥100.00. The comparison is on the
            // exact string, so a value such as "0" takes this branch.
            if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                holder.txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                // The strike flag is OR-ed onto the existing flags and never cleared, which is
                // harmless because the else branch hides this view.
                holder.txtIndentPriceTiaoJia.setPaintFlags(holder.txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPricechange());
                holder.txtIndentPriceTiaoJia.setText("¥" + orderListmais.get(position).getPrice());
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPricechange(), orderListmais.get(position).getNumber()));
            } else {
                holder.txtIndentPriceTiaoJia.setVisibility(View.GONE);
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPrice());
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPrice(), orderListmais.get(position).getNumber()));
            }

            // The raw parameter string is shown only after passing through StringQieUtils.QieGe.
            holder.txtIndentPro.setText(StringQieUtils.QieGe(orderListmais.get(position).getParameter()));
            holder.txtIndentName.setText(orderListmais.get(position).getProductname());
            holder.txtIndentNum.setText("X" + orderListmais.get(position).getNumber());
            // The total item count shown is the order's number field, the same value shown after
            // "X" above.
            holder.txtProNum.setText("共" + orderListmais.get(position).getNumber() + "件商品");

            // Every row gets the same status text and the same two visible buttons, because this
            // list only holds one kind of order.
            holder.txtType.setText(R.string.SendGoods);
            holder.txtIndentAll.setText("发货");
            holder.txtIndent.setText("取消订单");
            holder.txtIndentAll.setVisibility(View.VISIBLE);
            holder.txtIndent.setVisibility(View.VISIBLE);

            // Row tap opens DingDanDetialActivity with the whole order under "neirong" plus oid
            // and stid. The Serializable cast throws at runtime unless OrderListmai implements
            // Serializable.
            holder.linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DingDanDetialActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("neirong", (Serializable) orderListmais.get(position));
                    bundle.putInt("oid", orderListmais.get(position).getOid());//订单的id
                    bundle.putString("stid", orderListmais.get(position).getStid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    Timber.d("@@@@ oid fahuo=" + orderListmais.get(position).getOid());
                    Timber.d("@@@@ stid fahuo=" + orderListmais.get(position).getStid());
                }
            });
            // The cancel button passes the oid under "id" rather than "oid", together with "from"
            // set to "sell".
            holder.txtIndent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), QuXiaoDingDanActivity.class);
                    intent.putExtra("id", orderListmais.get(position).getOid());
                    intent.putExtra("from", "sell");
                    startActivity(intent);
                }
            });
            // The ship button sends the same extras as the row tap but opens FaHuoActivity. Each
            // listener uses the position captured when the row was bound.
            holder.txtIndentAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.d("@@@@ oid fahuo=" + orderListmais.get(position).getOid());
                    Timber.d("@@@@ stid fahuo=" + orderListmais.get(position).getStid());
                    Intent intent = new Intent(getActivity(), FaHuoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("neirong", (Serializable) orderListmais.get(position));
                    bundle.putInt("oid", orderListmais.get(position).getOid());
                    bundle.putString("stid", orderListmais.get(position).getStid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Treats a null list as empty instead of throwing.
            return orderListmais == null ? 0 : orderListmais.size();
        }

        /**
         * Looks up each child view once per inflated row so binding does not repeat findViewById.
         * The row click target uses the id linearLayoutItemPingJia.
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
     * Always reports exactly one row, which renders the placeholder for any reason the order list
     * is hidden.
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
            // A new row is inflated on every call and convertView is ignored; with a single row
            // this costs little.
            View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent_no_data, parent, false);
            ViewGroup.LayoutParams LayoutparamsView = rowView.getLayoutParams();
            // The row is half the screen height, for example 960 pixels on a 1920-pixel-tall
            // screen, which keeps the message away from the top edge.
            LayoutparamsView.height = DisplayUtils.getScreenHeightPixels(getActivity()) / 2;
            rowView.setLayoutParams(LayoutparamsView);
            TextView txtNoIndent = (TextView) rowView.findViewById(R.id.txtNoIndent);
            txtNoIndent.setText(getResources().getString(R.string.NoDaiFa));
            return rowView;
        }
    }
}
