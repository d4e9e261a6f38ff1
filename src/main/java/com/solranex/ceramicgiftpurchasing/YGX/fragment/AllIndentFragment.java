/*
 * Shows a list of orders fetched by a POST that carries the login fields kept on BaseApplication,
 * and lets the user act on each order according to its state and errstate codes. Each row's
 * buttons either open another activity with the order or its oid, or open a popup whose confirm
 * button posts a request; each of those requests reloads the list through orderlist when the
 * server answers errorCode "0". The fragment and its RecyclerView adapter share one list, which
 * orderlist empties and refills in place. When the user is logged out, the request fails or the
 * list comes back empty, a one-row ListView takes the RecyclerView's place. initView must run
 * before any request, because every callback touches the views it looks up.
 */
package com.solranex.ceramicgiftpurchasing.YGX.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.solranex.ceramicgiftpurchasing.YGX.TuiHuoActivity;
import com.solranex.ceramicgiftpurchasing.YGX.WuLiuZhuangTaiActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.YGX.view.ChengView;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Must be hosted by an activity whose layout contains linearLayoutTitle, because every popup below
 * is dropped under that view.
 */
public class AllIndentFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private MaterialRefreshLayout mrlRefresh;
    private boolean isRefresh = false;
    private RecyclerView recyclerViewAllIndent;
    /**
     * Looked up in the host activity rather than in this fragment's view; it only serves as the
     * anchor for showAsDropDown.
     */
    private LinearLayout linearLayoutTitle;
    /**
     * Backing list shared with every AllIndentAdapter built here; it is only cleared and refilled,
     * never replaced, so any adapter holding it sees the new rows.
     */
    private List<OrderListmai> orderListmais = new ArrayList<>();
    /**
     * Replaced by a fresh instance on each successful load in orderlist.
     */
    private AllIndentAdapter adapter;
    /**
     * One-row placeholder shown instead of recyclerViewAllIndent whenever there is nothing to
     * list.
     */
    private ListView listViewNoData;

    private String mParam1;
    private String mParam2;

    private String id = "";

    /**
     * Stores both strings in the argument bundle, which the framework keeps across recreation, so
     * onCreate can read them back later.
     */
    public static AllIndentFragment newInstance(String param1, String param2) {
        AllIndentFragment fragment = new AllIndentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs this public no-argument constructor to recreate the fragment; callers
     * pass values through newInstance instead.
     */
    public AllIndentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the bare constructor has no arguments, and both fields then stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_all_indent, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every return to the fragment, so the list also reloads after any activity opened
        // from a row closes, not only on first display.
        super.onResume();
        if (BaseApplication.IsLogin) {
            //订单列表
            orderlist();
        }
        // Exclusive with the check above: when logged out no request is sent and the placeholder
        // is shown at once.
        if (!BaseApplication.IsLogin) {
            recyclerViewAllIndent.setVisibility(View.GONE);
            listViewNoData.setVisibility(View.VISIBLE);
            /** 给Listview空数据添加适配器 */
            NoDataAdapter adapter = new NoDataAdapter();
            listViewNoData.setAdapter(adapter);
        }
    }

    /**
     * Placeholder adapter that always reports exactly one row, holding the NoIndent string.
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
            // A new row is inflated on every call instead of reusing convertView; with a single
            // row this costs little.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent_no_data, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The row is half the screen height in pixels, e.g. 960 on a 1920-pixel-high screen.
            params.height = DisplayUtils.getScreenHeightPixels(getActivity()) / 2;
            view.setLayoutParams(params);
            TextView txtNoIndent = (TextView) view.findViewById(R.id.txtNoIndent);
            txtNoIndent.setText(getResources().getString(R.string.NoIndent));
            return view;
        }
    }

    /**
     * Binds views and wires pull-to-refresh; it must run before orderlist because the request
     * callbacks use these fields.
     */
    private void initView(View view) {
        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        recyclerViewAllIndent = (RecyclerView) view.findViewById(R.id.recyclerViewAllIndent);
        linearLayoutTitle = (LinearLayout) getActivity().findViewById(R.id.linearLayoutTitle);
        listViewNoData = (ListView) view.findViewById(R.id.listViewNoData);
        // The adapter gets the shared list itself, so it shows rows as soon as orderlist fills
        // that list.
        adapter = new AllIndentAdapter(orderListmais);
        recyclerViewAllIndent.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewAllIndent.setAdapter(adapter);

        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        // Load-more is turned off; orderlist fetches the whole list in one request and sends no
        // paging parameter.
        mrlRefresh.setLoadMore(false);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh reloads the full list; the spinner stops once orderlist reaches
                // one of its finishRefresh calls.
                isRefresh = true;
                orderlist();
            }
        });

    }

    /**
     * Loads every order and switches between the RecyclerView and the placeholder. Each branch of
     * onSuccess and onError calls finishRefresh, so a running pull-to-refresh spinner stops
     * whatever the outcome. The same method is the reload step after each action request below
     * succeeds.
     */
    private void orderlist() {
        RequestParams requestParams = new RequestParams("http://api.example/interface/seller/orderlist");
        // Concatenating with "" turns the numeric id into its string form for the form body.
        requestParams.addBodyParameter("uid", "" + BaseApplication.id);
        requestParams.addBodyParameter("passwd", BaseApplication.password);
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body skips parsing and goes to the placeholder branch below without any
                // message.
                if (!TextUtils.isEmpty(result)) {
                    // errorCode "0" is the only value treated as success; the body is parsed again
                    // for each field read.
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        recyclerViewAllIndent.setVisibility(View.VISIBLE);
                        listViewNoData.setVisibility(View.GONE);
                        // data holds a JSON array; it is parsed, written back to text and then
                        // bound to OrderListmai objects.
                        List<OrderListmai> list = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), OrderListmai.class);
                        Timber.d("@@@@  list=" + list.size());
                        // Clearing and refilling in place keeps the same list object that earlier
                        // adapters reference.
                        orderListmais.clear();
                        orderListmais.addAll(list);
                        mrlRefresh.finishRefresh();
                        // A new layout manager and adapter are attached on every load, so the list
                        // is redrawn from its first row.
                        recyclerViewAllIndent.setLayoutManager(new LinearLayoutManager(getActivity()));
                        adapter = new AllIndentAdapter(orderListmais);
                        recyclerViewAllIndent.setAdapter(adapter);
                        // A successful answer with an empty array still counts as no data: the
                        // RecyclerView just made visible is hidden again and the placeholder
                        // shown.
                        if (list.size() == 0) {
                            recyclerViewAllIndent.setVisibility(View.GONE);
                            listViewNoData.setVisibility(View.VISIBLE);
                            /** 给Listview空数据添加适配器 */
                            NoDataAdapter noDataAdapter = new NoDataAdapter();
                            listViewNoData.setAdapter(noDataAdapter);
                        }
                    } else {
                        // Server-reported failure: placeholder, spinner stop, and the server's msg
                        // shown as a toast.
                        recyclerViewAllIndent.setVisibility(View.GONE);
                        listViewNoData.setVisibility(View.VISIBLE);
                        /** 给Listview空数据添加适配器 */
                        NoDataAdapter adapter = new NoDataAdapter();
                        listViewNoData.setAdapter(adapter);
                        mrlRefresh.finishRefresh();
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Empty body: same placeholder and spinner stop as above, but no toast.
                    recyclerViewAllIndent.setVisibility(View.GONE);
                    listViewNoData.setVisibility(View.VISIBLE);
                    /** 给Listview空数据添加适配器 */
                    NoDataAdapter adapter = new NoDataAdapter();
                    listViewNoData.setAdapter(adapter);
                    mrlRefresh.finishRefresh();
                }
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A request failure shows the placeholder without telling the user why.
                recyclerViewAllIndent.setVisibility(View.GONE);
                listViewNoData.setVisibility(View.VISIBLE);
                /** 给Listview空数据添加适配器 */
                NoDataAdapter adapter = new NoDataAdapter();
                listViewNoData.setAdapter(adapter);
                mrlRefresh.finishRefresh();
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
     * Each row's look depends on two string codes, state and errstate, and on whether a price
     * change is recorded. Its three buttons, txtIndentLeft, txtIndentAll and txtIndent, dispatch
     * on the same codes when tapped, so the labels set in onBindViewHolder and the click branches
     * must be kept in step.
     */
    class AllIndentAdapter extends RecyclerView.Adapter<AllIndentAdapter.MyViewHolder> {
        /**
         * The empty list created here is replaced in the constructor by the caller's list, which
         * is kept by reference.
         */
        private List<OrderListmai> orderListmais = new ArrayList<>();

        public AllIndentAdapter(List<OrderListmai> orderListmais) {
            this.orderListmais = orderListmais;
        }

        @Override
        public AllIndentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent with attachToRoot false so the row takes its layout params
            // from the RecyclerView.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.txtPersonName.setText(orderListmais.get(position).getName());
            // The avatar URL is the image prefix joined directly with the head image path.
            Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getHeadimg()).into(holder.imgTouXiang);
            // productimage may hold several paths separated by commas; only the first is shown,
            // e.g. "a.jpg,b.jpg" loads prefix + "a.jpg".
            if (orderListmais.get(position).getProductimage().contains(",")) {
                Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage().split(",")[0]).into(holder.imgIndentLogo);
            } else {
                Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage()).into(holder.imgIndentLogo);
            }
            // A null chengxinzhi hides the badge view; any other value is handed to setTextVip.
            if (orderListmais.get(position).getChengxinzhi() == null) {
                holder.imgCheng.setVisibility(View.GONE);
            } else {
                holder.imgCheng.setVisibility(View.VISIBLE);
                holder.imgCheng.setTextVip(orderListmais.get(position).getChengxinzhi());
            }
            holder.txtIndentPro.setText(StringQieUtils.QieGe(orderListmais.get(position).getParameter()));
            // Only the exact text "0.00" means no price change. Otherwise the changed price is the
            // main price, the original is struck through and the total uses the changed price:
            // pricechange "80.00", price "100.00" and number 3 show ¥80.00, a struck ¥100.00 and
            // DecimalUtil.multiply of 80.00 and 3 as the total.
            if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                holder.txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                // OR-ing the strike-through flag keeps any paint flags the view already had.
                holder.txtIndentPriceTiaoJia.setPaintFlags(holder.txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPricechange());
                holder.txtIndentPriceTiaoJia.setText("¥" + orderListmais.get(position).getPrice());
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPricechange(),
                        orderListmais.get(position).getNumber()));
            } else {
                // Without a change the struck-through view is hidden and the total is price times
                // number.
                holder.txtIndentPriceTiaoJia.setVisibility(View.GONE);
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPrice());
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPrice(),
                        orderListmais.get(position).getNumber()));
            }
            holder.txtIndentName.setText(orderListmais.get(position).getProductname());
            // The quantity is shown twice, beside the item with an X prefix and in the footer
            // count.
            holder.txtIndentNum.setText("X" + orderListmais.get(position).getNumber());

            holder.txtProNum.setText("共" + orderListmais.get(position).getNumber() + "件商品");
            // Reset before the state branches: the state "5" / errstate "0" branch shows
            // txtIndentLeft and shrinks all three buttons, and a recycled holder would otherwise
            // carry that look into other rows. The stored sizes are pixels, hence COMPLEX_UNIT_PX
            // when restoring them.
            holder.txtIndentLeft.setVisibility(View.GONE);
            holder.txtIndent.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.txtIndentTextSize);
            holder.txtIndentAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.txtIndentAllTextSize);
            holder.txtIndentLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.txtIndentLeftTextSize);
            // Restores the footer to the visibility it had when inflated, since some branches hide
            // it.
            holder.relativeLayoutHeJi.setVisibility(holder.heJiVisibility);


            // State "1": txtIndentAll opens the price popup and txtIndent the cancel popup. In
            // states "1" to "4", errstate "6" or "5" replaces the label with a fixed text and
            // hides both buttons.
            if (orderListmais.get(position).getState().equals("1")) {
                holder.txtType.setText(R.string.Obligation);
                holder.txtIndentAll.setText("调价");

                holder.txtIndentAll.setVisibility(View.VISIBLE);
                holder.txtIndent.setVisibility(View.VISIBLE);
                holder.txtIndent.setText("取消订单");
                holder.relativeLayoutHeJi.setVisibility(View.VISIBLE);

                if (orderListmais.get(position).getErrstate().equals("6")) {
                    holder.txtType.setText("卖家已取消");
                    holder.txtIndentAll.setVisibility(View.GONE);
                    holder.txtIndent.setVisibility(View.GONE);
                } else if (orderListmais.get(position).getErrstate().equals("5")) {
                    holder.txtType.setText("买家已取消");
                    holder.txtIndentAll.setVisibility(View.GONE);
                    holder.txtIndent.setVisibility(View.GONE);
                }
            } else if (orderListmais.get(position).getState().equals("2")) {
                // State "2": txtIndentAll opens FaHuoActivity and txtIndent opens
                // QuXiaoDingDanActivity.
                holder.txtType.setText(R.string.SendGoods);
                holder.txtIndentAll.setText("发货");
                holder.txtIndent.setText("取消订单");

                holder.txtIndentAll.setVisibility(View.VISIBLE);
                holder.txtIndent.setVisibility(View.VISIBLE);
                holder.relativeLayoutHeJi.setVisibility(View.VISIBLE);
                if (orderListmais.get(position).getErrstate().equals("6")) {
                    holder.txtType.setText("卖家已取消");
                    holder.txtIndentAll.setVisibility(View.GONE);
                    holder.txtIndent.setVisibility(View.GONE);
                } else if (orderListmais.get(position).getErrstate().equals("5")) {
                    holder.txtType.setText("买家已取消");
                    holder.txtIndentAll.setVisibility(View.GONE);
                    holder.txtIndent.setVisibility(View.GONE);
                }
            } else if (orderListmais.get(position).getState().equals("3")) {
                // States "3" and "4" show only txtIndent, whose tap opens WuLiuZhuangTaiActivity.
                holder.txtType.setText(R.string.WaitReceiving);

                holder.txtIndentAll.setVisibility(View.GONE);
                holder.txtIndent.setVisibility(View.VISIBLE);
                holder.txtIndent.setText("查看物流");
                holder.relativeLayoutHeJi.setVisibility(View.VISIBLE);
                if (orderListmais.get(position).getErrstate().equals("6")) {
                    holder.txtType.setText("卖家已取消");
                    holder.txtIndentAll.setVisibility(View.GONE);
                    holder.txtIndent.setVisibility(View.GONE);
                } else if (orderListmais.get(position).getErrstate().equals("5")) {
                    holder.txtType.setText("买家已取消");
                    holder.txtIndentAll.setVisibility(View.GONE);
                    holder.txtIndent.setVisibility(View.GONE);
                }
            } else if (orderListmais.get(position).getState().equals("4")) {
                holder.txtType.setText(R.string.SuccessfulDeal);

                holder.txtIndentAll.setVisibility(View.GONE);
                holder.txtIndent.setVisibility(View.VISIBLE);
                holder.txtIndent.setText("查看物流");
                holder.relativeLayoutHeJi.setVisibility(View.VISIBLE);
                if (orderListmais.get(position).getErrstate().equals("6")) {
                    holder.txtType.setText("卖家已取消");
                    holder.txtIndentAll.setVisibility(View.GONE);
                    holder.txtIndent.setVisibility(View.GONE);
                } else if (orderListmais.get(position).getErrstate().equals("5")) {
                    holder.txtType.setText("买家已取消");
                    holder.txtIndentAll.setVisibility(View.GONE);
                    holder.txtIndent.setVisibility(View.GONE);
                }
            } else if (orderListmais.get(position).getState().equals("5")) {
                // State "5" is driven by errstate, with one branch for each value from "0" to "6".
                // errstate "0" is the only case with three buttons; setTextSize(12) uses
                // scaled-pixel units, and the reset at the top of this method undoes it on the
                // next bind.
                if (orderListmais.get(position).getErrstate().equals("0")) {
                    holder.txtType.setText(R.string.yiyiChuLizhong);

                    holder.txtIndentAll.setVisibility(View.VISIBLE);
                    holder.txtIndent.setVisibility(View.VISIBLE);
                    holder.txtIndentLeft.setVisibility(View.VISIBLE);
                    holder.txtIndentAll.setText("平台介入");
                    holder.txtIndentLeft.setText("同意退货");
                    holder.txtIndent.setText("修正金额");
                    holder.txtIndent.setTextSize(12);
                    holder.txtIndentAll.setTextSize(12);
                    holder.txtIndentLeft.setTextSize(12);
                    holder.relativeLayoutHeJi.setVisibility(View.VISIBLE);
                } else if (orderListmais.get(position).getErrstate().equals("3")) {
                    holder.txtIndentAll.setText("修正金额");
                    holder.txtIndent.setText("同意退货");
                    holder.txtType.setText("平台介入中");

                    holder.txtIndentAll.setVisibility(View.VISIBLE);
                    holder.txtIndent.setVisibility(View.VISIBLE);
                    holder.relativeLayoutHeJi.setVisibility(View.VISIBLE);
                } else if (orderListmais.get(position).getErrstate().equals("1")) {
                    // errstate "1": only txtIndentAll is shown, and its tap asks for confirmation
                    // before returngoodpay.
                    holder.txtType.setText("退货中");

                    holder.txtIndent.setVisibility(View.GONE);
                    holder.txtIndentAll.setVisibility(View.VISIBLE);
                    holder.txtIndentAll.setText("收到退货");
                    holder.relativeLayoutHeJi.setVisibility(View.VISIBLE);
                } else if (orderListmais.get(position).getErrstate().equals("4")) {
                    // errstate "4" and "2" hide both buttons and the footer.
                    holder.txtType.setText("待退货");
                    holder.txtIndent.setVisibility(View.GONE);
                    holder.txtIndentAll.setVisibility(View.GONE);
                    holder.relativeLayoutHeJi.setVisibility(View.GONE);
                } else if (orderListmais.get(position).getErrstate().equals("2")) {
                    holder.txtType.setText("退货成功");
                    holder.txtIndent.setVisibility(View.GONE);
                    holder.txtIndentAll.setVisibility(View.GONE);
                    holder.relativeLayoutHeJi.setVisibility(View.GONE);
                } else if (orderListmais.get(position).getErrstate().equals("6")) {
                    holder.txtType.setText("卖家已取消");
                    holder.txtIndentAll.setVisibility(View.GONE);
                    holder.txtIndent.setVisibility(View.GONE);
                } else if (orderListmais.get(position).getErrstate().equals("5")) {
                    holder.txtType.setText("买家已取消");
                    holder.txtIndentAll.setVisibility(View.GONE);
                    holder.txtIndent.setVisibility(View.GONE);
                }
            } else if (orderListmais.get(position).getState().equals("6")) {
                // State "6" shows a label and no buttons.
                holder.txtType.setText("待评价");

                holder.txtIndentAll.setVisibility(View.GONE);
                holder.txtIndent.setVisibility(View.GONE);
            } else if (orderListmais.get(position).getState().equals("7")) {
                // State "7": txtIndent opens the delete popup; the label is set only when errstate
                // is "6" or "5".
                holder.txtIndentAll.setVisibility(View.GONE);
                holder.txtIndent.setVisibility(View.VISIBLE);
                holder.txtIndent.setText("删除订单");
                if (orderListmais.get(position).getErrstate().equals("6")) {
                    holder.txtType.setText("卖家已取消");
                } else if (orderListmais.get(position).getErrstate().equals("5")) {
                    holder.txtType.setText("买家已取消");
                }
            }
            // The listeners capture this bind's position and read the order again when tapped. The
            // row body opens DingDanDetialActivity with the whole order under "neirong"; the cast
            // needs the bean to implement Serializable.
            holder.linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), DingDanDetialActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("neirong", (Serializable) orderListmais.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            holder.txtIndentLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Acts only for errstate "0", the one case where this button is made visible,
                    // and opens TuiHuoActivity marked with from "sell".
                    if (orderListmais.get(position).getErrstate().equals("0")) {
                        Intent intent = new Intent(getActivity(), TuiHuoActivity.class);
                        intent.putExtra("id", orderListmais.get(position).getOid());
                        intent.putExtra("from", "sell");
                        startActivity(intent);
                    }
                }
            });
            holder.txtIndentAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // State "1", or state "5" with errstate "3", opens the amount popup with the
                    // changed price when one exists, else the price. Example: state "1",
                    // pricechange "0.00" and price "100.00" shows 100.00 and sends status "1"; the
                    // state "5" case sends status "2".
                    if (orderListmais.get(position).getState().equals("1") || (orderListmais.get(position).getState().equals("5") && orderListmais.get(position).getErrstate().equals("3"))) {
                        if (orderListmais.get(position).getState().equals("1")) {
                            if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                                showPopWindow(orderListmais.get(position).getPricechange(), orderListmais.get(position).getOid(), "1");
                            } else {
                                showPopWindow(orderListmais.get(position).getPrice(), orderListmais.get(position).getOid(), "1");
                            }
                        } else if (orderListmais.get(position).getErrstate().equals("3")) {
                            if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                                showPopWindow(orderListmais.get(position).getPricechange(), orderListmais.get(position).getOid(), "2");
                            } else {
                                showPopWindow(orderListmais.get(position).getPrice(), orderListmais.get(position).getOid(), "2");
                            }
                        }
                    } else if (orderListmais.get(position).getState().equals("2")) {
                        // The order is passed whole and also its oid and stid as separate extras.
                        Intent intent = new Intent(getActivity(), FaHuoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("neirong", (Serializable) orderListmais.get(position));
                        bundle.putInt("oid", orderListmais.get(position).getOid());
                        bundle.putString("stid", orderListmais.get(position).getStid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (orderListmais.get(position).getState().equals("5")) {
                        // errstate "0" posts intervene at once, with no popup; errstate "1", "2"
                        // or "4" first ask for confirmation, then call returngoodpay.
                        if (orderListmais.get(position).getErrstate().equals("0")) {
                            intervene(orderListmais.get(position).getOid());
                        } else if (orderListmais.get(position).getErrstate().equals("1") || orderListmais.get(position).getErrstate().equals("2") || orderListmais.get(position).getErrstate().equals("4")) {
                            showPopWindows("确认收到退货？", orderListmais.get(position).getOid());
                        }
                    }
                }
            });
            holder.txtIndent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // txtIndent dispatch; states "3" and "4" fall through to the final branch.
                    if (orderListmais.get(position).getState().equals("2")) {
                        Intent intent = new Intent(getActivity(), QuXiaoDingDanActivity.class);
                        intent.putExtra("id", orderListmais.get(position).getOid());
                        intent.putExtra("from", "sell");
                        startActivity(intent);
                    } else if (orderListmais.get(position).getState().equals("5")) {
                        if (orderListmais.get(position).getErrstate().equals("3")) {
                            Intent intent = new Intent(getActivity(), TuiHuoActivity.class);
                            intent.putExtra("id", orderListmais.get(position).getOid());
                            // Request code 1 is the only one onActivityResult handles; an OK
                            // result there reloads the list.
                            startActivityForResult(intent, 1);
                        } else if (orderListmais.get(position).getErrstate().equals("0")) {
                            if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                                showPopWindow(orderListmais.get(position).getPricechange(), orderListmais.get(position).getOid(), "2");
                            } else {
                                showPopWindow(orderListmais.get(position).getPrice(), orderListmais.get(position).getOid(), "2");
                            }
                        }
                    } else if (!orderListmais.get(position).getState().equals("3") && !orderListmais.get(position).getState().equals("4")) {
                        if (orderListmais.get(position).getState().equals("1")) {
                            showPopWindowQuXiao(orderListmais.get(position).getOid());
                        } else if (orderListmais.get(position).getState().equals("7")) {
                            showDeletePopWindows(orderListmais.get(position).getOid());
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), WuLiuZhuangTaiActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderListmai", (Serializable) orderListmais.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return orderListmais == null ? 0 : orderListmais.size();
        }


        /**
         * Besides the row views, it keeps the three button text sizes and the footer visibility
         * read at inflation time, which onBindViewHolder restores before each bind.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView imgTouXiang;
            private TextView txtPersonName;
            private TextView txtType;
            private ImageView imgIndentLogo;
            private TextView txtIndentName;
            private TextView txtIndentPro;
            private TextView txtIndentPrice;
            private TextView txtIndentNum;
            private TextView txtHeJiNum;
            private TextView txtProNum;
            private TextView txtIndent;
            private TextView txtIndentAll;
            private LinearLayout linearLayoutItem;
            private RelativeLayout relativeLayoutHeJi;
            private RelativeLayout relativeLayoutBottom;
            private TextView txtIndentLeft;
            private TextView txtIndentPriceTiaoJia;
            private ChengView imgCheng;
            private float txtIndentTextSize;
            private float txtIndentAllTextSize;
            private float txtIndentLeftTextSize;
            private int heJiVisibility;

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
                txtIndentLeft = (TextView) itemView.findViewById(R.id.txtIndentLeft);
                txtIndentPriceTiaoJia = (TextView) itemView.findViewById(R.id.txtIndentPriceTiaoJia);
                // The clickable row body is the view with id linearLayoutItemPingJia.
                linearLayoutItem = (LinearLayout) itemView.findViewById(R.id.linearLayoutItemPingJia);
                relativeLayoutHeJi = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutHeJi);
                relativeLayoutBottom = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutBottom);
                imgCheng = (ChengView) itemView.findViewById(R.id.imgCheng);
                // getTextSize returns pixels; these are read before any bind changes the sizes.
                txtIndentTextSize = txtIndent.getTextSize();
                txtIndentAllTextSize = txtIndentAll.getTextSize();
                txtIndentLeftTextSize = txtIndentLeft.getTextSize();
                heJiVisibility = relativeLayoutHeJi.getVisibility();
            }
        }
    }

    /**
     * Posts a new amount for order id once showPopWindow has checked it. A non-cancelable progress
     * dialog blocks input until the request ends; each onSuccess and onError path dismisses it,
     * and the isShowing check makes the repeated dismiss calls harmless. status passes through
     * unchanged: "1" from a state "1" row, "2" from a state "5" row.
     */
    private void modifymomeny(int id, String much, final String status) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.show();
        RequestParams requestParams = new RequestParams("http://api.example/interface/modifymomeny");
        // Connect and read timeouts of 50000 ms each, that is 50 seconds.
        requestParams.setConnectTimeout(50000);
        requestParams.setReadTimeout(50000);
        requestParams.addBodyParameter("uid", "" + BaseApplication.id);
        requestParams.addBodyParameter("passwd", BaseApplication.password);
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        requestParams.addBodyParameter("oid", "" + id);
        // much is the popup's text as typed, e.g. "80.5", not a reformatted number.
        requestParams.addBodyParameter("much", much);
        requestParams.addBodyParameter("status", status);
        Timber.d("@@@@ oid chuan=" + id);
        Timber.d("@@@@ much chuan=" + much);
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    JSON.parseObject(result).getString("totalCount");
                    // On "0" the list reloads so the row shows the new amount.
                    if (errorCode.equals("0")) {
                        JSON.parseObject(result).getString("data");
                        isRefresh = true;
                        orderlist();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Failure shows the server's msg.
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A request failure is only logged and the dialog closed; the user sees no
                // message.
                Timber.d("@@@@@" + ex);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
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
     * Posts intervene for order id straight from the errstate "0" button. On "0" a fixed message
     * is shown and the list reloads; otherwise the server's msg appears, or the saverFail string
     * when the body is empty or the request fails.
     */
    private void intervene(int id) {
        RequestParams requestParams = new RequestParams("http://api.example/interface/intervene");
        requestParams.addBodyParameter("uid", "" + BaseApplication.id);
        requestParams.addBodyParameter("passwd", BaseApplication.password);
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        requestParams.addBodyParameter("oid", "" + id);
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        CustomToast.showToast("您已申请平台介入，请等待客服与您联系。");
                        isRefresh = true;
                        orderlist();
                    } else {
                        CustomToast.showToast(msg);
                    }
                } else {
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * Called after the confirmation popup from showPopWindows; on "0" it reloads the list,
     * otherwise it shows the server's msg, or saverFail on an empty body or failure.
     */
    private void returngoodpay(int id) {
        RequestParams requestParams = new RequestParams("http://api.example/interface/returngoodpay");
        requestParams.addBodyParameter("uid", "" + BaseApplication.id);
        requestParams.addBodyParameter("passwd", BaseApplication.password);
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        requestParams.addBodyParameter("oid", "" + id);
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        orderlist();
                    } else {
                        CustomToast.showToast(msg);
                    }
                } else {
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * Cancel confirmation for a state "1" order, covering the screen below linearLayoutTitle. The
     * confirm button calls cancelorder and closes the popup at once, without waiting for the
     * response.
     */
    private void showPopWindowQuXiao(final int oid) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.popwindow_daifukuan_zhf, null, false);
        // The last argument makes the popup focusable, so it takes key events such as back.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //点击空白 popwindow消失调用
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Dropped below the title view, so the title stays uncovered.
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(true);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelorder(oid);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Cancels order id; on "0" it posts a String event to the default EventBus and then reloads
     * the list. Server errors show msg, request failures show saverFail, and an empty body is only
     * logged.
     */
    private void cancelorder(int id) {
        RequestParams requestParams = new RequestParams("http://api.example/interface/seller/cancelorder");
        requestParams.addBodyParameter("uid", "" + BaseApplication.id);
        requestParams.addBodyParameter("passwd", BaseApplication.password);
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        requestParams.addBodyParameter("oid", "" + id);
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        // The payload is this fixed string; every subscriber for String events on
                        // the default bus receives it.
                        EventBus.getDefault().post("发货");
                        orderlist();
                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                Timber.d("@@@ result=" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * Amount popup: text is the current price, shown in txtDangQian and used as the upper limit
     * for the new one; id and status go on to modifymomeny unchanged.
     */
    private void showPopWindow(final String text, final int id, final String status) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_tiaojia, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //点击空白 popwindow消失调用
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(linearLayoutTitle);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        TextView txtDangQian = (TextView) view.findViewById(R.id.txtDangQian);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        final EditText editXuiGai = (EditText) view.findViewById(R.id.editXuiGai);
        // Input mode NEEDED with ADJUST_RESIZE lets the soft keyboard open for editXuiGai and
        // resize the popup instead of covering it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        txtDangQian.setText(text);
        popupWindow.setFocusable(true);
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popupWindow.dismiss();
            }
        });
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input must parse as a double and must not exceed the current price. Example:
                // with text "100.00", input "120" is refused, while "100" or "80" is sent. Empty
                // input throws NumberFormatException and gets the same toast as other bad input.
                double inputPrice;
                try {
                    inputPrice = Double.parseDouble(editXuiGai.getText().toString());
                } catch (NumberFormatException e) {
                    CustomToast.showToast("请输入正确的价格");
                    return;
                }
                if (inputPrice > Double.parseDouble(text)) {
                    CustomToast.showToast("输入价格不能大于原来价格");
                } else {
                    popupWindow.dismiss();
                    // The popup closes before the request, and the raw text, not the parsed
                    // double, is sent.
                    modifymomeny(id, editXuiGai.getText().toString(), status);
                }
            }
        });
        editXuiGai.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keep at most two digits after the decimal point
                if (s.toString().contains(".")) {
                    // Example: "12.345" has length 6 and its dot at index 2, so 6 - 1 - 2 = 3
                    // decimals; it is cut to subSequence(0, 5) = "12.34" and the cursor moved to
                    // the end. setText calls this method again, but two decimals no longer pass
                    // the check, so it stops.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        editXuiGai.setText(s);
                        editXuiGai.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Confirmation popup with the given prompt; confirm calls returngoodpay(id) and closes at
     * once.
     */
    private void showPopWindows(String text, final int id) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_zhiding, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //点击空白 popwindow消失调用
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(false);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        TextView txtTiShi = (TextView) view.findViewById(R.id.txtTiShi);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        txtTiShi.setText(text);
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returngoodpay(id);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Same layout as showPopWindows with a fixed prompt; confirm calls deleteOrder(id) and closes
     * at once.
     */
    private void showDeletePopWindows(final int id) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_zhiding, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //点击空白 popwindow消失调用
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(false);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        TextView txtTiShi = (TextView) view.findViewById(R.id.txtTiShi);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        txtTiShi.setText("确认删除已取消订单？");
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteOrder(id);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Deletes order id; on "0" it reloads the list, on other codes it shows the server's msg, on
     * failure saverFail, and an empty body is only logged.
     */
    private void deleteOrder(int id) {
        RequestParams requestParams = new RequestParams("http://api.example/interface/seller/Deleteorder");
        requestParams.addBodyParameter("uid", "" + BaseApplication.id);
        requestParams.addBodyParameter("passwd", BaseApplication.password);
        requestParams.addBodyParameter("source", BaseApplication.Source);
        requestParams.addBodyParameter("version", BaseApplication.VersionName);
        requestParams.addBodyParameter("oid", "" + id);
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        orderlist();
                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                Timber.d("@@@ result=" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, from the state "5" / errstate "3" TuiHuoActivity launch, reloads
        // here, and only when that activity returns RESULT_OK; onResume runs afterwards and
        // reloads again when logged in.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            isRefresh = true;
            orderlist();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
