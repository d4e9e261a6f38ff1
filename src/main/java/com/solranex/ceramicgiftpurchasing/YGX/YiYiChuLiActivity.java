/*
 * Shows one order that is in an exception or return state and lets the user act on it by posting
 * to the server, choosing its buttons from BaseApplication.usertype and the order's errstate.
 * onCreate reads the serialized order and title from the intent, initView sets which sections and
 * buttons show and wires their clicks, and abnormaldetail fetches the detail record and fills the
 * text fields and voucher image grid. Each button leads through a PopupWindow to one POST request
 * (cancel, return-pay, amount change, payment with an SMS code, or intervention), and most success
 * paths call finish(). The order object, the countdown timer and the code button are shared fields
 * read by several of these callbacks.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.AbnormalEetail;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.ZHF.Activity.TuiHuoDetailActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
import com.solranex.ceramicgiftpurchasing.utils.Md5;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.solranex.ceramicgiftpurchasing.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YiYiChuLiActivity extends BaseActivity {


    /**
     * Layout sections that initView hides or shows per errstate; linearLayoutKuaiDi and
     * linearLayoutTuiHuoTime are hidden in the errstate "2" cases.
     */
    private LinearLayout linearLayoutKuaiDi;
    private LinearLayout linearLayoutTuiHuoTime;
    private MyGridView gridViewYiYiChuLi;
    /**
     * Created in abnormaldetail only once the voucher list is known; stays null if the response
     * has no vouchers.
     */
    private MyAdapter adapter;
    /**
     * Countdown for the code button; getverifycode replaces it on each successful send and
     * onDestroy cancels it.
     */
    private TimeCount time;
    /**
     * Every popup in this class is anchored below this view with showAsDropDown.
     */
    private LinearLayout linearLayoutTitle;
    private TextView txtZhuangTai;
    private TextView txtChuangJianTime;
    private TextView txtYiY;
    private TextView txtShouJianRen;
    private TextView txtShouJianPhone;
    private TextView txtTongYiTime;
    private TextView txtShouHuoDiZhi;
    private TextView txtTuiHuoShuoMing;
    private TextView txtkaudiCom;
    private TextView txtYunDanHao;
    private TextView txtBtnLeft;
    private TextView txtBtnRight;
    private TextView txtBtnCenter;
    private LinearLayout linearLayoutTuiHuo;
    private LinearLayout linearLayoutBtn;
    /**
     * Comes from the "title" intent extra and is shown in both the toolbar and the status text.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initView and abnormaldetail, because both call methods on
        // orderListmai right away; getExtras() must not be null here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_yi_chu_li);
        orderListmai = (OrderListmai) getIntent().getExtras().getSerializable("orderListmai");
        title = getIntent().getExtras().getString("title");
        initView();
        abnormaldetail();
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops any further onTick/onFinish calls, which would otherwise keep writing
        // to txtGetCode after the page is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
    /**
     * This default instance is only in use until onCreate replaces it with the "orderListmai"
     * extra.
     */
    private OrderListmai orderListmai = new OrderListmai();
    /**
     * Replaced by the parsed "data" object when abnormaldetail succeeds.
     */
    private  AbnormalEetail abnormalEetail = new AbnormalEetail();
    /**
     * Voucher file names appended by abnormaldetail; MyAdapter keeps this same list reference
     * rather than a copy.
     */
    private List<String> image = new ArrayList<>();
    /**
     * Assigned in showPopPay to the button in the newest payment popup, and updated by TimeCount;
     * the timer only starts after a code request succeeds, which happens after this field is set.
     */
    private TextView txtGetCode;

    @Override
    protected void initView() {
        super.initView();
        // super.initView() must run first, before the inherited tv_title is used.
        tv_title.setText(title);

        txtZhuangTai = (TextView) findViewById(R.id.txtZhuangTai);
        txtChuangJianTime = (TextView) findViewById(R.id.txtChuangJianTime);
        txtYiY = (TextView) findViewById(R.id.txtYiY);
        txtShouJianRen = (TextView) findViewById(R.id.txtShouJianRen);
        txtShouJianPhone = (TextView) findViewById(R.id.txtShouJianPhone);
        txtTongYiTime = (TextView) findViewById(R.id.txtTongYiTime);
        txtShouHuoDiZhi = (TextView) findViewById(R.id.txtShouHuoDiZhi);
        txtTuiHuoShuoMing = (TextView) findViewById(R.id.txtTuiHuoShuoMing);
        txtkaudiCom = (TextView) findViewById(R.id.txtkaudiCom);
        txtYunDanHao = (TextView) findViewById(R.id.txtYunDanHao);
        txtBtnLeft = (TextView) findViewById(R.id.txtBtnLeft);
        txtBtnRight = (TextView) findViewById(R.id.txtBtnRight);
        txtBtnCenter = (TextView) findViewById(R.id.txtBtnCenter);

        gridViewYiYiChuLi = (MyGridView) findViewById(R.id.gridViewYiYiChuLi);
        linearLayoutTuiHuo = (LinearLayout) findViewById(R.id.linearLayoutTuiHuo);
        linearLayoutBtn = (LinearLayout) findViewById(R.id.linearLayoutBtn);
        linearLayoutKuaiDi = (LinearLayout) findViewById(R.id.linearLayoutKuaiDi);
        linearLayoutTitle = (LinearLayout) findViewById(R.id.linearLayoutTitle);
        linearLayoutTuiHuoTime = (LinearLayout) findViewById(R.id.linearLayoutTuiHuoTime);

        txtZhuangTai.setText(title);
        // Keeps the image grid from taking focus itself.
        gridViewYiYiChuLi.setFocusable(false);

        // Two button sets: the usertype "1" branch handles errstate 0, 1, 2, 3 and 4, and the
        // other branch handles 0, 1, 2, 4 and 5. Any other errstate keeps the layout's default
        // visibility and labels. For example, usertype "1" with errstate "4" shows the return
        // section without the agreed-time row, and labels the left button "退货" and the right
        // button "确认收货".
        if (BaseApplication.usertype.equals("1")) {
            if (orderListmai.getErrstate().equals("0")) {
                txtBtnLeft.setVisibility(View.GONE);
                txtBtnRight.setText("取消申请");
            } else if (orderListmai.getErrstate().equals("3")) {
                txtBtnLeft.setVisibility(View.GONE);
                txtBtnRight.setText("确认收货");
            }else if (orderListmai.getErrstate().equals("4")){
                linearLayoutTuiHuo.setVisibility(View.VISIBLE);
                txtBtnLeft.setVisibility(View.VISIBLE);
                linearLayoutTuiHuoTime.setVisibility(View.GONE);
                txtBtnLeft.setText("退货");
                txtBtnRight.setText("确认收货");
            } else if (orderListmai.getErrstate().equals("2")) {
                linearLayoutBtn.setVisibility(View.GONE);
                linearLayoutTuiHuo.setVisibility(View.VISIBLE);
                linearLayoutKuaiDi.setVisibility(View.GONE);
                linearLayoutTuiHuoTime.setVisibility(View.GONE);
            } else if (orderListmai.getErrstate().equals("1")) {
                linearLayoutBtn.setVisibility(View.GONE);
                linearLayoutTuiHuo.setVisibility(View.VISIBLE);
            }
            // In this branch the left button is made visible only in the errstate "4" case; it
            // opens TuiHuoDetailActivity for the order id with request code 1.
            txtBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(YiYiChuLiActivity.this, TuiHuoDetailActivity.class);
                    intent.putExtra("oid", orderListmai.getOid());
                    startActivityForResult(intent,1);
                }
            });
            // With errstate "0" the right button confirms withdrawing the request; otherwise it
            // starts confirm-and-pay. The amount comes from DecimalUtil.multiply with the number
            // field and one of two prices: the original price when pricechange is exactly the
            // string "0.00", otherwise pricechange. A value such as "0" or "0.0" does not match,
            // so pricechange is used.
            txtBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderListmai.getErrstate().equals("0")) {
                        showPopWindows("确认取消申请？", orderListmai.getOid());
                    }  else {
                        if(orderListmai.getPricechange().equals("0.00")){
                            showPopWindowshouhuo("确认后直接付款给卖家",orderListmai.getOid(),orderListmai.getCid()
                                    ,orderListmai.getState(),orderListmai.getErrstate(), DecimalUtil.multiply(orderListmai.getPrice(),orderListmai.getNumber()));
                        }else {
                            showPopWindowshouhuo("确认后直接付款给卖家",orderListmai.getOid(),orderListmai.getCid()
                                    ,orderListmai.getState(),orderListmai.getErrstate(), DecimalUtil.multiply(orderListmai.getPricechange(),orderListmai.getNumber()));
                        }
                    }
                }
            });
        } else {
            // In this branch errstate "0" gives three buttons, adding the platform-intervention
            // center button. "1" keeps only the amount-correction button, "4" keeps only "收到退货",
            // and "2" or "5" hide the whole button bar.
            if (orderListmai.getErrstate().equals("0")) {
                txtBtnLeft.setText("同意退货");
                txtBtnRight.setText("修改金额");
                txtBtnCenter.setVisibility(View.VISIBLE);
                txtBtnCenter.setText("平台介入");

            } else if (orderListmai.getErrstate().equals("1")) {
                txtBtnLeft.setText("同意退货");
                txtBtnLeft.setVisibility(View.GONE);
                txtBtnRight.setText("修正金额");
            }else if(orderListmai.getErrstate().equals("4")) {
                linearLayoutTuiHuo.setVisibility(View.VISIBLE);
                txtBtnLeft.setVisibility(View.GONE);
                txtBtnRight.setText("收到退货");
            } else if (orderListmai.getErrstate().equals("2")) {
                linearLayoutBtn.setVisibility(View.GONE);
                linearLayoutTuiHuo.setVisibility(View.VISIBLE);
                linearLayoutKuaiDi.setVisibility(View.GONE);
                linearLayoutTuiHuoTime.setVisibility(View.GONE);
            }else if (orderListmai.getErrstate().equals("5")) {
                linearLayoutBtn.setVisibility(View.GONE);
                linearLayoutTuiHuo.setVisibility(View.VISIBLE);
            }
            // Acts only for errstate "0" or "3" and opens TuiHuoActivity with the order id under
            // the key "id". This branch sets no layout for "3", so that state keeps the default
            // buttons.
            txtBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderListmai.getErrstate().equals("0")||orderListmai.getErrstate().equals("3")) {
                        Intent intent = new Intent();
                        intent.setClass(YiYiChuLiActivity.this, TuiHuoActivity.class);
                        intent.putExtra("id", orderListmai.getOid());
                        startActivity(intent);
                    }
                }
            });
            // The center button is made visible only in the errstate "0" case above.
            txtBtnCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intervene(orderListmai.getOid());
                }
            });
            // For errstate "0", "1" or "3" this opens the price popup, with the current price as
            // both display and upper bound. For "4" it confirms receipt of the returned goods,
            // which leads to returngoodpay because errstate is not "0".
            txtBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderListmai.getErrstate().equals("0")||orderListmai.getErrstate().equals("1")||orderListmai.getErrstate().equals("3")) {
                        showPopWindow(orderListmai.getPrice(), orderListmai.getOid());
                    }else if(orderListmai.getErrstate().equals("4")){

                      showPopWindows("确认收到退货？",orderListmai.getOid());
                    }
                }
            });
        }

    }

    /**
     * Posts the account fields and order id to ask for intervention. On errorCode "0" it shows a
     * toast, then closes the page from a background thread. Any other code shows the server msg,
     * and an empty body shows the generic failure string.
     */
    private void intervene(int oid) {

        final RequestParams params = new RequestParams("https://api.example/interface/intervene");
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
                    final String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        CustomToast.showToast("您已申请平台介入，请等待客服与您联系。");
                        // close the page shortly after the toast appears
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // If the sleeping thread is interrupted, finish() is skipped and
                                // the page stays open.
                                try {
                                    Thread.sleep(1000);
                                    finish();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }


                            }
                        }).start();

                    } else {
                        CustomToast.showToast(msg);
                    }
                } else {
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
            }

            // Network failures show nothing here, so the page stays as it was.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * Fetches the detail record for the current order id and fills the page from it: the create
     * time and reason always, other fields depending on errstate, and then the voucher grid.
     */
    private void abnormaldetail() {

        final RequestParams params = new RequestParams("https://api.example/interface/abnormaldetail");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", orderListmai.getOid() + "");
        Timber.d("@@@@  orderListmai.getOid()=" + orderListmai.getOid());

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    final String msg = JSON.parseObject(result).getString("msg");

                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");

                        // Only the "data" member is parsed into the bean; errorCode and msg are
                        // read from the top level.
                        abnormalEetail = JSON.parseObject(data, AbnormalEetail.class);

                        txtChuangJianTime.setText(abnormalEetail.getCreatetime());
                        txtYiY.setText(abnormalEetail.getReason());
                        // Errstate "4" or "5" fill every field, including the agreed time,
                        // logistics company and waybill number. "2" fills only the contact, phone,
                        // address and policy. Every other state leaves these fields as laid out.
                        if (!orderListmai.getErrstate().equals("4") && !orderListmai.getErrstate().equals("5")) {
                            if (orderListmai.getErrstate().equals("2")) {
                                txtShouJianRen.setText(abnormalEetail.getName());
                                txtShouJianPhone.setText(abnormalEetail.getMoblie());
                                txtShouHuoDiZhi.setText("收货地址：" + abnormalEetail.getAddress());
                                txtTuiHuoShuoMing.setText("退货说明：" + abnormalEetail.getPolicy());
                            }
                        } else {
                            txtShouJianRen.setText(abnormalEetail.getName());
                            txtShouJianPhone.setText(abnormalEetail.getMoblie());
                            txtTongYiTime.setText(abnormalEetail.getAgreeretruntime());
                            txtShouHuoDiZhi.setText("收货地址：" + abnormalEetail.getAddress());
                            txtTuiHuoShuoMing.setText("退货说明：" + abnormalEetail.getPolicy());
                            txtkaudiCom.setText(abnormalEetail.getLogisticscompany());
                            txtYunDanHao.setText(abnormalEetail.getSendnumber());
                        }

                        // voucher images come as a comma-separated list
                        if (!"".equals(abnormalEetail.getVouvher())) {


                            // String.split drops trailing empty strings, so "a.jpg,b.jpg," gives
                            // two names. A value of just "," gives an empty array, the loop never
                            // runs, and no adapter is set. An empty middle entry, as in "a,,b",
                            // becomes an item whose URL is only the prefix.
                            if (abnormalEetail.getVouvher().indexOf(",") != -1) {
                                String[] strings = abnormalEetail.getVouvher().split(",");

                                for (int i = 0; i < strings.length; i++) {

                                    image.add(strings[i]);
                                    if (i == strings.length - 1) {

                                        // Building the adapter on the last iteration sets the
                                        // grid's adapter once, after the list is complete.
                                        adapter = new MyAdapter(image);
                                        gridViewYiYiChuLi.setAdapter(adapter);
                                    }

                                }
                            } else {
                                // A value with no comma is treated as a single file name.
                                image.add(abnormalEetail.getVouvher());
                                adapter = new MyAdapter(image);
                                gridViewYiYiChuLi.setAdapter(adapter);
                            }

                        }

                    } else {
                        CustomToast.showToast(msg);
                    }
                } else {
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
                // Logged whether or not errorCode was "0".
                Timber.d("@@@@ " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike intervene and returngoodpay, a network failure here shows the generic
                // failure toast.
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                Timber.d("@@@ " + ex);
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
     * Withdraws the exception request for the order. This endpoint's reply is checked through
     * "status" rather than "errorCode". Only a non-"0" status gives feedback (the server msg); on
     * "0" nothing happens and the page stays open.
     */
    private void cancelobjection(int oid) {

        final RequestParams params = new RequestParams("https://api.example/interface/cancelobjection");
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
                    String status = JSON.parseObject(result).getString("status");
                    String msg = JSON.parseObject(result).getString("msg");

                    if (!status.equals("0")) {
                        CustomToast.showToast(msg);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@ query  ex=" + ex);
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

    /**
     * Submits a new amount for the order while a non-cancelable progress dialog blocks the screen.
     * The connect and read timeouts are 50000 ms each. much is sent exactly as typed, at most two
     * decimals because of the popup's watcher. errorCode "0" closes the page; any other code shows
     * msg.
     */
    private void modifymomeny(int oid, String much) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.show();
        RequestParams params = new RequestParams("https://api.example/interface/modifymomeny");
        params.setConnectTimeout(50000);
        params.setReadTimeout(50000);
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", oid + "");
        params.addBodyParameter("much", much);
        Timber.d("@@@@ oid chuan=" + oid);
        Timber.d("@@@@ much chuan=" + much);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed on every path; the isShowing check makes the repeated
                // dismiss calls below do nothing after the first.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String totalCount = JSON.parseObject(result).getString("totalCount");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        finish();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The toast uses the application instance rather than this activity as its
                        // context.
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
     * Confirmation step before payment. Cancel only closes it; confirm closes it and opens the
     * SMS-code popup, passing along the order id, cid, total and state.
     */
    private void showPopWindowshouhuo(final String text, final  int id, final String cid,final  String state, final String errstate, final  String totlemoney){
        View view;
        LayoutInflater inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.popwindow_zhiding, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(false);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        TextView txtTiShi = (TextView) view.findViewById(R.id.txtTiShi);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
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
                showPopPay(id,cid,totlemoney,state);
            }
        });

    }

    /**
     * SMS-code popup for the payment. It asks for a code as soon as it opens and shows
     * BaseApplication.mobile. Confirm requires a non-empty code, then calls pay and closes. The
     * title reads "承诺付款" when state is "1" and "确认收货" for any other state.
     */
    private void showPopPay(final int oid, final String cid, final String totalmoney, final String state) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.popwindow_phone, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(true);
        final TextView txtPhoneNum = (TextView) view.findViewById(R.id.txtPhoneNum);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        final EditText editCode = (EditText) view.findViewById(R.id.editCode);
        // Stored in the field so the shared TimeCount updates this popup's button.
        txtGetCode = (TextView) view.findViewById(R.id.txtGetCode);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        if (state.equals("1")) {
            txtTitle.setText("承诺付款");
        } else {
            txtTitle.setText("确认收货");
        }
        getverifycode();
        txtPhoneNum.setText(BaseApplication.mobile);
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                getverifycode();
            }
        });
    }

    /**
     * Sends the payment with the typed code and the total computed in initView, behind a blocking
     * progress dialog with 50000 ms timeouts. errorCode is read with fastjson's getIntValue, which
     * yields 0 when the field is absent, so such a reply also counts as success and closes the
     * page.
     */
    private void pay(int oid, String code, String shifu) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.show();
        RequestParams rp = new RequestParams("https://api.example/interface/pay");
        rp.setConnectTimeout(50000);
        rp.setReadTimeout(50000);
        rp.addBodyParameter("uid", BaseApplication.id + "");
        rp.addBodyParameter("passwd", BaseApplication.password);
        rp.addBodyParameter("source", BaseApplication.Source);
        rp.addBodyParameter("version", BaseApplication.VersionName);
        rp.addBodyParameter("oid", oid + "");
        rp.addBodyParameter("code", code);
        rp.addBodyParameter("mobile", BaseApplication.mobile);
        rp.addBodyParameter("totalmoney", shifu);
        rp.addBodyParameter("phone", BaseApplication.loginUserMobile);

        Timber.d("@@@@ shifu =" + shifu);
        Timber.d("@@@@ oid =" + oid);
        Timber.d("@@@@ mobile =" + BaseApplication.mobile);
        Timber.d("@@@@ totalmoney =" + shifu);
        x.http().request(HttpMethod.POST, rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        finish();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        CustomToast.showToast(msg);
                    }
                }
                Timber.d("@@@@@@@@@@" + result);
                // Posted after every response that reaches onSuccess, including error codes and an
                // empty body, so subscribers to "dingdan" are notified even when payment failed;
                // onError does not post it.
                EventBus.getDefault().post("dingdan");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@@@@@@" + ex);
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
     * Requests an SMS code for loginUserMobile. The vcode field is an MD5 of that number with a
     * fixed suffix. On errorCode "0" any running countdown is cancelled before a new 60000 ms
     * timer with 1000 ms ticks starts, so only one timer writes to the button.
     */
    private void getverifycode() {
        RequestParams params = new RequestParams("https://api.example/interface/getverifycode");
        params.addBodyParameter("mobile", BaseApplication.loginUserMobile);
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("vcode", Md5.md5(BaseApplication.loginUserMobile + "YOUR_VCODE_SALT"));
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        if (time != null) {
                            time.cancel();
                        }
                        time = new TimeCount(60000, 1000);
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
     * Drives the code button: while counting, it is disabled and shows the seconds left at size
     * 14; at the end it reads "重新获取" at size 16 and is clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            txtGetCode.setClickable(false);
            // Integer division drops the milliseconds, e.g. 45300 ms left displays "45秒后重试".
            txtGetCode.setText(millisUntilFinished / 1000 + "秒后重试");
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setTextSize(14);
        }

        @Override
        public void onFinish() {
            txtGetCode.setText("重新获取");
            txtGetCode.setTextSize(16);
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setClickable(true);
        }
    }


    /**
     * Asks the server to pay out for the returned goods. errorCode "0" closes the page, other
     * codes show msg, an empty body shows the generic failure, and network errors show nothing.
     */
    private void returngoodpay(int oid) {
        final RequestParams params = new RequestParams("https://api.example/interface/returngoodpay");
        params.addBodyParameter("uid", BaseApplication.id + "");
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
                        finish();
                    } else {
                        CustomToast.showToast(msg);
                    }
                } else {
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * Amount-edit popup. text is the current price, shown to the user and used as the upper limit.
     * The keyboard is enabled and the window resizes around it. Confirm rejects empty input and
     * any value greater than the original; equal values are allowed. For example, with text
     * "100.00", "100.5" is refused and "99.99" goes to modifymomeny.
     */
    private void showPopWindow(final String text, final int id) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.popwindow_tiaojia, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(linearLayoutTitle);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        TextView txtDangQian = (TextView) view.findViewById(R.id.txtDangQian);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        final EditText editXuiGai = (EditText) view.findViewById(R.id.editXuiGai);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        txtDangQian.setText(text);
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
                if (TextUtils.isEmpty(editXuiGai.getText().toString())) {
                    CustomToast.showToast("请输入金额");
                } else if(Double.parseDouble(editXuiGai.getText().toString())>Double.parseDouble(text)){
                    CustomToast.showToast("输入价格不能大于原来价格");
                }else {
                    popupWindow.dismiss();
                    modifymomeny(id, editXuiGai.getText().toString());
                }
            }
        });
        // keep at most two digits after the decimal point
        editXuiGai.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Cuts input to two digits after the point. For "12.345" the point is at index 2 and 6
            // - 1 - 2 = 3 > 2, so the text becomes subSequence(0, 5) = "12.34" with the cursor at
            // the end. The setText call re-enters this method, but the check then fails, so it
            // stops.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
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
     * Generic yes/no popup whose confirm action is chosen by the order's errstate. The popup
     * closes right after the request is started, without waiting for the reply.
     */
    private void showPopWindows(final String text, final int id) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.popwindow_zhiding, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(false);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        TextView txtTiShi = (TextView) view.findViewById(R.id.txtTiShi);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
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
                // errstate "0": the buyer withdraws the objection; otherwise the seller has the goods back.
                if (orderListmai.getErrstate().equals("0")) {
                    cancelobjection(id);
                } else {
                    returngoodpay(id);
                }
                popupWindow.dismiss();
            }
        });


    }


    /**
     * Grid adapter for voucher images. Each cell loads the order's image prefix plus one file name
     * from the list.
     */
    class MyAdapter extends BaseAdapter {

        private List<String> strings = new ArrayList<>();

        public MyAdapter(List<String> strings) {
            this.strings = strings;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty grid.
            return strings == null ? 0 : strings.size();
        }

        @Override
        public Object getItem(int position) {
            return strings.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they are stable only while the list is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused: every call inflates a fresh cell and looks up its views
            // again.
            convertView = LayoutInflater.from(YiYiChuLiActivity.this)
                    .inflate(R.layout.grid_item_jian_jie, parent, false);


            MyViewHolder myViewHolder = new MyViewHolder(convertView);
            // The delete icon in the shared cell layout is hidden, because vouchers are only
            // viewed here.
            myViewHolder.imgDelete.setVisibility(View.GONE);

            // The URL is the plain concatenation of getPrefiximg() and the file name, with no
            // separator added.
            Glide.with(YiYiChuLiActivity.this)
                    .load(orderListmai.getPrefiximg() + strings.get(position))
                    .into(myViewHolder.imgGridJianJie);
            return convertView;
        }

        /**
         * Holds the two image views of one cell; it is created per getView call and not stored as
         * a tag.
         */
        class MyViewHolder {
            private ImageView imgGridJianJie, imgDelete;

            public MyViewHolder(View convertView) {
                imgGridJianJie = (ImageView) convertView.findViewById(R.id.imgGridJianJie);
                imgDelete = (ImageView) convertView.findViewById(R.id.imgDelete);
            }
        }
    }


}
