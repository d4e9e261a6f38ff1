/*
 * Lists the signed-in user's orders that the server returns for order type 3, in a pull-to-refresh
 * RecyclerView. From each row the user can open the order details, open the logistics screen, ask
 * to delay receipt, or confirm receipt by paying with an SMS code. initData fills the shared
 * orderList, which DaiShouHuoAdapter reads by reference; an empty or failed load hides the list
 * and shows a one-row NoDataAdapter placeholder instead. Confirming runs showPopWindow, then
 * showPopPay, which requests a code through getverifycode, then pay. The TimeCount countdown
 * writes into whichever txtGetCode the latest pay popup set, and onDestroy cancels it.
 */
package com.solranex.ceramicgiftpurchasing.ZHF;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.solranex.ceramicgiftpurchasing.YGX.WuLiuZhuangTaiActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.YGX.view.ChengView;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.OrderDetailActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import com.solranex.ceramicgiftpurchasing.utils.Md5;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Owns the order list, the popups and the verification countdown, and each network callback
 * updates these on reply. Every request sends the uid and password held in BaseApplication as body
 * parameters.
 */
public class Order_daishouhuo_Fragment extends Fragment {

    private View view;
    private RecyclerView relv_order_daishouhuo;
    private LinearLayout linearLayoutTitle;
    private MaterialRefreshLayout mrlRefresh;
    private ListView listViewNoData;
    private EmptyWrapper mEmptyWrapper;
    private HeaderAndFooterWrapper footerWrapper;
    /**
     * The single backing list. initData clears and refills it in place, and every
     * DaiShouHuoAdapter built here gets this same list object, so the adapter and the
     * delay-receipt click read the same data.
     */
    private List<OrderListmai> orderList = new ArrayList<>();
    private DaiShouHuoAdapter mAdapter;
    private PopupWindow popupWindows;
    private String shifu = "";
    /**
     * At most one countdown runs at a time: getverifycode cancels the previous one before starting
     * a new one, and onDestroy cancels the last one.
     */
    private TimeCount time;
    /**
     * Set each time showPopPay runs, so it always points at the get-code button of the most
     * recently opened pay popup; TimeCount changes that button's text and clickability.
     */
    private TextView txtGetCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_daishouhuo_, container, false);
        initView(view);
        return view;

    }

    /**
     * Reloads on every resume, not only the first, so returning from the detail, logistics or
     * other screens shows fresh server data.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initView(View view) {
        relv_order_daishouhuo = (RecyclerView) view.findViewById(R.id.relv_order_daishouhuo);
        // Looked up in the host activity's layout, not in this fragment's view. All three popups
        // anchor below this title bar with showAsDropDown.
        linearLayoutTitle = (LinearLayout) getActivity().findViewById(R.id.linearLayoutTitle);
        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        listViewNoData = (ListView) view.findViewById(R.id.listViewNoData);
        relv_order_daishouhuo.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Attaches an adapter over the still-empty list so the RecyclerView has one before the
        // first response arrives; initData later replaces it.
        mAdapter = new DaiShouHuoAdapter(orderList);
        relv_order_daishouhuo.setAdapter(mAdapter);
        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        // Paging is off: a pull-down only calls initData, which replaces the whole list rather
        // than appending to it.
        mrlRefresh.setLoadMore(false);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                initData();
            }
        });
    }

    /**
     * POSTs for the order list and picks one of two displays. An errorCode of 0 with a non-empty
     * array shows the rows. An empty array, a non-zero errorCode, an empty body or a network error
     * shows the placeholder. Each branch calls finishRefresh so the pull-down spinner stops.
     */
    private void initData() {
        RequestParams params = new RequestParams("http://shop.example/interface/goods/orderlist");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("ordertype", "3");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@" + result);
                if (!TextUtils.isEmpty(result)) {
                    // The reply is a JSON envelope: errorCode 0 means success, and "data" holds
                    // the order array. The body is parsed once for each field.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String data = JSON.parseObject(result).getString("data");
                    if (errorCode == 0) {
                        // Re-serializes "data" through JSONArray and maps each element onto
                        // OrderListmai.
                        List<OrderListmai> listmailist = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), OrderListmai.class);
                        // Refills the list in place rather than replacing the field, because
                        // adapters already hold a reference to this exact list.
                        orderList.clear();
                        orderList.addAll(listmailist);
                        mrlRefresh.finishRefresh();
                        relv_order_daishouhuo.setVisibility(View.VISIBLE);
                        listViewNoData.setVisibility(View.GONE);
                        relv_order_daishouhuo.setVisibility(View.VISIBLE);
                        // A new adapter is installed after each successful load, so every row is
                        // rebound and the positions captured by its click listeners match the
                        // current list.
                        mAdapter = new DaiShouHuoAdapter(orderList);
                        relv_order_daishouhuo.setAdapter(mAdapter);
                        // A successful reply with zero orders still ends on the placeholder: the
                        // list that was just made visible is hidden again.
                        if (orderList.size() == 0) {
                            listViewNoData.setAdapter(new NoDataAdapter());
                            listViewNoData.setVisibility(View.VISIBLE);
                            relv_order_daishouhuo.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-zero errorCode gets the same placeholder as an empty result, and
                        // the server's msg is not shown.
                        mrlRefresh.finishRefresh();
                        listViewNoData.setAdapter(new NoDataAdapter());
                        listViewNoData.setVisibility(View.VISIBLE);
                        relv_order_daishouhuo.setVisibility(View.GONE);
                    }

                } else {
                    mrlRefresh.finishRefresh();
                    listViewNoData.setAdapter(new NoDataAdapter());
                    listViewNoData.setVisibility(View.VISIBLE);
                    relv_order_daishouhuo.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport failure shows the placeholder and also the generic saverFail toast.
                mrlRefresh.finishRefresh();
                listViewNoData.setAdapter(new NoDataAdapter());
                listViewNoData.setVisibility(View.VISIBLE);
                relv_order_daishouhuo.setVisibility(View.GONE);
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

    //    延时收货的pop
    private void showPopYanshi(final int oid) {

        // Full-screen popup that asks whether to delay receipt. Cancel only dismisses it; confirm
        // sends the request for this oid and then dismisses it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_yanchang_zhf, null, false);
        // Both popups here are MATCH_PARENT in both directions and focusable, so they cover the
        // screen below the title bar. The transparent ColorDrawable gives the window a background
        // without dimming what is behind it.
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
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
                // The request is asynchronous, so the popup closes at once and the result arrives
                // later as a toast.
                delayreceipt(oid);
                popupWindow.dismiss();
            }
        });
    }

    //延时收货的接口
    private void delayreceipt(int oid) {
        // POSTs a delay-receipt request for one order. On errorCode 0 it reloads the list, so the
        // row picks up the server's new delaystate, and shows a "submitted" toast; otherwise it
        // toasts the server's msg. An empty body produces no message at all.
        Timber.d("@@@  oid=" + oid);
        RequestParams params = new RequestParams("http://shop.example/interface/delayreceipt");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", "" + oid);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String totalCount = JSON.parseObject(result).getString("totalCount");
                    String data = JSON.parseObject(result).getString("data");
                    if (errorCode == 0) {
                        initData();
                        Toast.makeText(BaseApplication.instance, "提交成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                Timber.d("@@@@@" + result);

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

    //    确认收货的pop
    private void showPopWindow(String text, final int id, final String cid, final String state, final String errstate, final String  totlemoney) {
        // Confirm-receipt prompt showing the given text. Confirm closes it and opens the
        // code-entry popup, passing on the order id, cid, total money and state.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_zhiding, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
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
                popupWindow.dismiss();
                showPopPay(id ,cid,totlemoney,state);
            }
        });
    }

    //    输入验证码付款的pop
    private void showPopPay(final int oid, final String cid, final String totalmoney, String state) {
        // Code-entry popup for the payment. It needs a non-null state, because state.equals is
        // called on it. A state of "1" titles it as a promise to pay; anything else titles it as
        // confirm receipt.
        View view = getActivity().getLayoutInflater().inflate(R.layout.popwindow_phone, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(true);
        TextView txtPhoneNum = (TextView) view.findViewById(R.id.txtPhoneNum);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        final EditText editCode = (EditText) view.findViewById(R.id.editCode);
        // Rebinds the shared field to this popup's button, so the countdown started by the code
        // request below updates the right view.
        txtGetCode = (TextView) view.findViewById(R.id.txtGetCode);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);


        if (state.equals("1")) {
            txtTitle.setText("承诺付款");
        } else {
            txtTitle.setText("确认收货");
        }
        // A code is requested as soon as the popup opens; the get-code button requests another
        // only once the countdown has re-enabled it.
        getverifycode();
        txtPhoneNum.setText(BaseApplication.mobile);
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//验证码不能为空
                if (TextUtils.isEmpty(editCode.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    pay(oid, editCode.getText().toString(), totalmoney);
                    popupWindow.dismiss();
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

    //    付款的接口
    private void pay(int oid, final String  code, final String totalmoney) {
        // Shows a non-cancelable progress dialog, then POSTs the payment. It sends the order id,
        // the entered code, BaseApplication.mobile, the total as a string and the login mobile.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.show();
        RequestParams params = new RequestParams("http://shop.example/interface/pay");
        // 1000 * 50 = 50000 ms, so both the connect and the read timeout are 50 seconds.
        params.setConnectTimeout(1000 * 50);
        params.setReadTimeout(1000 * 50);
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", "" + oid);
        params.addBodyParameter("code", code);
        params.addBodyParameter("mobile", BaseApplication.mobile);
        params.addBodyParameter("totalmoney", totalmoney);
        params.addBodyParameter("phone", BaseApplication.loginUserMobile);
        Timber.d("@@@@ oid =" + oid);
        Timber.d("@@@@ shifu =" + totalmoney);
        Timber.d("@@@@ BaseApplication.mobile =" + BaseApplication.mobile);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed first on every reply, including an empty body. The later
                // checks find it already hidden and do nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // errorCode 0 reloads the list; the paid order then stays or goes according to
                    // what the server returns. Any other code shows the server's msg.
                    if (errorCode == 0) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        initData();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        CustomToast.showToast(msg);
                    }
                }
                Timber.d("@@@@@@@@@@" + result);
                // Runs after every onSuccess, including error codes and empty bodies, so "dingdan"
                // subscribers are notified whatever the outcome.
                EventBus.getDefault().post("dingdan");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@@@@@@" + ex);
                // On a transport failure the dialog is closed and the generic saverFail toast is
                // shown.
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

    //    获得验证码的接口
    private void getverifycode() {
        // POSTs a request for an SMS code to the login mobile. vcode is the Md5 hash of that
        // mobile followed by a fixed suffix string.
        RequestParams params = new RequestParams("http://shop.example/interface/getverifycode");
        params.addBodyParameter("mobile", BaseApplication.loginUserMobile);
        params.addBodyParameter("uid", "" + BaseApplication.id);
        String p = BaseApplication.loginUserMobile + "<VCODE_SALT>";
        String vcode = Md5.md5(p);
        params.addBodyParameter("vcode", vcode);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // Only errorCode 0 starts a countdown. Any running timer is cancelled first,
                    // so two timers never write to the button. 60 * 1000 = 60000 ms total, ticking
                    // every 1000 ms, so about 60 ticks.
                    if (errorCode == 0) {
                        if (time != null) {
                            time.cancel();
                        }
                        time = new TimeCount(60 * 1000, 1000);//构造CountDownTimer对象
                        time.start();//开始计时

                    } else {
                        // On refusal no countdown starts, the button stays clickable and the
                        // server's msg is shown.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish cannot touch txtGetCode or call getResources
        // after the fragment is gone.
        if (time != null) {
            time.cancel();
        }
    }

    /*
        定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button stays disabled while ticking and shows whole seconds left. For example,
            // 59400 ms left gives 59400 / 1000 = 59, shown as "59" followed by the retry-later
            // text.
            txtGetCode.setClickable(false);//设置不能点击
            txtGetCode.setText(millisUntilFinished / 1000 + "秒后重试");
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setTextSize(14);
        }

        @Override
        public void onFinish() {
            // Restores the "get again" label and text size 16 and makes the button clickable
            // again, which allows another getverifycode.
            txtGetCode.setText("重新获取");
            txtGetCode.setTextSize(16);
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setClickable(true);
        }
    }

    /**
     * Binds each order to a list_item_indent row. Every row gets the same status label and the
     * same three action buttons, and only the price, badge and delay button vary with the data.
     */
    class DaiShouHuoAdapter extends RecyclerView.Adapter<DaiShouHuoAdapter.MyViewHolder> {
        private List<OrderListmai> orderListmais = new ArrayList<>();

        public DaiShouHuoAdapter(List<OrderListmai> orderList) {
            // Keeps the list it is given rather than a copy, so the initializer above is
            // overwritten. With the fragment's orderList, later in-place refills reach this
            // adapter.
            this.orderListmais = orderList;
            Timber.d("@@@  orderListmais=" + JSON.toJSONString(orderList));

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.txtPersonName.setText(orderListmais.get(position).getName());
            // The avatar URL is the prefix joined to headimg. Product images use the same prefix.
            Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getHeadimg()).into(holder.imgTouXiang);

            // productimage can be a comma-separated list, and only the first entry is shown. For
            // example, "a.jpg,b.jpg" loads the prefix followed by "a.jpg".
            if (orderListmais.get(position).getProductimage().contains(",")) {
                Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage().split(",")[0]).into(holder.imgIndentLogo);
            } else {
                Glide.with(getActivity()).load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage()).into(holder.imgIndentLogo);
            }
            // A null chengxinzhi hides the ChengView badge; any other value is passed to
            // setTextVip.
            if (orderListmais.get(position).getChengxinzhi() == null) {
                holder.imgCheng.setVisibility(View.GONE);
            } else {
                holder.imgCheng.setVisibility(View.VISIBLE);
                holder.imgCheng.setTextVip(orderListmais.get(position).getChengxinzhi());
            }

            holder.txtIndentPro.setText(StringQieUtils.QieGe(orderListmais.get(position).getParameter()));
            // A pricechange of exactly "0.00" means no adjustment. Any other string shows
            // pricechange as the price, the original price struck through, and a total of
            // pricechange times the quantity. For example, 80.00 and quantity 2 multiply to 160
            // before DecimalUtil formats it.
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
            holder.txtIndentName.setText(orderListmais.get(position).getProductname());
            holder.txtIndentNum.setText("X" + orderListmais.get(position).getNumber());
            holder.txtProNum.setText("共" + orderListmais.get(position).getNumber() + "件商品");
            // delaystate true means receipt was already delayed, so the delay button is hidden.
            if (orderListmais.get(position).isDelaystate()) {
                holder.txtIndentLeft.setVisibility(View.GONE);
            } else {
                holder.txtIndentLeft.setVisibility(View.VISIBLE);
                holder.txtIndentLeft.setText("延时收货");

            }
            // Status text and buttons are the same for every row; the two action buttons always
            // read "confirm receipt" and "view logistics".
            holder.txtType.setText(R.string.WaitReceiving);
            holder.txtIndentAll.setVisibility(View.VISIBLE);
            holder.txtIndent.setVisibility(View.VISIBLE);
            holder.txtIndentAll.setText("确认收货");
            holder.txtIndent.setText("查看物流");
            holder.relativeLayoutHeJi.setVisibility(View.VISIBLE);

            holder.linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the whole Serializable order under the key
                    // "neirong".
                    bundle.putSerializable("neirong", orderListmais.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });


            holder.txtIndentLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delay popup opens only for state "3" when no delay has been used; in any
                    // other case the tap does nothing. The oid comes from the fragment's
                    // orderList, which is this adapter's list when it was built from that field.
                    if (orderListmais.get(position).getState().equals("3") && !orderListmais.get(position).isDelaystate()) {
                        showPopYanshi(orderList.get(position).getOid());
                    }
                }
            });

            holder.txtIndentAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The amount sent to payment uses the same rule as the displayed total:
                    // pricechange times quantity when the price was adjusted, price times quantity
                    // otherwise.
                    if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                        showPopWindow("确认后直接付款给卖家", orderListmais.get(position).getOid(), orderListmais.get(position).getCid(), orderListmais.get(position).getState(),
                                orderListmais.get(position).getErrstate(), DecimalUtil.multiply(orderListmais.get(position).getPricechange(), orderListmais.get(position).getNumber()));
                    } else {
                        showPopWindow("确认后直接付款给卖家", orderListmais.get(position).getOid(), orderListmais.get(position).getCid(), orderListmais.get(position).getState(),
                                orderListmais.get(position).getErrstate(), DecimalUtil.multiply(orderListmais.get(position).getPrice(), orderListmais.get(position).getNumber()));
                    }

                }
            });

            holder.txtIndent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), WuLiuZhuangTaiActivity.class);
                    Bundle bundle = new Bundle();
                    // The logistics screen receives the order under the key "orderListmai".
                    bundle.putSerializable("orderListmai", orderListmais.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return orderListmais == null ? 0 : orderListmais.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView imgTouXiang;
            private ImageView imgIndentLogo;
            private TextView txtPersonName, txtType, txtIndentName, txtIndentPro, txtIndentPrice, txtIndentNum, txtHeJiNum, txtProNum, txtIndent, txtIndentAll, txtIndentLeft, txtIndentPriceTiaoJia;
            private LinearLayout linearLayoutItem;
            private RelativeLayout relativeLayoutHeJi, relativeLayoutBottom;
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
                txtIndentLeft = (TextView) itemView.findViewById(R.id.txtIndentLeft);
                txtIndentPriceTiaoJia = (TextView) itemView.findViewById(R.id.txtIndentPriceTiaoJia);
                // The row's click target is the view with id linearLayoutItemPingJia.
                linearLayoutItem = (LinearLayout) itemView.findViewById(R.id.linearLayoutItemPingJia);
                relativeLayoutHeJi = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutHeJi);
                relativeLayoutBottom = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutBottom);
                imgCheng = (ChengView) itemView.findViewById(R.id.imgCheng);

            }
        }
    }

    /**
     * Placeholder for the ListView shown when there are no orders or a load fails; getCount always
     * returns 1, so exactly one empty-state row appears.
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
            // The recycled view is ignored and a new empty view is inflated each time. Its height
            // is set to half the screen height, for example 1920 px gives 960 px.
            View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_daishouhuo, viewGroup, false);
            ViewGroup.LayoutParams layoutParams = view1.getLayoutParams();
            layoutParams.height = DisplayUtils.getScreenHeightPixels(getActivity()) / 2;
            view1.setLayoutParams(layoutParams);
            return view1;
        }
    }

}
