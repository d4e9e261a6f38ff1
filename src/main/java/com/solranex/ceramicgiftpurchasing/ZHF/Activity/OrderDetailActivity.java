/*
 * Shows one order from the buyer's side and runs the buyer actions allowed in the order's current
 * state. onCreate reads the order passed in as a serialized OrderListmai, and initView binds the
 * views. setTitle then chooses the header, the visible sections and the button handlers from the
 * state and errstate codes, and setNeiRong fills in goods, price, delivery and invoice fields.
 * Buttons open full-screen popups whose confirm actions post form requests with the stored uid,
 * password, source and version; the callbacks update views, show toasts or open other screens.
 * Several paths share orderListmai, the payment popup field, the verification-code countdown and
 * the txtGetCode view it writes to.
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
import android.widget.BaseAdapter;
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
import com.solranex.ceramicgiftpurchasing.YGX.ChengNuoFuKuanChengGongActivity;
import com.solranex.ceramicgiftpurchasing.YGX.QuXiaoDingDanActivity;
import com.solranex.ceramicgiftpurchasing.YGX.WuLiuZhuangTaiActivity;
import com.solranex.ceramicgiftpurchasing.YGX.YiYiChuLiActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Appraisal;
import com.solranex.ceramicgiftpurchasing.YGX.bean.OrderListmai;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Payment;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Query;
import com.solranex.ceramicgiftpurchasing.YGX.view.ChengView;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
import com.solranex.ceramicgiftpurchasing.utils.Md5;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.solranex.ceramicgiftpurchasing.widget.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Its fields hold view references bound once in initView, plus the order and the results of
 * network calls. Requests are started only after binding, so the callbacks always find their views
 * set.
 */
