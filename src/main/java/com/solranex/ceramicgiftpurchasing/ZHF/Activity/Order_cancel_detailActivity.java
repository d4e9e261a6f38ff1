/*
 * Shows the detail of a cancelled order from values passed in the launching Intent, then asks the
 * server for the cancellation record and redraws the screen with it. onCreate finds the views
 * first, fills them from the extras through initData, and only then calls quxiao, so the request
 * carries the oid that initData has just read. When the reply succeeds with data, the callback
 * stores the cancellation fields in this activity's own fields and calls initData a second time.
 * That pass re-reads every extra and rewrites every view, now with a reason and a cancel time to
 * show. An empty data value hides the reason and promise rows instead.
 */
package com.solranex.ceramicgiftpurchasing.ZHF.Activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.view.ChengView;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;

import de.hdodenhof.circleimageview.CircleImageView;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Order_cancel_detailActivity extends BaseActivity{

    private RelativeLayout rel_chengnuo, re_fapiao_tittle;
    /**
     * Order id from the "oid" int extra; it stays 0 until initData runs and is sent as a string in
     * the detail request.
     */
    private int oid = 0;
    /**
     * initData reads each of these from the string extra of the same name, except abnormaltype,
     * reason, handledetail and createtime. Those four are set only from the server reply and are
     * still null during the first initData pass.
     */
    private String cid, productname, productimage, price, state, errstate, parameter, number, pricechange, message,
            bill, billtitle, order, prefiximg, receiver, phone, stid, sendtype, buyerid, companyname, goodcompanyname,
            address, delaystate, submint, promisepaytime, sendtime, delaytime, chengxinzhi, ordertime, companylogo,
            appraisalstate,  abnormaltype, reason, handledetail, createtime;
    private TextView txt_shoujianren, txt_shoujianren_num, txt_qiyemingcheng, txt_shouhuodizhi, txt_com_name,
            txt_com, txt_jieshao, txt_price, txt_num, txt_goods_gongji, heji_qian,
            xvfukuan_qian, peisongfangshi,why_cancel,
            txt_buyer_msg, yaobuyao, fapiaotaitounei, dingdanhaoneir, dingdanshijianneir, txt_pingfen,chankan,deng,pingjia,quxiaodingdanshijianneir,qurrenshijianneir,
            fahuoshijianneir,
            txt_shengyushijian,chengbuoshijianneir;
   private ImageView img_goods;
    private ChengView imgCheng;
    /**
     * Shows the original unit price, struck through, when the order's price was adjusted; hidden
     * otherwise.
     */
    private TextView txtIndentPriceTiaoJia;
    private CircleImageView img_com_logo;
    /**
     * Starts as an empty string, but initData replaces it with the "sendnumber" extra, which is
     * null if the Intent has none.
     */
    private String sendnumber ="";
    private  LinearLayout linearLayoutSend,lin_cancel_reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel_detail);
        // Must run before initData, because initData writes into the views found here.
        initView(); //与xml关联
        initData();//赋值
        // Runs after initData so that oid already holds the extra's value instead of 0.
        quxiao();//网络请求
    }
    /**
     * Copies the Intent extras into fields and renders them. It is called once from onCreate and
     * again from the request callback, and each call overwrites every view it touches. getExtras()
     * must be non-null, and errstate, pricechange, sendtype, message, bill and productimage must
     * be present, since equals and contains are called on them directly.
     */
    private void initData() {
        oid = getIntent().getExtras().getInt("oid");
        cid = getIntent().getExtras().getString("cid");
        buyerid = getIntent().getExtras().getString("buyerid");
        productimage = getIntent().getExtras().getString("productimage");
        productname = getIntent().getExtras().getString("productname");
        sendnumber = getIntent().getExtras().getString("sendnumber");
        price = getIntent().getExtras().getString("price");
        state = getIntent().getExtras().getString("state");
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

        // Only errstate "7" changes the status label, to the seller-cancelled text; other values
        // keep the layout's text.
        if (errstate.equals("7")){
            deng.setText("卖方已取消");
        }
        if (chengxinzhi != null) {
            imgCheng.setTextVip(chengxinzhi);
        }
        txt_shoujianren_num.setText(phone);
        txt_shoujianren.setText(receiver);
        txt_qiyemingcheng.setText(companyname);
        txt_com_name.setText(companyname);
        txt_com.setText(productname);
        txt_jieshao.setText(StringQieUtils.QieGe(parameter));
        txt_num.setText("x" + number);
        txt_shouhuodizhi.setText("收货地址：" + address);
        txt_goods_gongji.setText("共" + number + "件商品");
        // Only the exact string "0" selects the unadjusted branch. E.g. price "20", pricechange
        // "18": the current price reads ¥18, the struck-through price reads ¥20, and both totals
        // come from DecimalUtil.multiply(number, "18").
        if (!pricechange.equals("0")) {
            txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
            txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
            txt_price.setText("¥" + pricechange);
            txtIndentPriceTiaoJia.setText("¥" + price);

            // The goods total and the amount payable are set from the same product in both
            // branches, so the two always match on this screen.
            heji_qian.setText("¥" + DecimalUtil.multiply(number, pricechange));
            xvfukuan_qian.setText("¥" + DecimalUtil.multiply(number, pricechange));


        } else {
            txtIndentPriceTiaoJia.setVisibility(View.GONE);
            txt_price.setText("¥" + price);
            heji_qian.setText("¥" + DecimalUtil.multiply(number, price));
            xvfukuan_qian.setText("¥" + DecimalUtil.multiply(number, price));
        }
        // Delivery codes: "1" shows express logistics, "2" shows other means, and "12" shows both;
        // any other non-null value gets the no-delivery label.
        if (sendtype.equals("1")) {
            peisongfangshi.setText("物流快递");
        } else if (sendtype.equals("2")) {
            peisongfangshi.setText("其他方式");
        } else if (sendtype.equals("12")) {
            peisongfangshi.setText("物流快递/其他方式");
        } else {
            peisongfangshi.setText("无配送方式");

        }

        // An empty buyer message is replaced by the "none" placeholder.
        if (message.equals("")) {
            txt_buyer_msg.setText("无");
        } else {
            txt_buyer_msg.setText(message);
        }
        chengbuoshijianneir.setText(promisepaytime);
        // Prefers the server's reason and falls back to handledetail when reason is null or empty.
        // On the first pass both are still null, because the request has not answered yet.
        if(TextUtils.isEmpty(reason)){
            why_cancel.setText(handledetail);
        }else {
        why_cancel.setText(reason);}
        // createtime is also null until the reply arrives, so the cancel-time row gets its value
        // only on the second pass.
        quxiaodingdanshijianneir.setText(createtime);

        // Only bill "0" means no invoice and hides the invoice-title row; any other value shows
        // the row with billtitle.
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

        // productimage may hold several file names separated by commas; only the first is shown,
        // appended to prefiximg. E.g. "a.jpg,b.jpg" loads prefiximg + "a.jpg".
        if (productimage.contains(",")) {
            Glide.with(BaseApplication.instance).load(prefiximg + productimage.split(",")[0]).into(img_goods);
        } else {
            Glide.with(BaseApplication.instance).load(prefiximg + productimage).into(img_goods);
        }

        // The company logo path is appended to the same prefiximg.
        Glide.with(BaseApplication.instance).load(prefiximg + companylogo).into(img_com_logo);
    }

    @Override
    protected void initView() {
        super.initView();
        // The title comes from the DeleteIndent string resource.
        tv_title.setText(getResources().getString(R.string.DeleteIndent));
        quxiaodingdanshijianneir = findViewById(R.id.quxiaodingdanshijianneir);
        why_cancel = findViewById(R.id.why_cancel);
        imgCheng = (ChengView) findViewById(R.id.imgCheng);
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
        txtIndentPriceTiaoJia = (TextView) findViewById(R.id.txtIndentPriceTiaoJia);
        img_goods = (ImageView) findViewById(R.id.img_goods);
        img_com_logo = (CircleImageView) findViewById(R.id.img_com_logo);
        lin_cancel_reason =  findViewById(R.id.lin_cancel_reason);
        linearLayoutSend = (LinearLayout) findViewById(R.id.linearLayoutSend);
        chengbuoshijianneir = findViewById(R.id.chengbuoshijianneir);
        deng = findViewById(R.id.deng);
        rel_chengnuo = findViewById(R.id.rel_chengnuo);

    }
    /**
     * Posts the account's uid, password, source and app version together with oid to the
     * cancel-order detail endpoint. A successful reply drives the second rendering through
     * initData.
     */
    private void quxiao() {
        RequestParams params = new RequestParams("https://api.example/interface/cancelorderdetail");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", oid + "");

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@"+result);
                // An empty reply is ignored, leaving the first rendering from the extras on
                // screen.
                if (!TextUtils.isEmpty(result)) {
                    // The reply is a JSON object with errorCode, msg and data; data is read as a
                    // string and parsed again as its own object below.
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String data = JSON.parseObject(result).getString("data");
                    // errorCode "0" means success; any other code shows the server's msg as a
                    // short toast.
                    if (errorCode.equals("0")) {
                        if(!TextUtils.isEmpty(data)){
                        abnormaltype = JSON.parseObject(data).getString("abnormaltype");
                        handledetail = JSON.parseObject(data).getString("handledetail");
                        reason = JSON.parseObject(data).getString("reason");
                        createtime = JSON.parseObject(data).getString("createtime");
                        // Re-renders the whole screen now that reason, handledetail and createtime
                        // are set.
                        initData();
                        }else{
                            // With no data there is no cancellation record to show, so the reason
                            // block and the rel_chengnuo row are hidden.
                            lin_cancel_reason.setVisibility(View.GONE);
                            rel_chengnuo.setVisibility(View.GONE);

                        }


                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request failure shows the saverFail string as a short toast, and the screen
                // keeps what the extras provided.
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
}
