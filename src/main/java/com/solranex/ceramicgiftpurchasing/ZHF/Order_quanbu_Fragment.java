/*
 * Shows the buyer's complete order list and runs the actions that each order state allows.
 * onResume, pull-to-refresh, a result from the cancel screen and several successful actions all
 * call initData, which refills the shared orderList and binds a fresh AllIndentAdapter, or shows a
 * one-row placeholder list when there is nothing to show. Row buttons open full-screen
 * PopupWindows anchored under the host activity's title bar, and their confirm buttons call one
 * POST endpoint each through xUtils, reading the JSON reply with fastjson. Paying and confirming
 * receipt need an SMS code: getverifycode asks for it and restarts the 60-second TimeCount, which
 * writes into whichever button the txtGetCode field points at when it ticks. Several reply
 * handlers post the string "dingdan" on the default EventBus. The ItemViewDelegate classes each
 * claim orders by their state and errstate strings and bind one layout per state.
 */
package com.solranex.ceramicgiftpurchasing.ZHF;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.solranex.ceramicgiftpurchasing.YGX.ChengNuoFuKuanChengGongActivity;
import com.solranex.ceramicgiftpurchasing.YGX.QuXiaoDingDanActivity;
import com.solranex.ceramicgiftpurchasing.YGX.WuLiuZhuangTaiActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Payment;
import com.solranex.ceramicgiftpurchasing.YGX.view.ChengView;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.OrderDetailActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.PingJiaActivity;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.TuiHuoDetailActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import com.solranex.ceramicgiftpurchasing.utils.Md5;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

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
 * 订单页面 全部订单
 */

public class Order_quanbu_Fragment extends Fragment {
    /**
     * Holds the order rows. It is hidden whenever listViewNoData is shown, so only one of the two
     * lists is visible at a time.
     */
    private RecyclerView relv_order_quanbu;
    /**
     * Looked up in the host activity's view tree, not the fragment's, so the host layout must
     * contain this id. Every popup in this class is shown with showAsDropDown under this bar, so
     * it must exist before any popup opens.
     */
    private LinearLayout linearLayoutTitle;
    /**
     * Fragment-level popup reference. payment() dismisses it on the low-balance reply if it is
     * non-null; the popups built in this class are kept in locals or in popupWindows instead.
     */
    PopupWindow popupWindow;
    /**
     * Points at the "get code" button of the code popup opened most recently. showPopPay and the
     * receipt delegates reassign it, and TimeCount writes its countdown text into whatever it
     * points at when a tick fires.
     */
    private TextView txtGetCode;
    /**
     * Replaced by a new instance on every successful load, so code that calls notify methods on it
     * acts on the adapter of the latest load.
     */
    private AllIndentAdapter mAdapter;
    private EmptyWrapper mEmptyWrapper;
    private HeaderAndFooterWrapper footerWrapper;
    private MaterialRefreshLayout mrlRefresh;
    /**
     * Fallback list that shows one empty-state row through NoDataAdapter when the load fails,
     * returns nothing, or returns zero orders.
     */
    private ListView listViewNoData;
    /**
     * This same list instance is handed to AllIndentAdapter, so orderList and the adapter's
     * orderListmais are one list. Clearing and refilling it in initData changes what the adapter
     * reads, and lookups by position through either name give the same order.
     */
    private List<OrderListmai> orderList = new ArrayList<>(); //订单集合
    private List<OrderListmai> cancelList;
    /**
     * Amount to pay written by the receipt delegates: the item price, or the adjusted price when
     * one is set, multiplied by the quantity through DecimalUtil.multiply.
     */
    private String shifu = "";
    /**
     * Code-entry popup opened from JieRuZhongItemDelagate; kept in a field while the other popups
     * stay in locals.
     */
    private PopupWindow popupWindows;
    /**
     * Countdown of 60000 ms ticking every 1000 ms, so about sixty ticks. getverifycode cancels it
     * and replaces it with a new instance each time a code is sent.
     */
    private TimeCount time = new TimeCount(60000, 1000);
    /**
     * List parsed from a successful payment reply; copied into paymentschuan before it is passed
     * on.
     */
    private List<Payment> payments = new ArrayList<>();
    /**
     * ArrayList copy of payments, because Bundle.putParcelableArrayList accepts only an ArrayList.
     * It is cleared and refilled rather than replaced, so the instance stays the same across
     * payments.
     */
    private ArrayList<Payment> paymentschuan = new ArrayList<>();

