/*
 * Shows the details of one order on a single screen, taking almost every value from the launching
 * Intent's extras rather than loading the order itself. initView binds the views and initData then
 * copies the extras into string fields and fills those views, so initView has to run first. Each
 * total is the unit price, or the changed price when one is set, multiplied by the quantity.
 * Depending on the appraisal and delivery flags, initData also sends up to two POST requests: one
 * for the latest tracking entry and one for the order's appraisal and reply, which fill their
 * sections when the responses arrive. Both tracking entry points open WuLiuZhuangTaiActivity with
 * the same OrderListmai payload built from the stored fields.
 */
package com.solranex.ceramicgiftpurchasing.ZHF.Activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.WuLiuZhuangTaiActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Appraisal;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Query;
import com.solranex.ceramicgiftpurchasing.YGX.view.ChengView;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.solranex.ceramicgiftpurchasing.widget.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Extends BaseActivity, which supplies tv_title and the base initView; the fields below are
 * written in initView and initData and read later by click listeners, network callbacks and the
 * grid adapter.
 */
public class Order_over_detailActivity extends BaseActivity {
    private ImageView img_goods;
    private TextView txt_shoujianren;
    private ChengView imgCheng;
    private TextView txt_shoujianren_num;
    private TextView txt_qiyemingcheng;
    private TextView txt_shouhuodizhi;
    private CircleImageView img_com_logo;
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
    private TextView chankan;
    private TextView pingjia;
    private TextView txtIndentPriceTiaoJia;
    private TextView chengbuoshijianneir;
    private TextView fahuoshijianneir;
    private TextView qurrenshijianneir;

    /**
     * Raw strings from the Intent extras, kept as given. Flags are compared as text, so "0" and
     * "0.00" count as different values.
     */
    private String cid, buyerid, productimage, productname, price, state, errstate, parameter, number, pricechange,
            message, bill, billtitle, order, receiver, phone, stid, sendtype, companyname, companylogo, goodcompanyname,
            address, delaystate, submint, promisepaytime, sendtime, delaytime, chengxinzhi, ordertime, prefiximg,
            appraisalstate, senddetail;

