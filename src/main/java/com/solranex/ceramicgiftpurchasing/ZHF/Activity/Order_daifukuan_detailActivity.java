/*
 * Shows the details of an order that is waiting for payment and lets the user either cancel it or
 * commit to paying it with an SMS verification code. initData copies the order fields from the
 * launching Intent's extras into fields and views, derives the amount due and asks the server for
 * the time left. The cancel button opens a confirmation popup that calls cancelorder and then
 * closes the screen. The pay button opens showPopPay, which requests a code through getverifycode
 * unless a countdown is running; payment then posts that code with the amount due. timeCount,
 * txtGetCode and popupWindow are shared between the popup, the network callbacks and the TimeCount
 * countdown.
 */
package com.solranex.ceramicgiftpurchasing.ZHF.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.ChengNuoFuKuanChengGongActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Payment;
import com.solranex.ceramicgiftpurchasing.YGX.view.ChengView;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
import com.solranex.ceramicgiftpurchasing.utils.Md5;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述:待付款详情的页面
 */
public class Order_daifukuan_detailActivity extends BaseActivity {
    /**
     * Most views are bound once in initView. txtGetCode is the exception: showPopPay rebinds it
     * from each payment popup, and TimeCount writes to whichever instance was bound last.
     */
    private TextView txt_shengyushijian, txt_shoujianren, txt_shoujianren_num, txt_qiyemingcheng, txt_shouhuodizhi,
            txt_com_name, txt_com, txt_jieshao, txt_price, txt_num, txt_goods_gongji, heji_qian, xvfukuan_qian,
            peisongfangshi, txt_buyer_msg, yaobuyao, fapiaotaitounei, dingdanhaoneir, dingdanshijianneir,
            txt_quxiao, txt_chengnuo, txtGetCode, txtIndentPriceTiaoJia, txt_pingfen;
    /**
     * Order values come from Intent extras as strings, in initData. shifu is the exception:
     * initData computes it as the amount due, and payment sends it as totalmoney.
     */
    private String shifu, oid, cid, buyerid, productimage, productname, price, state, errstate, parameter,
            number, pricechange, message, bill, order, receiver, phone, stid, sendtype, companyname, companylogo,
            goodcompanyname, address, delaystate, submint, promisepaytime, sendtime, delaytime,
            ordertime, appraisalstate, chengxinzhi;
    /**
     * prefiximg is prepended to every image path before it is handed to Glide.
     */
    private String billtitle, prefiximg;
    private RelativeLayout re_fapiao_tittle;
    private ImageView img_goods;
    private CircleImageView img_com_logo;
    /**
     * The empty initial value does not last, because initData overwrites it with the extra, which
     * is null when the extra is absent.
     */
    private String sendnumber = "";
    private LinearLayout linearLayoutTitle;
    /**
     * payments is replaced by each parsed payment response. paymentschuan is the ArrayList that
     * goes into the Bundle, because putParcelableArrayList takes an ArrayList of Parcelable items.
     */
    private List<Payment> payments = new ArrayList<Payment>();
    private final ArrayList<Payment> paymentschuan = new ArrayList<Payment>();
    /**
     * Set by showPopPay and dismissed by payment. The cancel confirmation and showPopWindows use
     * their own locals, so they never replace this reference.
     */
    PopupWindow popupWindow;
    private ChengView imgCheng;
    /**
     * Non-null only while a verification-code countdown runs, because TimeCount.onFinish resets it
     * to null. showPopPay relies on this to decide whether to request a new code.
     */
    private TimeCount timeCount;

