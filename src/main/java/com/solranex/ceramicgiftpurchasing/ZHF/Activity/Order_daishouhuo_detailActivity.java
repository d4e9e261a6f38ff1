/*
 * Shows the details of one order that is waiting for receipt, fills the screen from Intent extras,
 * and lets the user track the shipment, raise an objection, delay receipt or confirm receipt with
 * an SMS code. initData reads the extras, starts lastTime for the remaining-time text and, for
 * some delivery types, query for tracking data, then attaches the button handlers. The delay
 * button goes through showPopYanshi to delayreceipt, which calls lastTime again. The confirm
 * button opens two popups in turn, and the second calls getverifycode, whose TimeCount countdown
 * writes to the shared txtGetCode field. initView must run before initData, because initData
 * writes into the views that initView looks up.
 */
package com.solranex.ceramicgiftpurchasing.ZHF.Activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

/**
 * Uses tv_title and openActivity without declaring them, so both come from BaseActivity; every
 * server request here is asynchronous, and its callbacks update the views afterwards.
 */
public class Order_daishouhuo_detailActivity extends BaseActivity {
    /**
     * Written only by lastTime's success callback; its current text is copied into yanshi_tianshu,
     * so that banner shows whatever lastTime has delivered by the time it is built.
     */
    private TextView txt_shengyushijian;
    /**
     * Assigned only when the verification-code popup is built, and then read by every TimeCount
     * tick; getverifycode is only called after this assignment, so the countdown always has a view
     * to update.
     */
    private TextView txtGetCode;
    private TextView txt_shoujianren;
    private TextView txt_shoujianren_num;
    private TextView txt_qiyemingcheng;
    private TextView txt_shouhuodizhi;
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
    private RelativeLayout relativeLayoutWuLiu;
    private TextView yanshi;
    private TextView chakan;
    private TextView queren;
    private TextView txtIndentPriceTiaoJia;

    private ImageView img_goods;
    private CircleImageView img_com_logo;
    private TextView txt_quxiao;
    private Button yiyi;
    private TextView chengbuoshijianneir;
    private TextView fahuoshijianneir;
    private LinearLayout linearLayoutTitle;
    private LinearLayout ll_yanshi_tian;
    private TextView yanshi_tianshu;
    private ChengView imgCheng;

    private TextView txtWuLiu;
    private TextView txtWuLiuTime;
    /**
     * All of these String fields are filled from Intent extras in initData; delaystate,
     * pricechange, sendtype, message, bill and sendnumber are compared with equals and
     * productimage with contains, so the caller must supply those extras.
     */
    private String productimage;
    private String productname;
    private String price;
    private String state;
    private String senddetail;
    private String errstate;
    private String parameter;
    private String number;
    private String pricechange;
    private String message;
    private String bill;
    private String billtitle;
    private String order;
    private String submint;
    private String receiver;
    private String phone;
    private String stid;
    private String sendtype;
    private String companyname;
    private String companylogo;
    private String goodcompanyname;
    private String address;
    private String oid;
    private String cid;
    private String buyerid;
    private String delaystate;
    private String promisepaytime;
    private String sendtime;
    private String delaytime;
    private String chengxinzhi;
    private String ordertime;
    private String appraisalstate;

    //前缀图片地址
    private String prefiximg;
    //快递号
    private String sendnumber = "";