    private TextView txtWuLiu;
    private TextView txtWuLiuTime;
    /**
     * Replaced as a whole by the parsed tracking list when a query succeeds; only its first
     * element is shown.
     */
    private List<Query.ListBean> querys = new ArrayList<>();
    private RelativeLayout rel_chawuliu;
    /**
     * The empty default is overwritten in initData by the "sendnumber" extra; the "12" delivery
     * branch queries only when this is not empty.
     */
    private String sendnumber = "";
    private RelativeLayout relativeLayoutHuiFu;
    private TextView txtPersonNameHuiFu;
    private TextView txtHuiFuTime;
    private TextView txtHuiFuNeiRong;
    private TextView txtFaiJiaHuiFuContent;
    private MyGridView gridHuiFu;
    private CircleImageView imgTouXiangHuiFu;
    private ChengView imgChengHuiFu;
    private LinearLayout linearLayoutFaJiaHuiFu;
    private LinearLayout linearLayoutBtn;
    //订单评价回复
    private Appraisal appraisal = new Appraisal();
    /**
     * Read as an int extra and sent as text in the appraisal request to select the order.
     */
    private int oid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before initView looks views up, and initView must
        // finish before initData writes to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_over_detail);
        initView();
        initData();

    }

    /**
     * Only looks views up by id. No listeners or data are set here, so calling it without initData
     * leaves the screen unpopulated.
     */
    protected void initView() {
        super.initView();
        // tv_title is inherited and becomes usable after super.initView(); the title is a fixed
        // string resource and does not depend on the order state.
        tv_title.setText(getResources().getString(R.string.SuccessfulDeal));
        //买家回复
        txtPersonNameHuiFu = ((TextView) findViewById(R.id.txtPersonNameHuiFu));
        txtHuiFuTime = ((TextView) findViewById(R.id.txtHuiFuTime));
        txtHuiFuNeiRong = ((TextView) findViewById(R.id.txtHuiFuNeiRong));
        txtFaiJiaHuiFuContent = ((TextView) findViewById(R.id.txtFaiJiaHuiFuContent));
        gridHuiFu = ((MyGridView) findViewById(R.id.gridHuiFu));
        linearLayoutFaJiaHuiFu = ((LinearLayout) findViewById(R.id.linearLayoutFaJiaHuiFu));
        linearLayoutBtn = ((LinearLayout) findViewById(R.id.linearLayoutBtn));
        txt_shoujianren = (TextView) findViewById(R.id.txt_shoujianren);
        imgCheng = (ChengView) findViewById(R.id.imgCheng);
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
        img_goods = (ImageView) findViewById(R.id.img_goods);
        img_com_logo = (CircleImageView) findViewById(R.id.img_com_logo);
        chankan = (TextView) findViewById(R.id.chankan);
        pingjia = (TextView) findViewById(R.id.pingjia);
        txtIndentPriceTiaoJia = (TextView) findViewById(R.id.txtIndentPriceTiaoJia);
        chengbuoshijianneir = (TextView) findViewById(R.id.chengbuoshijianneir);
        fahuoshijianneir = (TextView) findViewById(R.id.fahuoshijianneir);
        qurrenshijianneir = (TextView) findViewById(R.id.qurrenshijianneir);
        txtWuLiu = (TextView) findViewById(R.id.txtWuLiu);
        txtWuLiuTime = (TextView) findViewById(R.id.txtWuLiuTime);
        rel_chawuliu = (RelativeLayout) findViewById(R.id.rel_chawuliu);
        relativeLayoutHuiFu = (RelativeLayout) findViewById(R.id.relativeLayoutHuiFu);
        imgTouXiangHuiFu = (CircleImageView) findViewById(R.id.imgTouXiangHuiFu);
        imgChengHuiFu = (ChengView) findViewById(R.id.imgChengHuiFu);
    }

    /**
     * Reads every extra once, then drives the whole screen: text fields, price and totals, invoice
     * and message rows, the two tracking listeners, the product image, and the optional tracking
     * and appraisal requests.
     */
    private void initData() {
        // Only oid is read as an int; each other key is read as a String, so the sender has to put
        // them with matching types.
        oid = getIntent().getExtras().getInt("oid");
        cid = getIntent().getExtras().getString("cid");
        buyerid = getIntent().getExtras().getString("buyerid");
        productimage = getIntent().getExtras().getString("productimage");
        productname = getIntent().getExtras().getString("productname");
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
        appraisalstate = getIntent().getExtras().getString("appraisalstate");//评价状态
        sendnumber = getIntent().getExtras().getString("sendnumber");//物流单号
        senddetail = getIntent().getExtras().getString("senddetail");//快递信息


        // The level view is updated only when that extra is present; otherwise it keeps whatever
        // the layout gives it.
        if (chengxinzhi != null) {
            imgCheng.setTextVip(chengxinzhi);
        }
        txt_shoujianren.setText(receiver);
        txt_shoujianren_num.setText(phone);
        txt_shouhuodizhi.setText("收货地址：" + address);
        txt_qiyemingcheng.setText(companyname);
        txt_com_name.setText(companyname);
        txt_com.setText(productname);

        // The parameter text is shown exactly as StringQieUtils.QieGe returns it.
        txt_jieshao.setText(StringQieUtils.QieGe(parameter));
        txt_num.setText("x" + number);
        txt_goods_gongji.setText("共" + number + "件商品");
        // A pricechange of "0" means no changed price. Example: number "3" and pricechange "12.50"
        // show "¥12.50" as the unit price, the original price struck through beside it, and "¥"
        // plus DecimalUtil.multiply("3", "12.50") in both total rows.
        if (!pricechange.equals("0")) {
            txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
            // Strike-through is added to that view's existing paint flags.
            txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txt_price.setText("¥" + pricechange);
            txtIndentPriceTiaoJia.setText("¥" + price);
            // The merchandise total and the amount due get the same product; no shipping or
            // discount is added.
            heji_qian.setText("¥" + DecimalUtil.multiply(number, pricechange));
            xvfukuan_qian.setText("¥" + DecimalUtil.multiply(number, pricechange));
        } else {
            // With no changed price the strike-through view is hidden, so its paint flags never
            // matter in this branch.
            txtIndentPriceTiaoJia.setVisibility(View.GONE);
            txt_price.setText("¥" + price);
            heji_qian.setText("¥" + DecimalUtil.multiply(number, price));
            xvfukuan_qian.setText("¥" + DecimalUtil.multiply(number, price));
        }

        // "0" hides the reply block and skips the request. Any other value shows the block at
        // once, and the appraisal callback may hide it again if the response carries no data.
        if (appraisalstate.equals("0")) {
            relativeLayoutHuiFu.setVisibility(View.GONE);
        } else {
            relativeLayoutHuiFu.setVisibility(View.VISIBLE);
            //订单评价回复
            appraisal();
        }

        // Delivery code as text: "1" always queries tracking; "2" shows a fixed label and hides
        // the time; "12" shows both labels and queries only with a tracking number. Any other code
        // sets only the delivery label and leaves the tracking row as the layout has it.
        if (sendtype.equals("1")) {
            peisongfangshi.setText("物流快递");
            txtWuLiuTime.setVisibility(View.VISIBLE);
            query();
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
        // An empty message is shown as "无" rather than as a blank row.
        if (message.equals("")) {
            txt_buyer_msg.setText("无");
        } else {
            txt_buyer_msg.setText(message);
        }

        // The three time rows take promisepaytime and sendtime; the second and third both show
        // sendtime.
        chengbuoshijianneir.setText(promisepaytime);
        fahuoshijianneir.setText(sendtime);
        qurrenshijianneir.setText(sendtime);

        // bill "0" shows "否" and hides the invoice title row. Any other value shows "是" and the
        // title from billtitle.
        if (bill.equals("0")) {
            yaobuyao.setText("否");
            re_fapiao_tittle.setVisibility(View.GONE);
        } else {
            yaobuyao.setText("是");
            re_fapiao_tittle.setVisibility(View.VISIBLE);
            fapiaotaitounei.setText(billtitle);
        }
        // Order number and submit time are shown without any formatting.
        dingdanhaoneir.setText(order);
        dingdanshijianneir.setText(submint);
        // This row and chankan open the same tracking screen with the same payload. Price carries
        // the original price; pricechange is passed as the tracking screen reads it ("0.00" = none).
        rel_chawuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看物流
                OrderListmai orderListmai = new OrderListmai();
                // Every field is read when the row is tapped, not when the listener is set, but
                // initData writes these fields only once, so the values are the same either way.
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
                // The payload is a Serializable stored under the key "orderListmai", so whatever
                // reads it on the receiving screen has to use the same key.
                Intent intent = new Intent(Order_over_detailActivity.this, WuLiuZhuangTaiActivity.class);
                //用Bundle携带数据
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderListmai", orderListmai);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //查看物流
        chankan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看物流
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
                Intent intent = new Intent(Order_over_detailActivity.this, WuLiuZhuangTaiActivity.class);
                //用Bundle携带数据
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderListmai", orderListmai);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //评价
        if (appraisalstate.equals("0")) {
            pingjia.setText("评价");
        } else {
            pingjia.setText("已评价");
        }

        // productimage can hold several comma-separated names, and only the first is loaded.
        // Example: "a.jpg,b.jpg" loads prefiximg + "a.jpg".
        if (productimage.contains(",")) {
            // Loading through the application instance ties this request to the application's
            // lifecycle in Glide, while the appraisal avatar below is tied to this activity.
            Glide.with(BaseApplication.instance)
                    .load(prefiximg + productimage.split(",")[0])
                    .into(img_goods);
        } else {
            Glide.with(BaseApplication.instance)
                    .load(prefiximg + productimage)
                    .into(img_goods);
        }


    }


    /**
     * Posts the tracking number to an express-tracking service and shows the status and time of
     * the first returned entry. The shared querys list is replaced on success.
     */
    private void query() {

        RequestParams params = new RequestParams("https://api.jisuapi.com/express/query");
        // The key and lookup mode are fixed request fields; only the number parameter changes
        // between orders.
        params.addBodyParameter("appkey", "YOUR_APPKEY");

        params.addBodyParameter("type", "auto");

        params.addBodyParameter("number", sendnumber);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Timber.d("@@@@ query  " + result);
                // An empty body is ignored without a toast, which leaves the row text from
                // initData in place.
                if (!TextUtils.isEmpty(result)) {
                    String status = JSON.parseObject(result).getString("status");//0:成功
                    String msg = JSON.parseObject(result).getString("msg");
                    // Any status other than "0" shows the service's msg, and the tracking row
                    // keeps its earlier text.
                    if (status.equals("0")) {
                        String data = JSON.parseObject(result).getString("result");//物流内容
                        // The nested "result" object and its "list" array are each re-parsed from
                        // strings before being mapped to Query.ListBean objects.
                        String list = JSON.parseObject(data).getString("list");//物流详细内容
                        querys = JSON.parseArray(JSONArray.parseArray(list).toJSONString(), Query.ListBean.class);
                        // An empty or missing list leaves the row text unchanged; otherwise
                        // element 0 supplies both the status text and the time.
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
                // Network and parse errors show the same generic string resource that the
                // appraisal request uses.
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
     * 订单评价回复
     */
    private void appraisal() {
        // Sends the logged-in user's id, password, source and version from static BaseApplication
        // fields together with this order's oid, so those fields must be set before this screen
        // opens.
        RequestParams params = new RequestParams("https://shop.example/interface/appraisal");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", oid + "");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // errorCode "0" means success. The "data" string is parsed into the appraisal
                // field before it is checked, and an empty data string then hides the whole reply
                // block.
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        appraisal = JSON.parseObject(data, Appraisal.class);
                        if (!TextUtils.isEmpty(data)) {
                            Glide.with(Order_over_detailActivity.this)
                                    .load(appraisal.getPrefiximg() + appraisal.getHeadimge())
                                    .into(imgTouXiangHuiFu);
                            txtPersonNameHuiFu.setText(appraisal.getUsername());
                            txtHuiFuTime.setText(appraisal.getTime());
                            txtHuiFuNeiRong.setText(appraisal.getDetail());
                            // appraisalimage is comma-separated; each piece becomes one grid cell.
                            // Example: "a.jpg,b.jpg" gives two cells.
                            String[] images = appraisal.getAppraisalimage().split(",");
                            gridHuiFu.setAdapter(new MyAdapter(images));
                            //会员等级
                            if (appraisal.getCxzhi() != null && !appraisal.getCxzhi().equals("")) {
                                imgChengHuiFu.setTextVip(appraisal.getCxzhi());
                            }
                            //发家评论
                            if (appraisal.getReplyevaluate() != null) {
                                if (appraisal.getReplyevaluate().equals("")) {
                                    linearLayoutFaJiaHuiFu.setVisibility(View.GONE);
                                    linearLayoutBtn.setVisibility(View.GONE);
                                } else {
                                    linearLayoutFaJiaHuiFu.setVisibility(View.VISIBLE);
                                    linearLayoutBtn.setVisibility(View.VISIBLE);
                                    txtFaiJiaHuiFuContent.setText(appraisal.getReplycontent());
                                }
                            } else {
                                linearLayoutFaJiaHuiFu.setVisibility(View.GONE);
                            }
                            // Shown again here so the block is visible even if initData's
                            // visibility was changed in the meantime.
                            relativeLayoutHuiFu.setVisibility(View.VISIBLE);

                        } else {
                            relativeLayoutHuiFu.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-zero errorCode shows the server's msg and leaves the reply block
                        // as initData set it.
                        CustomToast.showToast(msg);
                    }

                }
                // Logged after parsing, so the raw response is written even when the body was
                // empty or unsuccessful.
                Timber.d("@@@@ appraisal  " + result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@ appraisal  " + ex);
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
     * Grid adapter for the appraisal images. It holds the split name array, and image URLs use the
     * activity's current appraisal prefix.
     */
    class MyAdapter extends BaseAdapter {

        private String[] images;

        public MyAdapter(String[] images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            // A null array gives an empty grid instead of an exception.
            return images == null ? 0 : images.length;
        }

        @Override
        public Object getItem(int position) {
            // No bounds check is made; positions come from the grid and stay within getCount.
            return images[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every position and convertView is not used, so no state
            // from an earlier row carries over.
            View itemView = LayoutInflater.from(Order_over_detailActivity.this).inflate(R.layout.list_item_pinglun, parent, false);
            ImageView imgHuiFu = (ImageView) itemView.findViewById(R.id.imgHuiFu);
            // The URL is the appraisal prefix followed by the name at this position; for example,
            // prefix "p/" and "a.jpg" load "p/a.jpg" through the Universal Image Loader singleton.
            ImageLoader.getInstance().displayImage(appraisal.getPrefiximg() + images[position], imgHuiFu);
            return itemView;
        }
    }
}
