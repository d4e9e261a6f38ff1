/*
 * Lists the user's orders fetched from the order-list endpoint and lets the user cancel an order
 * or commit to paying for it. onResume calls initData, which replaces orderList and rebuilds
 * DaiFuKuanAdapter; each row's buttons lead either to a confirm popup and cancelorder, or to
 * showPopPay plus getverifycode and then payment. The fragment's fields are shared across these
 * steps: row click listeners read orderList by position, showPopPay stores txtGetCode and
 * popupWindow, the TimeCount timer redraws txtGetCode, and payment dismisses popupWindow. For that
 * reason showPopPay must run before the timer can start. When a load fails or returns no rows, the
 * list is swapped for a single-row NoDataAdapter placeholder.
 */
package com.solranex.ceramicgiftpurchasing.ZHF;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.solranex.ceramicgiftpurchasing.YGX.ChengNuoFuKuanChengGongActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Payment;
import com.solranex.ceramicgiftpurchasing.YGX.fragment.AllIndentFragment;
import com.solranex.ceramicgiftpurchasing.YGX.view.ChengView;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.OrderDetailActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import com.solranex.ceramicgiftpurchasing.utils.Md5;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Order_daifukuan_Fragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Replaced on every successful load, because each load gives orderList a new list object.
     */
    private DaiFuKuanAdapter mAdapter;
    private RecyclerView relv_order_daifukuan;
    private MaterialRefreshLayout mrlRefresh;

    /**
     * This view belongs to the host activity, not to this fragment's layout. Every popup here is
     * dropped down below it.
     */
    private LinearLayout linearLayoutTitle;
    private ListView listViewNoData;
    /**
     * Shared by the adapter and by the row click listeners, which look up entries by adapter
     * position. It must stay the same list the current adapter was built with.
     */
    private List<OrderListmai> orderList = new ArrayList<>();
    private String mParam1;
    private String mParam2;

    public Order_daifukuan_Fragment() {
        // Required empty public constructor
    }

    /**
     * Factory method building a new fragment with the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     */
    public static AllIndentFragment newInstance(String param1, String param2) {
        AllIndentFragment fragment = new AllIndentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. When none were set, both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_daifukuan_, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        relv_order_daifukuan = (RecyclerView) view.findViewById(R.id.relv_order_daifukuan);
        // Looked up on the activity, so this only works while the fragment is attached to an
        // activity that contains linearLayoutTitle.
        linearLayoutTitle = (LinearLayout) getActivity().findViewById(R.id.linearLayoutTitle);


        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        listViewNoData = (ListView) view.findViewById(R.id.listViewNoData);
        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        // Only pull-to-refresh is used. Each pull reruns initData, and there is no paging.
        mrlRefresh.setLoadMore(false);

        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                initData();
            }
        });

        // Starts out bound to the empty orderList so the RecyclerView has an adapter before the
        // first response arrives.
        mAdapter = new DaiFuKuanAdapter(getActivity(), R.layout.item_order_daifukuan_new, orderList);
        relv_order_daifukuan.setLayoutManager(new LinearLayoutManager(getActivity()));
        relv_order_daifukuan.setAdapter(mAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so it also refreshes after returning from the
        // order detail or payment-success screens.
        initData();
    }

    private void initData() {
        // Sends the same uid/passwd/source/version credentials as the other calls here. The only
        // extra field is the fixed ordertype value 1.
        RequestParams params = new RequestParams("http://api.example/interface/goods/orderlist");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("ordertype", "1");

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@" + result);


                if (!TextUtils.isEmpty(result)) {

                    // The response is parsed twice, once per field. errorCode 0 means success, and
                    // any other code falls through to the empty-state branch below.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String data = JSON.parseObject(result).getString("data");


                    if (errorCode == 0) {
                        // clear empties the list the old adapter still holds before orderList is
                        // pointed at the freshly parsed list.
                        orderList.clear();
                        orderList = JSON.parseArray(data, OrderListmai.class);

                        mrlRefresh.finishRefresh();
                        relv_order_daifukuan.setVisibility(View.VISIBLE);
                        listViewNoData.setVisibility(View.GONE);


                        // A successful response with an empty data array is shown like a failure:
                        // the list is hidden and the placeholder row is shown.
                        if (orderList.size() == 0) {
                            relv_order_daifukuan.setVisibility(View.GONE);
                            listViewNoData.setVisibility(View.VISIBLE);
                            listViewNoData.setAdapter(new NoDataAdapter());
                        }

                        mrlRefresh.finishRefresh();
                        // A new adapter is required because parseArray returned a different list
                        // object from the one the previous adapter was built on. Notifying the old
                        // adapter would not show the new rows.
                        mAdapter = new DaiFuKuanAdapter(getActivity(), R.layout.item_order_daifukuan_new, orderList);
                        relv_order_daifukuan.setLayoutManager(new LinearLayoutManager(getActivity()));
                        relv_order_daifukuan.setAdapter(mAdapter);
                    } else {
                        mrlRefresh.finishRefresh();
                        relv_order_daifukuan.setVisibility(View.GONE);
                        listViewNoData.setVisibility(View.VISIBLE);
                        listViewNoData.setAdapter(new NoDataAdapter());
                    }


                } else {
                    mrlRefresh.finishRefresh();
                    relv_order_daifukuan.setVisibility(View.GONE);
                    listViewNoData.setVisibility(View.VISIBLE);
                    listViewNoData.setAdapter(new NoDataAdapter());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@ onError  " + ex);
                mrlRefresh.finishRefresh();
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
                relv_order_daifukuan.setVisibility(View.GONE);
                listViewNoData.setVisibility(View.VISIBLE);
                listViewNoData.setAdapter(new NoDataAdapter());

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
     * Binds one order per row: its price block, images, and the detail, cancel and pay buttons.
     * Listeners look up orderList by the bound position, so they rely on the adapter and orderList
     * holding the same list.
     */
    class DaiFuKuanAdapter extends CommonAdapter<OrderListmai> {

        public DaiFuKuanAdapter(Context context, int layoutId, List<OrderListmai> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final OrderListmai OrderList, final int position) {

            ChengView imgCheng = holder.getView(R.id.imgCheng);
            // The badge appears only when chengxinzhi is non-null. An empty string still shows it.
            if (OrderList.getChengxinzhi() != null) {
                imgCheng.setVisibility(View.VISIBLE);
                imgCheng.setTextVip(OrderList.getChengxinzhi());
            } else {
                imgCheng.setVisibility(View.GONE);

            }
            TextView txt_price = holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = holder.getView(R.id.heji_qian);
            // The exact string "0.00" marks an order with no adjusted price. Any other text, even
            // "0" or "0.0", is treated as an adjustment: the adjusted price is shown as the price,
            // the original is struck through, and the row total uses the adjusted price. For
            // example, number 3 with pricechange 12.50 gives a total that is the product of 3 and
            // 12.50, with a ¥ prefix.
            if (!OrderList.getPricechange().equals("0.00")) {

                txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置当前需要添加删除线的TextView
                txt_price.setText("¥" + OrderList.getPricechange());
                txtIndentPriceTiaoJia.setText("¥" + OrderList.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(OrderList.getNumber(), OrderList.getPricechange()));


            } else {
                txtIndentPriceTiaoJia.setVisibility(View.GONE);
                txt_price.setText("¥" + OrderList.getPrice());
                // Without an adjustment, the row total is quantity times the original unit price,
                // computed by DecimalUtil.multiply from the two values.
                heji_qian.setText("¥" + DecimalUtil.multiply(OrderList.getNumber(), OrderList.getPrice()));
            }
            LinearLayout linearLayoutItem = holder.getView(R.id.linearLayoutItem);
            linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole order object is passed to the detail screen as a Serializable
                    // extra, so OrderListmai must be Serializable or this cast throws.
                    bundle.putSerializable("neirong", (Serializable) orderList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });


            holder.setText(R.id.txt_com_name, OrderList.getName())
                    .setText(R.id.txt_com, OrderList.getProductname())
                    .setText(R.id.txt_jieshao, StringQieUtils.QieGe(OrderList.getParameter()))
                    .setText(R.id.txt_num, "x" + OrderList.getNumber())
                    .setText(R.id.txt_goods_gongji, "共" + OrderList.getNumber() + "件商品");

            // productimage may hold several names separated by commas; only the first is loaded.
            // For example, "a.jpg,b.jpg" loads prefiximg + "a.jpg". A single name is used as is.
            if (OrderList.getProductimage().contains(",")) {
                Glide.with(getActivity()).load(OrderList.getPrefiximg() + OrderList.getProductimage().split(",")[0]).into((ImageView) holder.getView(R.id.img_goods));
            } else {
                Glide.with(getActivity()).load(OrderList.getPrefiximg() + OrderList.getProductimage()).into((ImageView) holder.getView(R.id.img_goods));
            }


            // Loaded with the application context, unlike the product image, which uses the
            // activity.
            Glide.with(BaseApplication.instance).load(OrderList.getPrefiximg() + OrderList.getHeadimg()).into((ImageView) holder.getView(R.id.img_com_logo));

            holder.getView(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cancel confirmation is a full-screen popup with its own buttons. Only
                    // its confirm button sends cancelorder for this row's oid.
                    View contentView = getActivity().getLayoutInflater().
                            inflate(R.layout.popwindow_daifukuan_zhf, null, false);
                    final PopupWindow popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT, true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    popupWindow.showAsDropDown(linearLayoutTitle);
                    popupWindow.setFocusable(true);
                    TextView txtQuiDing = (TextView) contentView.findViewById(R.id.txtQuiDing);
                    TextView txtQuXiao = (TextView) contentView.findViewById(R.id.txtQuXiao);
                    Timber.d("@@@qubuqu=" + qubuqu);
                    txtQuXiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });

                    txtQuiDing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The cancel request is sent before the popup closes. The list then
                            // refreshes when the request succeeds.
                            cancelorder(orderList.get(position).getOid());
                            popupWindow.dismiss();
                        }
                    });
                }
            });

            holder.getView(R.id.chengnuo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The amount to pay follows the same rule as the row total: it uses the
                    // original price only when pricechange is exactly "0.00", and otherwise the
                    // adjusted price.
                    if (orderList.get(position).getPricechange().equals("0.00")) {
                        showPopPay(orderList.get(position).getOid(), orderList.get(position).getCid(), DecimalUtil.multiply(orderList.get(position).getNumber(), orderList.get(position).getPrice()));
                    } else {
                        showPopPay(orderList.get(position).getOid(), orderList.get(position).getCid(), DecimalUtil.multiply(orderList.get(position).getNumber(), orderList.get(position).getPricechange()));
                    }

                    // A verification code is requested as soon as the pay popup opens. showPopPay
                    // has already set txtGetCode, which the countdown started on success will
                    // update.
                    getverifycode();
                }
            });


        }

    }

    /**
     * Cancels one order by id. On success it posts an EventBus event, presumably so other screens
     * can react, and reloads this list. On failure it shows the server's msg. An empty response
     * only gets logged.
     */
    private void cancelorder(int oid) {
        RequestParams params = new RequestParams("http://api.example/interface/cancelorder");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", oid + "");

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");

                    if (errorCode.equals("0")) {
                        EventBus.getDefault().post("发货");
                        initData();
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

    private String qubuqu = "";
    private PopupWindow popupWindow;


    /**
     * Builds the pay popup and keeps it in the popupWindow field so payment can dismiss it after a
     * result. oid, cid and totalmoney are captured for the confirm button.
     */
    private void showPopPay(final int oid, final String cid, final String totalmoney) {

        View view = getActivity().getLayoutInflater().
                inflate(R.layout.popwindow_phone, null, false);
        popupWindow = new PopupWindow(view, ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(true);
        TextView txtPhoneNum = (TextView) view.findViewById(R.id.txtPhoneNum);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        RelativeLayout rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
        final EditText editCode = (EditText) view.findViewById(R.id.editCode);
        // Stored in a field because TimeCount's tick and finish callbacks rewrite this view.
        txtGetCode = (TextView) view.findViewById(R.id.txtGetCode);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        txtTitle.setText("承诺付款");
        // Stops any countdown left over from an earlier popup so the new txtGetCode starts in its
        // clickable state. The countdown restarts only when a code request succeeds.
        time.cancel();
        // Tapping anywhere on the popup's root layout closes it.
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        txtPhoneNum.setText(BaseApplication.mobile);
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty code is rejected locally with a toast. Nothing is sent until the user
                // enters a code.
                if (TextUtils.isEmpty(editCode.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, "请输入验证码", Toast.LENGTH_SHORT).show();

                } else {
                    payment(editCode.getText().toString(), oid, cid, totalmoney);
                }
            }
        });

        txtGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getverifycode();
            }
        });

    }

    private TextView txtGetCode;

    /**
     * payments holds the last parsed response. paymentschuan is the ArrayList handed to the
     * success screen, because putParcelableArrayList needs an ArrayList of Parcelable items.
     */
    private List<Payment> payments = new ArrayList<>();
    private ArrayList<Payment> paymentschuan = new ArrayList<>();

    private void payment(final String code, int oid, String cid, final String totalmoney) {


        // The dialog cannot be dismissed by the user, so the screen stays blocked until one of the
        // callbacks dismisses it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.show();


        List<Integer> oi = new ArrayList<>();
        // The server takes order ids as a JSON array, so one oid such as 42 is sent as "[42]".
        oi.add(oid);

        RequestParams params = new RequestParams("http://api.example/interface/payment");
        // Connect and read timeouts are both 50000 ms, longer than the library defaults used by
        // the other requests here.
        params.setConnectTimeout(50000);
        params.setReadTimeout(50000);
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("cid", cid);
        params.addBodyParameter("oid", JSON.toJSONString(oi));
        params.addBodyParameter("code", code);
        params.addBodyParameter("mobile", BaseApplication.mobile);
        params.addBodyParameter("totalmoney", totalmoney);
        params.addBodyParameter("phone", BaseApplication.loginUserMobile);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                if (!TextUtils.isEmpty(result)) {

                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        Intent intent = new Intent(getActivity(), ChengNuoFuKuanChengGongActivity.class);
                        String data = JSON.parseObject(result).getString("data");
                        // The data field is re-serialised through JSONArray before being parsed
                        // into Payment objects, which are then appended to paymentschuan for the
                        // success screen.
                        payments = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), Payment.class);
                        paymentschuan.addAll(payments);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("payments", paymentschuan);
                        intent.putExtras(bundle);
                        // The success screen gets the same total that was sent to the server,
                        // prefixed with ¥.
                        intent.putExtra("price", "¥" + totalmoney);
                        startActivity(intent);

                        popupWindow.dismiss();
                        EventBus.getDefault().post("dingdan");
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    } else {
                        CustomToast.showToast(msg);
                        // Error code 233 also opens the insufficient-balance prompt and closes the
                        // pay popup. Every other error only shows the server's msg.
                        if (errorCode.equals("233")) {
                            showPopWindows("您的账户余额不足，请充值！");
                            popupWindow.dismiss();
                        }
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                } else {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }

                Timber.d("@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // This uses getResources, so the fragment must still be attached when the error
                // arrives.
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                Timber.d("@@@@" + ex);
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
     * Shows a full-screen message popup whose two buttons both just close it. The local
     * popupWindow shadows the field, so this popup is never dismissed by payment.
     */
    private void showPopWindows(String text) {

        View contentView = LayoutInflater.from(getActivity()).
                inflate(R.layout.popwindow_zhiding, null, false);
        final android.widget.PopupWindow popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(true);
        TextView txtQuiDing = (TextView) contentView.findViewById(R.id.txtQuiDing);
        TextView txtTiShi = (TextView) contentView.findViewById(R.id.txtTiShi);
        TextView txtQuXiao = (TextView) contentView.findViewById(R.id.txtQuXiao);

        txtTiShi.setText(text);

        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
    }

    /**
     * Asks the server to send a verification code for the login mobile. vcode is an MD5 of that
     * mobile number joined with a fixed suffix. Only a 0 errorCode starts the 60-second resend
     * countdown, and other codes show the server's msg.
     */
    private void getverifycode() {
        RequestParams params = new RequestParams("http://api.example/interface/getverifycode");
        params.addBodyParameter("mobile", BaseApplication.loginUserMobile);
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("vcode", Md5.md5(BaseApplication.loginUserMobile + "VCODE_SALT_PLACEHOLDER"));

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {

                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");

                    if (errorCode == 0) {
                        // The timer writes to txtGetCode, which is only set by showPopPay. Callers
                        // therefore open the pay popup before requesting a code.
                        time.start();
                    } else {
                        CustomToast.showToast(msg);
                    }
                }
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@@@@@@" + ex);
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
     * Placeholder adapter with exactly one row, used when there is nothing to list or the load
     * failed.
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

            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_daifukuan,
                    parent, false);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // The placeholder row is half the screen height. For example, a 1920-pixel-tall screen
            // gives a 960-pixel row.
            layoutParams.height = DisplayUtils.getScreenHeightPixels(getActivity()) / 2;
            itemView.setLayoutParams(layoutParams);

            return itemView;
        }
    }

    /**
     * One shared 60-second countdown that ticks once per second. The same instance is restarted
     * after each successful code request and cancelled when a new pay popup opens.
     */
    TimeCount time = new TimeCount(60000, 1000);

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * While counting, the resend button is not clickable and shows whole seconds remaining.
         * Integer division truncates, so 59500 ms remaining shows 59.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            txtGetCode.setClickable(false);
            txtGetCode.setText(millisUntilFinished / 1000 + "秒后重试");
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setTextSize(14);
        }

        /**
         * When the countdown ends, the button's text, size and clickability are restored so the
         * user can request another code.
         */
        @Override
        public void onFinish() {
            txtGetCode.setText("重新获取");
            txtGetCode.setTextSize(16);
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setClickable(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops pending ticks from touching txtGetCode and resources after the
        // fragment is destroyed.
        if (time != null) {
            time.cancel();
        }
    }
}