    /**
     * Replaced as a whole on each successful query, and only its first element reaches the screen;
     * query qualifies it with the outer class name because that method has a local variable with
     * the same name.
     */
    private List<Query.ListBean> querys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches the content view.
        setContentView(R.layout.activity_order_daishouhuo_detail);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // The title comes from a string resource, so it does not change with the order data.
        tv_title.setText(getResources().getString(R.string.order_state_daishouhuo));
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
        //发票
        re_fapiao_tittle = (RelativeLayout) findViewById(R.id.re_fapiao_tittle);
        yaobuyao = (TextView) findViewById(R.id.yaobuyao);
        fapiaotaitounei = (TextView) findViewById(R.id.fapiaotaitounei);
        dingdanhaoneir = (TextView) findViewById(R.id.dingdanhaoneir);
        dingdanshijianneir = (TextView) findViewById(R.id.dingdanshijianneir);
        relativeLayoutWuLiu = (RelativeLayout) findViewById(R.id.relativeLayoutWuLiu);
        yanshi = (TextView) findViewById(R.id.yanshi);
        chakan = (TextView) findViewById(R.id.chakan);
        queren = (TextView) findViewById(R.id.queren);
        txtIndentPriceTiaoJia = (TextView) findViewById(R.id.txtIndentPriceTiaoJia);
        img_goods = (ImageView) findViewById(R.id.img_goods);
        img_com_logo = (CircleImageView) findViewById(R.id.img_com_logo);
        yiyi = (Button) findViewById(R.id.yiyi);
        chengbuoshijianneir = (TextView) findViewById(R.id.chengbuoshijianneir);
        fahuoshijianneir = (TextView) findViewById(R.id.fahuoshijianneir);
        linearLayoutTitle = (LinearLayout) findViewById(R.id.linearLayoutTitle);
        ll_yanshi_tian = (LinearLayout) findViewById(R.id.ll_yanshi_tian);
        yanshi_tianshu = (TextView) findViewById(R.id.yanshi_tianshu);
        imgCheng = (ChengView) findViewById(R.id.imgCheng);
        txtWuLiu = (TextView) findViewById(R.id.txtWuLiu);
        txtWuLiuTime = (TextView) findViewById(R.id.txtWuLiuTime);
    }

    private void initData() {
        // getExtras() is dereferenced directly, so this screen expects to be started with a Bundle
        // that holds at least these keys.
        oid = getIntent().getExtras().getString("oid");
        cid = getIntent().getExtras().getString("cid");
        buyerid = getIntent().getExtras().getString("buyerid");

        productimage = getIntent().getExtras().getString("productimage");
        productname = getIntent().getExtras().getString("productname");
        price = getIntent().getExtras().getString("price");
        state = getIntent().getExtras().getString("state");
        sendnumber = getIntent().getExtras().getString("sendnumber");
        senddetail = getIntent().getExtras().getString("senddetail");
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
        // The value is passed to imgCheng only when the extra exists; otherwise the view keeps its
        // layout default.
        if (chengxinzhi != null) {
            imgCheng.setTextVip(chengxinzhi);
        }
        //剩余时间
        lastTime();
        // delaystate "1" hides the delay button and shows the banner instead. lastTime was just
        // started and has not answered yet, so the banner usually gets the layout text of
        // txt_shengyushijian here; lastTime's callback rewrites the banner later because the
        // banner is then visible.
        if (delaystate.equals("1")) {//1已延时0未延时
            yanshi.setVisibility(View.GONE);
            ll_yanshi_tian.setVisibility(View.VISIBLE);
            yanshi_tianshu.setText("您已延时收货3天，" + txt_shengyushijian.getText().toString());
        } else {
            yanshi.setVisibility(View.VISIBLE);
            ll_yanshi_tian.setVisibility(View.GONE);
        }
        //物流状态
        relativeLayoutWuLiu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the payload for WuLiuZhuangTaiActivity from the extras. It matches the
                // chakan handler except that goodcompanyname is not set.
                OrderListmai orderListmai = new OrderListmai();
                orderListmai.setCompanylogo(companylogo);
                orderListmai.setCompanyname(companyname);
                orderListmai.setProductimage(productimage);
                orderListmai.setNumber(number);
                orderListmai.setPrice(price);
                // Only the exact string "0" counts as no price change and becomes "0.00"; any
                // other text, including "0.00", is passed through unchanged.
                orderListmai.setPricechange(pricechange.equals("0") ? "0.00" : pricechange);
                orderListmai.setParameter(parameter);
                orderListmai.setPrefiximg(prefiximg);
                orderListmai.setSendnumber(sendnumber);
                orderListmai.setSenddetail(senddetail);
                orderListmai.setSendtype(sendtype);

                Intent intent = new Intent(Order_daishouhuo_detailActivity.this, WuLiuZhuangTaiActivity.class);
                Bundle bundle = new Bundle();
                // The receiving screen gets the object as a Serializable under the key
                // "orderListmai".
                bundle.putSerializable("orderListmai", orderListmai);
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });
        Timber.d("productimage@@@" + productimage);
        txt_shoujianren_num.setText(phone);
        txt_shoujianren.setText(receiver);
        txt_shouhuodizhi.setText("收货地址：" + address);
        txt_qiyemingcheng.setText(companyname);
        txt_com_name.setText(companyname);

        txt_com.setText(productname);
        // The raw parameter string is reformatted by StringQieUtils.QieGe before it is shown.
        txt_jieshao.setText(StringQieUtils.QieGe(parameter));
        // number is shown twice, as "x" + number on the item row and as a count in the summary
        // line.
        txt_num.setText("x" + number);
        txt_goods_gongji.setText("共" + number + "件商品");

        // An adjusted price exists whenever pricechange is not "0". Then the adjusted price is the
        // main price, the original is shown struck through, and both totals use the adjusted
        // price: number "2" and pricechange "15.50" give "¥" followed by DecimalUtil.multiply of
        // those two strings.
        if (!pricechange.equals("0")) {
            txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
            // The flag is ORed in so that any paint flags the view already has stay set.
            txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txt_price.setText("¥" + pricechange);
            txtIndentPriceTiaoJia.setText("¥" + price);

            heji_qian.setText("¥" + DecimalUtil.multiply(number, pricechange));
            // xvfukuan_qian matters beyond display, because its text, including the "¥" prefix, is
            // later sent as totalmoney in the confirm request.
            xvfukuan_qian.setText("¥" + DecimalUtil.multiply(number, pricechange));
        } else {
            txtIndentPriceTiaoJia.setVisibility(View.GONE);
            txt_price.setText("¥" + price);
            // With no adjustment, both totals are number times the original price.
            heji_qian.setText("¥" + DecimalUtil.multiply(number, price));
            xvfukuan_qian.setText("¥" + DecimalUtil.multiply(number, price));
        }

        // "1" always starts a tracking lookup. "12" starts one only when sendnumber is not empty.
        // "2" sets fixed texts and hides the time. Any other value only labels peisongfangshi. For
        // "1", txtWuLiu keeps its layout text until query answers with at least one entry.
        if (sendtype.equals("1")) {//快递
            peisongfangshi.setText("物流快递");
            txtWuLiuTime.setVisibility(View.VISIBLE);
            query();
        } else if (sendtype.equals("2")) {//其他方式
            peisongfangshi.setText("其他方式");
            txtWuLiu.setText("配送方式：其他方式");
            txtWuLiuTime.setVisibility(View.GONE);
        } else if (sendtype.equals("12")) {//快递加其他方式
            peisongfangshi.setText("物流快递/其他方式");
            txtWuLiu.setText("配送方式：物流快递/其他方式");
            txtWuLiuTime.setVisibility(View.VISIBLE);
            if (!sendnumber.equals("")) {
                query();
            }
        } else {
            peisongfangshi.setText("无配送方式");
        }
        // An empty buyer message is shown as "无" rather than left blank.
        if (message.equals("")) {
            txt_buyer_msg.setText("无");
        } else {
            txt_buyer_msg.setText(message);
        }

        chengbuoshijianneir.setText(promisepaytime);
        fahuoshijianneir.setText(sendtime);

        // bill "0" hides the whole invoice-title row, and billtitle is only shown when an invoice
        // is wanted.
        if (bill.equals("0")) {//0不需要
            yaobuyao.setText("否");
            re_fapiao_tittle.setVisibility(View.GONE);
        } else {
            yaobuyao.setText("是");
            re_fapiao_tittle.setVisibility(View.VISIBLE);
            fapiaotaitounei.setText(billtitle);
        }
        dingdanhaoneir.setText(order);
        dingdanshijianneir.setText(submint);
        //收货异议
        yiyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Only oid is handed to Shouhuo_YiyiActivity, so that screen has to work from the
                // order id alone.
                bundle.putString("oid", oid);
                openActivity(Shouhuo_YiyiActivity.class, bundle);

            }
        });
        //延时收货
        yanshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent here; the request happens only when the popup's confirm button
                // is pressed.
                showPopYanshi();
            }
        });

        //查看物流
        chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same payload as the relativeLayoutWuLiu handler, plus goodcompanyname.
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
                orderListmai.setSenddetail(senddetail);
                orderListmai.setGoodcompanyname(goodcompanyname);
                orderListmai.setSendtype(sendtype);

                Intent intent = new Intent(Order_daishouhuo_detailActivity.this, WuLiuZhuangTaiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderListmai", orderListmai);
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

        //确认
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First step of confirming receipt: a full-screen popup that asks for confirmation
                // and sends nothing itself.
                View view = getLayoutInflater().inflate(R.layout.popwindow_daishouhuo_one_zhf, null, false);
                final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                //点击外边返回
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
                // Anchoring below linearLayoutTitle places the popup under the title bar instead
                // of over it.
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
                // Confirming closes the first popup and builds a second one for the SMS code; the
                // inner view, popupWindow and txtQuiDing variables shadow the outer ones of the
                // same names.
                txtQuiDing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        View view = getLayoutInflater().inflate(R.layout.popwindow_phonezhf, null, false);
                        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        //点击外边返回
                        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
                        popupWindow.showAsDropDown(linearLayoutTitle);
                        popupWindow.setFocusable(true);
                        TextView txtPhoneNum = (TextView) view.findViewById(R.id.txtPhoneNum);
                        final EditText editCode = (EditText) view.findViewById(R.id.editCode);
                        // Stores the code button in the field before getverifycode runs, so that
                        // TimeCount's callbacks can reach it.
                        txtGetCode = (TextView) view.findViewById(R.id.txtGetCode);
                        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
                        // A code is requested as soon as the popup opens. Tapping txtGetCode asks
                        // again, but TimeCount makes it unclickable while a countdown is running.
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
                                // The popup closes before the request is sent, and the code is
                                // posted exactly as typed, including an empty string.
                                popupWindow.dismiss();
                                String pay = "http://shop.example/interface/pay";
                                RequestParams params = new RequestParams(pay);
                                // The session values are read from BaseApplication statics at the
                                // moment of the tap, not when the popup was built.
                                params.addBodyParameter("uid", "" + BaseApplication.id);
                                params.addBodyParameter("passwd", BaseApplication.password);
                                params.addBodyParameter("source", BaseApplication.Source);
                                params.addBodyParameter("version", BaseApplication.VersionName);
                                params.addBodyParameter("oid", oid);
                                params.addBodyParameter("code", editCode.getText().toString());
                                params.addBodyParameter("mobile", BaseApplication.mobile);
                                // The displayed total is sent as text, so the server receives it
                                // with the leading "¥".
                                params.addBodyParameter("totalmoney", xvfukuan_qian.getText().toString());
                                params.addBodyParameter("phone", BaseApplication.loginUserMobile);
                                x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // Only a non-zero errorCode gives feedback, through the
                                        // server's msg. A response without errorCode reads as 0
                                        // through fastjson's getIntValue, so success and a missing
                                        // code look the same and change nothing on screen.
                                        if (!TextUtils.isEmpty(result)) {
                                            int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                                            String msg = JSON.parseObject(result).getString("msg");
                                            if (errorCode != 0) {
                                                CustomToast.showToast(msg);
                                            }

                                        }
                                        Timber.d("@@@@@@@@@@" + result);
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        Timber.d("@@@@@@@@@@" + ex);
                                        // Transport failures show the generic saverFail message;
                                        // the entered code is lost because the popup is already
                                        // closed.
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
                        });

                        // The shown number is the same BaseApplication.mobile that getverifycode
                        // sends the code to.
                        txtPhoneNum.setText(BaseApplication.mobile);

                    }
                });
            }
        });


        //商品图片
        if (productimage.contains(",")) {
            // productimage may hold a comma-separated list, and only the first entry is loaded:
            // "a.jpg,b.jpg" loads prefiximg + "a.jpg".
            Glide.with(BaseApplication.instance).load(prefiximg + productimage.split(",")[0]).into(img_goods);
        } else {
            Glide.with(BaseApplication.instance).load(prefiximg + productimage).into(img_goods);
        }
        // The logo is also relative to prefiximg, so an empty prefiximg leaves only the bare
        // stored path.
        Glide.with(BaseApplication.instance).load(prefiximg + companylogo).into(img_com_logo);
    }

    /**
     * 剩余时间
     */
    private void lastTime() {
        // Asks the server for the order's remaining time with type "3". It is called from initData
        // and again after a successful delay. On errorCode 0 it writes the returned data into
        // txt_shengyushijian and refreshes the delay banner if that banner is visible.
        String lasttime = "http://shop.example/interface/ordertime";
        RequestParams params = new RequestParams(lasttime);
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", oid);
        params.addBodyParameter("type", "3");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // Each field is read by parsing the whole response again; errorCode, msg and
                    // data all come from the same top-level object.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String totalCount = JSON.parseObject(result).getString("totalCount");
                    String data = JSON.parseObject(result).getString("data");

                    if (errorCode == 0) {
                        txt_shengyushijian.setText("剩" + data + "自动付款");
                        // The check lets a late answer correct a banner that was built from older
                        // text, whether it was shown by initData or by delayreceipt.
                        if (ll_yanshi_tian.getVisibility() == View.VISIBLE) {
                            yanshi_tianshu.setText("您已延时收货3天，" + txt_shengyushijian.getText().toString());
                        }
                    }


                }
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure txt_shengyushijian keeps its previous text, and any banner built from
                // it keeps that text too.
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
     * 确认收货延时——PopupWindow
     */
    private void showPopYanshi() {
        // A full-screen confirmation popup under the title bar. Cancel only closes it, and confirm
        // starts delayreceipt and then closes it.
        View view = getLayoutInflater().inflate(R.layout.popwindow_yanchang_zhf, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //点击外边返回
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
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
                // delayreceipt only starts an asynchronous request, so the popup closes before the
                // server answers.
                delayreceipt();
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 延时收货
     */
    private void delayreceipt() {
        // Posts the order id to request a receipt delay. On errorCode 0 it swaps the delay button
        // for the banner and starts lastTime again; otherwise it shows the server's msg.
        String url = "http://shop.example/interface/delayreceipt";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", oid);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String totalCount = JSON.parseObject(result).getString("totalCount");
                    String data = JSON.parseObject(result).getString("data");


                    if (errorCode == 0) {
                        // The banner text set just below uses the old remaining time, because this
                        // lastTime call has not answered yet. The new answer then overwrites the
                        // banner, since the banner becomes visible before that callback runs.
                        lastTime();
                        yanshi.setVisibility(View.GONE);
                        ll_yanshi_tian.setVisibility(View.VISIBLE);
                        yanshi_tianshu.setText("您已延时收货3天，" + txt_shengyushijian.getText().toString());
                        Toast.makeText(BaseApplication.instance, "提交成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }


                }
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a transport failure the delay button stays visible, so the user can try
                // again.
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
     * 查询物流
     */

    private void query() {
        // Looks up tracking events for sendnumber at an external express-query service with
        // automatic carrier detection. A status of "0" means success, and the events sit in
        // result.list.
        String querys = "http://api.jisuapi.com/express/query";
        RequestParams params = new RequestParams(querys);
        params.addBodyParameter("appkey", "YOUR_JISUAPI_APPKEY");
        params.addBodyParameter("type", "auto");
        params.addBodyParameter("number", sendnumber);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@@ query  " + result);

                if (!TextUtils.isEmpty(result)) {
                    String status = JSON.parseObject(result).getString("status");
                    String msg = JSON.parseObject(result).getString("msg");

                    if (status.equals("0")) {
                        String data = JSON.parseObject(result).getString("result");
                        String list = JSON.parseObject(data).getString("list");
                        // The list is serialised back to JSON text so that fastjson can bind it to
                        // typed Query.ListBean objects.
                        Order_daishouhuo_detailActivity.this.querys = JSON.parseArray(JSONArray.parseArray(list).toJSONString(), Query.ListBean.class);

                        // An empty list leaves txtWuLiu and txtWuLiuTime unchanged; otherwise
                        // element 0 supplies both the status text and its time.
                        if (!Order_daishouhuo_detailActivity.this.querys.isEmpty()) {
                            txtWuLiu.setText(Order_daishouhuo_detailActivity.this.querys.get(0).getStatus());
                            txtWuLiuTime.setText(Order_daishouhuo_detailActivity.this.querys.get(0).getTime());
                        }

                    } else {
                        // A non-zero status shows the service's msg and keeps the previous field
                        // contents.
                        CustomToast.showToast(msg);

                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures only raise a toast, and the delivery text keeps whatever initData put
                // there.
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
     * Asks the server to send a verification code to BaseApplication.mobile. vcode is the Md5.md5
     * digest of that number joined to a constant string. On errorCode 0 it starts a 60-second
     * countdown on txtGetCode; otherwise it shows msg.
     */
    private void getverifycode() {
        RequestParams params = new RequestParams("http://shop.example/interface/getverifycode");
        params.addBodyParameter("mobile", BaseApplication.mobile);
        params.addBodyParameter("vcode", Md5.md5(BaseApplication.mobile + "VCODE_SALT"));
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        // 60000 ms in total with a tick every 1000 ms, so the label counts down
                        // about once a second; each successful request starts a new TimeCount of
                        // its own.
                        TimeCount timeCount = new TimeCount(60000, 1000);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * An inner class, not static, so that it can reach the activity's txtGetCode field and
     * getResources.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling clicks on every tick blocks repeated requests until onFinish enables them
            // again.
            txtGetCode.setClickable(false);
            // Integer division truncates, so 59500 ms remaining shows "59秒后重试".
            txtGetCode.setText((millisUntilFinished / 1000) + "秒后重试");
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            // The smaller text size during the countdown is undone by onFinish, which sets 16
            // again.
            txtGetCode.setTextSize(14);
        }

        @Override
        public void onFinish() {
            // Restores the label, size and clickability, so the next tap on txtGetCode calls
            // getverifycode again.
            txtGetCode.setText("重新获取");
            txtGetCode.setTextSize(16);
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setClickable(true);
        }
    }
}
