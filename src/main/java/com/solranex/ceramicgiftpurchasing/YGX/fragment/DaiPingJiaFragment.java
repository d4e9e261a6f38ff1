/*
 * Shows a paged list of a seller's orders for a fixed order type, fetched from a remote order-list
 * endpoint, in a RecyclerView with pull-to-refresh and load-more, or a one-row placeholder list
 * when nothing can be shown. initView wires the refresh layout and starts the first request.
 * orderlist posts the stored credentials and the current page, merges the parsed orders into the
 * shared orderListmais list and rebinds the RecyclerView. A price popup checks a new price against
 * the current one and passes it to modifymomeny, which reloads from page one on success. Tapping a
 * row opens an order-detail screen with that order as a serializable extra.
 */
package com.solranex.ceramicgiftpurchasing.YGX.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DaiPingJiaFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * One-based page number sent to the server; pull-to-refresh resets it to 1 and load-more
     * increments it before requesting, and orderlist reads it to decide between replacing and
     * appending rows.
     */
    private int page = 1;
    /**
     * Page size sent to the server and also the threshold for ending load-more: a page shorter
     * than this turns load-more off.
     */
    private int pagesize = 15;
    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerViewDaiPingJia;
    private MaterialRefreshLayout mrlRefresh;
    private DaiPingJiaIndentAdapter adapter;
    private boolean isRefresh = false;
    /**
     * The single backing list for the order rows, owned by the fragment and handed by reference to
     * every adapter built over it, so clearing or appending here changes what any such adapter
     * shows.
     */
    private List<OrderListmai> orderListmais = new ArrayList<>();
    /**
     * Anchor for the price popup; it is looked up in the host activity, not in this fragment's
     * view.
     */
    private LinearLayout linearLayoutTitle;
    private ListView listViewNoData;


    public DaiPingJiaFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings in the arguments bundle so that they survive re-creation of the
     * fragment; onCreate reads them back.
     */
    public static DaiPingJiaFragment newInstance(String param1, String param2) {
        DaiPingJiaFragment fragment = new DaiPingJiaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built through the empty constructor, and then
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dai_ping_jia, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        mrlRefresh = view.findViewById(R.id.mrlRefresh);
        recyclerViewDaiPingJia = view.findViewById(R.id.recyclerViewDaiPingJia);
        // This id must exist in the activity's own layout, because it is searched there rather
        // than in the inflated fragment view.
        linearLayoutTitle = getActivity().findViewById(R.id.linearLayoutTitle);
        listViewNoData = view.findViewById(R.id.listViewNoData);
        // The adapter is bound to the same list instance that orderlist later fills.
        adapter = new DaiPingJiaIndentAdapter(orderListmais);
        recyclerViewDaiPingJia.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewDaiPingJia.setAdapter(adapter);

        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        // Load-more starts enabled; it is turned off after a short page and turned back on by
        // pull-to-refresh.
        mrlRefresh.setLoadMore(true);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Going back to page 1 makes the next successful response clear the old rows
                // instead of appending to them.
                page = 1;
                mrlRefresh.setLoadMore(true);
                orderlist();

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page is advanced before the request, so the response is handled as page 2, 3
                // and so on, and is appended.
                page++;
                orderlist();
            }

        });
        // The first load runs as soon as the view is built, with page still at 1.
        orderlist();

    }

    /**
     * Posts uid, password, source, version, the fixed order type and the page values, then updates
     * the list or the placeholder; every branch finishes both refresh indicators so the spinner
     * never stays on.
     */
    private void orderlist() {
        final RequestParams params = new RequestParams("http://api.example/interface/seller/orderlist");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("ordertype", "6");
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("pagesize", "" + pagesize);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty response body is handled like a failure: the placeholder is shown and
                // the indicators are stopped, with no message.
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String totalCount = JSON.parseObject(result).getString("totalCount");
                    // Only errorCode "0" counts as success; any other code shows the placeholder
                    // and toasts the server's msg.
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        recyclerViewDaiPingJia.setVisibility(View.VISIBLE);
                        listViewNoData.setVisibility(View.GONE);
                        // The data field is parsed as a JSON array and mapped to OrderListmai
                        // objects.
                        List<OrderListmai> list = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), OrderListmai.class);
                        // Page 1 replaces the list and later pages append: with 15 rows shown, a
                        // full page 2 brings the list to 30.
                        if (page == 1) {
                            orderListmais.clear();
                        }
                        orderListmais.addAll(list);
                        // Example: with pagesize 15, a reply of 7 orders means no further page
                        // exists, so load-more is disabled until the next pull-to-refresh.
                        if (list.size() < pagesize) {
                            mrlRefresh.setLoadMore(false);
                        }

                        // Both indicators are finished because the same request serves the refresh
                        // gesture and the load-more gesture.
                        mrlRefresh.finishRefreshLoadMore();
                        mrlRefresh.finishRefresh();
                        // A new adapter and layout manager are built over the same list each time,
                        // instead of notifying the existing adapter of the change.
                        adapter = new DaiPingJiaIndentAdapter(orderListmais);
                        recyclerViewDaiPingJia.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerViewDaiPingJia.setAdapter(adapter);
                        // An empty list after merging (for example an empty page 1) swaps the
                        // RecyclerView for the one-row placeholder.
                        if (orderListmais.size() == 0) {
                            recyclerViewDaiPingJia.setVisibility(View.GONE);
                            listViewNoData.setVisibility(View.VISIBLE);
                            NoDataAdapter adapter = new NoDataAdapter();
                            listViewNoData.setAdapter(adapter);
                        }
                    } else {
                        // On a nonzero code the placeholder replaces the list even if earlier
                        // pages had loaded.
                        recyclerViewDaiPingJia.setVisibility(View.GONE);
                        listViewNoData.setVisibility(View.VISIBLE);
                        NoDataAdapter adapter = new NoDataAdapter();
                        listViewNoData.setAdapter(adapter);
                        mrlRefresh.finishRefreshLoadMore();
                        mrlRefresh.finishRefresh();
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    recyclerViewDaiPingJia.setVisibility(View.GONE);
                    listViewNoData.setVisibility(View.VISIBLE);
                    NoDataAdapter adapter = new NoDataAdapter();
                    listViewNoData.setAdapter(adapter);
                    mrlRefresh.finishRefreshLoadMore();
                    mrlRefresh.finishRefresh();
                }
                Timber.d("@@@@@" + result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network or parse error the placeholder is shown and a generic failure
                // string is toasted.
                recyclerViewDaiPingJia.setVisibility(View.GONE);
                listViewNoData.setVisibility(View.VISIBLE);
                NoDataAdapter adapter = new NoDataAdapter();
                listViewNoData.setAdapter(adapter);
                mrlRefresh.finishRefreshLoadMore();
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
     * Submits a new price for one order. A modal progress dialog is shown first and dismissed in
     * every outcome branch, and a successful reply reloads the list from page one.
     */
    private void modifymomeny(int orderID, String price, String status) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("提交中...");

        // Not cancelable, so the dialog cannot be dismissed while the request is in flight.
        dialog.setCancelable(false);
        dialog.show();

        final RequestParams params = new RequestParams("http://api.example/interface/modifymomeny");
        // Connect and read timeouts are 50000 ms each.
        params.setConnectTimeout(50000);
        params.setReadTimeout(50000);
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("status", status);
        params.addBodyParameter("oid", "" + orderID);
        // The new price is sent as the text string the user typed, trimmed to two decimals by the
        // popup's watcher.
        params.addBodyParameter("much", price);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String totalCount = JSON.parseObject(result).getString("totalCount");
                    // On success the list is reloaded from page 1 so that the changed price shows.
                    if (errorCode.equals("0")) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        String data = JSON.parseObject(result).getString("data");
                        isRefresh = true;
                        page = 1;
                        orderlist();

                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An empty response only dismisses the dialog, without any message.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                Timber.d("@@@@@" + result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@" + ex);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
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
     * Opens a full-screen popup below the title bar that shows the current price and takes a new
     * one. Confirm validates the entry and calls modifymomeny; cancel only closes the popup.
     */
    private void showPopWindow(final String price, final int orderID, final String status) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_tiaojia, null, false);
        // The fourth argument makes the popup focusable, which the EditText needs in order to
        // receive keyboard input.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(linearLayoutTitle);

        TextView txtQuiDing = view.findViewById(R.id.txtQuiDing);
        TextView txtDangQian = view.findViewById(R.id.txtDangQian);
        TextView txtQuXiao = view.findViewById(R.id.txtQuXiao);
        final EditText editXuiGai = view.findViewById(R.id.editXuiGai);
        // The input method is requested and the layout resizes, so the keyboard shrinks the popup
        // instead of covering the entry field.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        txtDangQian.setText(price);
        popupWindow.setFocusable(true);


        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double newPrice;
                try {
                    // Input that is not a number, such as "" or ".", makes parseDouble throw; the
                    // click is then ignored and the popup stays open.
                    newPrice = Double.parseDouble(editXuiGai.getText().toString());
                } catch (NumberFormatException e) {
                    // empty or incomplete input
                    return;
                }
                // Equal or lower prices pass: with an original price of "100.00", entering 120
                // shows a toast and keeps the popup open, while entering 80 closes it and submits.
                if(newPrice>Double.parseDouble(price)){
                    CustomToast.showToast( "输入价格不能大于原来价格");
                    return;
                }
                popupWindow.dismiss();
                // The raw text is submitted, not the parsed double, so "80.5" is sent exactly as
                // typed.
                modifymomeny(orderID, editXuiGai.getText().toString(), status);
            }
        });

        editXuiGai.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除“.”后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // Keeps at most two digits after the point: for "12.345" the length is 6 and
                    // the point is at index 2, and 6-1-2=3 > 2, so the text becomes
                    // subSequence(0,5) = "12.34" with the cursor at its end. setText fires the
                    // watcher again, but the new text passes the check, so there is no loop.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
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
     * Placeholder adapter for the "no orders" state: it always reports one row, shows a fixed
     * message, and has a height of half the screen.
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
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent_no_data, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Half of the screen height in pixels, so that the message sits in a tall block.
            params.height = DisplayUtils.getScreenHeightPixels(getActivity()) / 2;
            view.setLayoutParams(params);
            TextView txtNoIndent = view.findViewById(R.id.txtNoIndent);

            txtNoIndent.setText("目前没有待评价订单");
            return view;
        }
    }

    /**
     * Binds each order to a row. It reads the list passed to its constructor by reference, so
     * changes to the fragment's list show here after a rebind.
     */
    class DaiPingJiaIndentAdapter extends RecyclerView.Adapter<DaiPingJiaIndentAdapter.MyViewHolder> {
        /**
         * This initial empty list is always replaced by the constructor argument.
         */
        private List<OrderListmai> orderListmais = new ArrayList<>();

        public DaiPingJiaIndentAdapter(List<OrderListmai> orderListmais) {
            this.orderListmais = orderListmais;
        }

        @Override
        public DaiPingJiaIndentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent, parent, false);
            DaiPingJiaIndentAdapter.MyViewHolder holder = new DaiPingJiaIndentAdapter.MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final DaiPingJiaIndentAdapter.MyViewHolder holder, final int position) {
            holder.txtPersonName.setText(orderListmais.get(position).getName());
            // Image URLs are built by joining the order's image prefix to the stored file name.
            Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getHeadimg()).into(holder.imgTouXiang);
            // productimage can hold a comma-separated list, and only the first entry is shown: for
            // "a.jpg,b.jpg" the URL is the prefix plus "a.jpg".
            if (orderListmais.get(position).getProductimage().contains(",")) {
                Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage().split(",")[0]).into(holder.imgIndentLogo);
            } else {
                Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage()).into(holder.imgIndentLogo);
            }
            holder.txtIndentPro.setText(StringQieUtils.QieGe(orderListmais.get(position).getParameter()));
            // The ChengView is hidden when getChengxinzhi is null and filled with that value
            // otherwise.
            if (orderListmais.get(position).getChengxinzhi() == null) {
                holder.imgCheng.setVisibility(View.GONE);

            } else {
                holder.imgCheng.setVisibility(View.VISIBLE);
                holder.imgCheng.setTextVip(orderListmais.get(position).getChengxinzhi());
            }
            // The price counts as unchanged when pricechange is empty or exactly the string
            // "0.00"; "0" or "0.0" would count as a change. When unchanged, only price is shown
            // and the total is DecimalUtil.multiply(price, number).
            if (TextUtils.isEmpty(orderListmais.get(position).getPricechange()) || orderListmais.get(position).getPricechange().equals("0.00")) {
                holder.txtIndentPriceTiaoJia.setVisibility(View.GONE);
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPrice());
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPrice(), orderListmais.get(position).getNumber()));

            } else {
                // When the price has changed, pricechange becomes the main price and the original
                // price appears struck through. For example, price 50, pricechange 40 and number 3
                // show ¥40 next to a struck ¥50, with the total from DecimalUtil.multiply of "40"
                // and "3".
                holder.txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                // The strike-through flag is OR-ed onto the existing paint flags. A recycled
                // holder keeps the flag, but the other branch hides this view anyway.
                holder.txtIndentPriceTiaoJia.setPaintFlags(holder.txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPricechange());
                holder.txtIndentPriceTiaoJia.setText("¥" + orderListmais.get(position).getPrice());
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPricechange(), orderListmais.get(position).getNumber()));

            }

            holder.txtIndentName.setText(orderListmais.get(position).getProductname());
            holder.txtIndentNum.setText("X" + orderListmais.get(position).getNumber());
            holder.txtProNum.setText("共" + orderListmais.get(position).getNumber() + "件商品");

            // The status text and the two hidden action views are the same for every row in this
            // list.
            holder.txtType.setText("待评价");
            holder.txtIndent.setVisibility(View.GONE);
            holder.txtIndentAll.setVisibility(View.GONE);



            // Opens the detail screen with this row's order under the key "neirong". The cast
            // needs OrderListmai to implement Serializable, or it throws ClassCastException at
            // click time.
            holder.linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DingDanDetialActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("neirong", (Serializable) orderListmais.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list is reported as zero rows instead of throwing.
            return orderListmais == null ? 0 : orderListmais.size();
        }


        /**
         * Looks up the row's child views once per inflated row, so binding a recycled row needs no
         * further lookups.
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
            private TextView txtIndentPriceTiaoJia;
            private TextView txtProNum;
            private TextView txtIndent;
            private TextView txtIndentAll;
            private LinearLayout linearLayoutItem;
            private ChengView imgCheng;


            public MyViewHolder(View itemView) {
                super(itemView);
                imgCheng = (ChengView) itemView.findViewById(R.id.imgCheng);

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
                // The click target is the layout with id linearLayoutItemPingJia, which
                // onBindViewHolder wires to the detail screen.
                linearLayoutItem = (LinearLayout) itemView.findViewById(R.id.linearLayoutItemPingJia);
                txtIndentPriceTiaoJia = (TextView) itemView.findViewById(R.id.txtIndentPriceTiaoJia);

            }
        }
    }
}
