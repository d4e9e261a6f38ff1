/*
 * Shows the detail screen for an order under dispute and lets the buyer act on it. onCreate reads
 * state and errstate, initView binds the views and picks the status image, title and action button
 * from errstate, and initData copies the other Intent extras into fields, renders price, delivery,
 * invoice and order data, and wires the click handlers. The action button opens one of two flows:
 * a two-step receipt confirmation (confirm dialog, then an SMS-code dialog that posts to the pay
 * endpoint) or a cancel-dispute dialog that posts to cancelobjection. Tracking text comes from an
 * express-query service keyed by sendnumber, and a TimeCount countdown throttles code requests and
 * is cancelled in onDestroy.
 */
package com.solranex.ceramicgiftpurchasing.ZHF.Activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.solranex.ceramicgiftpurchasing.YGX.WuLiuZhuangTaiActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Query;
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

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Order_yiyi_detailActivity extends BaseActivity {
    private String state;
    /**
     * Dispute status code read in onCreate; initView matches "0" through "5" to choose the status
     * image, title text and action button, and any other value leaves the layout defaults in
     * place.
     */
    private String errstate;
    private String oid;
    private String cid;
    private String buyerid;
    private String productimage;
    private String productname;
    /**
     * Original unit price as a decimal string; it is the billing price only when pricechange is
     * "0".
     */
    private String price;
    private String parameter;
    private String number;
    /**
     * "0" means no adjusted price; any other value is the adjusted unit price, which is shown and
     * used for the totals while price is shown struck through.
     */
    private String pricechange;
    private String message;
    private String bill;
    private String billtitle;
    private String order;
    private String receiver;
    private String phone;
    private String stid;
    /**
     * Delivery code: "1" is express, "2" is another method, "12" is both, and anything else is
     * shown as no delivery method.
     */
    private String sendtype;
    private String companyname;
    private String companylogo;
    private String goodcompanyname;
    private String address;
    private String delaystate;
    private String submint;
    private String promisepaytime;
    private String sendtime;
    private String delaytime;
    private String chengxinzhi;
    private String ordertime;
    /**
     * URL prefix that is prepended to every image path handed to Glide, and is also forwarded to
     * the screens opened from here.
     */
    private String prefiximg;

    private ImageView img_fu;//最左侧的图
    private RelativeLayout rl_chakan;//查看
    private ChengView imgCheng;//IMG等
    /**
     * Action button whose current text, set in initView, decides which flow a click starts.
     */
    private TextView txt_quren;//确认等
    /**
     * Status title; its text is also forwarded as the title of the detail screen opened by
     * rl_chakan.
     */
    private TextView deng;//等的TitleTV
    private RelativeLayout rel_chawuliu;

    private TextView txt_shoujianren;//收货人
    private TextView txt_shoujianren_num;//收货人num
    private TextView txt_qiyemingcheng;//企业名字
    private TextView txt_shouhuodizhi;//收货地址
    private TextView txt_com_name;
    private TextView txt_com;
    private TextView txt_jieshao;
    private TextView txt_price;
    private TextView txt_num;
    private TextView txt_goods_gongji;
    private TextView heji_qian;
    private TextView xvfukuan_qian;
    private TextView peisongfangshi;
    private TextView txt_buyer_msg;
    private RelativeLayout re_fapiao_tittle;
    private TextView yaobuyao;
    private TextView fapiaotaitounei;
    private TextView dingdanhaoneir;
    private TextView dingdanshijianneir;
    private TextView txt_quxiao;
    private TextView txt_chengnuo;
    private TextView txtIndentPriceTiaoJia;
    private TextView chankan;
    private TextView pingjia;
    private TextView qurrenshijianneir;
    private TextView txt_pingfen;
    private TextView txt_shengyushijian;

    private ImageView img_goods;
    private CircleImageView img_com_logo;

    private String appraisalstate;
    /**
     * Assigned only when the SMS-code dialog is built; TimeCount writes into it, so a countdown
     * relies on that dialog having been created first.
     */
    TextView txtGetCode;
    private TextView chengbuoshijianneir;
    private TextView fahuoshijianneir;
    private LinearLayout linearLayoutTitle;
    private TextView txtWuLiu;
    private TextView txtWuLiuTime;
    /**
     * Tracking entries parsed from the express-query response; only the first entry is shown.
     */
    private List<Query.ListBean> querys = new ArrayList<>();
    /**
     * Tracking number; the empty default is replaced in initData by the "sendnumber" extra.
     */
    private String sendnumber = "";
    /**
     * Cancel-dispute dialog, kept in a field so the cancelobjection callback can dismiss it.
     */
    PopupWindow popupWindow;
    /**
     * SMS-code dialog, kept in a field so a successful pay response can dismiss it.
     */
    private PopupWindow popupWindows;
    /**
     * At most one countdown is kept here; each successful code request cancels and replaces it.
     */
    private TimeCount timeCount;
    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer update the code button after the activity is
        // gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_yiyi_detail);
        // errstate has to be read before initView, because initView branches on it.
        state = getIntent().getExtras().getString("state");
        errstate = getIntent().getExtras().getString("errstate");
        // initView must run before initData, since initData writes into the views that initView
        // binds.
        initView();
        initData();
    }
    private void initData() {
        oid = getIntent().getExtras().getString("oid");
        cid = getIntent().getExtras().getString("cid");
        buyerid = getIntent().getExtras().getString("buyerid");
        productimage = getIntent().getExtras().getString("productimage");
        productname = getIntent().getExtras().getString("productname");
        price = getIntent().getExtras().getString("price");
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
        // The integrity value is passed to the ChengView only when the extra was supplied.
        if (chengxinzhi != null) {
            imgCheng.setTextVip(chengxinzhi);
        }

        txt_shoujianren.setText(receiver);
        txt_shoujianren_num.setText(phone);
        txt_shouhuodizhi.setText("收货地址："+address);
        txt_qiyemingcheng.setText(companyname);
        txt_shouhuodizhi.setText(address);


        txt_com_name.setText(companyname);
        txt_com.setText(productname);
        // The raw parameter string is passed through StringQieUtils.QieGe before it is displayed.
        txt_jieshao.setText(StringQieUtils.QieGe(parameter));
        txt_num.setText("x" + number);
        txt_goods_gongji.setText("共" + number + "件商品");

        // With an adjusted price, e.g. number "3" and pricechange "12.50", txt_price shows ¥12.50,
        // the struck-through line shows ¥ plus price, and both totals show ¥ plus
        // DecimalUtil.multiply("3", "12.50").
        if (!pricechange.equals("0")) {
            txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
            // ORing in the strike-through bit keeps whatever paint flags the view already has.
            txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txt_price.setText("¥" + pricechange);
            txtIndentPriceTiaoJia.setText("¥" + price);
            heji_qian.setText("¥" + DecimalUtil.multiply(number, pricechange));
            // This label's text, including its "¥" prefix, is later sent as totalmoney by pay and
            // forwarded as "xvfukuan" to the detail screen, so its format matters beyond display.
            xvfukuan_qian.setText("¥" + DecimalUtil.multiply(number, pricechange));
        } else {
            txtIndentPriceTiaoJia.setVisibility(View.GONE);
            txt_price.setText("¥" + price);
            heji_qian.setText("¥" + DecimalUtil.multiply(number, price));
            xvfukuan_qian.setText("¥" + DecimalUtil.multiply(number, price));
        }
        // Only express delivery ("1" or "12") keeps the tracking-time line visible and may look up
        // tracking; "2" replaces the tracking line with a fixed delivery-method text.
        if (sendtype.equals("1")) {
            peisongfangshi.setText("物流快递");
            txtWuLiuTime.setVisibility(View.VISIBLE);
            // Tracking is looked up here only when a tracking number is present.
            if (!sendnumber.equals("")) {
                query();
            }
        } else if (sendtype.equals("2")) {
            peisongfangshi.setText("其他方式");
            txtWuLiu.setText("配送方式：其他方式");
            txtWuLiuTime.setVisibility(View.GONE);
        } else if (sendtype.equals("12")) {
            peisongfangshi.setText("物流快递/其他方式");
            txtWuLiu.setText("配送方式：物流快递/其他方式");
            txtWuLiuTime.setVisibility(View.VISIBLE);
            if (!sendnumber.equals("")) {
                query();
            }
        } else {
            peisongfangshi.setText("无配送方式");
        }
        // An empty buyer message is shown as "无" instead of a blank field.
        if (message.equals("")) {
            txt_buyer_msg.setText("无");
        } else {
            txt_buyer_msg.setText(message);
        }
        chengbuoshijianneir.setText(promisepaytime);
        fahuoshijianneir.setText(sendtime);
        // bill "0" means no invoice, so the invoice-title row is hidden; any other value shows the
        // row with billtitle.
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

        // Starts the tracking lookup with the current sendnumber whatever sendtype is; its results
        // arrive asynchronously in txtWuLiu and txtWuLiuTime.
        query();

        txt_quren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches the text set by initView: "确认收货" (errstate 1 or 3) starts receipt
                // confirmation, and any other text, such as "取消申请" for errstate 0, opens the
                // cancel-dispute dialog.
                if (txt_quren.getText().toString().equals("确认收货")) {
                    showQueRenShouHuo();
                } else {
                    showPopWindow("确认要取消异议处理吗？", oid);
                }

            }
        });


        rl_chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the order id, current status title, image prefix and displayed payable
                // total to the dispute detail screen.
                Bundle bundle = new Bundle();
                bundle.putString("oid_tiao", oid);
                bundle.putString("title", deng.getText().toString());
                bundle.putString("prefiximg", prefiximg);
                bundle.putString("xvfukuan", xvfukuan_qian.getText().toString());
                openActivity(YiYi_Detail_TiaoActivity.class, bundle);
            }
        });
        rel_chawuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Packs the order fields into a serializable OrderListmai for the tracking screen;
                // a pricechange of "0" is sent as "0.00".
                OrderListmai orderListmai = new OrderListmai();
                orderListmai.setCompanylogo(companylogo);
                orderListmai.setCompanyname(companyname);
                orderListmai.setProductimage(productimage);
                orderListmai.setNumber(number);
                orderListmai.setPrice(price);
                orderListmai.setPricechange(pricechange.equals("0") ? "0.00" : pricechange);
                orderListmai.setParameter(parameter);
                orderListmai.setPrefiximg(prefiximg);
                orderListmai.setSendnumber(sendnumber);
                orderListmai.setGoodcompanyname(goodcompanyname);
                orderListmai.setSendtype(sendtype);
                Intent intent = new Intent(Order_yiyi_detailActivity.this, WuLiuZhuangTaiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderListmai", orderListmai);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // productimage may hold several comma-separated paths, and only the first is loaded; e.g.
        // "a.jpg,b.jpg" loads prefiximg + "a.jpg".
        if (productimage.contains(",")) {
            Glide.with(BaseApplication.instance).load(prefiximg +   productimage.split(",")[0]).into(img_goods);
        } else {
            Glide.with(BaseApplication.instance).load(prefiximg +  productimage).into(img_goods);
        }
        Glide.with(BaseApplication.instance).load(prefiximg + companylogo).into(img_com_logo);
    }

    @Override
    protected void initView() {
        super.initView();
        img_fu = (ImageView) findViewById(R.id.img_fu);//最左侧的图
        rl_chakan = (RelativeLayout) findViewById(R.id.rl_chakan);//查看
        imgCheng = (ChengView) findViewById(R.id.imgCheng);//IMG等
        txt_quren = (TextView) findViewById(R.id.txt_quren);//确认等
        deng = (TextView) findViewById(R.id.deng);//等的TitleTV
        rel_chawuliu = (RelativeLayout) findViewById(R.id.rel_chawuliu);//查看物流状态的条目
        // tv_title is inherited from BaseActivity and gets its text from a string resource.
        tv_title.setText(getResources().getString(R.string.order_state_advice));
        // The checks are independent ifs on distinct codes, so at most one branch applies; only
        // codes 0, 1 and 3 make the action button visible.
        if (errstate.equals("0")) {
            img_fu.setImageResource(R.mipmap.yiyichuliz);
            txt_quren.setVisibility(View.VISIBLE);
            txt_quren.setText("取消申请");
            deng.setText("异议处理中");
        }
        // Codes 1 and 3 share the same display and both offer receipt confirmation.
        if (errstate.equals("1") || errstate.equals("3")) {
            img_fu.setImageResource(R.mipmap.pingtaijrz);
            txt_quren.setVisibility(View.VISIBLE);
            txt_quren.setText("确认收货");
            deng.setText("平台介入中");
        }
        if (errstate.equals("2")) {
            img_fu.setImageResource(R.mipmap.daituih);
            deng.setText("待退货");
        }
        if (errstate.equals("4")) {
            img_fu.setImageResource(R.mipmap.thzhong);
            deng.setText("退货中");
        }
        if (errstate.equals("5")) {
            img_fu.setImageResource(R.mipmap.tuihuocgg);
            deng.setText("退货成功");
        }
        txt_shoujianren = (TextView) findViewById(R.id.txt_shoujianren);//收货人
        txt_shoujianren_num = (TextView) findViewById(R.id.txt_shoujianren_num);//收货人num
        txt_qiyemingcheng = (TextView) findViewById(R.id.txt_qiyemingcheng);//企业名字
        txt_shouhuodizhi = (TextView) findViewById(R.id.txt_shouhuodizhi);//收货地址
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
        chengbuoshijianneir = (TextView) findViewById(R.id.chengbuoshijianneir);
        fahuoshijianneir = (TextView) findViewById(R.id.fahuoshijianneir);
        linearLayoutTitle = (LinearLayout) findViewById(R.id.linearLayoutTitle);
        txtWuLiu = (TextView) findViewById(R.id.txtWuLiu);
        txtWuLiuTime = (TextView) findViewById(R.id.txtWuLiuTime);
    }
    /**
     * First step of receipt confirmation: a confirm dialog whose OK button replaces it with the
     * SMS-code dialog, and the code entered there is sent to pay.
     */
    private void showQueRenShouHuo() {
        View view = getLayoutInflater().inflate(R.layout.popwindow_daishouhuo_one_zhf, null, false);
        // A full-screen, focusable popup; the transparent background drawable lets PopupWindow
        // handle outside touches and the back key.
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Anchored below the title bar, so the overlay covers the content beneath it.
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(true);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog is closed before the code dialog is built, so only one
                // overlay is on screen at a time.
                popupWindow.dismiss();

                View view = getLayoutInflater().inflate(R.layout.popwindow_phonezhf, null, false);
                popupWindows = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                popupWindows.setBackgroundDrawable(new ColorDrawable(0));
                popupWindows.showAsDropDown(linearLayoutTitle);
                popupWindows.setFocusable(true);
                TextView txtPhoneNum = (TextView) view.findViewById(R.id.txtPhoneNum);
                final EditText editCode = (EditText) view.findViewById(R.id.editCode);
                // txtGetCode has to be assigned before getverifycode runs, because a successful
                // response starts TimeCount, which writes into this view.
                txtGetCode = (TextView) view.findViewById(R.id.txtGetCode);
                TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
                txtPhoneNum.setText(BaseApplication.mobile);
                // A code is requested as soon as the dialog opens; the button requests another,
                // and TimeCount blocks it while counting down.
                getverifycode();
                txtGetCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getverifycode();
                    }
                });
                txtQuiDing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entered code is sent unchanged, with no local check, and the server
                        // decides whether it is valid.
                        pay(editCode.getText().toString());
                    }
                });
            }
        });
    }
    /**
     * Posts the user's stored credentials, order id, SMS code, both mobile numbers and the
     * displayed payable total (with its "¥" prefix) to the pay endpoint; only a success response
     * closes the code dialog.
     */
    private void pay(String code) {
        final RequestParams params = new RequestParams("http://shop.example/interface/pay");
        params.addBodyParameter("uid", BaseApplication.id + "");//用户id
        params.addBodyParameter("passwd", BaseApplication.password);//用户密码
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", oid);
        params.addBodyParameter("code", code);
        params.addBodyParameter("mobile", BaseApplication.mobile);
        params.addBodyParameter("totalmoney", xvfukuan_qian.getText().toString());
        params.addBodyParameter("phone", BaseApplication.loginUserMobile);
        //          获取异步网络请求数据
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // fastjson's getIntValue returns 0 for a missing key, so errorCode 0 and an
                    // absent errorCode both count as success here.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        // On success only the code dialog is closed, and the detail screen stays
                        // as it was.
                        popupWindows.dismiss();
                    } else {
                        CustomToast.showToast(msg);
                    }
                }
                // An empty response is only logged, with no toast and no dismissal.
                Timber.d("@@@@@@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@@@@@@" + ex);
                // Network or parse failures show a generic failure message and leave the dialog
                // open for another try.
                CustomToast.showToast(getResources().getString(R.string.saverFail));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Requests an SMS code for BaseApplication.mobile; vcode is the MD5 of that number followed by
     * a constant suffix, and a success response starts the resend countdown.
     */
    private void getverifycode() {
        RequestParams params = new RequestParams("http://shop.example/interface/getverifycode");
        params.addBodyParameter("mobile", BaseApplication.mobile);
        params.addBodyParameter("vcode", Md5.md5(BaseApplication.mobile + "VCODE_SALT"));
        //          获取异步网络请求数据
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        // Any running countdown is cancelled first, so two timers never update the
                        // button together.
                        if (timeCount != null) {
                            timeCount.cancel();
                        }
                        // 60 seconds with one tick per second; TimeCount turns each tick into the
                        // remaining whole seconds.
                        timeCount = new TimeCount(60000, 1000);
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
                // Here the toast uses the application context rather than CustomToast.
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Posts sendnumber to the express-query service with carrier detection set to "auto"; a status
     * of "0" fills the tracking line from the first returned entry, and any other status shows the
     * service's msg.
     */
    private void query() {
        RequestParams params = new RequestParams("http://api.jisuapi.com/express/query");
        params.addBodyParameter("appkey", "YOUR_JISUAPI_APPKEY");
        params.addBodyParameter("type", "auto");
        params.addBodyParameter("number", sendnumber);
        //          获取异步网络请求数据
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@@ query  " + result);
                if (!TextUtils.isEmpty(result)) {
                    String status = JSON.parseObject(result).getString("status");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (status.equals("0")) {
                        // The payload sits under result.list, so it takes two nested parses to
                        // reach the entry array.
                        String data = JSON.parseObject(result).getString("result");
                        String list = JSON.parseObject(data).getString("list");
                        // The list is re-serialized and then parsed into typed Query.ListBean
                        // objects, which replaces any earlier results.
                        querys = JSON.parseArray(JSONArray.parseArray(list).toJSONString(), Query.ListBean.class);
                        // An empty or missing list leaves the tracking texts as they were.
                        if (querys != null && !querys.isEmpty()) {
                            txtWuLiu.setText(querys.get(0).getStatus());
                            txtWuLiuTime.setText(querys.get(0).getTime());
                        }
                    } else {
                        CustomToast.showToast(msg);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomToast.showToast(getResources().getString(R.string.saverFail));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Shows a confirm dialog with prompt s; its OK button sends oid to cancelobjection, and the
     * dialog closes only through cancel or a success response.
     */
    private void showPopWindow(String s, final String oid) {
        View view = LayoutInflater.from(Order_yiyi_detailActivity.this).inflate(R.layout.popwindow_zhiding, null, false);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(false);
        final TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        TextView txtTiShi = (TextView) view.findViewById(R.id.txtTiShi);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        txtTiShi.setText(s);
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK does not close the dialog itself, so it stays up if the request fails and the
                // user can try again.
                cancelobjection(oid);
            }
        });
    }
    /**
     * Posts the user's credentials and the order id to cancel the dispute; a status of "0" closes
     * this screen, and any other status shows the server's msg.
     */
    private void cancelobjection(String oid) {
        final RequestParams params = new RequestParams("http://shop.example/interface/cancelobjection");
        params.addBodyParameter("uid", BaseApplication.id + "");//用户id
        params.addBodyParameter("passwd", BaseApplication.password);//用户密码
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", oid);
        //          获取异步网络请求数据
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@@ query  " + result);
                if (!TextUtils.isEmpty(result)) {
                    String status = JSON.parseObject(result).getString("status");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (status.equals("0")) {
                        // The screen is finished and its popup is dismissed as well, so the
                        // overlay window is not left behind the closing activity.
                        finish();
                        popupWindow.dismiss();
                    } else {
                        CustomToast.showToast(msg);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures only show a generic message; the dialog stays open.
                CustomToast.showToast(getResources().getString(R.string.saverFail));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * An inner class, so it can reach txtGetCode and the activity's resources; it locks the code
     * button during the countdown and unlocks it at the end.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Makes the button non-clickable on each tick, so getverifycode cannot be started
            // again until onFinish.
            txtGetCode.setClickable(false);
            txtGetCode
                    .setText((millisUntilFinished / 1000)  + "秒后重试");
            txtGetCode.setTextColor(getResources().getColor(
                    R.color.colorTextWhite));
            // The smaller size leaves room for the longer countdown text; onFinish sets it back to
            // 16.
            txtGetCode.setTextSize(14);
        }

        @Override
        public void onFinish() {
            // Restores the resend label and size and makes the button clickable again.
            txtGetCode.setText("重新获取");
            txtGetCode.setTextSize(16);
            txtGetCode.setTextColor(getResources().getColor(
                    R.color.colorTextWhite));
            txtGetCode.setClickable(true);
        }
    }
}