public class OrderDetailActivity extends BaseActivity {
    private LinearLayout linearLayoutQuXiaoDingDan, linearLayoutWuLiu, linearLayoutYanChiShouHuo, linearLayoutFaJiaHuiFu, linearLayoutPro, linearLayoutBtn, linearLayoutHuiFu, linearLayoutTitle;
    private TextView txtWuLiuTime, txtWuLiu, txtIndentNum, txtGetCode, txtBtnLeft, txtBtnRight, txtBtnCenter, txtfahuoTime, txtQuXiaoTime, txtDizhi, txtTiJIaoTime, txtDingDanHao, txtYanChiShouHuo, txtFaiJiaHuiFuContent, txtHuiFuNeiRong, txtHuiFuBtn, txtHuiFuTime, txtPersonNameHuiFu, txtChengNuoTime, txtQueRenTime, txtTitle, txtTiShi, txtFaPiaoTaiTou, txtPeiSong, txtMaiFangLiuYan, txtFaPiao, txtComName, txtPersonName, txtShiFuKuanNum, txtIndentName, txtIndentPro, txtIndentPrice, txtIndentPriceTiaoJia, txtYiYi, txt_goods_gongji, txtShouJianRen, txtShouJianPhone, txtGoodsAll, txtHeJiNum, txt_goods_gongji_shou, txtQuXiaoDingDanYuanYin;
    private ImageView imgTitle, imgIndentLogo;
    private TextView heji_qian, heji_qian_shou, heji_shou, xvfukuan_qian, xvfukuan_qian_shou, xvfu_shou;
    /**
     * The order shown on this screen, taken from the launching intent. Every branch, request and
     * click handler reads from it, and no shown code changes it after onCreate.
     */
    private OrderListmai orderListmai;
    private Button yiyi;
    private TextView yanshi_tianshu;
    private ChengView imgCheng, imgChengHuiFu;
    private LinearLayout ll_yanshi_tian;
    private CircleImageView imgTouXiang, imgTouXiangHuiFu;
    private RelativeLayout relativeLayoutChengNuoTime, relativeLayoutQuXiaoTime, relativeLayoutfahuoTime, relativeLayoutQueRenTime, relativeLayoutHuiFu, relativeLayoutYiYi, relativeLayoutWuYiYi, relativeLayoutFaPiaoTaiTou, relativeLayoutShou;
    /**
     * Tracking entries from the last successful query() reply. Each reply replaces the whole list,
     * and only its first entry reaches the screen.
     */
    private List<Query.ListBean> querys = new ArrayList<>();
    private MyGridView gridHuiFu;
    private List<Payment> payments = new ArrayList<>();
    /**
     * Collects payment records across successful payment() replies, because addAll appends rather
     * than replaces. This list, not payments, is what goes to the success screen.
     */
    private ArrayList<Payment> paymentschuan = new ArrayList<>();
    /**
     * Sent as-is to the logistics screen when the logistics row is clicked. query() stores its
     * parsed reply in querys, not here.
     */
    private Query query = new Query();
    /**
     * Replaced by the parsed appraisal reply. MyAdapter reads this object's image prefix, so the
     * grid adapter is created only after this field is assigned.
     */
    private Appraisal appraisal = new Appraisal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        orderListmai = new OrderListmai();
        // getExtras() is null when the intent carries no extras, so callers must always put the
        // order under key "neirong". This line replaces the empty object created just above. Later
        // methods dereference this order and several of its string getters without null checks.
        orderListmai = (OrderListmai) getIntent().getExtras().getSerializable("neirong");
        Timber.d("@@@  orderListmai=" + JSON.toJSONString(orderListmai));
        // initView binds the views and then runs setTitle and setNeiRong, so orderListmai must
        // already be set at this point.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTiShi = (TextView) findViewById(R.id.txtTiShi);
        txtWuLiu = (TextView) findViewById(R.id.txtWuLiu);
        txtWuLiuTime = (TextView) findViewById(R.id.txtWuLiuTime);
        txtShouJianRen = (TextView) findViewById(R.id.txtShouJianRen);
        txtShouJianPhone = (TextView) findViewById(R.id.txtShouJianPhone);
        txt_goods_gongji_shou = (TextView) findViewById(R.id.txt_goods_gongji_shou);
        heji_shou = (TextView) findViewById(R.id.heji_shou);
        heji_qian_shou = (TextView) findViewById(R.id.heji_qian_shou);
        xvfu_shou = (TextView) findViewById(R.id.xvfu_shou);
        xvfukuan_qian_shou = (TextView) findViewById(R.id.xvfukuan_qian_shou);
        yiyi = (Button) findViewById(R.id.yiyi);
        txtComName = (TextView) findViewById(R.id.txtComName);
        txtPersonName = (TextView) findViewById(R.id.txtPersonName);
        txtDizhi = (TextView) findViewById(R.id.txtDizhi);
        txtIndentName = (TextView) findViewById(R.id.txtIndentName);
        txtIndentPro = (TextView) findViewById(R.id.txtIndentPro);
        linearLayoutTitle = (LinearLayout) findViewById(R.id.linearLayoutTitle);
        txtIndentPrice = (TextView) findViewById(R.id.txtIndentPrice);
        txtIndentPriceTiaoJia = (TextView) findViewById(R.id.txtIndentPriceTiaoJia);
        txtIndentNum = (TextView) findViewById(R.id.txtIndentNum);
        txtGoodsAll = (TextView) findViewById(R.id.txtGoodsAll);
        txtHeJiNum = (TextView) findViewById(R.id.txtHeJiNum);
        txtShiFuKuanNum = (TextView) findViewById(R.id.txtShiFuKuanNum);
        txtYiYi = (TextView) findViewById(R.id.txtYiYi);
        txt_goods_gongji = (TextView) findViewById(R.id.txt_goods_gongji);
        heji_qian = (TextView) findViewById(R.id.heji_qian);
        xvfukuan_qian = (TextView) findViewById(R.id.xvfukuan_qian);
        txtPeiSong = (TextView) findViewById(R.id.txtPeiSong);
        txtMaiFangLiuYan = (TextView) findViewById(R.id.txtMaiFangLiuYan);
        txtFaPiaoTaiTou = (TextView) findViewById(R.id.txtFaPiaoTaiTou);
        txtDingDanHao = (TextView) findViewById(R.id.txtDingDanHao);
        txtTiJIaoTime = (TextView) findViewById(R.id.txtTiJIaoTime);
        txtFaPiao = (TextView) findViewById(R.id.txtFaPiao);
        txtPersonNameHuiFu = (TextView) findViewById(R.id.txtPersonNameHuiFu);
        txtChengNuoTime = (TextView) findViewById(R.id.txtChengNuoTime);
        txtQueRenTime = (TextView) findViewById(R.id.txtQueRenTime);
        txtfahuoTime = (TextView) findViewById(R.id.txtfahuoTime);
        txtQuXiaoTime = (TextView) findViewById(R.id.txtQuXiaoTime);
        txtfahuoTime = (TextView) findViewById(R.id.txtfahuoTime);
        txtQuXiaoDingDanYuanYin = (TextView) findViewById(R.id.txtQuXiaoDingDanYuanYin);
        txtYanChiShouHuo = (TextView) findViewById(R.id.txtYanChiShouHuo);
        txtHuiFuNeiRong = (TextView) findViewById(R.id.txtHuiFuNeiRong);
        txtHuiFuBtn = (TextView) findViewById(R.id.txtHuiFuBtn);
        txtHuiFuTime = (TextView) findViewById(R.id.txtHuiFuTime);
        txtFaiJiaHuiFuContent = (TextView) findViewById(R.id.txtFaiJiaHuiFuContent);
        txtBtnLeft = (TextView) findViewById(R.id.txtBtnLeft);
        txtBtnCenter = (TextView) findViewById(R.id.txtBtnCenter);
        txtBtnRight = (TextView) findViewById(R.id.txtBtnRight);
        yanshi_tianshu = (TextView) findViewById(R.id.yanshi_tianshu);
        imgTitle = (ImageView) findViewById(R.id.imgTitle);
        imgIndentLogo = (ImageView) findViewById(R.id.imgIndentLogo);
        linearLayoutWuLiu = (LinearLayout)
                findViewById(R.id.linearLayoutWuLiu);
        linearLayoutPro = (LinearLayout) findViewById(R.id.linearLayoutPro);
        ll_yanshi_tian = (LinearLayout) findViewById(R.id.ll_yanshi_tian);
        linearLayoutYanChiShouHuo = (LinearLayout)
                findViewById(R.id.linearLayoutYanChiShouHuo);
        linearLayoutFaJiaHuiFu = (LinearLayout) findViewById(R.id.linearLayoutFaJiaHuiFu);
        linearLayoutBtn = (LinearLayout) findViewById(R.id.linearLayoutBtn);
        linearLayoutHuiFu = (LinearLayout) findViewById(R.id.linearLayoutHuiFu);
        linearLayoutQuXiaoDingDan = (LinearLayout) findViewById(R.id.linearLayoutQuXiaoDingDan);
        imgTouXiang = (CircleImageView) findViewById(R.id.imgTouXiang);
        imgTouXiangHuiFu = (CircleImageView) findViewById(R.id.imgTouXiangHuiFu);
        imgCheng = (ChengView) findViewById(R.id.imgCheng);
        imgChengHuiFu = (ChengView) findViewById(R.id.imgChengHuiFu);
        relativeLayoutYiYi = (RelativeLayout) findViewById(R.id.relativeLayoutYiYi);
        relativeLayoutWuYiYi = (RelativeLayout) findViewById(R.id.relativeLayoutWuYiYi);
        relativeLayoutQueRenTime = (RelativeLayout) findViewById(R.id.relativeLayoutQueRenTime);
        relativeLayoutChengNuoTime = (RelativeLayout) findViewById(R.id.relativeLayoutChengNuoTime);
        relativeLayoutfahuoTime = (RelativeLayout) findViewById(R.id.relativeLayoutfahuoTime);
        relativeLayoutQuXiaoTime = (RelativeLayout) findViewById(R.id.relativeLayoutQuXiaoTime);
        relativeLayoutHuiFu = (RelativeLayout) findViewById(R.id.relativeLayoutHuiFu);
        relativeLayoutFaPiaoTaiTou = (RelativeLayout) findViewById(R.id.relativeLayoutFaPiaoTaiTou);
        relativeLayoutShou = (RelativeLayout) findViewById(R.id.relativeLayoutShou);
        gridHuiFu = (MyGridView) findViewById(R.id.gridHuiFu);
        // setTitle runs before setNeiRong. setNeiRong then rewrites some of the same views, such
        // as the commitment time and, for non-express delivery, the logistics text, and it
        // attaches the details-link handler to txtTiShi.
        setTitle();
        setNeiRong();
    }

    /**
     * Maps each state code to a screen: "1" awaiting payment, "2" awaiting shipment, "3" awaiting
     * receipt, "4" completed, "5" objection (with the sub-status in errstate) and "6" awaiting
     * review. Any other state leaves the layout defaults. After that, errstate "5" or "6" marks
     * the order cancelled whatever its state, overriding the header and hiding the buttons and
     * logistics.
     */
    private void setTitle() {//状态判断和数据
        if (orderListmai.getState().equals("1")) {//待付款
            tv_title.setText(R.string.Obligation);
            txtTitle.setText("等待买家付款");
            imgTitle.setImageResource(R.mipmap.daifuk);
            txtBtnLeft.setVisibility(View.VISIBLE);
            txtBtnRight.setText("承诺付款");
            txtBtnLeft.setText("取消订单");
            txtBtnCenter.setVisibility(View.GONE);
            // ordertime only asks for the remaining time while errstate is "0", but lastTime below
            // asks the same endpoint every time. Both write the same countdown text into txtTiShi,
            // so the text that shows is the one from whichever reply arrives last.
            if (orderListmai.getErrstate().equals("0"))
                ordertime("1");
            lastTime("1");
            txtBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here only the exact string "0.00" means there is no adjusted price, and the
                    // total then uses the list price; any other value uses pricechange. For
                    // example, price 12.50 with quantity 4 gives a total of 50 (as formatted by
                    // DecimalUtil.multiply). The popup gets state "1", so its confirm calls
                    // payment().
                    if (orderListmai.getPricechange().equals("0.00")) {
                        showPopPay(orderListmai.getOid(), orderListmai.getCid(), DecimalUtil.multiply(orderListmai.getPrice(), orderListmai.getNumber()), orderListmai.getState());

                    } else {
                        showPopPay(orderListmai.getOid(), orderListmai.getCid(), DecimalUtil.multiply(orderListmai.getPricechange(), orderListmai.getNumber()), orderListmai.getState());
                    }
                }
            });
            txtBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//取消订单
                    // QuXiao only asks for confirmation. The cancel request is sent after the user
                    // confirms.
                    QuXiao(orderListmai.getOid());
                }
            });
        } else if (orderListmai.getState().equals("2")) {//待发货
            tv_title.setText(R.string.SendGoods);
            txtTitle.setText("等待卖方发货");
            txtTiShi.setVisibility(View.GONE);
            imgTitle.setImageResource(R.mipmap.daishouh);
            relativeLayoutChengNuoTime.setVisibility(View.VISIBLE);
            txtChengNuoTime.setText(orderListmai.getPromisepaytime());
            txtBtnLeft.setVisibility(View.GONE);
            txtBtnRight.setVisibility(View.VISIBLE);
            txtBtnRight.setText("取消订单");
            txtBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling after a payment commitment goes through a separate screen. The
                    // extras identify the order, mark the caller as the buying side and add a
                    // fixed origin tag.
                    Intent intent = new Intent(OrderDetailActivity.this, QuXiaoDingDanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "buy");
                    bundle.putInt("id", orderListmai.getOid());
                    bundle.putString("order", "Order_daifahuo_Fragment");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        } else if (orderListmai.getState().equals("3")) {//等待收货
            tv_title.setText(R.string.WaitReceiving);
            txtTitle.setText("等待买方收货");
            linearLayoutBtn.setVisibility(View.VISIBLE);
            // The three buttons depend on whether receipt was already delayed. This screen offers
            // a delay only while isDelaystate is false; after a delay, the left button becomes the
            // logistics link and the center button is hidden.
            if (!orderListmai.isDelaystate()) {//没有延时收货
                txtBtnLeft.setText("延时收货");
                txtBtnCenter.setText("查看物流");
                txtBtnRight.setText("确认收货");
                txtBtnCenter.setVisibility(View.VISIBLE);
                linearLayoutYanChiShouHuo.setVisibility(View.GONE);
            } else {
                txtBtnLeft.setText("查看物流");
                txtBtnRight.setText("确认收货");
                txtBtnCenter.setVisibility(View.GONE);
                linearLayoutYanChiShouHuo.setVisibility(View.VISIBLE);
            }
            imgTitle.setImageResource(R.mipmap.daishouhh);
            linearLayoutQuXiaoDingDan.setVisibility(View.GONE);
            linearLayoutWuLiu.setVisibility(View.VISIBLE);
            relativeLayoutChengNuoTime.setVisibility(View.VISIBLE);
            relativeLayoutfahuoTime.setVisibility(View.VISIBLE);
            // Repeats the banner visibility chosen above from the same flag.
            if (orderListmai.isDelaystate())
                linearLayoutYanChiShouHuo.setVisibility(View.VISIBLE);
            else linearLayoutYanChiShouHuo.setVisibility(View.GONE);
            // ordertime("3") fills the auto-payment countdown and, for delayed orders, the delay
            // banner. query() looks up tracking entries for the shipment number.
            ordertime("3");
            query();
            txtBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is made at click time from the order's flag. A successful delay
                    // does not change the order object, but delayreceipt hides this button, so the
                    // delay popup cannot be reopened from here.
                    if (!orderListmai.isDelaystate()) {//没有延时收货 点击延时收货
                        showPopYanshi();
                    } else {//点击查看物流
                        Intent intent = new Intent(OrderDetailActivity.this, WuLiuZhuangTaiActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderListmai", orderListmai);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            txtBtnCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//点击查看物流
                    Intent intent = new Intent(OrderDetailActivity.this, WuLiuZhuangTaiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderListmai", orderListmai);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // Confirming receipt means paying the seller. A yes/no popup comes first, then the
            // code-verified payment popup with state "3", whose confirm calls pay() rather than
            // payment(). The total is computed the same way as for state "1".
            txtBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderListmai.getPricechange().equals("0.00")) {
                        showPopWindow("确认直接付款给卖家？", orderListmai.getOid(),orderListmai.getCid(), orderListmai.getState(), orderListmai.getErrstate(), DecimalUtil.multiply(orderListmai.getPrice(), orderListmai.getNumber()));
                    } else {
                        showPopWindow("确认直接付款给卖家？", orderListmai.getOid(), orderListmai.getCid(),orderListmai.getState(), orderListmai.getErrstate(), DecimalUtil.multiply(orderListmai.getPricechange(), orderListmai.getNumber()));
                    }
                }
            });
        } else
            if (orderListmai.getState().equals("4")) {//交易成功
            tv_title.setText(R.string.SuccessfulDeal);
            txtTitle.setText(R.string.SuccessfulDeal);
            txtTiShi.setVisibility(View.GONE);
            imgTitle.setImageResource(R.mipmap.jycgok);
            linearLayoutQuXiaoDingDan.setVisibility(View.GONE);
            linearLayoutQuXiaoDingDan.setVisibility(View.GONE);
            linearLayoutWuLiu.setVisibility(View.VISIBLE);
            relativeLayoutChengNuoTime.setVisibility(View.VISIBLE);
            relativeLayoutfahuoTime.setVisibility(View.VISIBLE);
            relativeLayoutQueRenTime.setVisibility(View.VISIBLE);
            linearLayoutHuiFu.setVisibility(View.VISIBLE);
            // appraisal() fills the review section when its reply arrives. linearLayoutHuiFu is
            // shown now, and relativeLayoutHuiFu is shown or hidden from that reply.
            appraisal();
            txtBtnLeft.setVisibility(View.GONE);
            txtBtnRight.setText("查看物流");
            // For completed orders the confirmation-time row shows ordertime. setNeiRong later
            // writes the same value into the cancellation-time row.
            txtQueRenTime.setText(orderListmai.getOrdertime());
            query();
            txtBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state test at click time repeats the branch condition, so only shipped
                    // or completed orders open the tracking screen.
                    if (orderListmai.getState().equals("3") || orderListmai.getState().equals("4")) {//已发货
                        Intent intent = new Intent(OrderDetailActivity.this, WuLiuZhuangTaiActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderListmai", orderListmai);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });

        } else if (orderListmai.getState().equals("5")) {//异议处理
                // Objection orders still look up tracking. txtTiShi becomes a details link,
                // handled in setNeiRong, which opens YiYiChuLiActivity only for state "5".
                query();
            tv_title.setText("异议处理");
            txtTiShi.setText("查看详情");
            relativeLayoutChengNuoTime.setVisibility(View.VISIBLE);
            relativeLayoutfahuoTime.setVisibility(View.VISIBLE);

            // errstate chooses the objection sub-status: "0" in progress, "3" platform involved,
            // "1" returning, "4" return pending, "2" return done. Any other value keeps the
            // layout's header image and title text.
            if (orderListmai.getErrstate().equals("0")) {//异议处理中
                txtTitle.setText(R.string.yiyiChuLizhong);
                imgTitle.setImageResource(R.mipmap.yiyichuliz);
                relativeLayoutQueRenTime.setVisibility(View.GONE);
                linearLayoutWuLiu.setVisibility(View.VISIBLE);
                linearLayoutBtn.setVisibility(View.VISIBLE);
                txtBtnCenter.setVisibility(View.GONE);
                txtBtnRight.setText("确认收货");
                // The left button's label is cleared but its click action stays. Its handler below
                // treats errstate "0" as a request to withdraw the objection.
                txtBtnLeft.setText("");
            } else if (orderListmai.getErrstate().equals("3")) {//平台介入中
                txtTitle.setText("平台介入中");
                imgTitle.setImageResource(R.mipmap.pingtaijrz);
                relativeLayoutQueRenTime.setVisibility(View.GONE);
                linearLayoutWuLiu.setVisibility(View.VISIBLE);
                txtBtnCenter.setVisibility(View.GONE);
                txtBtnLeft.setVisibility(View.GONE);
                txtBtnRight.setText("确认收货");
            } else if (orderListmai.getErrstate().equals("1")) {//退货中
                txtTitle.setText("退货中");
                imgTitle.setImageResource(R.mipmap.thzhong);
                relativeLayoutQueRenTime.setVisibility(View.GONE);
                linearLayoutWuLiu.setVisibility(View.VISIBLE);
                linearLayoutBtn.setVisibility(View.GONE);
            } else if (orderListmai.getErrstate().equals("4")) {//待退货
                txtTitle.setText("待退货");
                imgTitle.setImageResource(R.mipmap.daituih);
                relativeLayoutQueRenTime.setVisibility(View.GONE);
                linearLayoutWuLiu.setVisibility(View.VISIBLE);
                linearLayoutBtn.setVisibility(View.VISIBLE);
                txtBtnCenter.setVisibility(View.GONE);
                txtBtnLeft.setText("退货");
                txtBtnRight.setText("确认收货");
            } else if (orderListmai.getErrstate().equals("2")) {//退货成功
                imgTitle.setImageResource(R.mipmap.tuihuocgg);
                relativeLayoutQueRenTime.setVisibility(View.GONE);
                linearLayoutWuLiu.setVisibility(View.VISIBLE);
                linearLayoutBtn.setVisibility(View.GONE);
                txtTitle.setText("退货成功");
            }
            txtBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderListmai.getErrstate().equals("4")) {//退货去退货界面
                        Intent intent = new Intent(OrderDetailActivity.this, TuiHuoDetailActivity.class);
                        intent.putExtra("oid", orderListmai.getOid());
                        // The return flow is started for a result. When that screen returns,
                        // onActivityResult finishes this one, whatever the result.
                        startActivityForResult(intent, 1);
                    } else if (orderListmai.getErrstate().equals("0")) {//异议处理中，确认后取消异议
                        // Only the oid and the prompt matter here. showPopWindow recognizes this
                        // exact prompt text and calls cancelobjection instead of the payment path,
                        // so the other arguments are not used on that path.
                        showPopWindow("确认要取消异议处理吗？", orderListmai.getOid(), "", "5", "0", "");
                    }
                }
            });
            txtBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Receipt confirmation is accepted for sub-statuses 0, 1, 3 and 4 and ignored
                    // for 2. It follows the same confirm-then-pay chain as state "3", passing
                    // state "5", which also leads to pay().
                    if (orderListmai.getErrstate().equals("0") || orderListmai.getErrstate().equals("1") || orderListmai.getErrstate().equals("4") || orderListmai.getErrstate().equals("3")) {
                        if (orderListmai.getPricechange().equals("0.00")) {
                            showPopWindow("确认直接付款给卖家？", orderListmai.getOid(), orderListmai.getCid(), orderListmai.getState(), orderListmai.getErrstate(), DecimalUtil.multiply(orderListmai.getPrice(), orderListmai.getNumber()));
                        } else {
                            showPopWindow("确认直接付款给卖家？", orderListmai.getOid(), orderListmai.getCid(), orderListmai.getState(), orderListmai.getErrstate(), DecimalUtil.multiply(orderListmai.getPricechange(), orderListmai.getNumber()));
                        }
                    }
                }
            });
        }else if (orderListmai.getState().equals("6")) {//待评价
            tv_title.setText("待评价");
            imgTitle.setImageResource(R.mipmap.daipingjia);
            relativeLayoutQueRenTime.setVisibility(View.VISIBLE);
            relativeLayoutChengNuoTime.setVisibility(View.VISIBLE);
            txtChengNuoTime.setText(orderListmai.getPromisepaytime());
            relativeLayoutfahuoTime.setVisibility(View.VISIBLE);
            txtQueRenTime.setText(orderListmai.getOrdertime());
            linearLayoutWuLiu.setVisibility(View.VISIBLE);
            linearLayoutBtn.setVisibility(View.VISIBLE);
            txtBtnCenter.setVisibility(View.GONE);
            txtBtnLeft.setVisibility(View.GONE);
            txtBtnRight.setVisibility(View.VISIBLE);
            txtTitle.setText("待评价");
            txtTiShi.setVisibility(View.GONE);
            txtBtnRight.setText("评价");
            query();
            txtBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The review screen gets the whole order; this screen does not wait for a
                    // result.
                    Intent intent = new Intent(OrderDetailActivity.this, PingJiaActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderListmai", orderListmai);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        // Runs after the state branch, so cancellation overrides what that branch set: errstate
        // "6" means the seller cancelled and "5" the buyer. Only the views listed here are reset;
        // other sections the state branch showed keep their visibility.
        if (orderListmai.getErrstate().equals("6") || orderListmai.getErrstate().equals("5")) {//已取消
            tv_title.setText("已取消");
            imgTitle.setImageResource(R.mipmap.yqxiao);
            linearLayoutWuLiu.setVisibility(View.GONE);
            relativeLayoutChengNuoTime.setVisibility(View.VISIBLE);
            linearLayoutQuXiaoDingDan.setVisibility(View.VISIBLE);
            linearLayoutBtn.setVisibility(View.GONE);
            relativeLayoutQueRenTime.setVisibility(View.GONE);
            relativeLayoutQuXiaoTime.setVisibility(View.VISIBLE);
            txtTiShi.setVisibility(View.GONE);
            if (orderListmai.getErrstate().equals("6"))
                txtTitle.setText("卖家已取消");
            else if (orderListmai.getErrstate().equals("5"))
                txtTitle.setText("买家已取消");
        }
    }

    /**
     * Fills in the order details that do not depend on user actions. State "3" uses a separate
     * totals block, relativeLayoutShou with the *_shou views, so the price totals are written into
     * whichever block is made visible here.
     */
    private void setNeiRong() {
        if (orderListmai.getState().equals("3")) {//等待收货
            relativeLayoutShou.setVisibility(View.VISIBLE);
            relativeLayoutWuYiYi.setVisibility(View.GONE);
        } else {
            relativeLayoutWuYiYi.setVisibility(View.VISIBLE);
            relativeLayoutShou.setVisibility(View.GONE);
        }
        txtShouJianRen.setText(orderListmai.getReceiver());
        txtShouJianPhone.setText(orderListmai.getPhone());
        txtComName.setText(orderListmai.getCompanyname());
        txt_goods_gongji.setText("共" + orderListmai.getNumber() + "件商品");
        txtDizhi.setText("收货地址：" + orderListmai.getAddress());
        txtPersonName.setText(orderListmai.getName());
        txtIndentName.setText(orderListmai.getProductname());
        txtIndentPro.setText(StringQieUtils.QieGe(orderListmai.getParameter()));
        // A null credit value hides the badge. An empty string still shows it and passes the empty
        // text to setTextVip.
        if (orderListmai.getChengxinzhi() == null)
            imgCheng.setVisibility(View.GONE);
        else {
            imgCheng.setVisibility(View.VISIBLE);
            imgCheng.setTextVip(orderListmai.getChengxinzhi());
        }
        // productimage may hold several comma-separated names; only the first is shown, prefixed
        // with prefiximg. For example, "a.jpg,b.jpg" loads prefiximg + "a.jpg".
        if (orderListmai.getProductimage().contains(","))
            Glide.with(this).load(orderListmai.getPrefiximg() + orderListmai.getProductimage().split(",")[0]).into(imgIndentLogo);
        else
            Glide.with(this).load(orderListmai.getPrefiximg() + orderListmai.getProductimage()).into(imgIndentLogo);
        linearLayoutWuLiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, WuLiuZhuangTaiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderListmai", orderListmai);
                bundle.putSerializable("query", query);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        Glide.with(this).load(orderListmai.getPrefiximg() + orderListmai.getHeadimg()).into(imgTouXiang);
        // A null and an empty buyer message both show as "无" (none).
        if (orderListmai.getMessage() != null) {
            if (orderListmai.getMessage().equals(""))
                txtMaiFangLiuYan.setText("无");
            else
                txtMaiFangLiuYan.setText(orderListmai.getMessage());
        } else
            txtMaiFangLiuYan.setText("无");
        // Only the literal text "false" means no invoice. Any other value, even an empty string,
        // shows "是" (yes) together with the invoice-title row. getBill must not be null.
        if (orderListmai.getBill().equals("false")) {
            txtFaPiao.setText("否");
            relativeLayoutFaPiaoTaiTou.setVisibility(View.GONE);
        } else {
            txtFaPiao.setText("是");
            relativeLayoutFaPiaoTaiTou.setVisibility(View.VISIBLE);
            txtFaPiaoTaiTou.setText(orderListmai.getBilltitle());
        }
        txtChengNuoTime.setText(orderListmai.getPromisepaytime());
        txtDingDanHao.setText(orderListmai.getOrdernumber());
        // The submit, ship and cancel times are written even when their rows are hidden; setTitle
        // decides which rows show.
        txtTiJIaoTime.setText(orderListmai.getSubmint());
        txtfahuoTime.setText(orderListmai.getSendtime());
        txtQuXiaoTime.setText(orderListmai.getOrdertime());
        // Delivery type codes are "1" express, "2" other and "12" both. For "1" the logistics text
        // is left for the query() reply to fill. An unknown code only sets the summary label and
        // leaves the logistics views as they were.
        if (orderListmai.getSendtype().equals("1")) {//物流快递
            txtPeiSong.setText("物流快递");
            txtWuLiuTime.setVisibility(View.VISIBLE);
        } else if (orderListmai.getSendtype().equals("2")) {//其他方式
            txtPeiSong.setText("其他方式");
            txtWuLiu.setText("配送方式：其他方式");
            txtWuLiuTime.setVisibility(View.GONE);
        } else if (orderListmai.getSendtype().equals("12")) {//物流和其他方式都选了
            txtPeiSong.setText("物流快递/其他方式");
            txtWuLiu.setText("配送方式：物流快递/其他方式");
            txtWuLiuTime.setVisibility(View.VISIBLE);
        } else {//没有配送方式
            txtPeiSong.setText("无配送方式");
        }
        // Unlike setTitle, this check also treats an empty pricechange as unadjusted. With an
        // adjustment, the adjusted price is shown as current and the list price is struck through;
        // OR-ing STRIKE_THRU_TEXT_FLAG keeps the view's other paint flags. For example, price
        // 20.00, pricechange 18.00 and quantity 3 show ¥18.00, a struck ¥20.00 and a total of 54
        // in both total fields.
        if (TextUtils.isEmpty(orderListmai.getPricechange()) || orderListmai.getPricechange().equals("0.00")) {
            txtIndentPriceTiaoJia.setVisibility(View.GONE);
            txtIndentPrice.setText("¥"+orderListmai.getPrice());
            // State "3" writes its totals into the receipt block made visible at the top of this
            // method; other states use the default block.
            if (orderListmai.getState().equals("3")){
                heji_qian_shou.setText("¥" + DecimalUtil.multiply(orderListmai.getPrice(), orderListmai.getNumber()));
                xvfukuan_qian_shou.setText("¥" + DecimalUtil.multiply(orderListmai.getPrice(), orderListmai.getNumber()));
            }
            else {
                heji_qian.setText("¥" + DecimalUtil.multiply(orderListmai.getPrice(), orderListmai.getNumber()));
                xvfukuan_qian.setText("¥" + DecimalUtil.multiply(orderListmai.getPrice(), orderListmai.getNumber()));
            }
        } else {
            txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
            txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtIndentPrice.setText("¥"+orderListmai.getPricechange());
            txtIndentPriceTiaoJia.setText("¥"+orderListmai.getPrice());
            if (orderListmai.getState().equals("3")){
                heji_qian_shou.setText("¥" + DecimalUtil.multiply(orderListmai.getPricechange(), orderListmai.getNumber()));
                xvfukuan_qian_shou.setText("¥" + DecimalUtil.multiply(orderListmai.getPricechange(), orderListmai.getNumber()));
            }
            else {
                heji_qian.setText("¥" + DecimalUtil.multiply(orderListmai.getPricechange(), orderListmai.getNumber()));
                xvfukuan_qian.setText("¥" + DecimalUtil.multiply(orderListmai.getPricechange(), orderListmai.getNumber()));
            }
        }

        yiyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接到异议处理页面
                Bundle bundle = new Bundle();
                // The oid goes as a string here, while other screens get it as an int extra.
                bundle.putString("oid", "" + orderListmai.getOid());
                openActivity(Shouhuo_YiyiActivity.class, bundle);
            }
        });

        // 异议处理状态下查看详情
        txtTiShi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderListmai.getState().equals("5")) {
                    Intent intent = new Intent(OrderDetailActivity.this, YiYiChuLiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderListmai", orderListmai);
                    // The detail screen gets the header text setTitle chose for the current
                    // objection sub-status.
                    bundle.putString("title", txtTitle.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Withdraws the objection on the server. This endpoint's reply is judged by its "status"
     * field: any value other than "0" shows the server message. Success changes nothing on this
     * screen, and the calling popup is already dismissed.
     */
    private void cancelobjection(int oid) {
        RequestParams params = new RequestParams("http://shop.example/interface/cancelobjection");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", oid + "");
        org.xutils.x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@@ query  " + result);
                if (!TextUtils.isEmpty(result)) {
                    String status = JSON.parseObject(result).getString("status");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (!status.equals("0")) CustomToast.showToast(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@ query  ex=" + ex);
                CustomToast.showToast(getResources().getString(R.string.saverFail));
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Holds the latest code-verification payment popup so payment() can close it from its
     * callback. showPopWindow declares a local variable with the same name, so its popups never
     * end up here.
     */
    PopupWindow popupWindow;
    /**
     * At most one countdown is kept. getverifycode cancels the previous one before starting
     * another, and dismissing the payment popup or destroying the activity cancels it.
     */
    private TimeCount timeCount;

    /**
     * A two-button confirmation popup. The confirm action is chosen by comparing the shown prompt
     * with the withdraw-objection text, so changing one of these strings without the other sends
     * the confirm to the payment popup instead.
     */
    private void showPopWindow(String text, final int id, final String cid, final String state, final String errstate, final String totlemoney) {
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_zhiding, null, false);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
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
                if (txtTiShi.getText().toString().equals("确认要取消异议处理吗？")) {
                    // cancelobjection uses the shown order's oid, not the id argument. The only
                    // caller of this branch passes that same oid.
                    cancelobjection(orderListmai.getOid());
                } else {
                    // Opens the payment popup before this one is dismissed. The state argument
                    // decides there whether payment() or pay() runs.
                    showPopPay(id, cid, totlemoney, state);
                }
                popupWindow.dismiss();
            }
        });

    }

    /**
     * The code-verified payment popup. Opening it requests an SMS code at once, and txtGetCode is
     * rebound to this popup's button so the countdown updates the visible popup. Confirm needs a
     * non-empty code; state "1" calls payment() and any other state calls pay(). The popup stays
     * open until the user dismisses it or payment() succeeds or gets code 233.
     */
    private void showPopPay(final int oid, final String cid, final String totalmoney, final String state) {
        View view = getLayoutInflater().inflate(R.layout.popwindow_phone, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Stops the countdown so it does not keep ticking on a dismissed button. A new
                // popup restarts it through getverifycode.
                if (timeCount != null) timeCount.cancel();
            }
        });
        TextView txtPhoneNum = (TextView) view.findViewById(R.id.txtPhoneNum);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        RelativeLayout rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
        EditText editCode = (EditText) view.findViewById(R.id.editCode);
        txtGetCode = (TextView) view.findViewById(R.id.txtGetCode);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        if (state.equals("1"))
            txtTitle.setText("承诺付款");
        else txtTitle.setText("确认收货");
        getverifycode();
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The number shown is BaseApplication.mobile, while getverifycode requests the code for
        // loginUserMobile.
        txtPhoneNum.setText(BaseApplication.mobile);
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editCode.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    // pay() takes the oid from the shown order and sends no cid; payment() sends
                    // both explicitly.
                    if (state.equals("1"))//待付款
                        payment(editCode.getText().toString(), oid, cid, totalmoney);
                    else
                        pay(editCode.getText().toString(), totalmoney);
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
     * The delay request is sent and the popup closed at once. Success or failure is reported later
     * by delayreceipt's callback.
     */
    private void showPopYanshi() {//延时收货
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_yanchang_zhf, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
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
                delayreceipt();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * An information-only popup using the same layout as the confirmation popup; both buttons just
     * close it. payment() uses it for the insufficient-balance message.
     */
    private void showPopWindows(String text) {
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_zhiding, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(true);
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
            }
        });
    }

    /**
     * Asks the server to extend the receipt deadline. fastjson's getIntValue returns 0 for a
     * missing key, so a reply without errorCode counts as success. On success it refreshes the
     * countdown through lastTime("3"), hides the delay button and shows the banner with the
     * server's data appended to the fixed three-day text.
     */
    private void delayreceipt() {
        RequestParams params = new RequestParams("http://shop.example/interface/delayreceipt");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", orderListmai.getOid() + "");
        org.xutils.x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    JSON.parseObject(result).getString("totalCount");
                    String data = JSON.parseObject(result).getString("data");
                    if (errorCode == 0) {
                        lastTime("3");
                        txtBtnLeft.setVisibility(View.GONE);
                        linearLayoutYanChiShouHuo.setVisibility(View.VISIBLE);
                        txtYanChiShouHuo.setText("您已延时收货3天，" + data);
                        Toast.makeText(BaseApplication.instance, "提交成功", Toast.LENGTH_SHORT).show();
                    } else Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                }
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Pays the seller when receipt is confirmed, for states "3" and "5". The oid is sent as a
     * plain number, unlike in payment(). Only failures are visible: a non-zero errorCode shows the
     * server message and an error shows the save-failure text. Success leaves the popup and the
     * screen as they are.
     */
    private void pay(String code, final String totalmoney) {
        RequestParams params = new RequestParams("http://shop.example/interface/pay");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", orderListmai.getOid() + "");
        params.addBodyParameter("code", code);
        params.addBodyParameter("mobile", BaseApplication.mobile);//手机号：（绑定微信的手机号）
        params.addBodyParameter("totalmoney", totalmoney);//总金额：
        params.addBodyParameter("phone", BaseApplication.loginUserMobile);//商城的手机号
        org.xutils.x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode != 0) CustomToast.showToast(msg);
                }
                Timber.d("@@@@@@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Timber.d("@@@@@@@@@@" + ex);
                CustomToast.showToast(getResources().getString(R.string.saverFail));
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Commits payment for a pending order. A non-cancelable progress dialog covers the screen
     * until a reply or an error arrives.
     */
    private void payment(String code, int payoid, String paycid, final String paytotalmoney) {//待付款
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.show();
        List<Integer> oid = new ArrayList<>();
        // The oid is sent as a JSON array holding one id, so 123 becomes "[123]".
        oid.add(payoid);
        RequestParams params = new RequestParams("http://shop.example/interface/payment");
        // Connect and read timeouts are 50000 ms each; the other requests here set no timeout and
        // use the library defaults.
        params.setConnectTimeout(50000);
        params.setReadTimeout(50000);
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("cid", paycid);
        params.addBodyParameter("oid", JSON.toJSONString(oid));
        params.addBodyParameter("code", code);
        params.addBodyParameter("mobile", BaseApplication.mobile);//手机号：（绑定微信的手机号）
        params.addBodyParameter("totalmoney", paytotalmoney);//总金额：
        params.addBodyParameter("phone", BaseApplication.loginUserMobile);//商城的手机号
        Timber.d("@@@@@  cid=" + paycid);
        Timber.d("@@@@@  oid=" + JSON.toJSONString(oid));
        Timber.d("@@@@@  mobile=" + BaseApplication.mobile);
        Timber.d("@@@@@  totalmoney=" + paytotalmoney);
        org.xutils.x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is closed first, so it goes away whatever the reply contains; the
                // later dismiss checks then find it already hidden.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {//待付款
                        Intent intent = new Intent(OrderDetailActivity.this, ChengNuoFuKuanChengGongActivity.class);
                        String data = JSON.parseObject(result).getString("data");
                        String jsonarry = JSONArray.parseArray(data).toJSONString();
                        // The data array is parsed into Payment objects and appended to
                        // paymentschuan. After repeated successes, the list passed to
                        // ChengNuoFuKuanChengGongActivity holds every payment received on this
                        // screen. Payment must be Parcelable for putParcelableArrayList.
                        payments = JSON.parseArray(jsonarry, Payment.class);
                        paymentschuan.addAll(payments);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("payments", paymentschuan);
                        bundle.putString("money", paytotalmoney);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        popupWindow.dismiss();
                        // Posts the string "dingdan" on the default EventBus, which reaches
                        // subscribers registered for String events. The payment popup is closed
                        // before this.
                        EventBus.getDefault().post("dingdan");
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        CustomToast.showToast(msg);
                        // Code "233" gets an information popup asking the user to top up the
                        // balance, and the payment popup is closed. Other non-zero codes get only
                        // the toast.
                        if (errorCode.equals("233")) {
                            showPopWindows("您的账户余额不足，请充值！");
                            popupWindow.dismiss();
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
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Timber.d("@@@@" + ex);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Confirmation for cancelling an unpaid order. Confirm sends cancelorder and finishes the
     * activity at once, without waiting. cancelorder's toasts use the application instance, so a
     * failure message can still appear after this screen is gone.
     */
    private void QuXiao(final int oid) {
        View view = getLayoutInflater().inflate(R.layout.popwindow_daifukuan_zhf, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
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
                cancelorder(oid);
                popupWindow.dismiss();
                finish();
            }
        });
    }

    /**
     * On errorCode "0" it calls finish() again; any other code shows the server message.
     */
    private void cancelorder(int id) {
        RequestParams params = new RequestParams("http://shop.example/interface/cancelorder");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", id + "");
        org.xutils.x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        finish();
                    } else Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Requests an SMS code for loginUserMobile. vcode is the MD5, computed by Md5.md5, of that
     * number followed by a fixed suffix. A reply with errorCode 0 starts a new countdown; since
     * getIntValue yields 0 for a missing key, so does a reply without errorCode. Other codes show
     * the message.
     */
    private void getverifycode() {//获取验证码

        RequestParams params = new RequestParams("http://shop.example/interface/getverifycode");
        params.addBodyParameter("mobile", BaseApplication.loginUserMobile);
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("vcode", Md5.md5(BaseApplication.loginUserMobile + "YOUR_VCODE_SALT"));
        org.xutils.x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        if (timeCount != null) timeCount.cancel();
                        // A 60000 ms total with a 1000 ms interval gives about sixty one-second
                        // ticks before onFinish.
                        timeCount = new TimeCount(60000, 1000);
                        timeCount.start();
                    } else CustomToast.showToast(msg);
                }
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Timber.d("@@@@@@@@@@" + ex);
                Toast.makeText(BaseApplication.instance, R.string.saverFail, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Drives txtGetCode while the user waits to resend. Each tick disables the button and shows
     * the whole seconds left; finishing restores the resend label, the larger text and
     * clickability. It writes to whatever view txtGetCode refers to at that moment.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            txtGetCode.setClickable(false);
            // Integer division truncates, so 59400 ms left shows "59秒后重试" (retry in 59 s).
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
     * Fetches how long remains before the server acts on the order. Type "1" writes the auto-close
     * text; type "3" writes the auto-payment text and, for delayed orders, the delay banner. An
     * empty reply shows the save-failure toast and a non-zero errorCode the server message;
     * network errors are only logged.
     */
    private void ordertime(String type) {
        RequestParams params = new RequestParams("http://shop.example/interface/ordertime");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", orderListmai.getOid() + "");
        params.addBodyParameter("type", type);//1-待付款 3-待收货
        org.xutils.x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        if (type.equals("1")) {
                            txtTiShi.setText("剩" + data + "自动关闭");
                        } else if (type.equals("3")) {
                            txtTiShi.setText("剩" + data + "自动付款");
                            if (orderListmai.isDelaystate())
                                txtYanChiShouHuo.setText("您已延时收货3天   剩余" + data + "自动到账");
                        }
                    } else CustomToast.showToast(msg);
                } else {
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
                Timber.d("@@@ ordertime " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@ ordertime " + ex);

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Looks up tracking for sendnumber at an external express-tracking service, letting it detect
     * the carrier with type "auto". A "status" of "0" means success: the list under result
     * replaces querys, and its first entry's status and time fill the logistics row. Any other
     * reply, an empty list or an error leaves the row unchanged.
     */
    private void query() {//查询物流
        RequestParams params = new RequestParams("http://api.jisuapi.com/express/query");
        params.addBodyParameter("appkey", "YOUR_JISUAPI_APPKEY");
        params.addBodyParameter("type", "auto");
        params.addBodyParameter("number", orderListmai.getSendnumber());
        org.xutils.x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@@ query  " + result);
                if (!TextUtils.isEmpty(result)) {
                    String status = JSON.parseObject(result).getString("status");
                    JSON.parseObject(result).getString("msg");
                    if (status.equals("0")) {
                        String data = JSON.parseObject(result).getString("result");
                        String list = JSON.parseObject(data).getString("list");
                        // The list is turned back into JSON text and parsed again into
                        // Query.ListBean objects.
                        querys = JSON.parseArray(JSONArray.parseArray(list).toJSONString(), Query.ListBean.class);
                        if (querys != null && !querys.isEmpty()) {
                            txtWuLiu.setText(querys.get(0).getStatus());
                            txtWuLiuTime.setText(querys.get(0).getTime());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@ query  " + ex);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loads the review for this order and any reply to it. Non-empty data fills in the reviewer's
     * avatar, name, time, text, images and credit badge and shows the review block; empty data
     * hides it. A null replyevaluate leaves the reply views alone. An empty one means no reply yet
     * and shows the reply button and button bar; otherwise the reply content shows and the bar is
     * hidden.
     */
    private void appraisal() {//查看回复

        RequestParams params = new RequestParams("http://shop.example/interface/appraisal");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", orderListmai.getOid() + "");


        org.xutils.x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        // The reply is parsed before the emptiness check, but its fields are read
                        // only inside the non-empty branch.
                        appraisal = JSON.parseObject(data, Appraisal.class);
                        if (!TextUtils.isEmpty(data)) {
                            Glide.with(OrderDetailActivity.this).load(appraisal.getPrefiximg() + appraisal.getHeadimge()).into(imgTouXiangHuiFu);
                            txtPersonNameHuiFu.setText(appraisal.getUsername());
                            txtHuiFuTime.setText(appraisal.getTime());
                            txtHuiFuNeiRong.setText(appraisal.getDetail());
                            // appraisalimage must not be null. An empty value leaves the grid
                            // without an adapter; otherwise each comma-separated name becomes one
                            // cell, so "x.png,y.png" gives two cells.
                            if (!appraisal.getAppraisalimage().equals("")) {
                                String[] images = appraisal.getAppraisalimage().split(",");
                                gridHuiFu.setAdapter(new MyAdapter(images));
                            }
                            // A null or blank credit value skips setTextVip and leaves the badge
                            // as laid out.
                            if (appraisal.getCxzhi() != null && !appraisal.getCxzhi().equals(""))
                                imgChengHuiFu.setTextVip(appraisal.getCxzhi());
                            if (appraisal.getReplyevaluate() != null) {
                                if (appraisal.getReplyevaluate().equals("")) {
                                    linearLayoutFaJiaHuiFu.setVisibility(View.GONE);
                                    txtHuiFuBtn.setVisibility(View.VISIBLE);
                                    linearLayoutBtn.setVisibility(View.VISIBLE);
                                } else {
                                    linearLayoutFaJiaHuiFu.setVisibility(View.VISIBLE);
                                    txtFaiJiaHuiFuContent.setText(appraisal.getReplycontent());
                                    txtHuiFuBtn.setVisibility(View.GONE);
                                    linearLayoutBtn.setVisibility(View.GONE);
                                }
                            }
                            relativeLayoutHuiFu.setVisibility(View.VISIBLE);
                        } else relativeLayoutHuiFu.setVisibility(View.GONE);
                    } else CustomToast.showToast(msg);
                } else {
                    CustomToast.showToast(getResources().getString(R.string.saverFail));

                }
                Timber.d("@@@@ appraisal  " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Timber.d("@@@@ appraisal  " + ex);
                CustomToast.showToast(getResources().getString(R.string.saverFail));
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Grid adapter for review images. Each cell loads appraisal's prefix plus its image name
     * through the Universal Image Loader singleton, so appraisal must hold the same reply the
     * names came from.
     */
    class MyAdapter extends BaseAdapter {//评论图片

        private String[] images;

        public MyAdapter(String[] images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            // A null array counts as zero cells.
            return images == null ? 0 : images.length;
        }

        @Override
        public Object getItem(int position) {
            return images[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.list_item_pinglun, parent, false);
            ImageView imgHuiFu = (ImageView) view.findViewById(R.id.imgHuiFu);
            ImageLoader.getInstance().displayImage(appraisal.getPrefiximg() + images[position], imgHuiFu);
            return view;
        }
    }

    /**
     * Calls the same remaining-time endpoint as ordertime, but picks the text from the order's
     * state rather than from type. Non-zero codes, empty replies and errors are ignored without a
     * message. setTitle calls it for state "1", and delayreceipt calls it after a successful delay
     * to refresh the auto-payment countdown.
     */
    private void lastTime(String type) {
        RequestParams params = new RequestParams("http://shop.example/interface/ordertime");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", orderListmai.getOid() + "");//订单ID
        params.addBodyParameter("type", type);//状态：1.待付款，3.待收货
        org.xutils.x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    JSON.parseObject(result).getString("msg");
                    JSON.parseObject(result).getString("totalCount");
                    String data = JSON.parseObject(result).getString("data");
                    if (errorCode == 0) {
                        if (orderListmai.getState().equals("1"))
                            txtTiShi.setText("剩" + data + "自动关闭");
                        else if (orderListmai.getState().equals("3"))
                            txtTiShi.setText("剩" + data + "自动付款");
                    }
                }
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any screen that returns a result finishes this activity, whatever the request or result
        // code. The only result request here is the return flow started with code 1.
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cancels a running code countdown so its ticks stop writing to txtGetCode once the
        // activity is destroyed.
        if (timeCount != null) timeCount.cancel();
        super.onDestroy();
    }
}
