/*
 * Shows the detail of an order waiting to be shipped, using only the values passed in the
 * launching Intent; unlike the cancelled-order screen, it makes no request. onCreate finds the
 * views in initView and then fills them in initData. That order matters, because initData writes
 * into views that initView must already have found. Besides rendering, initData wires the cancel
 * button to open QuXiaoDingDanActivity for this order's id.
 */
package com.solranex.ceramicgiftpurchasing.ZHF.Activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.QuXiaoDingDanActivity;
import com.solranex.ceramicgiftpurchasing.YGX.view.ChengView;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class Order_daifahuo_detailActivity extends BaseActivity {

    /**
     * Order id from the "oid" int extra; it is 0 until initData runs and is then passed as "id" to
     * the cancel screen.
     */
    private int oid = 0;
    /**
     * initData copies each of these from the string extra with the same key.
     */
    private String cid, productname, productimage, price, state, errstate, parameter, number, pricechange, message,
            bill, billtitle, order, prefiximg, receiver, phone, stid, sendtype, buyerid, companyname, goodcompanyname,
            address, delaystate, submint, promisepaytime, sendtime, delaytime, chengxinzhi, ordertime, companylogo,
            appraisalstate;
    private TextView txt_shoujianren, txt_shoujianren_num, txt_qiyemingcheng, txt_shouhuodizhi, txt_com_name,
            txt_com, txt_jieshao, txt_price, txt_num, txt_pingfen, txt_shengyushijian, txt_goods_gongji, heji_qian,
            xvfukuan_qian, fukuanshijianneir, peisongfangshi,
            txt_buyer_msg, yaobuyao, fapiaotaitounei, dingdanhaoneir, dingdanshijianneir,txt_quxiao;
    private RelativeLayout re_fapiao_tittle;
    private ImageView img_goods;
    private LinearLayout linearLayoutTitle;
    private ChengView imgCheng;
    private TextView txt_chengnuo;
    /**
     * Shows the original unit price, struck through, only when the price was adjusted.
     */
    private TextView txtIndentPriceTiaoJia;
    private CircleImageView img_com_logo;
    /**
     * initData replaces this with the "sendnumber" extra, which may be null.
     */
    private String sendnumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_daifahuo_detail);
        initView(); //与xml关联
        // Runs after initView, since it writes into the views that initView looked up.
        initData();
    }

    /**
     * Reads every extra and renders it in one pass. getExtras() must be non-null, and pricechange,
     * sendtype, message, bill and productimage must be present, because methods are called on them
     * directly.
     */
    private void initData() {
        oid = getIntent().getExtras().getInt("oid");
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
        // chengxinzhi is handed to the ChengView only when present; if it is null, the view keeps
        // its layout state.
        if (chengxinzhi != null) {
            imgCheng.setTextVip(chengxinzhi);
        }
        txt_shoujianren_num.setText(phone);
        txt_shoujianren.setText(receiver);
        txt_shouhuodizhi.setText("收货地址：" + address);
        txt_qiyemingcheng.setText(companyname);
        txt_com_name.setText(companyname);
        txt_com.setText(productname);
        txt_jieshao.setText(StringQieUtils.QieGe(parameter));
        txt_num.setText("x" + number);
        txt_goods_gongji.setText("共" + number + "件商品");
        // Only the exact string "0" means no adjustment. E.g. number "3", price "10", pricechange
        // "0": the unit price reads ¥10, the strike-through view is hidden, and both totals come
        // from DecimalUtil.multiply("3", "10").
        if (!pricechange.equals("0")) {
            txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
            txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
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
        // "1", "2" and "12" each get their own delivery label; any other non-null value gets the
        // no-delivery label.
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
        // bill "0" hides the invoice-title row; any other value shows billtitle in that row.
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
        // fukuanshijianneir is filled from promisepaytime.
        fukuanshijianneir.setText(promisepaytime);
        // The listener reads oid when it is clicked, and oid is already assigned above, so the
        // cancel screen gets this order's id.
        txt_quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View view) {
                // The cancel screen is opened with from="buy" and the order's id.
                Bundle extras = new Bundle();
                extras.putString("from","buy");
                extras.putInt("id", oid);
                openActivity(QuXiaoDingDanActivity.class,extras);
            }
        });

        // Only the first of several comma-separated image names is loaded, prefixed by prefiximg;
        // e.g. "a.jpg,b.jpg" loads prefiximg + "a.jpg".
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
        // The title comes from the order_state_daifahuo string resource.
        tv_title.setText(getResources().getString(R.string.order_state_daifahuo));
        linearLayoutTitle = (LinearLayout) findViewById(R.id.linearLayoutTitle);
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
        txtIndentPriceTiaoJia = (TextView) findViewById(R.id.txtIndentPriceTiaoJia);
        fapiaotaitounei = (TextView) findViewById(R.id.fapiaotaitounei);
        dingdanhaoneir = (TextView) findViewById(R.id.dingdanhaoneir);
        dingdanshijianneir = (TextView) findViewById(R.id.dingdanshijianneir);
        txt_quxiao= (TextView) findViewById(R.id.txt_quxiao);
        img_goods = (ImageView) findViewById(R.id.img_goods);
        img_com_logo = (CircleImageView) findViewById(R.id.img_com_logo);
        fukuanshijianneir = (TextView) findViewById(R.id.fukuanshijianneir);
        imgCheng = (ChengView) findViewById(R.id.imgCheng);
    }

}
