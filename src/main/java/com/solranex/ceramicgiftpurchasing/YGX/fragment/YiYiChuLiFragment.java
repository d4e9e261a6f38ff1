/*
 * Loads the seller's orders of type "5" from the server and shows them as cards in a
 * pull-to-refresh RecyclerView, or a single placeholder row when logged out or when nothing comes
 * back. Loading starts from onResume and from pull-down refresh, both calling orderlist(), which
 * refills the shared orderListmais list and rebinds a fresh adapter. Each card's buttons depend on
 * the order's errstate and lead to intervene(), a price-edit popup that calls modifymomeny(), a
 * confirm popup that calls returngoodpay(), or other activities. Each of those three requests
 * reloads the list through orderlist() when the server answers with errorCode "0". initView must
 * run before any request, because the callbacks touch the views it looks up.
 */
package com.solranex.ceramicgiftpurchasing.YGX.fragment;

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
import com.solranex.ceramicgiftpurchasing.YGX.QuXiaoDingDanActivity;
import com.solranex.ceramicgiftpurchasing.YGX.TuiHuoActivity;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link YiYiChuLiFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class YiYiChuLiFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copies of the two bundle strings, set in onCreate; they stay null when the fragment has no
     * arguments.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Replaced by a new instance on every successful load in orderlist(), so this reference always
     * points to the adapter the RecyclerView currently uses.
     */
    private YiYiChuLiIndentAdapter adapter;
    private MaterialRefreshLayout mrlRefresh;
    private RecyclerView recyclerViewJiaoYiYiChuLi;
    /**
     * Shared order list: the adapter is given this same object, and orderlist() clears and refills
     * it in place rather than assigning a new list.
     */
    private List<OrderListmai> orderListmais = new ArrayList<>();
    /**
     * Placeholder list that holds one NoDataAdapter row; its visibility is always set opposite to
     * the RecyclerView's.
     */
    private ListView listViewNoData;
    /**
     * Looked up in the host activity's layout, not in this fragment's view, so the activity must
     * contain this id; both popups are anchored below it.
     */
    private LinearLayout linearLayoutTitle;

    public YiYiChuLiFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment YiYiChuLiFragment.
     */
    public static YiYiChuLiFragment newInstance(String param1, String param2) {
        // Arguments travel in the Bundle so the framework can restore them when it recreates the
        // fragment through the empty constructor.
        YiYiChuLiFragment fragment = new YiYiChuLiFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_yi_yi_chu_li, container, false);
        // initView runs here, before onResume, so the views used by the request callbacks already
        // exist by the time the first request is made.
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so the list is refreshed after returning from
        // the return, cancel or detail screens. A logged-out user gets only the placeholder and no
        // request.
        if (BaseApplication.IsLogin) {
            orderlist();
        }
        if (!BaseApplication.IsLogin) {
            recyclerViewJiaoYiYiChuLi.setVisibility(View.GONE);
            listViewNoData.setVisibility(View.VISIBLE);
            // This local adapter hides the field of the same name; the RecyclerView's adapter is
            // left as it was.
            NoDataAdapter adapter = new NoDataAdapter();
            listViewNoData.setAdapter(adapter);
        }

    }

    /**
     * Binds the views, attaches an adapter over the still-empty shared list so the RecyclerView
     * has one before the first response, and wires pull-to-refresh.
     */
    private void initView(View view) {
        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        recyclerViewJiaoYiYiChuLi = (RecyclerView) view.findViewById(R.id.recyclerViewJiaoYiYiChuLi);
        listViewNoData = (ListView) view.findViewById(R.id.listViewNoData);
        linearLayoutTitle = (LinearLayout) getActivity().findViewById(R.id.linearLayoutTitle);
        adapter = new YiYiChuLiIndentAdapter(orderListmais);
        recyclerViewJiaoYiYiChuLi.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewJiaoYiYiChuLi.setAdapter(adapter);

        // A single color is given, so the refresh spinner uses only that red.
        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        // Only pull-down refresh is enabled; each load fetches the whole list, with no paging.
        mrlRefresh.setLoadMore(false);

        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {

        @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down runs the same fetch as onResume; each branch of its callbacks calls
                // finishRefresh() to stop the spinner.
                orderlist();
            }
        });
    }

    /**
     * Posts the login credentials with ordertype "5" and turns the JSON reply into either the
     * order cards or the placeholder.
     */
    private void orderlist() {
        RequestParams params = new RequestParams("http://testshop.example/interface/seller/orderlist");
        // The uid, passwd, source and version fields are sent the same way in all four requests in
        // this class.
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("ordertype", "5");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body is treated like a failure and shows the placeholder, without a
                // message.
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    JSON.parseObject(result).getString("totalCount");

                    // errorCode "0" means success; any other code shows the server's msg as a
                    // toast.
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        recyclerViewJiaoYiYiChuLi.setVisibility(View.VISIBLE);
                        listViewNoData.setVisibility(View.GONE);
                        // The "data" string is parsed as a JSON array, written back out and mapped
                        // onto OrderListmai objects.
                        List<OrderListmai> list = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), OrderListmai.class);
                        // Clearing and refilling the existing list keeps the object the adapters
                        // hold, instead of swapping in the parsed list.
                        orderListmais.clear();
                        orderListmais.addAll(list);
                        mrlRefresh.finishRefresh();
                        // A new adapter and layout manager are set on every success, so all rows
                        // are rebuilt from the fresh data.
                        adapter = new YiYiChuLiIndentAdapter(orderListmais);
                        recyclerViewJiaoYiYiChuLi.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerViewJiaoYiYiChuLi.setAdapter(adapter);
                        // A successful reply with zero orders still shows the placeholder instead
                        // of an empty RecyclerView.
                        if (list.size() == 0) {
                            recyclerViewJiaoYiYiChuLi.setVisibility(View.GONE);
                            listViewNoData.setVisibility(View.VISIBLE);
                            NoDataAdapter adapter = new NoDataAdapter();
                            listViewNoData.setAdapter(adapter);
                        }
                    } else {
                        // Server-side failure: the old cards stay in orderListmais but are hidden
                        // behind the placeholder.
                        recyclerViewJiaoYiYiChuLi.setVisibility(View.GONE);
                        listViewNoData.setVisibility(View.VISIBLE);
                        NoDataAdapter adapter = new NoDataAdapter();
                        listViewNoData.setAdapter(adapter);
                        mrlRefresh.finishRefresh();
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Empty reply: same placeholder handling as a failure, only without a toast.
                    recyclerViewJiaoYiYiChuLi.setVisibility(View.GONE);
                    listViewNoData.setVisibility(View.VISIBLE);
                    NoDataAdapter adapter = new NoDataAdapter();
                    listViewNoData.setAdapter(adapter);
                    mrlRefresh.finishRefresh();
                }
                // Logs the raw response in every onSuccess case, including the empty one.
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parse error: the placeholder replaces the list and the refresh
                // spinner is stopped.
                recyclerViewJiaoYiYiChuLi.setVisibility(View.GONE);
                listViewNoData.setVisibility(View.VISIBLE);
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
     * Asks the server to bring in the platform for order id; on errorCode "0" it shows a fixed
     * notice and reloads, otherwise it toasts the server's msg.
     */
    private void intervene(int id) {
        RequestParams params = new RequestParams("http://testshop.example/interface/intervene");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", id + "");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        CustomToast.showToast("您已申请平台介入，请等待客服与您联系。");
                        // Reloading makes the card show its new errstate, and with it new buttons.
                        orderlist();
                    } else {
                        CustomToast.showToast(msg);
                    }
                } else {
                    // An empty reply is reported with the saverFail string resource.
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors also show saverFail, but as a plain Toast built from the
                // application context.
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
     * Confirms receipt of returned goods for order id, reached through the showPopWindows confirm
     * button; success reloads with no toast, and a server failure toasts msg.
     */
    private void returngoodpay(int id) {
        RequestParams params = new RequestParams("http://testshop.example/interface/returngoodpay");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", id + "");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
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
                Timber.d("@@@@ result" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors here are only logged; the user sees nothing.
                Timber.d("@@@@ ex" + ex);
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
     * Sends a new amount "much" and a status for order id while a non-cancelable progress dialog
     * blocks the screen. Every success and error branch dismisses it, and the isShowing() checks
     * turn repeated dismiss calls into no-ops.
     */
    private void modifymomeny(int id, String much, String status) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.show();
        RequestParams params = new RequestParams("http://testshop.example/interface/modifymomeny");
        // Both timeouts are 50000 ms, that is 50 seconds, so the blocking dialog can stay up that
        // long before onError runs.
        params.setConnectTimeout(50000);
        params.setReadTimeout(50000);
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", id + "");
        params.addBodyParameter("much", much);
        params.addBodyParameter("status", status);
        // Logs the outgoing order id and amount.
        Timber.d("@@@@ oid chuan=" + id);
        Timber.d("@@@@ much chuan=" + much);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    JSON.parseObject(result).getString("totalCount");

                    // On success the list is reloaded so the card shows the changed price.
                    if (errorCode.equals("0")) {
                        JSON.parseObject(result).getString("data");
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        orderlist();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // A server-side refusal is shown as its msg after the dialog is gone.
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
                Timber.d("@@@@@" + ex);
                // Network failure shows saverFail, then dismisses the dialog.
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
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
     * Price-edit popup: text is the current price, shown to the user and also used as the upper
     * limit. A valid amount is passed on to modifymomeny together with id and status.
     */
    private void showPopWindow(String text, int id, String status) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_tiaojia, null, false);
        // A full-screen popup; the true argument makes it focusable so the EditText can take
        // keyboard input.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // ColorDrawable(0) is fully transparent, so the area around the popup's own layout shows
        // what lies beneath.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(linearLayoutTitle);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        TextView txtDangQian = (TextView) view.findViewById(R.id.txtDangQian);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        final EditText editXuiGai = (EditText) view.findViewById(R.id.editXuiGai);
        // Asking for the input method and resizing for the soft keyboard keeps the edit field
        // usable while the keyboard is open.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        txtDangQian.setText(text);
        popupWindow.setFocusable(true);
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel only closes the popup; nothing is sent.
                popupWindow.dismiss();
            }
        });
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input that does not parse, such as "" or ".", makes parseDouble throw, and the
                // popup simply stays open. "12." parses as 12.0.
                double newPrice;
                try {
                    newPrice = Double.parseDouble(editXuiGai.getText().toString());
                } catch (NumberFormatException e) {
                    // Empty or incomplete input: keep the window open
                    return;
                }
                // The new price may equal the current one but not exceed it: with text "100.00",
                // typing "100" is accepted and "100.01" shows the warning toast, leaving the popup
                // open.
                if (newPrice > Double.parseDouble(text)) {
                    CustomToast.showToast("输入价格不能大于原来价格");
                } else {
                    popupWindow.dismiss();
                    // The amount is sent as typed, not as the parsed double, so "80.5" goes to the
                    // server as "80.5".
                    modifymomeny(id, editXuiGai.getText().toString(), status);
                }

            }
        });

        // Limit the input to two decimal places
        editXuiGai.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Truncates to two decimals. For "12.345" the dot is at index 2 and 6-1-2=3 is
                // more than 2, so the text becomes subSequence(0,5) = "12.34". setText fires this
                // watcher again, but the text now has only two decimals, so the loop ends there.
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0,
                                charSequence.toString().indexOf(".") + 3);
                        editXuiGai.setText(charSequence);
                        // Moves the cursor to the end, after setText has replaced the whole text.
                        editXuiGai.setSelection(charSequence.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Confirmation popup for receipt of a returned order: text is the question shown, and confirm
     * sends returngoodpay for id.
     */
    private void showPopWindows(String text, int id) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_zhiding, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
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
                // The request starts before the popup closes; its result arrives later and reloads
                // the list on success.
                returngoodpay(id);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Binds one card per order. Which status label and action buttons a card shows, and what they
     * do, depend on the order's errstate and state strings.
     */
    class YiYiChuLiIndentAdapter extends RecyclerView.Adapter<YiYiChuLiIndentAdapter.MyViewHolder> {

        /**
         * The initial empty list is always replaced in the constructor by the fragment's shared
         * list.
         */
        private List<OrderListmai> orderListmais = new ArrayList<>();

        public YiYiChuLiIndentAdapter(List<OrderListmai> orderListmais) {
            this.orderListmais = orderListmais;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.list_item_indent, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            return viewHolder;
        }

        /**
         * Every view is set on every bind, including visibility, because recycled holders still
         * carry the settings of the previous order.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.txtPersonName.setText(orderListmais.get(position).getName());
            // The avatar URL is the order's image prefix joined with headimg.
            Glide
                    .with(getActivity())
                    .load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getHeadimg())
                    .into(holder.imgTouXiang);
            // productimage may hold several names separated by commas; only the first is shown.
            // For "a.jpg,b.jpg" it loads prefix + "a.jpg".
            if (orderListmais.get(position).getProductimage().contains(",")) {
                Glide
                        .with(getActivity())
                        .load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage().split(",")[0])
                        .into(holder.imgIndentLogo);
            } else {
                Glide
                        .with(getActivity())
                        .load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage())
                        .into(holder.imgIndentLogo);
            }

            // A pricechange of "0.00" means the price was never changed. Otherwise the changed
            // price is shown as the current one, the original is struck through, and the total is
            // DecimalUtil.multiply(pricechange, number) instead of price × number.
            if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                holder.txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                holder.txtIndentPriceTiaoJia.setPaintFlags(holder.txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPricechange());
                holder.txtIndentPriceTiaoJia.setText("¥" + orderListmais.get(position).getPrice());
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPricechange(), orderListmais.get(position).getNumber()));
            } else {
                holder.txtIndentPriceTiaoJia.setVisibility(View.GONE);
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPrice());
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPrice(), orderListmais.get(position).getNumber()));
            }

            // The ChengView badge is hidden when the order has no chengxinzhi value, and otherwise
            // gets that value through setTextVip.
            if (orderListmais.get(position).getChengxinzhi() == null) {
                holder.imgCheng.setVisibility(View.GONE);
            } else {
                holder.imgCheng.setVisibility(View.VISIBLE);
                holder.imgCheng.setTextVip(orderListmais.get(position).getChengxinzhi());
            }

            // The raw parameter string is passed through StringQieUtils.QieGe before it is shown.
            holder.txtIndentPro.setText(StringQieUtils.QieGe(orderListmais.get(position).getParameter()));
            holder.txtIndentName.setText(orderListmais.get(position).getProductname());
            holder.txtIndentNum.setText("X" + orderListmais.get(position).getNumber());
            holder.txtProNum.setText("共" + orderListmais.get(position).getNumber() + "件商品");
            // Hidden on every bind by default; only errstate "0" shows it again below.
            holder.txtIndentLeft.setVisibility(View.GONE);

            // errstate "0" shows all three buttons: txtIndentAll requests intervention, txtIndent
            // opens the price popup when state is "5", and txtIndentLeft opens TuiHuoActivity. The
            // 12sp text sizes are set only in this branch.
            if (orderListmais.get(position).getErrstate().equals("0")) {
                holder.txtType.setText(R.string.yiyiChuLizhong);

                holder.txtIndentAll.setVisibility(View.VISIBLE);
                holder.txtIndent.setVisibility(View.VISIBLE);

                holder.txtIndentAll.setText("平台介入");
                holder.txtIndent.setText("修正金额");
                holder.txtIndentLeft.setText("同意退货");
                holder.txtIndentLeft.setVisibility(View.VISIBLE);
                holder.txtIndent.setTextSize(12);
                holder.txtIndentAll.setTextSize(12);
                holder.txtIndentLeft.setTextSize(12);

            } else if (orderListmais.get(position).getErrstate().equals("3")) {
                // errstate "3": the labels move, so txtIndentAll now opens the price popup and
                // txtIndent opens TuiHuoActivity when state is "5".
                holder.txtIndentAll.setText("修正金额");
                holder.txtIndent.setText("同意退货");
                holder.txtType.setText("平台介入中");
                holder.txtIndentAll.setVisibility(View.VISIBLE);
                holder.txtIndent.setVisibility(View.VISIBLE);
            } else if (orderListmais.get(position).getErrstate().equals("1")) {
                // errstate "1": only txtIndentAll remains, and it opens the confirm-receipt popup
                // that leads to returngoodpay.
                holder.txtType.setText("退货中");
                holder.txtIndent.setVisibility(View.GONE);
                holder.txtIndentAll.setVisibility(View.VISIBLE);
                holder.txtIndentAll.setText("收到退货");
            } else if (orderListmais.get(position).getErrstate().equals("4")) {
                // errstate "4" and "2" show no action buttons, only the status label.
                holder.txtType.setText("待退货");
                holder.txtIndent.setVisibility(View.GONE);
                holder.txtIndentAll.setVisibility(View.GONE);
            } else if (orderListmais.get(position).getErrstate().equals("2")) {
                holder.txtType.setText("退货成功");
                holder.txtIndent.setVisibility(View.GONE);
                holder.txtIndentAll.setVisibility(View.GONE);
            }

            // Tapping the card opens the detail screen with the whole order under "neirong"; the
            // cast needs OrderListmai to be Serializable.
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

            // Acts only when errstate is "0"; request code 1 is used, and the list is refreshed
            // again through onResume when this fragment comes back.
            holder.txtIndentLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderListmais.get(position).getErrstate().equals("0")) {
                        Intent intent = new Intent(getActivity(), TuiHuoActivity.class);
                        intent.putExtra("id", orderListmais.get(position).getOid());
                        startActivityForResult(intent, 1);
                    }
                }
            });

            // Dispatches on errstate because this button's meaning differs between the "0", "3"
            // and "1" layouts; other errstates do nothing here.
            holder.txtIndentAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderListmais.get(position).getErrstate().equals("3")) {
                        if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                            // Uses pricechange when it is set and the original price otherwise, so
                            // the popup's limit matches the price shown as current on the card.
                            // The status sent is "2".
                            showPopWindow(orderListmais.get(position).getPricechange(), orderListmais.get(position).getOid(), "2");
                        } else {
                            showPopWindow(orderListmais.get(position).getPrice(), orderListmais.get(position).getOid(), "2");
                        }
                    } else if (orderListmais.get(position).getErrstate().equals("0")) {
                        intervene(orderListmais.get(position).getOid());
                    } else if (orderListmais.get(position).getErrstate().equals("1")) {
                        showPopWindows("确认收到退货？", orderListmais.get(position).getOid());
                    }
                    // Logs state and errstate on each tap, whatever branch ran.
                    Timber.d("@@@@ orderListmais.get(position).getState()=" + orderListmais.get(position).getState());
                    Timber.d("@@@@ orderListmais.get(position).getErrstate()=" + orderListmais.get(position).getErrstate());
                }
            });

            // Checks state first: "2" opens QuXiaoDingDanActivity marked as coming from the seller
            // side. Under state "5", errstate "3" opens TuiHuoActivity and errstate "0" opens the
            // price popup.
            holder.txtIndent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderListmais.get(position).getState().equals("2")) {
                        Intent intent = new Intent(getActivity(), QuXiaoDingDanActivity.class);
                        intent.putExtra("id", orderListmais.get(position).getOid());
                        intent.putExtra("from", "sell");
                        startActivity(intent);
                    } else if (orderListmais.get(position).getState().equals("5")) {
                        if (orderListmais.get(position).getErrstate().equals("3")) {
                            Intent intent = new Intent(getActivity(), TuiHuoActivity.class);
                            intent.putExtra("id", orderListmais.get(position).getOid());
                            startActivityForResult(intent, 1);
                        } else if (orderListmais.get(position).getErrstate().equals("0")) {
                            if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                                showPopWindow(orderListmais.get(position).getPricechange(), orderListmais.get(position).getOid(), "2");
                            } else {
                                showPopWindow(orderListmais.get(position).getPrice(), orderListmais.get(position).getOid(), "2");
                            }
                        }
                    }
                }
            });

        }


        @Override
        public int getItemCount() {
            // A null list is counted as zero rows.
            return orderListmais == null ? 0 : orderListmais.size();
        }

        /**
         * Holds the card's views, looked up once when the holder is made so binding does not
         * search the layout again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView imgTouXiang;
            private ImageView imgIndentLogo;
            private TextView txtPersonName, txtType, txtIndentName, txtIndentPro, txtIndentPrice, txtProNum,
                    txtIndentNum, txtHeJiNum, txtIndent, txtIndentLeft, txtIndentAll, txtIndentPriceTiaoJia;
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
                txtIndentLeft = (TextView) itemView.findViewById(R.id.txtIndentLeft);
                txtIndentAll = (TextView) itemView.findViewById(R.id.txtIndentAll);
                txtIndentPriceTiaoJia = (TextView) itemView.findViewById(R.id.txtIndentPriceTiaoJia);
                // The card's clickable container is the view with id linearLayoutItemPingJia.
                linearLayoutItem = (LinearLayout) itemView.findViewById(R.id.linearLayoutItemPingJia);
                imgCheng = (ChengView) itemView.findViewById(R.id.imgCheng);
            }
        }
    }

    /**
     * Placeholder adapter with exactly one row, which shows the NoYIYi message.
     */
    class NoDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Always one row, whatever the login or load state.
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
            // Inflates a fresh view on each call and ignores the recycled one; with a single row
            // this costs little.
            View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent_no_data, viewGroup, false);
            ViewGroup.LayoutParams params = view1.getLayoutParams();
            // The row is half the screen height: on a 1920-pixel screen it is 960 pixels tall.
            params.height = DisplayUtils.getScreenHeightPixels(getActivity()) / 2;
            view1.setLayoutParams(params);
            TextView txtNoIndent = (TextView) view1.findViewById(R.id.txtNoIndent);
            txtNoIndent.setText(getResources().getString(R.string.NoYIYi));
            return view1;
        }
    }
}