    /**
     * Inflates the layout and wires its views; the first data load does not happen here but in
     * onResume, which runs after this.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_order_quanbu_, container, false);
        initView(inflate);
        return inflate;
    }

    /**
     * Reloads the list each time the fragment resumes, so coming back from the detail, cancel,
     * review or payment screens shows the server's current states.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }


    /**
     * Finds the views, sets up pull-to-refresh and resets both lists. No network call is made
     * here.
     */
    private void initView(View view) {
        relv_order_quanbu = (RecyclerView) view.findViewById(R.id.relv_order_quanbu);
        // Vertical list, one order per row.
        relv_order_quanbu.setLayoutManager(new LinearLayoutManager(getActivity()));
        // getActivity() must be non-null here, which holds because this runs from onCreateView
        // while the fragment is attached.
        linearLayoutTitle = (LinearLayout) getActivity().findViewById(R.id.linearLayoutTitle);
        mrlRefresh = (MaterialRefreshLayout) view.findViewById(R.id.mrlRefresh);
        listViewNoData = (ListView) view.findViewById(R.id.listViewNoData);
        // Safe to replace the instance here because no adapter holds the list yet; after the first
        // load the adapter shares it, and initData clears it instead.
        orderList = new ArrayList<>();
        cancelList = new ArrayList<>();


        // Tints the refresh spinner with the app's red text colour.
        mrlRefresh.setProgressColors(new int[]{getResources().getColor(R.color.colorTextRed)});
        // Load-more is off: the endpoint returns the whole list in one reply, and each refresh
        // replaces it.
        mrlRefresh.setLoadMore(false);
        // A pull-down runs the same full reload as onResume; initData stops the spinner in each of
        // its branches.
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                initData();
            }
        });
        // On first creation mAdapter has not been built yet, so the list gets its real adapter in
        // initData's success branch.
        relv_order_quanbu.setAdapter(mAdapter);
    }

    //所有订单数据
    private void initData() {
        // Fetches the buyer's orders and decides between the order list and the empty-state list.
        RequestParams params = new RequestParams("http://shop.example/interface/goods/orderlist");
        // The session's user id, password, source and app version from BaseApplication go into the
        // body of every request in this class except getverifycode.
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        // Sent as an empty string; this list does not filter by order type.
        params.addBodyParameter("ordertype", "");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@" + result);
                // An empty or null body is treated like a failure and shows the empty-state list.
                if (!TextUtils.isEmpty(result)) {
                    // fastjson's getIntValue returns 0 when the key is missing, so a reply without
                    // errorCode follows the success branch.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String data = JSON.parseObject(result).getString("data");
                    if (errorCode == 0) {

                        // Clearing before addAll keeps repeated refreshes from stacking copies of
                        // the same orders into the shared list.
                        orderList.clear();
                        // data must be a JSON array of order objects; "[]" gives an empty list and
                        // ends in the empty-state branch below.
                        List<OrderListmai> list = JSON.parseArray(data, OrderListmai.class);
                        orderList.addAll(list);

                        // Stops the refresh spinner; each branch of this callback and onError does
                        // this so the spinner never stays up.
                        mrlRefresh.finishRefresh();
                        Timber.d("@@@cancelList size= " + cancelList.size());
                        Timber.d("@@@orderList size= " + orderList.size());

                        // Shows the order list first; the size check below swaps back to the
                        // empty-state list when nothing came back.
                        listViewNoData.setVisibility(View.GONE);
                        relv_order_quanbu.setVisibility(View.VISIBLE);
                        // A fresh adapter over the shared list on each load rather than a notify
                        // call on the old one.
                        mAdapter = new AllIndentAdapter(orderList);

                        relv_order_quanbu.setAdapter(mAdapter);
                        // Example: data "[]" gives size 0, so the placeholder list is shown and
                        // the order list is hidden even though the request succeeded.
                        if (orderList.size() == 0) {
                            listViewNoData.setVisibility(View.VISIBLE);
                            listViewNoData.setAdapter(new NoDataAdapter());
                            relv_order_quanbu.setVisibility(View.GONE);

                        }
                    } else {
                        // Non-zero errorCode: the server refused the request, so the old rows are
                        // hidden behind the empty-state list.
                        mrlRefresh.finishRefresh();
                        listViewNoData.setVisibility(View.VISIBLE);
                        listViewNoData.setAdapter(new NoDataAdapter());
                        relv_order_quanbu.setVisibility(View.GONE);

                    }
                } else {
                    // Empty body branch, handled the same way as a server error.
                    mrlRefresh.finishRefresh();
                    listViewNoData.setVisibility(View.VISIBLE);
                    listViewNoData.setAdapter(new NoDataAdapter());
                    relv_order_quanbu.setVisibility(View.GONE);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@ onError  " + ex);
                mrlRefresh.finishRefresh();
                listViewNoData.setVisibility(View.VISIBLE);
                listViewNoData.setAdapter(new NoDataAdapter());
                relv_order_quanbu.setVisibility(View.GONE);
                // Uses the application instance as the toast context, so the toast does not depend
                // on the fragment's activity.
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

    //删除已取消的订单
    private void showDeletePopWindows(final int id) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_zhiding, null, false);
        // Popup spans the whole screen; the transparent background drawable set next lets the
        // layout draw its own dimmed area.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // ColorDrawable(0) is fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(false);

        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        TextView txtTiShi = (TextView) view.findViewById(R.id.txtTiShi);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        // The popwindow_zhiding layout is shared with showPopWindows and showPopWindow; only this
        // prompt text differs.
        txtTiShi.setText("确认删除已取消订单？");
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel just closes the popup; nothing is sent.
                popupWindow.dismiss();
            }
        });
        // Confirm starts the delete and closes the popup at once; the list reloads only if the
        // server later reports success.
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteOrder(id);
                popupWindow.dismiss();
            }
        });

    }


    //删除订单
    private void deleteOrder(int id) {
        RequestParams params = new RequestParams("http://shop.example/interface/Deleteorder");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        // oid goes as a decimal string, e.g. 1024 becomes "1024".
        params.addBodyParameter("oid", id + "");

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // errorCode is read as a string here and compared with "0", unlike initData
                    // which reads it as an int.
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // Success refreshes the whole list so the deleted row disappears; otherwise
                    // the server's msg is toasted.
                    if (errorCode.equals("0")) {
                        initData();
                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                // The raw reply is logged on every success callback, including empty ones.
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

    /*
  延时收货 接口
   */
    private void delayreceipt(int oid) {
        RequestParams params = new RequestParams("http://shop.example/interface/delayreceipt");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", oid + "");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // Several reply fields are parsed, but only errorCode and msg affect what
                    // happens next.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String totalCount = JSON.parseObject(result).getString("totalCount");
                    String data = JSON.parseObject(result).getString("data");
                    // On success the reload runs before the toast; both are triggered from this
                    // one reply.
                    if (errorCode == 0) {
                        initData();
                        Toast.makeText(BaseApplication.instance, "提交成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // Server error: its msg is shown and the list is left as it is.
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


    /*延时收货 弹窗*/

    private void showPopYanshi(final int oid) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_yanchang_zhf, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(linearLayoutTitle);
        // Unlike the delete prompt, this popup stays focusable after it is shown.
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
                // Starts the delay request and closes the popup without waiting for the reply.
                delayreceipt(oid);
                popupWindow.dismiss();
            }
        });
    }


    /*
    取消订单 接口
     */
    private void cancelorder(int id) {
        RequestParams params = new RequestParams("http://shop.example/interface/cancelorder");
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
                    // Only failure shows a toast; success is silent here.
                    if (!errorCode.equals("0")) {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                // Posted after every successful HTTP reply, even an empty one or one with a
                // non-zero errorCode, but not on onError; subscribers elsewhere decide how to
                // refresh.
                EventBus.getDefault().post("dingdan");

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

    /*
    支付
     */
    private void showPopPay(final int oid, final String cid, final String totalmoney, final String state) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.popwindow_phone, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(true);
        TextView txtPhoneNum = (TextView) view.findViewById(R.id.txtPhoneNum);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        final EditText editCode = (EditText) view.findViewById(R.id.editCode);
        // Stored in the field so TimeCount's ticks update this popup's button.
        txtGetCode = (TextView) view.findViewById(R.id.txtGetCode);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        // Title follows the same state split as the confirm action below.
        if (state.equals("1")) {
            txtTitle.setText("承诺付款");
        } else {
            txtTitle.setText("确认收货");
        }
        // A code is requested as soon as the popup opens; the countdown starts only when that
        // request succeeds.
        getverifycode();
        // Shows BaseApplication.mobile, while getverifycode sends the code to
        // BaseApplication.loginUserMobile.
        txtPhoneNum.setText(BaseApplication.mobile);
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty code field the popup stays open and only a toast is shown.
                if (TextUtils.isEmpty(editCode.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    // Example: state "1" calls payment(code, oid, cid, totalmoney); state "3" or
                    // "5" calls pay(oid, code, totalmoney).
                    if (state.equals("1")) {
                        payment(editCode.getText().toString(), oid, cid, totalmoney);
                    } else {
                        pay(oid, editCode.getText().toString(), totalmoney);
                    }
                    // Closed right after the request starts; payment() and pay() show their own
                    // progress dialogs.
                    popupWindow.dismiss();
                }
            }
        });

        // Lets the user ask again once TimeCount has made the button clickable.
        txtGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getverifycode();
            }
        });
    }


    /*
        承诺付款
          */
    private void payment(String code, int payoid, String paycid, final String paytotalmoney) {
        // Non-cancelable dialog blocks the screen while the request runs; each callback branch
        // below dismisses it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.show();
        // The endpoint takes a JSON array of order ids, e.g. payoid 57 is sent as "[57]".
        List<Integer> oid = new ArrayList<>();
        oid.add(payoid);
        RequestParams params = new RequestParams("http://shop.example/interface/payment");
        // 50-second connect and read timeouts.
        params.setConnectTimeout(50 * 1000); //设置连接超时长
        params.setReadTimeout(50 * 1000); //设置读取超时长
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("cid", paycid);
        params.addBodyParameter("oid", JSON.toJSONString(oid));
        params.addBodyParameter("code", code);
        params.addBodyParameter("mobile", BaseApplication.mobile);
        params.addBodyParameter("totalmoney", paytotalmoney);
        // Both numbers go to the server: mobile is the displayed number and phone is the login
        // number that received the code.
        params.addBodyParameter("phone", BaseApplication.loginUserMobile);
        Timber.d("@@@@@  totalmoney=" + paytotalmoney);
        Timber.d("@@@@@  cid=" + paycid);
        Timber.d("@@@@@  oid=" + JSON.toJSONString(oid));
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed first, so later checks on isShowing find it already
                // closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // errorCode is compared as a string; "0" means the promise was accepted.
                    if (errorCode.equals("0")) {
                        Intent intent = new Intent(getActivity(), ChengNuoFuKuanChengGongActivity.class);
                        String data = JSON.parseObject(result).getString("data");
                        // data is parsed as an array, serialised back and parsed into Payment
                        // objects.
                        JSONArray jsonArray = JSONArray.parseArray(data);
                        String s = jsonArray.toJSONString();
                        payments = com.alibaba.fastjson.JSON.parseArray(s, Payment.class);
                        // paymentschuan is cleared and refilled so the same ArrayList instance is
                        // reused for the Bundle.
                        paymentschuan.clear();
                        paymentschuan.addAll(payments);

                        Bundle bundle = new Bundle();
                        // The success screen receives the payment list under "payments" and the
                        // submitted amount under "money".
                        bundle.putParcelableArrayList("payments", paymentschuan);
                        bundle.putString("money", paytotalmoney);
                        intent.putExtras(bundle);
                        startActivity(intent);

                        // Notifies subscribers that an order changed; this method does not reload
                        // the list itself.
                        EventBus.getDefault().post("dingdan");

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        // The server's msg is shown for every failure code before the special case
                        // below.
                        CustomToast.showToast(msg);
                        // "233" is the low-balance code: an extra notice popup asks the user to
                        // top up.
                        if (errorCode.equals("233")) {
                            showPopWindows("您的账户余额不足，请充值！");//余额不足

                            // Refers to the fragment field popupWindow, not to the local popup
                            // inside showPopPay.
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }

                        }

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                Timber.d("@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // getResources() needs the fragment to still be attached when the error arrives.
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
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


    /*余额不足弹框*/

    private void showPopWindows(final String text) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_zhiding, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(true);

        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        TextView txtTiShi = (TextView) view.findViewById(R.id.txtTiShi);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        // text is shown as given, e.g. the low-balance notice from payment().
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
            }
        });
    }


    /*
  获取验证码
   */
    private void getverifycode() {
        RequestParams params = new RequestParams("http://shop.example/interface/getverifycode");
        // Sent to loginUserMobile; the popups display BaseApplication.mobile.
        params.addBodyParameter("mobile", BaseApplication.loginUserMobile);
        params.addBodyParameter("uid", BaseApplication.id + "");
        // vcode is the MD5 of the login number followed by a fixed suffix.
        params.addBodyParameter("vcode", Md5.md5(BaseApplication.loginUserMobile + "VCODE_SALT_PLACEHOLDER"));
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // The old timer is cancelled before a new one starts, so two countdowns never
                    // write to the button at once.
                    if (errorCode == 0) {
                        if (time != null) {
                            time.cancel();
                        }
                        time = new TimeCount(60000, 1000);
                        time.start();
                    } else {
                        // On refusal no countdown starts and the button stays clickable.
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
     * Resend countdown for the code button. Its ticks and finish touch txtGetCode, so that field
     * must point at a live button when the timer runs; it starts only after getverifycode's
     * request succeeds.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            // Total duration and tick interval in milliseconds.
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 防止计时过程中重复点击
            txtGetCode.setClickable(false);
            // Integer division drops the fraction: 59400 ms remaining gives "59秒后重试".
            txtGetCode.setText(millisUntilFinished / 1000 + "秒后重试");
            // getResources() needs the fragment to be attached; onDestroy cancels the timer.
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setTextSize(14);

        }

        @Override
        public void onFinish() {
            // Restores the label and the larger text size once the 60 seconds have run out.
            txtGetCode.setText("重新获取");
            txtGetCode.setTextSize(16);
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setClickable(true);  //重新获得点击
        }
    }

    /*
   确认收货
    */
    private void pay(int oid, String code, String shifu) {
        // Same blocking, non-cancelable dialog as in payment().
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.show();
        RequestParams params = new RequestParams("http://shop.example/interface/pay");
        params.setConnectTimeout(50 * 1000); //设置连接超时长
        params.setReadTimeout(50 * 1000); //设置读取超时长
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        // oid is a plain number string here, unlike payment()'s JSON array.
        params.addBodyParameter("oid", oid + "");
        params.addBodyParameter("code", code);
        params.addBodyParameter("mobile", BaseApplication.mobile);
        // The shifu parameter shadows the field of the same name; the amount sent comes from the
        // caller.
        params.addBodyParameter("totalmoney", shifu);
        params.addBodyParameter("phone", BaseApplication.loginUserMobile);
        Timber.d("@@@@ shifu =" + shifu);
        Timber.d("@@@@ oid =" + oid);
        Timber.d("@@@@ mobile =" + BaseApplication.mobile);
        Timber.d("@@@@ totalmoney =" + shifu);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed first; the later isShowing checks then find it closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // errorCode is read as an int; 0 means receipt was confirmed.
                    if (errorCode == 0) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Reload so the row moves to its new state.
                        initData();
                    } else {

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Server refusal: its msg is shown and the list is left as it is.
                        CustomToast.showToast(msg);
                    }

                }
                Timber.d("@@@@@@@@@@" + result);
                // Posted after every successful HTTP reply, whatever errorCode was.
                EventBus.getDefault().post("dingdan");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@@@@@@" + ex);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Network failure: dialog closed and a generic toast shown.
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
     * Confirmation popup whose confirm action depends on state, errstate and the exact prompt
     * text. id is the oid; cid and totlemoney are passed on to showPopPay when a payment step
     * follows.
     */
    private void showPopWindow(final String text, final int id, final String cid, final String state, final String errstate, final String totlemoney) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_zhiding, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(linearLayoutTitle);
        // Like the delete prompt, focus is turned off after showing.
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
                // State "5" covers disputed orders; only errstate "0", "3" and "4" lead anywhere.
                if (state.equals("5")) {
                    if (errstate.equals("0") || errstate.equals("3") || errstate.equals("4")) {
                        // The prompt text chooses the action. Example: "确认后直接付款给卖家" with state "5"
                        // opens showPopPay, which sends state "5" to pay(); "确认要取消异议处理吗？" calls
                        // cancelobjection instead.
                        if (text.equals("确认后直接付款给卖家")) {
                            popupWindow.dismiss();
                            showPopPay(id, cid, totlemoney, state);
                        } else {
                            // The popup is passed along so it stays open until the server reports
                            // success.
                            cancelobjection(id, popupWindow);
                        }
                    }
                } else if (state.equals("1")) {
                    // State "1": cancels an unpaid order right away, then closes the prompt.
                    cancelorder(id);
                    popupWindow.dismiss();
                } else if (state.equals("3")) {
                    // State "3": the prompt closes first, then the code popup opens, and its
                    // confirm calls pay() because state is not "1".
                    popupWindow.dismiss();
                    showPopPay(id, cid, totlemoney, state);
                }
            }
        });

    }


    /*
   取消异议 接口
    */
    private void cancelobjection(int oid, final PopupWindow popupWindow) {
        RequestParams params = new RequestParams("http://shop.example/interface/cancelobjection");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", oid + "");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@@ query  " + result);
                if (!TextUtils.isEmpty(result)) {
                    // This reply is read through "status", not "errorCode"; "0" means success.
                    String status = JSON.parseObject(result).getString("status");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (status.equals("0")) {
                        popupWindow.dismiss();
                    } else {
                        // On failure the server's msg is shown and the prompt stays open so the
                        // user can retry or cancel.
                        CustomToast.showToast(msg);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@ query  ex=" + ex);
                // getResources() needs the fragment to still be attached.
                CustomToast.showToast(getResources().getString(R.string.saverFail));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /*
    全部订单列表 adapter
     */

    class AllIndentAdapter extends RecyclerView.Adapter<AllIndentAdapter.MyViewHolder> {
        /**
         * Adapter for the single row layout list_item_indent; it switches labels and buttons per
         * order state inside onBindViewHolder.
         */
        private List<OrderListmai> orderListmais = new ArrayList<OrderListmai>();

        /**
         * Keeps a reference to the list rather than a copy, so changes to orderList appear on the
         * next bind or notify.
         */
        public AllIndentAdapter(List<OrderListmai> orderListmais) {
            this.orderListmais = orderListmais;
        }

        /**
         * Caches the row's views, plus the original background and text colours of txtIndentAll.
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
            private TextView txtIndentLeft;
            private TextView txtIndentPriceTiaoJia;
            private LinearLayout linearLayoutItem;
            private RelativeLayout relativeLayoutHeJi;
            private RelativeLayout relativeLayoutBottom;
            private ChengView imgCheng;
            private Drawable defaultAllBg;
            private ColorStateList defaultAllColors;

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
                // Saved once per holder so onBindViewHolder can undo the grey look that state "4"
                // applies when this recycled row shows another order.
                defaultAllBg = txtIndentAll.getBackground();
                defaultAllColors = txtIndentAll.getTextColors();
                txtIndentLeft = (TextView) itemView.findViewById(R.id.txtIndentLeft);
                txtIndentPriceTiaoJia = (TextView) itemView.findViewById(R.id.txtIndentPriceTiaoJia);

                // The view with id linearLayoutItemPingJia acts as the row's tap target that opens
                // the order detail.
                linearLayoutItem = (LinearLayout) itemView.findViewById(R.id.linearLayoutItemPingJia);
                relativeLayoutHeJi = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutHeJi);
                relativeLayoutBottom = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutBottom);

                //vip图标
                imgCheng = (ChengView) itemView.findViewById(R.id.imgCheng);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached, so RecyclerView can lay it out.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_indent, parent, false);
            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Each bind looks up the order by position in the shared list.
            holder.txtPersonName.setText(orderListmais.get(position).getName());
            // Avatar URL is the prefix plus the head image path; on failure the launcher icon is
            // shown.
            Glide.with(getActivity())
                    .load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getHeadimg())
                    .error(R.mipmap.ic_launcher)
                    .into(holder.imgTouXiang);
            // productimage may hold several paths separated by commas; only the first is shown.
            // Example: "a.jpg,b.jpg" loads prefix + "a.jpg".
            if (orderListmais.get(position).getProductimage().contains(",")) {
                Glide.with(getActivity())
                        .load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage().split(",")[0])
                        .into(holder.imgIndentLogo);
            } else {
                Glide.with(getActivity())
                        .load(orderListmais.get(position).getPrefiximg() + orderListmais.get(position).getProductimage())
                        .into(holder.imgIndentLogo);
            }

            // A null chengxinzhi hides the badge; otherwise the badge shows that value.
            if (orderListmais.get(position).getChengxinzhi() == null) {
                holder.imgCheng.setVisibility(View.GONE);
            } else {
                holder.imgCheng.setVisibility(View.VISIBLE);
                holder.imgCheng.setTextVip(orderListmais.get(position).getChengxinzhi());
            }
            // The parameter string is shown after StringQieUtils.QieGe formats it.
            holder.txtIndentPro.setText(StringQieUtils.QieGe(orderListmais.get(position).getParameter()));

            //显示订单金额 有无调价
            if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                // A pricechange other than "0.00" means the price was adjusted: the adjusted price
                // is shown, the original is struck through, and the total uses the adjusted price.
                // Example: price "20.00", pricechange "18.00", number "2" shows ¥18.00 with ¥20.00
                // struck through, and the total is multiply("18.00", "2").
                holder.txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                holder.txtIndentPriceTiaoJia.setPaintFlags(holder.txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPricechange());
                holder.txtIndentPriceTiaoJia.setText("¥" + orderListmais.get(position).getPrice());
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPricechange(), orderListmais.get(position).getNumber()));

            } else {
                // No adjustment: the strike-through label is hidden and the total is
                // multiply(price, number).
                holder.txtIndentPriceTiaoJia.setVisibility(View.GONE);
                holder.txtIndentPrice.setText("¥" + orderListmais.get(position).getPrice());
                holder.txtHeJiNum.setText("¥" + DecimalUtil.multiply(orderListmais.get(position).getPrice(), orderListmais.get(position).getNumber()));
            }

            holder.txtIndentName.setText(orderListmais.get(position).getProductname());
            // Quantity appears twice: as "X3" beside the item and as the item count in the total
            // line.
            holder.txtIndentNum.setText("X" + orderListmais.get(position).getNumber());
            holder.txtProNum.setText("共" + orderListmais.get(position).getNumber() + "件商品");
            //订单状态
            holder.txtIndentAll.setBackgroundDrawable(holder.defaultAllBg);
            // Resets the main button's look and hides the left button before each state branch, so
            // a recycled row never keeps another state's styling.
            holder.txtIndentAll.setTextColor(holder.defaultAllColors);
            holder.txtIndentLeft.setVisibility(View.GONE);
            // State "1" (awaiting payment): the main button promises payment and the second button
            // cancels.
            if (orderListmais.get(position).getState().equals("1")) { //待付款
                holder.txtType.setText(R.string.Obligation);
                holder.txtIndentAll.setText("承诺付款");
                holder.txtIndent.setText("取消订单");
                holder.txtIndentAll.setVisibility(View.VISIBLE);
                holder.txtIndent.setVisibility(View.VISIBLE);
                holder.relativeLayoutHeJi.setVisibility(View.VISIBLE);
                holder.txtIndentLeft.setVisibility(View.GONE);

            } else if (orderListmais.get(position).getState().equals("2")) { //待发货
                // State "2" (awaiting shipment): only the main button, which leads to the
                // cancel-request screen.
                holder.txtType.setText(R.string.SendGoods);
                holder.txtIndentAll.setText("取消订单");  //取消订单
                holder.txtIndentAll.setVisibility(View.VISIBLE);
                holder.txtIndent.setVisibility(View.GONE);
                holder.relativeLayoutHeJi.setVisibility(View.VISIBLE);

            } else if (orderListmais.get(position).getState().equals("3")) { //待收货
                // State "3" (awaiting receipt): confirm receipt, view logistics, and a delay
                // button while delaystate is false.
                holder.txtType.setText(R.string.WaitReceiving);
                holder.txtIndentAll.setVisibility(View.VISIBLE);
                holder.txtIndent.setVisibility(View.VISIBLE);
                holder.txtIndentAll.setText("确认收货");
                holder.txtIndent.setText("查看物流");
                holder.relativeLayoutHeJi.setVisibility(View.VISIBLE);

                // delaystate true means a delay was already granted, so the delay button stays
                // hidden.
                if (!orderListmais.get(position).isDelaystate()) {
                    holder.txtIndentLeft.setVisibility(View.VISIBLE);
                    holder.txtIndentLeft.setText("延时收货");
                } else {
                    holder.txtIndentLeft.setVisibility(View.GONE);
                }

            } else if (orderListmais.get(position).getState().equals("4")) { //交易成功
                // State "4" (completed): the main button is restyled grey as a label; the reset
                // before the branches undoes this when the row is reused.
                holder.txtType.setText(R.string.SuccessfulDeal);
                holder.txtIndentAll.setVisibility(View.VISIBLE);
                holder.txtIndent.setVisibility(View.VISIBLE);
                holder.txtIndent.setText("查看物流");
                holder.txtIndentAll.setText("已评价");
                // This styling is undone on the next bind by the reset at the top of the state
                // branches.
                holder.txtIndentAll.setBackgroundResource(R.drawable.textview_black_bg2);
                holder.txtIndentAll.setTextColor(getResources().getColor(R.color.colorTextLight));
                holder.relativeLayoutHeJi.setVisibility(View.VISIBLE);

            } else if (orderListmais.get(position).getState().equals("5")) { //异议交易订单（包含异议处理中，已退货，待退货）
                // State "5" is split by errstate; "0" is a dispute in progress, with only confirm
                // receipt offered.
                if (orderListmais.get(position).getErrstate().equals("0")) { //异议处理中订单
                    holder.txtType.setText(R.string.yiyiChuLizhong);
                    holder.txtIndentAll.setVisibility(View.VISIBLE);
                    holder.txtIndent.setVisibility(View.GONE);
                    holder.txtIndentLeft.setVisibility(View.GONE);
                    holder.txtIndentAll.setText("确认收货");
                    holder.relativeLayoutHeJi.setVisibility(View.VISIBLE);

                } else if (orderListmais.get(position).getErrstate().equals("3")) { //处理中 提交到平台中
                    // errstate "3": the platform is involved, and confirm receipt is still
                    // offered.
                    holder.txtIndentAll.setText("确认收货");
                    holder.txtType.setText("平台介入中");
                    holder.txtIndentAll.setVisibility(View.VISIBLE);
                    holder.txtIndent.setVisibility(View.GONE);
                    holder.txtIndentLeft.setVisibility(View.GONE);
                    holder.relativeLayoutHeJi.setVisibility(View.VISIBLE);
                } else if (orderListmais.get(position).getErrstate().equals("1")) { //退货中订单
                    // errstate "1": return in progress, no action buttons.
                    holder.txtType.setText("退货中");
                    holder.txtIndent.setVisibility(View.GONE);
                    holder.txtIndentAll.setVisibility(View.GONE);
                    holder.relativeLayoutHeJi.setVisibility(View.VISIBLE);
                } else if (orderListmais.get(position).getErrstate().equals("4")) { //待退货订单
                    // errstate "4": awaiting return; the second button opens the return screen,
                    // the main one confirms receipt.
                    holder.txtType.setText("待退货");
                    holder.txtIndent.setVisibility(View.VISIBLE);
                    holder.txtIndentAll.setVisibility(View.VISIBLE);
                    holder.relativeLayoutHeJi.setVisibility(View.VISIBLE);
                    holder.txtIndent.setText("退货");
                    holder.txtIndentAll.setText("确认收货");
                } else if (orderListmais.get(position).getErrstate().equals("2")) { //退货成功
                    // errstate "2": return finished, no action buttons.
                    holder.txtType.setText("退货成功");
                    holder.txtIndent.setVisibility(View.GONE);
                    holder.txtIndentAll.setVisibility(View.GONE);
                    holder.relativeLayoutHeJi.setVisibility(View.VISIBLE);
                }
            } else if (orderListmais.get(position).getState().equals("6")) { //待评价
                // State "6" (awaiting review): the second button opens the review screen.
                holder.txtType.setText("待评价");
                holder.txtIndentAll.setVisibility(View.GONE);
                holder.txtIndent.setVisibility(View.VISIBLE);
                holder.txtIndent.setText("评价");
            } else if (orderListmais.get(position).getState().equals("7")) { //已取消订单
                // State "7" (cancelled): only the delete button, and the label says which side
                // cancelled.
                holder.txtIndentAll.setVisibility(View.GONE);
                holder.txtIndent.setVisibility(View.VISIBLE);
                holder.txtIndent.setText("删除订单");
                // errstate "6" marks the seller as the canceller and "5" the buyer.
                if (orderListmais.get(position).getErrstate().equals("6")) {
                    holder.txtType.setText("卖家已取消");
                } else if (orderListmais.get(position).getErrstate().equals("5")) {
                    holder.txtType.setText("买家已取消");
                }
            }
            // Tapping the row body opens the detail screen with the whole order.
            holder.linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // OrderListmai is cast to Serializable to be passed in the Bundle under
                    // "neirong".
                    bundle.putSerializable("neirong", (Serializable) orderListmais.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // The delay button acts only when the row is still in state "3" and not already
            // delayed.
            holder.txtIndentLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderListmais.get(position).getState().equals("3") && !orderListmais.get(position).isDelaystate()) {
                        // orderList and orderListmais are the same list, so either name gives this
                        // row's order.
                        showPopYanshi(orderList.get(position).getOid()); //延时收货弹窗
                    }
                }
            });
            // Main button: what it does depends on the state, matching the labels set above.
            holder.txtIndentAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // State "1": opens the code popup with the total, and that popup's confirm
                    // calls payment().
                    if (orderListmais.get(position).getState().equals("1")) { //待付款
                        //承诺付款
                        if (orderListmais.get(position).getState().equals("1")) {
                            // Same price rule as the display: the adjusted price is used unless
                            // pricechange is "0.00".
                            if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                                // The state passed is "1", so showPopPay titles the popup "promise
                                // payment" and calls payment() on confirm.
                                showPopPay(orderListmais.get(position).getOid(), orderListmais.get(position).getCid(), DecimalUtil
                                        .multiply(orderListmais.get(position).getPricechange(), orderListmais.get(position).getNumber()), orderList.get(position).getState());
                            } else {
                                showPopPay(orderListmais.get(position).getOid(), orderListmais.get(position).getCid(), DecimalUtil.multiply(orderListmais.get(position).getPrice(), orderListmais.get(position).getNumber()), orderList.get(position).getState());
                            }
                        }

                    } else if (orderListmais.get(position).getState().equals("2")) {
                        //取消订单    去取消订单页面，申请取消订单
                        Intent intent = new Intent(getActivity(), QuXiaoDingDanActivity.class);
                        // Opens the cancel-request screen with the oid, the caller side "buy" and
                        // this fragment's name; it is started without a request code, so the list
                        // refreshes on onResume.
                        intent.putExtra("id", orderListmais.get(position).getOid());
                        intent.putExtra("from", "buy");
                        intent.putExtra("order", "Order_quanbu_Fragment");
                        startActivity(intent);
                    } else if (orderListmais.get(position).getState().equals("5")) { //异议交易订单
                        // Only disputes in progress, with the platform, or awaiting return can be
                        // confirmed from here.
                        if (orderListmais.get(position).getErrstate().equals("0") || orderListmais.get(position).getErrstate().equals("3") || orderListmais.get(position).getErrstate().equals("4")) { //异议处理中
                            // The prompt text sends showPopWindow to its payment path; the total
                            // follows the same price rule as the display.
                            if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                                showPopWindow("确认后直接付款给卖家", orderListmais.get(position).getOid(), orderListmais.get(position).getCid(), orderListmais.get(position).getState(), orderListmais.get(position).getErrstate(), DecimalUtil.multiply(orderListmais.get(position).getPricechange(), orderListmais.get(position).getNumber()));
                            } else {
                                showPopWindow("确认后直接付款给卖家", orderListmais.get(position).getOid(), orderListmais.get(position).getCid(), orderListmais.get(position).getState(), orderListmais.get(position).getErrstate(), DecimalUtil.multiply(orderListmais.get(position).getPrice(), orderListmais.get(position).getNumber()));
                            }
                        }

                    } else if (orderListmais.get(position).getState().equals("3")) {  //确认收货
                        // State "3": the same prompt and total rule lead to showPopPay and then
                        // pay().
                        if (!orderListmais.get(position).getPricechange().equals("0.00")) {
                            showPopWindow("确认后直接付款给卖家", orderListmais.get(position).getOid(), orderListmais.get(position).getCid(), orderListmais.get(position).getState(), orderListmais.get(position).getErrstate(), DecimalUtil.multiply(orderListmais.get(position).getPricechange(), orderListmais.get(position).getNumber()));
                        } else {
                            showPopWindow("确认后直接付款给卖家", orderListmais.get(position).getOid(), orderListmais.get(position).getCid(), orderListmais.get(position).getState(), orderListmais.get(position).getErrstate(), DecimalUtil.multiply(orderListmais.get(position).getPrice(), orderListmais.get(position).getNumber()));
                        }

                    } else if (orderListmais.get(position).getState().equals("7")) { //取消的订单
                    }
                }
            });
            // Second button: its action depends on the state and errstate.
            holder.txtIndent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Disputed orders: errstate "4" opens the return screen, and errstate "0"
                    // offers to withdraw the dispute.
                    if (orderListmais.get(position).getState().equals("5")) { //异议订单
                        if (orderListmais.get(position).getErrstate().equals("4")) { //退货
                            Intent intent = new Intent(getActivity(), TuiHuoDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The return screen receives the oid and the seller id, which is the
                            // order's cid.
                            bundle.putInt("oid", orderList.get(position).getOid());
                            bundle.putString("sellerid", orderList.get(position).getCid());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (orderListmais.get(position).getErrstate().equals("0")) { //取消异议
                            // This prompt text differs from the payment text, so showPopWindow
                            // calls cancelobjection; the empty cid and amount are not used on that
                            // path.
                            showPopWindow("确认要取消异议处理吗？", orderList.get(position).getOid(), "", "5", "0", "");
                        }
                    } else if (orderListmais.get(position).getState().equals("3") || orderListmais.get(position).getState().equals("4")) { // 物流详情
                        // States "3" and "4" open the logistics screen with the whole order.
                        Intent intent = new Intent(getActivity(), WuLiuZhuangTaiActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderListmai", (Serializable) orderListmais.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (orderListmais.get(position).getState().equals("1")) { //取消订单
                        // State "1": the prompt's confirm runs cancelorder for this oid.
                        showPopWindow("确定取消订单？", orderListmais.get(position).getOid(), orderListmais.get(position).getCid(), orderListmais.get(position).getState(), orderListmais.get(position).getErrstate(), "");
                    } else if (orderListmais.get(position).getState().equals("6")) { //评价
                        // State "6": opens the review screen with the order.
                        Intent intent = new Intent(getActivity(), PingJiaActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderListmai", (Serializable) orderListmais.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (orderListmais.get(position).getState().equals("7")) {
                        // State "7": asks before deleting the cancelled order.
                        showDeletePopWindows(orderList.get(position).getOid()); //删除订单接口
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 instead of failing if the adapter was built with a null list.
            return orderListmais == null ? 0 : orderListmais.size();
        }

    }

    /**
     * Placeholder adapter that always shows exactly one empty-state row.
     */
    class NoDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Fixed count of 1 so the empty view appears even though there is no data.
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
            // Inflated each time with no view recycling, which is fine for a single row.
            View mIEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_quanbu, viewGroup, false);
            ViewGroup.LayoutParams layoutParams = mIEmptyView.getLayoutParams();
            // Row height is half the screen, e.g. 1920 px tall gives 960 px.
            layoutParams.height = (DisplayUtils.getScreenHeightPixels(getActivity()) / 2);
            mIEmptyView.setLayoutParams(layoutParams);

            return mIEmptyView;
        }
    }

    /**
     * Request code 1 comes from the cancel-request screen started in OrderDaifahuoItemDelagate; on
     * RESULT_OK the list reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            initData();
        }
        // The super call comes after the reload check.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cancels the countdown so no tick touches txtGetCode or getResources() after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (time != null) {
            time.cancel();
        }
    }

    //异议交易订单 布局 开始
    public class ChuLiZhongItemDelagate implements ItemViewDelegate<OrderListmai> {

        /**
         * Delegate for disputes in progress, state "5" with errstate "0"; binds the
         * item_order_yiyi_chulizhong_new layout.
         */
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_order_yiyi_chulizhong_new;
        }

        @Override
        public boolean isForViewType(OrderListmai item, int position) {
            // Both strings must match exactly; any other errstate under state "5" is left to the
            // other delegates.
            return item.getState().equals("5") && item.getErrstate().equals("0");
        }

        /**
         * Binds seller, prices, product and quantity from the given order.
         */
        @Override
        public void convert(ViewHolder holder, final OrderListmai order, int position) {
            // The badge is filled only when chengxinzhi is non-null; otherwise the layout's
            // default is left as is.
            if (order.getChengxinzhi() != null) {
                ChengView imgCheng = holder.getView(R.id.imgCheng);
                imgCheng.setTextVip(order.getChengxinzhi());
            }
            holder.setText(R.id.txt_com_name, order.getName());
            TextView txt_price = holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = holder.getView(R.id.heji_qian);
            // Same price rule as the list adapter, with multiply's arguments in the order number,
            // price.
            if (!order.getPricechange().equals("0.00")) {
                txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                txt_price.setText("¥" + order.getPricechange());
                txtIndentPriceTiaoJia.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPricechange()));
            } else {
                txtIndentPriceTiaoJia.setVisibility(View.GONE);
                txt_price.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPrice()));
            }
            // The seller avatar is prefix plus headimg, as in the list adapter.
            Glide.with(getActivity()).load(order.getPrefiximg() + order.getHeadimg()).into((ImageView) holder.getView(R.id.img_com_logo));
            holder.setText(R.id.txt_com, order.getProductname());
            holder.setText(R.id.txt_jieshao, StringQieUtils.QieGe(order.getParameter()));
            holder.setText(R.id.txt_num, "x" + order.getNumber());
            // Only the first of several comma-separated product images is shown.
            if (order.getProductimage().contains(",")) {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage().split(",")[0]).into((ImageView) holder.getView(R.id.img_goods));
            } else {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage()).into((ImageView) holder.getView(R.id.img_goods));
            }
            holder.setText(R.id.txt_goods_gongji, "共" + order.getNumber() + "件商品");
            holder.getView(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }


    }

    /**
     * Delegate for orders awaiting return, state "5" with errstate "4".
     */
    public class DaiTuiHuoItemDelagate implements ItemViewDelegate<OrderListmai> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_order_yiyi_daituihuo_new;
        }

        @Override
        public boolean isForViewType(OrderListmai item, int position) {
            // Matches the errstate "4" case of the list adapter.
            return item.getState().equals("5") && item.getErrstate().equals("4");
        }

        /**
         * position is kept final for the return button's click handler.
         */
        @Override
        public void convert(ViewHolder holder, OrderListmai order, final int position) {
            holder.setText(R.id.txt_com_name, order.getName());

            if (order.getChengxinzhi() != null) {
                ChengView imgCheng = holder.getView(R.id.imgCheng);
                imgCheng.setTextVip(order.getChengxinzhi());
            }

            TextView txt_price = holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = holder.getView(R.id.heji_qian);
            if (!order.getPricechange().equals("0.00")) {
                txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                txt_price.setText("¥" + order.getPricechange());
                txtIndentPriceTiaoJia.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPricechange()));
            } else {
                txtIndentPriceTiaoJia.setVisibility(View.GONE);
                txt_price.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPrice()));
            }
            Glide.with(getActivity()).load(order.getPrefiximg() + order.getHeadimg()).into((ImageView) holder.getView(R.id.img_com_logo));
            holder.setText(R.id.txt_com, order.getProductname());
            holder.setText(R.id.txt_jieshao, StringQieUtils.QieGe(order.getParameter()));
            holder.setText(R.id.txt_num, "x" + order.getNumber());
            if (order.getProductimage().contains(",")) {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage().split(",")[0]).into((ImageView) holder.getView(R.id.img_goods));
            } else {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage()).into((ImageView) holder.getView(R.id.img_goods));
            }
            holder.setText(R.id.txt_goods_gongji, "共" + order.getNumber() + "件商品");
            // The return button opens TuiHuoDetailActivity with the oid and seller id.
            holder.getView(R.id.tuihuo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), TuiHuoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Looks the order up by position in orderList instead of using the bound order
                    // object.
                    bundle.putInt("oid", orderList.get(position).getOid());
                    bundle.putString("sellerid", orderList.get(position).getCid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Delegate for returns in progress, state "5" with errstate "1"; display only, no click
     * handlers.
     */
    public class TuiHuoZhongItemDelagate implements ItemViewDelegate<OrderListmai> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_order_yiyi_tuihuozhong_new;
        }

        @Override
        public boolean isForViewType(OrderListmai item, int position) {
            // Matches the errstate "1" case of the list adapter.
            return item.getState().equals("5") && item.getErrstate().equals("1");
        }

        @Override
        public void convert(ViewHolder holder, OrderListmai order, final int position) {
            holder.setText(R.id.txt_com_name, order.getName());

            if (order.getChengxinzhi() != null) {
                ChengView imgCheng = holder.getView(R.id.imgCheng);
                imgCheng.setTextVip(order.getChengxinzhi());
            }

            TextView txt_price = holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = holder.getView(R.id.heji_qian);
            if (!order.getPricechange().equals("0.00")) {
                txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                txt_price.setText("¥" + order.getPricechange());
                txtIndentPriceTiaoJia.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPricechange()));
            } else {
                txtIndentPriceTiaoJia.setVisibility(View.GONE);
                txt_price.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPrice()));
            }

            holder.setText(R.id.txt_com, order.getProductname());
            holder.setText(R.id.txt_jieshao, StringQieUtils.QieGe(order.getParameter()));
            holder.setText(R.id.txt_num, "x" + order.getNumber());
            if (order.getProductimage().contains(",")) {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage().split(",")[0]).into((ImageView) holder.getView(R.id.img_goods));
            } else {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage()).into((ImageView) holder.getView(R.id.img_goods));
            }
            // The avatar here is loaded with the application instance as Glide's context, unlike
            // the product image above.
            Glide.with(BaseApplication.instance).load(order.getPrefiximg() + order.getHeadimg()).into((ImageView) holder.getView(R.id.img_com_logo));
            holder.setText(R.id.txt_goods_gongji, "共" + order.getNumber() + "件商品");
        }

    }

    /**
     * Delegate for finished returns, state "5" with errstate "2"; display only.
     */
    public class TuiHuoChengGongItemDelagate implements ItemViewDelegate<OrderListmai> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_order_yiyi_tuihuochenggong_new;
        }

        @Override
        public boolean isForViewType(OrderListmai item, int position) {
            // Matches the errstate "2" case of the list adapter.
            return item.getState().equals("5") && item.getErrstate().equals("2");
        }

        @Override
        public void convert(ViewHolder holder, OrderListmai order, int position) {
            holder.setText(R.id.txt_com_name, order.getName());
            if (order.getChengxinzhi() != null) {
                ChengView imgCheng = holder.getView(R.id.imgCheng);
                imgCheng.setTextVip(order.getChengxinzhi());
            }
            TextView txt_price = holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = holder.getView(R.id.heji_qian);
            if (!order.getPricechange().equals("0.00")) {
                txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                txt_price.setText("¥" + order.getPricechange());
                txtIndentPriceTiaoJia.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPricechange()));
            } else {
                txtIndentPriceTiaoJia.setVisibility(View.GONE);
                txt_price.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPrice()));
            }

            holder.setText(R.id.txt_com, order.getProductname());
            holder.setText(R.id.txt_jieshao, StringQieUtils.QieGe(order.getParameter()));
            holder.setText(R.id.txt_num, "x" + order.getNumber());
            if (order.getProductimage().contains(",")) {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage().split(",")[0]).into((ImageView) holder.getView(R.id.img_goods));
            } else {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage()).into((ImageView) holder.getView(R.id.img_goods));
            }
            Glide.with(BaseApplication.instance).load(order.getPrefiximg() + order.getHeadimg()).into((ImageView) holder.getView(R.id.img_com_logo));
            holder.setText(R.id.txt_goods_gongji, "共" + order.getNumber() + "件商品");
        }

    }

    /**
     * Delegate for disputes under platform review, state "5" with errstate "3"; its main button
     * leads to a receipt confirmation and a code popup.
     */
    public class JieRuZhongItemDelagate implements ItemViewDelegate<OrderListmai> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_order_yiyi_jieruzhong_new;
        }

        @Override
        public boolean isForViewType(OrderListmai item, int position) {
            // Matches the errstate "3" case of the list adapter.
            return item.getState().equals("5") && item.getErrstate().equals("3");
        }

        @Override
        public void convert(ViewHolder holder, final OrderListmai order, final int position) {
            if (order.getChengxinzhi() != null) {
                ChengView imgCheng = holder.getView(R.id.imgCheng);
                imgCheng.setTextVip(order.getChengxinzhi());
            }
            holder.setText(R.id.txt_com_name, order.getName());
            TextView txt_price = holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = holder.getView(R.id.heji_qian);
            if (!order.getPricechange().equals("0.00")) {
                txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                txt_price.setText("¥" + order.getPricechange());
                txtIndentPriceTiaoJia.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPricechange()));
            } else {
                txtIndentPriceTiaoJia.setVisibility(View.GONE);
                txt_price.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPrice()));
            }

            holder.setText(R.id.txt_com, order.getProductname());
            holder.setText(R.id.txt_jieshao, StringQieUtils.QieGe(order.getParameter()));
            holder.setText(R.id.txt_num, "x" + order.getNumber());
            if (order.getProductimage().contains(",")) {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage().split(",")[0]).into((ImageView) holder.getView(R.id.img_goods));
            } else {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage()).into((ImageView) holder.getView(R.id.img_goods));
            }
            Glide.with(BaseApplication.instance).load(order.getPrefiximg() + order.getHeadimg()).into((ImageView) holder.getView(R.id.img_com_logo));
            holder.setText(R.id.txt_goods_gongji, "共" + order.getNumber() + "件商品");
            // The main button first asks for confirmation in popwindow_daishouhuo_one_zhf.
            holder.getView(R.id.txtIndentAll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getActivity() must be non-null at click time, since the inflater comes from
                    // the activity.
                    View view1 = getActivity().getLayoutInflater().inflate(R.layout.popwindow_daishouhuo_one_zhf, null, false);
                    final PopupWindow popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    popupWindow.showAsDropDown(linearLayoutTitle);
                    popupWindow.setFocusable(true);
                    TextView txtQuiDing = (TextView) view1.findViewById(R.id.txtQuiDing);
                    TextView txtQuXiao = (TextView) view1.findViewById(R.id.txtQuXiao);
                    txtQuXiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                        }
                    });

                    txtQuiDing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirmation closes before the code popup opens, so only one
                            // popup is on screen at a time.
                            popupWindow.dismiss();
                            // Picks the amount like the display does. Example: pricechange "0.00",
                            // price "20.00", number "2" gives shifu = multiply("20.00", "2");
                            // pricechange "18.00" gives multiply("18.00", "2").
                            if (orderList.get(position).getPricechange().equals("0.00")) {
                                shifu = DecimalUtil.multiply(orderList.get(position).getPrice(), orderList.get(position).getNumber());
                            } else {
                                shifu = DecimalUtil.multiply(orderList.get(position).getPricechange(), orderList.get(position).getNumber());
                            }
                            View view = getActivity().getLayoutInflater().inflate(R.layout.popwindow_phonezhf, null, false);
                            // Kept in the popupWindows field rather than in a local.
                            popupWindows = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            popupWindows.setBackgroundDrawable(new ColorDrawable(0));
                            popupWindows.showAsDropDown(linearLayoutTitle);
                            popupWindows.setFocusable(true);
                            TextView txtPhoneNum = (TextView) view.findViewById(R.id.txtPhoneNum);
                            final EditText editCode = (EditText) view.findViewById(R.id.editCode);
                            // Points TimeCount at this popup's button before any code is
                            // requested.
                            txtGetCode = (TextView) view.findViewById(R.id.txtGetCode);
                            TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
                            // The code is requested only when the user taps the button here; no
                            // request is sent when the popup opens.
                            txtGetCode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getverifycode();
                                }
                            });
                            // This confirm checks only that a code was typed.
                            txtQuiDing.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (TextUtils.isEmpty(editCode.getText().toString())) {
                                        CustomToast.showToast("请输入验证码");
                                    }
                                }
                            });
                            // Shows BaseApplication.mobile, as the other code popups do.
                            txtPhoneNum.setText(BaseApplication.mobile);
                        }
                    });
                }
            });

        }

    }


    /**
     * Delegate for unpaid orders (state "1") that are not cancelled; its cancel button cancels and
     * removes the row right away.
     */
    public class OrderDaifukuanItemDelagate implements ItemViewDelegate<OrderListmai> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_order_daifukuan_new;
        }

        @Override
        public boolean isForViewType(OrderListmai item, int position) {
            // Excluding errstate "6" and "5" leaves cancelled state-"1" orders to
            // OrderCancelItemDelagate. Example: state "1" with errstate "5" goes to the cancel
            // delegate, not this one.
            return item.getState().equals("1") && !item.getErrstate().equals("6") && !item.getErrstate().equals("5");
        }

        @Override
        public void convert(ViewHolder holder, OrderListmai order, final int position) {
            if (order.getChengxinzhi() != null) {
                ChengView imgCheng = holder.getView(R.id.imgCheng);
                imgCheng.setTextVip(order.getChengxinzhi());
            }

            TextView txt_price = holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = holder.getView(R.id.heji_qian);
            if (!order.getPricechange().equals("0.00")) {
                txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                txt_price.setText("¥" + order.getPricechange());
                txtIndentPriceTiaoJia.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPricechange()));
            } else {
                txtIndentPriceTiaoJia.setVisibility(View.GONE);
                txt_price.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPrice()));
            }

            // ViewHolder.setText returns the holder, so the text fields are set in one chain.
            holder.setText(R.id.txt_com_name, order.getName()).setText(R.id.txt_com, order.getProductname())
                    .setText(R.id.txt_jieshao, StringQieUtils.QieGe(order.getParameter()))
                    .setText(R.id.txt_num, "x" + order.getNumber()).setText(R.id.txt_goods_gongji, "共" + order.getNumber() + "件商品");
            if (order.getProductimage().contains(",")) {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage().split(",")[0]).into((ImageView) holder.getView(R.id.img_goods));

            } else {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage()).into((ImageView) holder.getView(R.id.img_goods));
            }
            Glide.with(BaseApplication.instance).load(order.getHeadimg()).into((ImageView) holder.getView(R.id.img_com_logo));

            // The cancel button asks for confirmation first in popwindow_daifukuan_zhf.
            holder.getView(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View view1 = getActivity().getLayoutInflater().inflate(R.layout.popwindow_daifukuan_zhf, null, false);
                    final PopupWindow popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    popupWindow.showAsDropDown(linearLayoutTitle);
                    popupWindow.setFocusable(true);
                    TextView txtQuiDing = (TextView) view1.findViewById(R.id.txtQuiDing);
                    TextView txtQuXiao = (TextView) view1.findViewById(R.id.txtQuXiao);
                    txtQuXiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                        }
                    });

                    txtQuiDing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The request is sent and the row is removed from the shared list at
                            // once, without waiting for the reply; the reply's EventBus post
                            // follows later.
                            cancelorder(orderList.get(position).getOid());
                            // Removing by position shifts every later order down by one, so the
                            // notify calls below are needed to keep the view and the list in step.
                            orderList.remove(position);
                            // Notifies the adapter of the latest load, which reads the same
                            // orderList.
                            mAdapter.notifyItemRemoved(position);
                            mAdapter.notifyDataSetChanged();
                            popupWindow.dismiss();
                        }
                    });
                }
            });
            holder.getView(R.id.chengnuo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

    }


    /**
     * Delegate for orders awaiting shipment (state "2") that are not cancelled; its cancel button
     * opens the cancel-request screen.
     */
    public class OrderDaifahuoItemDelagate implements ItemViewDelegate<OrderListmai> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_order_daifahuo_new;
        }

        @Override
        public boolean isForViewType(OrderListmai item, int position) {
            // Same exclusion of errstate "6" and "5" as the unpaid delegate.
            return item.getState().equals("2") && !item.getErrstate().equals("6") && !item.getErrstate().equals("5");
        }

        @Override
        public void convert(ViewHolder holder, final OrderListmai order, int position) {

            if (order.getChengxinzhi() != null) {
                ChengView imgCheng = holder.getView(R.id.imgCheng);
                imgCheng.setTextVip(order.getChengxinzhi());
            }

            TextView txt_price = holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = holder.getView(R.id.heji_qian);
            if (!order.getPricechange().equals("0.00")) {
                txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                txt_price.setText("¥" + order.getPricechange());
                txtIndentPriceTiaoJia.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPricechange()));
            } else {
                txtIndentPriceTiaoJia.setVisibility(View.GONE);
                txt_price.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPrice()));
            }

            holder.setText(R.id.txt_com_name, order.getName()).setText(R.id.txt_com, order.getProductname())
                    .setText(R.id.txt_jieshao, StringQieUtils.QieGe(order.getParameter()))
                    .setText(R.id.txt_num, "x" + order.getNumber()).setText(R.id.txt_goods_gongji, "共" + order.getNumber() + "件商品");

            if (order.getProductimage().contains(",")) {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage().split(",")[0]).into((ImageView) holder.getView(R.id.img_goods));

            } else {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage()).into((ImageView) holder.getView(R.id.img_goods));
            }
            Glide.with(BaseApplication.instance).load(order.getPrefiximg() + order.getHeadimg()).into((ImageView) holder.getView(R.id.img_com_logo));

            // Opens the cancel-request screen with the same extras as the list adapter, but packed
            // in a Bundle.
            holder.getView(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //取消订单    去取消订单页面，申请取消订单
                    Intent intent = new Intent(getActivity(), QuXiaoDingDanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "buy");
                    bundle.putInt("id", order.getOid());
                    bundle.putString("order", "Order_quanbu_Fragment");
                    intent.putExtras(bundle);
                    // Request code 1 makes onActivityResult reload the list when that screen
                    // returns RESULT_OK.
                    startActivityForResult(intent, 1);
                }
            });


        }

    }

    /**
     * Delegate for orders awaiting receipt; its confirm button chains a confirmation popup and a
     * code popup.
     */
    public class OrderDaishouhuoItemDelagate implements ItemViewDelegate<OrderListmai> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_order_daishouhuo_new;
        }

        @Override
        public boolean isForViewType(OrderListmai item, int position) {
            // Any order in state "3" matches, whatever its errstate.
            return item.getState().equals("3");
        }

        @Override
        public void convert(ViewHolder holder, final OrderListmai order, final int position) {

            if (order.getChengxinzhi() != null) {
                ChengView imgCheng = holder.getView(R.id.imgCheng);
                imgCheng.setTextVip(order.getChengxinzhi());
            }

            TextView txt_price = holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = holder.getView(R.id.heji_qian);
            if (!order.getPricechange().equals("0.00")) {
                txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                txt_price.setText("¥" + order.getPricechange());
                txtIndentPriceTiaoJia.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPricechange()));
            } else {
                txtIndentPriceTiaoJia.setVisibility(View.GONE);
                txt_price.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPrice()));
            }

            holder.setText(R.id.txt_com_name, order.getName()).setText(R.id.txt_com, order.getProductname())
                    .setText(R.id.txt_jieshao, StringQieUtils.QieGe(order.getParameter()))
                    .setText(R.id.txt_num, "x" + order.getNumber()).setText(R.id.txt_goods_gongji, "共" + order.getNumber() + "件商品");
            if (order.getProductimage().contains(",")) {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage().split(",")[0]).into((ImageView) holder.getView(R.id.img_goods));

            } else {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage()).into((ImageView) holder.getView(R.id.img_goods));
            }
            Glide.with(BaseApplication.instance).load(order.getPrefiximg() + order.getHeadimg()).into((ImageView) holder.getView(R.id.img_com_logo));
            // The confirm-receipt button first asks for confirmation in
            // popwindow_daishouhuo_one_zhf.
            holder.getView(R.id.queren).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View view1 = getActivity().getLayoutInflater().inflate(R.layout.popwindow_daishouhuo_one_zhf, null, false);
                    final PopupWindow popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    popupWindow.showAsDropDown(linearLayoutTitle);
                    popupWindow.setFocusable(true);
                    TextView txtQuiDing = (TextView) view1.findViewById(R.id.txtQuiDing);
                    TextView txtQuXiao = (TextView) view1.findViewById(R.id.txtQuXiao);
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
                            // Same amount rule as in JieRuZhongItemDelagate: the price unless an
                            // adjusted price is set, times the quantity.
                            if (orderList.get(position).getPricechange().equals("0.00")) {
                                shifu = DecimalUtil.multiply(orderList.get(position).getPrice(), orderList.get(position).getNumber());
                            } else {
                                shifu = DecimalUtil.multiply(orderList.get(position).getPricechange(), orderList.get(position).getNumber());
                            }
                            View inflate = getActivity().getLayoutInflater().inflate(R.layout.popwindow_phonezhf, null, false);
                            // Kept in a local, so only the handlers inside this click can close
                            // it.
                            final PopupWindow popupWindow1 = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            popupWindow1.setBackgroundDrawable(new ColorDrawable(0));
                            popupWindow1.showAsDropDown(linearLayoutTitle);
                            popupWindow1.setFocusable(true);
                            // The code is requested when the popup opens. The countdown starts
                            // only when the reply arrives, and txtGetCode is reassigned on the
                            // next lines, which run first.
                            getverifycode();
                            TextView txtPhoneNum = (TextView) inflate.findViewById(R.id.txtPhoneNum);
                            final EditText editCode = (EditText) inflate.findViewById(R.id.editCode);
                            txtGetCode = (TextView) inflate.findViewById(R.id.txtGetCode);
                            TextView txtQuiDing = (TextView) inflate.findViewById(R.id.txtQuiDing);
                            txtGetCode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getverifycode();
                                }
                            });
                            // Confirm toasts when the code is empty, and closes the popup either
                            // way.
                            txtQuiDing.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (TextUtils.isEmpty(editCode.getText().toString())) {
                                        CustomToast.showToast("请输入验证码");
                                    }
                                    popupWindow1.dismiss();
                                }
                            });
                            txtPhoneNum.setText(BaseApplication.mobile);
                        }
                    });
                }
            });
        }

    }


    /**
     * Delegate for completed orders, state "4"; the logistics button opens the tracking screen.
     */
    public class OrderOverItemDelagate implements ItemViewDelegate<OrderListmai> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_order_over_new;
        }

        @Override
        public boolean isForViewType(OrderListmai item, int position) {
            // Any order in state "4" matches, whatever its errstate.
            return item.getState().equals("4");
        }

        @Override
        public void convert(ViewHolder holder, final OrderListmai order, int position) {

            if (order.getChengxinzhi() != null) {
                ChengView imgCheng = holder.getView(R.id.imgCheng);
                imgCheng.setTextVip(order.getChengxinzhi());
            }

            TextView txt_price = holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = holder.getView(R.id.heji_qian);
            if (!order.getPricechange().equals("0.00")) {
                txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                txt_price.setText("¥" + order.getPricechange());
                txtIndentPriceTiaoJia.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPricechange()));
            } else {
                txtIndentPriceTiaoJia.setVisibility(View.GONE);
                txt_price.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPrice()));
            }


            // The review label is set to "已评价" for every completed order.
            TextView pingjia = (TextView) holder.getView(R.id.pingjia);
            pingjia.setText("已评价");


            holder.setText(R.id.txt_com_name, order.getName()).setText(R.id.txt_com, order.getProductname())
                    .setText(R.id.txt_jieshao, StringQieUtils.QieGe(order.getParameter()))
                    .setText(R.id.txt_num, "x" + order.getNumber()).setText(R.id.txt_goods_gongji, "共" + order.getNumber() + "件商品");
            if (order.getProductimage().contains(",")) {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage().split(",")[0]).into((ImageView) holder.getView(R.id.img_goods));

            } else {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage()).into((ImageView) holder.getView(R.id.img_goods));
            }
            Glide.with(BaseApplication.instance).load(order.getPrefiximg() + order.getHeadimg()).into((ImageView) holder.getView(R.id.img_com_logo));
            // The bound order object is passed as is; it is Serializable, since putSerializable
            // accepts it without a cast.
            holder.getView(R.id.chakanwuliu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), WuLiuZhuangTaiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderListmai", order);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Delegate for cancelled orders, chosen by errstate alone: "6" for a seller cancel, "5" for a
     * buyer cancel.
     */
    public class OrderCancelItemDelagate implements ItemViewDelegate<OrderListmai> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_order_cancel_new;
        }

        @Override
        public boolean isForViewType(OrderListmai item, int position) {
            // No state check here, so any order with errstate "5" or "6" matches, which is why the
            // unpaid and unshipped delegates exclude those values.
            return item.getErrstate().equals("6") || item.getErrstate().equals("5");
        }

        @Override
        public void convert(ViewHolder holder, final OrderListmai order, int position) {
            // Any errstate other than "6" reaching here is "5", so the label says the buyer
            // cancelled.
            if (order.getErrstate().equals("6")) {
                holder.setText(R.id.sheiquxiao, "卖方已取消");
            } else {
                holder.setText(R.id.sheiquxiao, "买家已取消");
            }
            holder.setText(R.id.txt_com_name, order.getName());


            TextView txt_price = holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = holder.getView(R.id.heji_qian);
            if (!order.getPricechange().equals("0.00")) {
                // An adjusted price equal to the original is shown as unadjusted. Example: price
                // "50.00" and pricechange "50.00" show ¥50.00 without strike-through, and the
                // total is multiply(number, "50.00").
                if (order.getPrice().equals(order.getPricechange())) {
                    txtIndentPriceTiaoJia.setVisibility(View.GONE);
                    txt_price.setText("¥" + order.getPrice());
                    heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPrice()));
                } else {
                    txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                    txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    txt_price.setText("¥" + order.getPricechange());
                    txtIndentPriceTiaoJia.setText("¥" + order.getPrice());
                    heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPricechange()));
                }
            } else {
                txtIndentPriceTiaoJia.setVisibility(View.GONE);
                txt_price.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPrice()));
            }
            if (order.getChengxinzhi() != null) {
                ChengView imgCheng = holder.getView(R.id.imgCheng);
                imgCheng.setTextVip(order.getChengxinzhi());
            }
            Glide.with(getActivity()).load(order.getPrefiximg() + order.getHeadimg()).into((ImageView) holder.getView(R.id.img_com_logo));
            holder.setText(R.id.txt_com, order.getProductname());
            holder.setText(R.id.txt_jieshao, StringQieUtils.QieGe(order.getParameter()));
            holder.setText(R.id.txt_num, "x" + order.getNumber());
            if (order.getProductimage().contains(",")) {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage().split(",")[0]).into((ImageView) holder.getView(R.id.img_goods));
            } else {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage()).into((ImageView) holder.getView(R.id.img_goods));
            }
            holder.setText(R.id.txt_goods_gongji, "共" + order.getNumber() + "件商品");
        }

    }

    /**
     * Delegate for orders awaiting review, state "6"; it reuses the cancelled-order layout and
     * puts "待评价" in its label.
     */
    public class OrderDaiPingJiaItemDelagate implements ItemViewDelegate<OrderListmai> {

        @Override
        public int getItemViewLayoutId() {
            // Same layout as OrderCancelItemDelagate, so the view ids bound below match that
            // layout.
            return R.layout.item_order_cancel_new;
        }

        @Override
        public boolean isForViewType(OrderListmai item, int position) {
            return item.getState().equals("6");
        }

        @Override
        public void convert(ViewHolder holder, final OrderListmai order, int position) {
            // The sheiquxiao label that shows who cancelled in the cancel delegate shows the
            // review status here.
            holder.setText(R.id.sheiquxiao, "待评价");
            holder.setText(R.id.txt_com_name, order.getName());


            TextView txt_price = holder.getView(R.id.txt_price);
            TextView txtIndentPriceTiaoJia = holder.getView(R.id.txtIndentPriceTiaoJia);
            TextView heji_qian = holder.getView(R.id.heji_qian);
            if (!order.getPricechange().equals("0.00")) {
                // Same equality check as the cancel delegate: an adjusted price equal to the
                // original shows no strike-through.
                if (order.getPrice().equals(order.getPricechange())) {
                    txtIndentPriceTiaoJia.setVisibility(View.GONE);
                    txt_price.setText("¥" + order.getPrice());
                    heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPrice()));
                } else {
                    txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                    txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    txt_price.setText("¥" + order.getPricechange());
                    txtIndentPriceTiaoJia.setText("¥" + order.getPrice());
                    heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPricechange()));
                }
            } else {
                txtIndentPriceTiaoJia.setVisibility(View.GONE);
                txt_price.setText("¥" + order.getPrice());
                heji_qian.setText("¥" + DecimalUtil.multiply(order.getNumber(), order.getPrice()));
            }
            if (order.getChengxinzhi() != null) {
                ChengView imgCheng = holder.getView(R.id.imgCheng);
                imgCheng.setTextVip(order.getChengxinzhi());
            }

            TextView txtIndentAll = holder.getView(R.id.txtIndentAll);
            // Opens the review screen with an empty Bundle; no order is passed from this delegate.
            txtIndentAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转评价页面
                    Intent intent = new Intent(getActivity(), PingJiaActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            Glide.with(getActivity()).load(order.getPrefiximg() + order.getHeadimg()).into((ImageView) holder.getView(R.id.img_com_logo));
            holder.setText(R.id.txt_com, order.getProductname());
            holder.setText(R.id.txt_jieshao, StringQieUtils.QieGe(order.getParameter()));
            holder.setText(R.id.txt_num, "x" + order.getNumber());
            // As in the other delegates, only the first comma-separated product image is shown.
            if (order.getProductimage().contains(",")) {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage().split(",")[0]).into((ImageView) holder.getView(R.id.img_goods));
            } else {
                Glide.with(getActivity()).load(order.getPrefiximg() + order.getProductimage()).into((ImageView) holder.getView(R.id.img_goods));
            }
            holder.setText(R.id.txt_goods_gongji, "共" + order.getNumber() + "件商品");
        }

    }


}