    @Override
    protected void onDestroy() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_daifukuan_detail);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // tv_title is inherited from BaseActivity and is used only after the base setup has run.
        super.initView();
        tv_title.setText(getResources().getString(R.string.order_state_daifukuan));
        txt_shengyushijian = (TextView) findViewById(R.id.txt_shengyushijian);
        txt_shoujianren = (TextView) findViewById(R.id.txt_shoujianren);
        txt_shoujianren_num = (TextView) findViewById(R.id.txt_shoujianren_num);
        txt_qiyemingcheng = (TextView) findViewById(R.id.txt_qiyemingcheng);
        txt_shouhuodizhi = (TextView) findViewById(R.id.txt_shouhuodizhi);
        txt_com_name = (TextView) findViewById(R.id.txt_com_name);
        txt_com = (TextView) findViewById(R.id.txt_com);
        txt_jieshao = (TextView) findViewById(R.id.txt_jieshao);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_num = (TextView) findViewById(R.id.txt_num);
        txt_goods_gongji = (TextView) findViewById(R.id.txt_goods_gongji);
        heji_qian = (TextView) findViewById(R.id.heji_qian);
        xvfukuan_qian = (TextView) findViewById(R.id.xvfukuan_qian);
        peisongfangshi = (TextView) findViewById(R.id.peisongfangshi);
        txt_buyer_msg = (TextView) findViewById(R.id.txt_buyer_msg);
        re_fapiao_tittle = (RelativeLayout) findViewById(R.id.re_fapiao_tittle);
        yaobuyao = (TextView) findViewById(R.id.yaobuyao);
        fapiaotaitounei = (TextView) findViewById(R.id.fapiaotaitounei);
        dingdanhaoneir = (TextView) findViewById(R.id.dingdanhaoneir);
        dingdanshijianneir = (TextView) findViewById(R.id.dingdanshijianneir);
        txt_quxiao = (TextView) findViewById(R.id.txt_quxiao);
        txt_chengnuo = (TextView) findViewById(R.id.txt_chengnuo);
        txtIndentPriceTiaoJia = (TextView) findViewById(R.id.txtIndentPriceTiaoJia);
        img_goods = (ImageView) findViewById(R.id.img_goods);
        img_com_logo = (CircleImageView) findViewById(R.id.img_com_logo);
        linearLayoutTitle = (LinearLayout) findViewById(R.id.linearLayoutTitle);
        imgCheng=(ChengView) findViewById(R.id.imgCheng);
    }

    /**
     * getExtras() returns null when the Intent carries no extras, so this screen must be started
     * with a Bundle. sendtype, pricechange, message, bill and productimage are dereferenced below,
     * so those extras must be present.
     */
    private void initData() {
        oid = getIntent().getExtras().getString("oid");
        cid = getIntent().getExtras().getString("cid");
        buyerid = getIntent().getExtras().getString("buyerid");
        productimage = getIntent().getExtras().getString("productimage");
        productname = getIntent().getExtras().getString("productname");
        price = getIntent().getExtras().getString("price");
        state = getIntent().getExtras().getString("state");
        sendnumber = getIntent().getExtras().getString("sendnumber");
        errstate = getIntent().getExtras().getString("errstate");
        parameter = getIntent().getExtras().getString("parameter");
        number = getIntent().getExtras().getString("number");
        pricechange = getIntent().getExtras().getString("pricechange");
        message = getIntent().getExtras().getString("message");
        bill = getIntent().getExtras().getString("bill");
        billtitle = getIntent().getExtras().getString("billtitle");
        order = getIntent().getExtras().getString("order");
        receiver = getIntent().getExtras().getString("receiver");
        phone = getIntent().getExtras().getString("phone");
        stid = getIntent().getExtras().getString("stid");
        sendtype = getIntent().getExtras().getString("sendtype");
        companyname = getIntent().getExtras().getString("companyname");
        companylogo = getIntent().getExtras().getString("companylogo");
        goodcompanyname = getIntent().getExtras().getString("goodcompanyname");
        address = getIntent().getExtras().getString("address");
        delaystate = getIntent().getExtras().getString("delaystate");
        submint = getIntent().getExtras().getString("submint");
        promisepaytime = getIntent().getExtras().getString("promisepaytime");
        sendtime = getIntent().getExtras().getString("sendtime");
        delaytime = getIntent().getExtras().getString("delaytime");
        chengxinzhi = getIntent().getExtras().getString("chengxinzhi");
        ordertime = getIntent().getExtras().getString("ordertime");
        prefiximg = getIntent().getExtras().getString("prefiximg");
        appraisalstate = getIntent().getExtras().getString("appraisalstate");
        sendnumber = getIntent().getExtras().getString("sendnumber");
        // Maps the delivery code to a label: "1" is logistics express, "2" is another method, "12"
        // is both, and any other value shows "no delivery method".
        if (sendtype.equals("1")) {
            peisongfangshi.setText("物流快递");
        } else if (sendtype.equals("2")) {
            peisongfangshi.setText("其他方式");
        } else if (sendtype.equals("12")) {
            peisongfangshi.setText("物流快递/其他方式");
        } else {
            peisongfangshi.setText("无配送方式");
        }
        // ChengView only receives a value when the extra exists, so it keeps its layout default
        // otherwise.
        if(chengxinzhi!=null){
            imgCheng.setTextVip(chengxinzhi);
        }
        // A pricechange of "0" means there is no adjusted price. For example, price "20" with
        // number "3" calls multiply("20","3"). If pricechange is "18", multiply("18","3") is used
        // instead.
        if (pricechange.equals("0")) {
            shifu = DecimalUtil.multiply(price, number);
        } else {
            shifu = DecimalUtil.multiply(pricechange, number);
        }
        //剩余时间
        lastTime();

        txt_shoujianren_num.setText(phone);
        txt_shoujianren.setText(receiver);
        txt_shouhuodizhi.setText("收货地址：" + address);

        txt_qiyemingcheng.setText(companyname);
        txt_com_name.setText(companyname);
        txt_com.setText(productname);
        txt_jieshao.setText(StringQieUtils.QieGe(parameter));
        txt_num.setText("x" + number);
        txt_goods_gongji.setText("共" + number + "件商品");
        // With an adjusted price, the new unit price is shown and the original one appears struck
        // through. The strike flag is OR'd into the existing paint flags so the other flags stay.
        // Both total fields use the same unit price that shifu was built from.
        if (!pricechange.equals("0")) {
            txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
            txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txt_price.setText("¥" + pricechange);
            txtIndentPriceTiaoJia.setText("¥" + price);
            heji_qian.setText("¥" + DecimalUtil.multiply(number, pricechange));
            xvfukuan_qian.setText("¥" + DecimalUtil.multiply(number, pricechange));
        } else {
            txtIndentPriceTiaoJia.setVisibility(View.GONE);
            txt_price.setText("¥" + price);
            heji_qian.setText("¥" + DecimalUtil.multiply(number, price));
            xvfukuan_qian.setText("¥" + DecimalUtil.multiply(number, price));
        }

        // An empty message shows "无" (none). A missing message extra would throw here, since
        // equals is called on it.
        if (message.equals("")) {
            txt_buyer_msg.setText("无");
        } else {
            txt_buyer_msg.setText(message);
        }

        // A bill of "0" hides the invoice-title row. Any other value shows the row with billtitle,
        // which may be null.
        if (bill.equals("0")) {
            yaobuyao.setText("否");
            re_fapiao_tittle.setVisibility(View.GONE);
        } else {
            yaobuyao.setText("是");
            re_fapiao_tittle.setVisibility(View.VISIBLE);
            fapiaotaitounei.setText(billtitle);
        }
        dingdanhaoneir.setText(order);
        dingdanshijianneir.setText(submint);
        // Opens a full-screen confirmation popup below the title bar. On confirm, the cancel
        // request is sent and the activity finishes at once, without waiting for the reply.
        // cancelorder's toasts use the application context, so they can still appear after the
        // activity has closed.
        txt_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View inflate = getLayoutInflater().inflate(R.layout.popwindow_daifukuan_zhf, null, false);
                final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT, true);
                // ColorDrawable(0) is fully transparent, so only the inflated layout's own
                // background is visible.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.showAsDropDown(linearLayoutTitle);
                popupWindow.setFocusable(true);
                TextView txtQuiDing = (TextView) inflate.findViewById(R.id.txtQuiDing);
                TextView txtQuXiao = (TextView) inflate.findViewById(R.id.txtQuXiao);
                txtQuXiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                txtQuiDing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelorder(oid);
                        popupWindow.dismiss();
                        finish();
                    }
                });

            }
        });
        txt_chengnuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopPay();

            }
        });
        // productimage may hold several comma-separated paths, and only the first one is shown.
        // For example, "a.jpg,b.jpg" loads prefiximg + "a.jpg".
        if (productimage.contains(",")) {
            Glide.with(BaseApplication.instance).load(prefiximg + productimage.split(",")[0]).into(img_goods);
        } else {
            Glide.with(BaseApplication.instance).load(prefiximg + productimage).into(img_goods);
        }
        Glide.with(BaseApplication.instance).load(prefiximg + companylogo).into(img_com_logo);

    }


    /**
     * Asks the server for the time left before the unpaid order closes (type "1"). On errorCode 0
     * it shows "剩" + data + "自动关闭", that is, data left before automatic closing. Failures are
     * silent and leave the text as the layout defined it.
     */
    private void lastTime() {
        RequestParams params = new RequestParams("http://api.example/interface/ordertime");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", oid);
        params.addBodyParameter("type", "1");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body is skipped. A body that is not JSON would make parseObject throw
                // inside the callback.
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String totalCount = JSON.parseObject(result).getString("totalCount");
                    String data = JSON.parseObject(result).getString("data");
                    if (errorCode == 0) {
                        txt_shengyushijian.setText("剩" + data + "自动关闭");
                    }
                }
                Timber.d("@@@@@" + result);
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
     * Posts the cancel request with the same account fields that every call here sends. A
     * successful reply is silent; only a non-zero errorCode shows the server's msg. The reply must
     * contain errorCode, because equals is called on it.
     */
    private void cancelorder(String oid) {
        RequestParams params = new RequestParams("http://api.example/interface/cancelorder");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", oid);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    //1、解析json数据
                    final String errorCode = JSON.parseObject(result).getString("errorCode");
                    final String msg = JSON.parseObject(result).getString("msg");
                    if (!errorCode.equals("0")) {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or HTTP failure shows the generic saverFail message.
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
     * Builds the payment popup, stores it in the popupWindow field so payment can close it later,
     * and rebinds txtGetCode to this popup's button. The confirm button needs a non-empty code
     * before it calls payment.
     */
    private void showPopPay() {
        View inflate = getLayoutInflater().inflate(R.layout.popwindow_phone, null, false);
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(true);
        TextView txtPhoneNum = (TextView) inflate.findViewById(R.id.txtPhoneNum);
        TextView txtTitle = (TextView) inflate.findViewById(R.id.txtTitle);
        final EditText editCode = (EditText) inflate.findViewById(R.id.editCode);
        txtGetCode = (TextView) inflate.findViewById(R.id.txtGetCode);
        TextView txtQuiDing = (TextView) inflate.findViewById(R.id.txtQuiDing);
        txtTitle.setText("承诺付款");

        // A code is requested automatically only when no countdown is running. Reopening the popup
        // within the 60 seconds therefore does not resend a code, and the user waits for the timer
        // instead.
        if (timeCount == null) {
            getverifycode();
        }
        txtPhoneNum.setText(BaseApplication.mobile);
        //点击确定
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows "请输入验证码" (please enter the code) and sends nothing.
                if (TextUtils.isEmpty(editCode.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    // Integer.parseInt throws NumberFormatException unless oid is plain decimal
                    // integer text, so the oid extra must be numeric.
                    payment(editCode.getText().toString(), Integer.parseInt(oid), cid, shifu);
                }
            }
        });
        //点击获取验证码
        txtGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getverifycode();
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog, then posts the code, the mobile numbers and the
     * amount due, with 50-second connect and read timeouts. The outcome decides the next screen:
     * the success page, a balance warning, or a toast.
     */
    private void payment(String editCode, int oid1, String cid1, String shifu1) {
        final ProgressDialog dialog_pay = new ProgressDialog(Order_daifukuan_detailActivity.this);
        dialog_pay.setMessage("提交中...");
        dialog_pay.setCancelable(false);
        dialog_pay.show();
        List<Integer> oid = new ArrayList<>();
        oid.add(oid1);
        RequestParams params = new RequestParams("http://api.example/interface/payment");
        params.setConnectTimeout(50000);
        params.setReadTimeout(50000);
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("cid", cid1);
        // The order id is sent as bracketed list text. For example, 123 becomes "[123]".
        params.addBodyParameter("oid", "[" + oid1 + "]");
        params.addBodyParameter("code", editCode);
        params.addBodyParameter("mobile", BaseApplication.mobile);
        params.addBodyParameter("totalmoney", shifu1);
        params.addBodyParameter("phone", BaseApplication.loginUserMobile);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is closed as soon as any reply arrives. The later dismiss calls are
                // guarded by isShowing, so they do nothing once it is closed.
                if(dialog_pay!=null&&dialog_pay.isShowing()){
                    dialog_pay.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // On errorCode 0, the data array is parsed into Payment objects, added to
                    // paymentschuan and passed to ChengNuoFuKuanChengGongActivity with the price
                    // as "¥" + shifu1. The payment popup is closed, and "dingdan" is posted on
                    // EventBus for any subscribers. This activity itself stays open.
                    if (errorCode.equals("0")) {
                        Intent intent;
                        intent = new Intent(Order_daifukuan_detailActivity.this, ChengNuoFuKuanChengGongActivity.class);
                        String data = JSON.parseObject(result).getString("data");
                        JSONArray jsonArray = JSONArray.parseArray(data);
                        payments = JSON.parseArray(jsonArray.toJSONString(), Payment.class);
                        paymentschuan.addAll(payments);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("payments", paymentschuan);
                        intent.putExtras(bundle);
                        intent.putExtra("price", "¥" + shifu1);
                        startActivity(intent);
                        popupWindow.dismiss();
                        EventBus.getDefault().post("dingdan");
                        if(dialog_pay!=null&&dialog_pay.isShowing()){
                            dialog_pay.dismiss();
                        }
                    } else {
                        CustomToast.showToast(msg);
                        // Code "233" also opens the insufficient-balance notice ("您的账户余额不足，请充值！",
                        // please top up) and closes the payment popup. Other error codes only show
                        // msg and leave the popup open for another try.
                        if (errorCode.equals("233")) {
                            showPopWindows("您的账户余额不足，请充值！");
                            popupWindow.dismiss();
                        }
                        if(dialog_pay!=null&&dialog_pay.isShowing()){
                            dialog_pay.dismiss();
                        }
                    }
                }else{
                    if(dialog_pay!=null&&dialog_pay.isShowing()){
                        dialog_pay.dismiss();
                    }
                }
                Timber.d("@@@@" + result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport failure shows saverFail and closes the dialog. The payment popup
                // stays open so the user can submit again.
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                if(dialog_pay!=null&&dialog_pay.isShowing()){
                    dialog_pay.dismiss();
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

    /**
     * A simple notice popup with the given text. Both of its buttons only dismiss it. The size -1
     * equals MATCH_PARENT, so it covers the screen below the title bar.
     */
    private void showPopWindows(String text) {
        View inflate = LayoutInflater.from(Order_daifukuan_detailActivity.this).inflate(R.layout.popwindow_zhiding, null, false);
        final PopupWindow popupWindow = new PopupWindow(inflate, -1, -1, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(true);
        TextView txtQuiDing = (TextView) inflate.findViewById(R.id.txtQuiDing);
        TextView txtTiShi = (TextView) inflate.findViewById(R.id.txtTiShi);
        TextView txtQuXiao = (TextView) inflate.findViewById(R.id.txtQuXiao);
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
     * Requests an SMS code for BaseApplication.mobile and sends an MD5 digest of that number plus
     * a fixed suffix as vcode. Only on errorCode 0 does it start the 60-second resend countdown.
     * Otherwise the server msg is shown, or saverFail if the request fails.
     */
    private void getverifycode() {
        RequestParams params = new RequestParams("http://api.example/interface/getverifycode");
        params.addBodyParameter("mobile", BaseApplication.mobile);
        params.addBodyParameter("vcode", Md5.md5(BaseApplication.mobile + "VCODE_SALT_PLACEHOLDER"));
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        // Any running timer is cancelled before being replaced, so two timers
                        // never write to txtGetCode at the same time.
                        if (timeCount != null) {
                            timeCount.cancel();
                        }
                        // 60 * 1000 gives a 60000 ms total with 1000 ms steps, which means about
                        // one tick per second.
                        timeCount = new TimeCount(60 * 1000, 1000);
                        timeCount.start();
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

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        /**
         * Drives the resend button: it keeps the button disabled with a seconds label until the
         * time runs out, then re-enables it. The arguments are the total duration and the tick
         * interval in milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Clearing the field lets the next showPopPay request a fresh code automatically. The
            // button is then re-enabled with "重新获取" (get again) at size 16.
            timeCount = null;
            txtGetCode.setText("重新获取");
            txtGetCode.setTextSize(16);
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Clickability is turned off on every tick, so a click made during the countdown
            // cannot send another request.
            txtGetCode.setClickable(false);
            // Integer division drops the fraction. For example, 59500 ms left gives 59500 / 1000 =
            // 59, which shows "59秒后重试" (retry in 59 seconds).
            txtGetCode.setText(millisUntilFinished / 1000 + "秒后重试");
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setTextSize(14);
        }
    }
}
