/*
 * Shows one order to its seller, taken from the launching Intent, and lets the seller act on it
 * according to the order's state. onCreate reads the serialized order, then initView binds the
 * views and calls setTitle, which picks the title, icon, visible sections and button actions from
 * the state and error-state codes, followed by setNeiRong, which fills the fields every state
 * shares: receiver, product, invoice, delivery, times and prices. The private request methods post
 * the stored login fields with xUtils, parse the JSON reply with fastjson and update views in
 * their callbacks. The price-change and cancel flows open a popup first. The order, the loaded
 * appraisal and the logistics entries live in fields that later click handlers and the image grid
 * adapter read.
 */
package com.solranex.ceramicgiftpurchasing.YGX;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.R;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Appraisal;
import com.solranex.ceramicgiftpurchasing.YGX.bean.CancelOrderDetail;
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

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 订单详情
 */
public class DingDanDetialActivity extends BaseActivity {
    /**
     * The order on display. It is set once in onCreate from the "neirong" extra, and every setup
     * method, request builder and click handler reads it afterwards.
     */
    private OrderListmai orderListmai;
    private LinearLayout linearLayoutBtn;
    private TextView txtWuLiuTime, txtChengNuoTime, txtHuiFuBtn, txtDingDanHao, txtFaPiao, txtFaPiaoTaiTou, txtTiJIaoTime, txtfahuoTime, txtQuXiaoTime, txtXuFuKuan, txtQueRenTime, txtPeiSong, txtAllPrice, txtMaiFangLiuYan, txtTitle, txtTiShi, txtWuLiu, txtShouJianRen, txtShouJianPhone, txtComName, txtDizhi, txtPersonName, txtIndentName, txtIndentNum, txtAllNum, txtBtnLeft, txtBtnCenter, txtBtnRight, txtIndentPrice, txtIndentPro, txtPersonNameHuiFu, txtHuiFuTime, txtHuiFuNeiRong, txtFaiJiaHuiFuContent, txtIndentPriceTiaoJia, txtQuXiaoDingDanYuanYin, txtYanChiShouHuo;
    private ImageView imgIndentLogo, imgTitle;
    private RelativeLayout relativeLayoutDingDanHao, relativeLayoutQuXiaoTime, relativeLayoutfahuoTime, relativeLayoutFaPiaoTaiTou, relativeLayoutTiJiaoTime, relativeLayoutChengNuoTime, relativeLayoutQueRenTime, relativeLayoutHuiFu;
    private LinearLayout linearLayoutWuLiu, linearLayoutPro, linearLayoutFaJiaHuiFu, linearLayoutYanChiShouHuo, linearLayoutQuXiaoDingDan, linearLayoutTitle;
    private CircleImageView imgTouXiang, imgTouXiangHuiFu;
    private ChengView imgCheng, imgChengHuiFu;
    private MyGridView gridHuiFu;
    /**
     * Starts as an empty instance so it is non-null before appraisal() replaces it with the
     * server's data. The reply button passes this field on click, and MyAdapter reads its image
     * prefix.
     */
    private Appraisal appraisal = new Appraisal();
    /**
     * Holds the parsed cancellation details. Only cancelorderdetail() writes and reads it.
     */
    private CancelOrderDetail candetail = new CancelOrderDetail();
    /**
     * Tracking entries parsed by query(). Only the first entry is shown on screen.
     */
    private List<Query.ListBean> querys = new ArrayList<>();
    /**
     * Put into the bundle when the logistics row is tapped. Nothing in this class fills it, so it
     * stays the empty instance created here.
     */
    private Query query = new Query();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_dan_detial);
        orderListmai = new OrderListmai();
        // Precondition: the caller must put an OrderListmai under "neirong". If there are no
        // extras or the object is of another type, this line throws before any view is set up.
        orderListmai = (OrderListmai) getIntent().getExtras().getSerializable("neirong");
        // Dumps the whole order as JSON through fastjson, for debugging.
        Timber.d("@@@@ orderListmai.getErrstate=" + JSON.toJSONString(orderListmai));
        Timber.d("@@@@ orderListmai.getChengxinzhi()=" + (orderListmai.getChengxinzhi()));
        // initView must run only after orderListmai is assigned, because setTitle and setNeiRong
        // dereference it at once.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // A default title. setTitle replaces it for every state code it recognises and for
        // cancelled orders.
        tv_title.setText("定制详情");
        txtTitle =  findViewById(R.id.txtTitle);
        txtTiShi = findViewById(R.id.txtTiShi);
        txtWuLiu = findViewById(R.id.txtWuLiu);
        txtWuLiuTime = findViewById(R.id.txtWuLiuTime);
        txtShouJianRen = findViewById(R.id.txtShouJianRen);
        txtShouJianPhone = findViewById(R.id.txtShouJianPhone);
        txtComName = findViewById(R.id.txtComName);
        txtDizhi = findViewById(R.id.txtDizhi);
        txtPersonName = findViewById(R.id.txtPersonName);
        txtIndentName = findViewById(R.id.txtIndentName);
        txtfahuoTime = findViewById(R.id.txtfahuoTime);
        txtIndentNum =  findViewById(R.id.txtIndentNum);
        txtHuiFuBtn = findViewById(R.id.txtHuiFuBtn);
        txtAllNum = findViewById(R.id.txtAllNum);
        txtAllPrice = findViewById(R.id.txtAllPrice);
        txtPeiSong =  findViewById(R.id.txtPeiSong);
        txtBtnCenter = findViewById(R.id.txtBtnCenter);
        txtMaiFangLiuYan = findViewById(R.id.txtMaiFangLiuYan);
        txtFaPiaoTaiTou = findViewById(R.id.txtFaPiaoTaiTou);
        txtDingDanHao = findViewById(R.id.txtDingDanHao);
        txtTiJIaoTime = findViewById(R.id.txtTiJIaoTime);
        txtChengNuoTime = findViewById(R.id.txtChengNuoTime);
        txtQueRenTime =  findViewById(R.id.txtQueRenTime);
        txtIndentPrice =  findViewById(R.id.txtIndentPrice);
        txtIndentPro =  findViewById(R.id.txtIndentPro);
        txtBtnLeft =  findViewById(R.id.txtBtnLeft);
        txtFaiJiaHuiFuContent =  findViewById(R.id.txtFaiJiaHuiFuContent);
        txtPersonNameHuiFu =  findViewById(R.id.txtPersonNameHuiFu);
        txtBtnRight =  findViewById(R.id.txtBtnRight);
        txtXuFuKuan =  findViewById(R.id.txtXuFuKuan);
        txtYanChiShouHuo =  findViewById(R.id.txtYanChiShouHuo);
        txtHuiFuTime =  findViewById(R.id.txtHuiFuTime);
        txtHuiFuNeiRong =  findViewById(R.id.txtHuiFuNeiRong);
        txtFaPiao = findViewById(R.id.txtFaPiao);
        txtQuXiaoTime = findViewById(R.id.txtQuXiaoTime);
        txtIndentPriceTiaoJia =  findViewById(R.id.txtIndentPriceTiaoJia);
        txtQuXiaoDingDanYuanYin =  findViewById(R.id.txtQuXiaoDingDanYuanYin);
        imgIndentLogo =  findViewById(R.id.imgIndentLogo);
        imgTitle =  findViewById(R.id.imgTitle);
        linearLayoutWuLiu =  findViewById(R.id.linearLayoutWuLiu);
        relativeLayoutFaPiaoTaiTou =  findViewById(R.id.relativeLayoutFaPiaoTaiTou);
        relativeLayoutDingDanHao =  findViewById(R.id.relativeLayoutDingDanHao);
        relativeLayoutTiJiaoTime =  findViewById(R.id.relativeLayoutTiJiaoTime);
        relativeLayoutChengNuoTime =  findViewById(R.id.relativeLayoutChengNuoTime);
        relativeLayoutfahuoTime =  findViewById(R.id.relativeLayoutfahuoTime);
        relativeLayoutQueRenTime =  findViewById(R.id.relativeLayoutQueRenTime);
        relativeLayoutHuiFu =  findViewById(R.id.relativeLayoutHuiFu);
        relativeLayoutQuXiaoTime =  findViewById(R.id.relativeLayoutQuXiaoTime);
        linearLayoutPro =  findViewById(R.id.linearLayoutPro);
        linearLayoutFaJiaHuiFu =  findViewById(R.id.linearLayoutFaJiaHuiFu);
        linearLayoutYanChiShouHuo =  findViewById(R.id.linearLayoutYanChiShouHuo);
        linearLayoutQuXiaoDingDan =  findViewById(R.id.linearLayoutQuXiaoDingDan);
        linearLayoutBtn =  findViewById(R.id.linearLayoutBtn);
        linearLayoutTitle =  findViewById(R.id.linearLayoutTitle);
        imgTouXiang =  findViewById(R.id.imgTouXiang);
        imgTouXiangHuiFu =  findViewById(R.id.imgTouXiangHuiFu);
        imgCheng =  findViewById(R.id.imgCheng);
        // The explicit cast is kept, although findViewById already infers the target type.
        gridHuiFu = (MyGridView) findViewById(R.id.gridHuiFu);
        imgChengHuiFu =  findViewById(R.id.imgChengHuiFu);
        // setTitle decides which rows and buttons are visible. setNeiRong then fills their text.
        // Some text, such as the promise time and the confirm time, is set again in setNeiRong for
        // every state, but it only shows where setTitle made its row visible.
        setTitle();
        setNeiRong();
    }

    /**
     * Branches on the state string "1" to "6"; any other value leaves the layout defaults. A
     * separate check on errstate "5"/"6" runs afterwards and overrides the title, icon and
     * sections, so a cancelled order gets the cancelled layout whatever its state. Both getState()
     * and getErrstate() must be non-null, because equals is called on them directly.
     */
    private void setTitle() {
        // State "1", waiting for the buyer to pay: the left button cancels the order and the right
        // button opens the price change popup.
        if (orderListmai.getState().equals("1")) {//待付款
            tv_title.setText(R.string.Obligation);
            txtTitle.setText("等待买家付款");
            imgTitle.setImageResource(R.mipmap.daifuk);
            txtBtnLeft.setVisibility(View.VISIBLE);
            txtBtnLeft.setText("取消订单");
            txtBtnRight.setText("调价");
            // The countdown is only requested when there is no error state "0". ordertime("1")
            // later writes the remaining time into txtTiShi as an auto-close notice.
            if (orderListmai.getErrstate().equals("0")) {
                ordertime("1");
            }
            txtBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The state is re-read when the button is clicked, not captured when the
                    // listener is set.
                    if (orderListmai.getState().equals("1")) {
                        // Opens the popup from the already changed unit price if there is one. The
                        // "no change" value is compared as the exact string "0.00". For example,
                        // pricechange "80.00" shows 80.00, while pricechange "0.00" falls back to
                        // getPrice().
                        if (!orderListmai.getPricechange().equals("0.00")) {
                            // Status "1" tells modifymomeny this is a change to an unpaid order's
                            // price, as its request comment lists.
                            showPopWindow(orderListmai.getPricechange(), orderListmai.getOid(), "1");
                        } else {
                            showPopWindow(orderListmai.getPrice(), orderListmai.getOid(), "1");
                        }
                    }
                }
            });
            txtBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only opens a confirmation popup; cancelorder runs when the user confirms
                    // there.
                    showPopWindowQuXiao(orderListmai.getOid());
                }
            });
        } else if (orderListmai.getState().equals("2")) {//待发货
            tv_title.setText(R.string.SendGoods);
            txtTitle.setText("等待卖方发货");
            txtTiShi.setVisibility(View.GONE);
            imgTitle.setImageResource(R.mipmap.daishouh);
            relativeLayoutChengNuoTime.setVisibility(View.VISIBLE);
            txtChengNuoTime.setText(orderListmai.getPromisepaytime());
            txtBtnLeft.setText("取消订单");
            txtBtnRight.setText("发货");
            txtBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cancel screen gets the order id plus markers saying it was opened from
                    // the seller side and by this flow. It is started with request code 1, but
                    // onActivityResult here only calls super.
                    Intent intent = new Intent(DingDanDetialActivity.this, QuXiaoDingDanActivity.class);
                    intent.putExtra("id", orderListmai.getOid());
                    intent.putExtra("from", "sell");
                    intent.putExtra("order", "QuXiaoDingDanActivity");
                    startActivityForResult(intent, 1);
                }
            });
            txtBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // FaHuoActivity gets the whole order, plus its oid and stid as separate
                    // extras.
                    Intent intent = new Intent(DingDanDetialActivity.this, FaHuoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("neirong", orderListmai);
                    bundle.putInt("oid", orderListmai.getOid());
                    bundle.putString("stid", orderListmai.getStid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else if (orderListmai.getState().equals("3")) {//待收货
            tv_title.setText(R.string.WaitReceiving);
            txtTitle.setText("等待买方收货");
            imgTitle.setImageResource(R.mipmap.daishouhh);
            linearLayoutQuXiaoDingDan.setVisibility(View.GONE);
            linearLayoutWuLiu.setVisibility(View.VISIBLE);
            relativeLayoutChengNuoTime.setVisibility(View.VISIBLE);
            relativeLayoutfahuoTime.setVisibility(View.VISIBLE);
            txtBtnLeft.setVisibility(View.GONE);
            txtBtnRight.setText("查看物流");
            // The delayed-receipt row is shown only when the buyer extended receipt. Its text is
            // filled later by ordertime("3").
            if (orderListmai.isDelaystate()) {
                linearLayoutYanChiShouHuo.setVisibility(View.VISIBLE);
            } else {
                linearLayoutYanChiShouHuo.setVisibility(View.GONE);
            }
            // ordertime("3") puts the auto-payment countdown into txtTiShi, and the delay text too
            // when delaystate is set.
            ordertime("3");
            txtBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // This listener is only attached in states "3" and "4", so the check passes
                    // unless the state field changes after setup.
                    if (orderListmai.getState().equals("3") || orderListmai.getState().equals("4")) {
                        Intent intent = new Intent(DingDanDetialActivity.this, WuLiuZhuangTaiActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderListmai", orderListmai);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        } else if (orderListmai.getState().equals("4")) {//已完成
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
            txtBtnLeft.setVisibility(View.GONE);
            txtBtnRight.setText("查看物流");
            txtQueRenTime.setText(orderListmai.getOrdertime());
            //0未评论，1已评论
            if (orderListmai.getAppraisalstate() != null) {
                if ("0".equals(orderListmai.getAppraisalstate())) {
                    relativeLayoutHuiFu.setVisibility(View.GONE);
                } else {
                    relativeLayoutHuiFu.setVisibility(View.VISIBLE);
                    // appraisal() fills the block asynchronously. On reply it may show or hide the
                    // block, the reply button and the button row again, depending on whether the
                    // seller already replied.
                    appraisal();
                    txtHuiFuBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            // Reads the field when the click happens. After appraisal() succeeds
                            // it carries the loaded comment; before that it is the empty instance.
                            bundle.putSerializable("app", appraisal);
                            openActivity(PingLunHuiFuActivity.class, bundle);
                        }
                    });
                }
            }
            txtBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderListmai.getState().equals("3") || orderListmai.getState().equals("4")) {
                        Intent intent = new Intent(DingDanDetialActivity.this, WuLiuZhuangTaiActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderListmai", orderListmai);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        } else if (orderListmai.getState().equals("5")) {//异议处理
            // State "5", dispute handling. The sub-state in errstate picks the title and icon: "0"
            // shows all three buttons, "3" shows platform-intervention text, "1" returning, "4"
            // awaiting return and "2" return succeeded. txtTiShi becomes a "view details" link
            // that setNeiRong wires up.
            tv_title.setText("异议处理");
            txtTiShi.setText("查看详情");
            relativeLayoutChengNuoTime.setVisibility(View.VISIBLE);
            relativeLayoutfahuoTime.setVisibility(View.VISIBLE);
            if (orderListmai.getErrstate().equals("0")) {
                txtTitle.setText(R.string.yiyiChuLizhong);
                imgTitle.setImageResource(R.mipmap.yiyichuliz);
                relativeLayoutQueRenTime.setVisibility(View.GONE);
                linearLayoutWuLiu.setVisibility(View.VISIBLE);
                linearLayoutBtn.setVisibility(View.VISIBLE);
                txtBtnCenter.setVisibility(View.VISIBLE);
                txtBtnCenter.setText("平台介入");
                txtBtnLeft.setText("同意退货");
                txtBtnRight.setText("修正金额");
            } else if (orderListmai.getErrstate().equals("3")) {
                txtTitle.setText("平台介入中");
                imgTitle.setImageResource(R.mipmap.pingtaijrz);
                relativeLayoutQueRenTime.setVisibility(View.GONE);
                linearLayoutWuLiu.setVisibility(View.VISIBLE);
                txtBtnLeft.setText("同意退货");
                txtBtnRight.setText("修正金额");
            } else if (orderListmai.getErrstate().equals("1")) {
                txtTitle.setText("退货中");
                imgTitle.setImageResource(R.mipmap.thzhong);
                relativeLayoutQueRenTime.setVisibility(View.GONE);
                linearLayoutWuLiu.setVisibility(View.VISIBLE);
                // For errstate "1", "4" and "2" the whole button row is hidden, so the listeners
                // attached below are unreachable in those cases.
                linearLayoutBtn.setVisibility(View.GONE);
            } else if (orderListmai.getErrstate().equals("4")) {
                txtTitle.setText("待退货");
                imgTitle.setImageResource(R.mipmap.daituih);
                relativeLayoutQueRenTime.setVisibility(View.GONE);
                linearLayoutWuLiu.setVisibility(View.VISIBLE);
                linearLayoutBtn.setVisibility(View.GONE);
            } else if (orderListmai.getErrstate().equals("2")) {
                imgTitle.setImageResource(R.mipmap.tuihuocgg);
                relativeLayoutQueRenTime.setVisibility(View.GONE);
                linearLayoutWuLiu.setVisibility(View.VISIBLE);
                linearLayoutBtn.setVisibility(View.GONE);
                txtTitle.setText("退货成功");
            }
            // These three listeners are attached for every dispute sub-state. They only matter
            // where the button row is visible.
            txtBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the return-agreement screen with the order id, using request code 1,
                    // which this class does not act on.
                    Intent intent = new Intent(DingDanDetialActivity.this, TuiHuoActivity.class);
                    intent.putExtra("id", orderListmai.getOid());
                    startActivityForResult(intent, 1);
                }
            });
            txtBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An amount amendment is only offered for errstate "0" or "3". Status "2"
                    // tells modifymomeny it is a dispute correction rather than a change to an
                    // unpaid order.
                    if (orderListmai.getErrstate().equals("0") || orderListmai.getErrstate().equals("3")) {
                        if (!orderListmai.getPricechange().equals("0.00")) {
                            showPopWindow(orderListmai.getPricechange(), orderListmai.getOid(), "2");
                        } else {
                            showPopWindow(orderListmai.getPrice(), orderListmai.getOid(), "2");
                        }
                    }
                }
            });
            txtBtnCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the intervention request. The only feedback is a toast; the layout is
                    // not changed.
                    intervene(orderListmai.getOid());
                }
            });
        } else if (orderListmai.getState().equals("6")) {//待评价
            tv_title.setText("待评价");
            txtTitle.setText("待评价");
            imgTitle.setImageResource(R.mipmap.daipingjia);
            relativeLayoutChengNuoTime.setVisibility(View.VISIBLE);

            linearLayoutQuXiaoDingDan.setVisibility(View.GONE);
            relativeLayoutQueRenTime.setVisibility(View.VISIBLE);
            linearLayoutBtn.setVisibility(View.GONE);
            relativeLayoutfahuoTime.setVisibility(View.VISIBLE);
        }
        // Runs after the state branch and overrides it. As the comment below says, errstate "6" is
        // a seller cancellation and "5" a buyer cancellation. Logistics and buttons are hidden,
        // and the cancellation section and cancel time are shown.
        if (orderListmai.getErrstate().equals("6") || orderListmai.getErrstate().equals("5")) {//已经取消
            tv_title.setText("已取消");
            imgTitle.setImageResource(R.mipmap.yqxiao);
            linearLayoutWuLiu.setVisibility(View.GONE);
            relativeLayoutChengNuoTime.setVisibility(View.VISIBLE);
            linearLayoutQuXiaoDingDan.setVisibility(View.VISIBLE);
            linearLayoutBtn.setVisibility(View.GONE);
            relativeLayoutQueRenTime.setVisibility(View.GONE);
            relativeLayoutQuXiaoTime.setVisibility(View.VISIBLE);
            txtTiShi.setVisibility(View.GONE);
            // The reply can hide linearLayoutQuXiaoDingDan again when abnormaltype is "0", and it
            // overwrites the cancel time that setNeiRong wrote with the server's createtime.
            cancelorderdetail();
            //6卖家取消   5买家取消
            if (orderListmai.getErrstate().equals("6")) {
                txtTitle.setText("卖家已取消");
            } else if (orderListmai.getErrstate().equals("5")) {
                txtTitle.setText("买家已取消");
            }
        }

    }

    // 订单取消的弹出框
    private void showPopWindowQuXiao(int oid) {
        // The popup is full screen, is drawn below the title bar, and is focusable through the
        // constructor's last argument. ColorDrawable(0) gives it a fully transparent background.
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_daifukuan_zhf, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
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
                // Sends the cancellation, then closes the popup at once, without waiting for the
                // server's reply.
                cancelorder(oid);
                popupWindow.dismiss();
            }
        });
    }

    // 取消订单接口
    private void cancelorder(int id) {
        // Every server call in this class sends the same four login and client fields from
        // BaseApplication, plus the order id.
        RequestParams params = new RequestParams("https://shop.example/interface/seller/cancelorder");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", id + "");
        // On errorCode "0" it posts the String "发货" on EventBus's default bus, for any String
        // subscriber elsewhere; this screen itself does not refresh. Another code toasts the
        // server msg, and a network error toasts R.string.saverFail. An empty reply is only
        // logged.
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // The reply must contain errorCode, because equals is called on it without a
                    // null check.
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        EventBus.getDefault().post("发货");
                    } else {
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                    }
                }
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

    // 设置内容
    private void setNeiRong() {
        // Fills the fields every state shares. It runs after setTitle, so text set here can
        // replace text set there.
        txtShouJianRen.setText(orderListmai.getReceiver());
        txtShouJianPhone.setText(orderListmai.getPhone());
        txtComName.setText(orderListmai.getCompanyname());
        txtDizhi.setText("收货地址：" + orderListmai.getAddress());
        txtPersonName.setText(orderListmai.getName());
        txtIndentName.setText(orderListmai.getProductname());
        // The count is shown as "共N件商品" (N items in total), using getNumber() as it is.
        txtAllNum.setText("共" + orderListmai.getNumber() + "件商品");
        // productimage may be a comma-separated list, and only its first name is shown. For
        // example, "a.jpg,b.jpg" loads prefix + "a.jpg", while a single "a.jpg" loads prefix +
        // "a.jpg" through the else branch.
        if (orderListmai.getProductimage().contains(",")) {
            ImageLoader.getInstance().displayImage(orderListmai.getPrefiximg()+ orderListmai.getProductimage().split(",")[0], imgIndentLogo);
        } else {
            ImageLoader.getInstance().displayImage(orderListmai.getPrefiximg() + orderListmai.getProductimage(), imgIndentLogo);
        }
        txtIndentPro.setText(StringQieUtils.QieGe(orderListmai.getParameter()));
        // A null credit value hides the badge. Any other value, including an empty string, is
        // passed to ChengView.setTextVip.
        if (orderListmai.getChengxinzhi() == null) {
            imgCheng.setVisibility(View.GONE);
        } else {
            imgCheng.setVisibility(View.VISIBLE);
            imgCheng.setTextVip(orderListmai.getChengxinzhi());
        }
        // Tapping the logistics row opens the logistics status screen with the order and the query
        // field.
        linearLayoutWuLiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DingDanDetialActivity.this, WuLiuZhuangTaiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderListmai", orderListmai);
                bundle.putSerializable("query", query);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        Glide.with(DingDanDetialActivity.this).load(orderListmai.getPrefiximg() + orderListmai.getHeadimg()).into(imgTouXiang);
        // A null message and an empty message both show "无" (none).
        if (orderListmai.getMessage() != null) {
            if (orderListmai.getMessage().equals("")) {
                txtMaiFangLiuYan.setText("无");
            } else {
                txtMaiFangLiuYan.setText(orderListmai.getMessage());
            }
        } else {
            txtMaiFangLiuYan.setText("无");
        }
        // Only the exact string "false" means no invoice. Any other value, such as "true", shows
        // the invoice title row. getBill() must be non-null.
        if (orderListmai.getBill().equals("false")){
            txtFaPiao.setText("否");
            relativeLayoutFaPiaoTaiTou.setVisibility(View.GONE);
        } else {
            txtFaPiao.setText("是");
            relativeLayoutFaPiaoTaiTou.setVisibility(View.VISIBLE);
            txtFaPiaoTaiTou.setText(orderListmai.getBilltitle());
        }
        // These times are written for every state. Whether they show depends on the row visibility
        // chosen in setTitle.
        txtChengNuoTime.setText(orderListmai.getPromisepaytime());
        txtDingDanHao.setText(orderListmai.getOrdernumber());
        txtTiJIaoTime.setText(orderListmai.getSubmint());
        txtfahuoTime.setText(orderListmai.getSendtime());
        txtQuXiaoTime.setText(orderListmai.getCancelordertime());
        txtQueRenTime.setText(orderListmai.getOrdertime());
        // Sendtype "1" is express delivery. A tracking lookup runs only when sendnumber is
        // non-null and non-empty. Until query() succeeds, txtWuLiu keeps its layout text.
        if (orderListmai.getSendtype().equals("1")) {//物流
            txtPeiSong.setText("物流快递");
            txtWuLiuTime.setVisibility(View.VISIBLE);
            if (orderListmai.getSendnumber() != null) {
                if (!orderListmai.getSendnumber().equals("")) {
                    query();
                }
            }
        } else if (orderListmai.getSendtype().equals("2")) {//其他方式
            txtPeiSong.setText("其他方式");
            txtWuLiu.setText("配送方式：其他方式");
            txtWuLiuTime.setVisibility(View.GONE);
        } else if (orderListmai.getSendtype().equals("12")) {//物流快递/其他方式
            txtPeiSong.setText("物流快递/其他方式");
            txtWuLiu.setText("配送方式：物流快递/其他方式");
            txtWuLiuTime.setVisibility(View.VISIBLE);
            if (!"1".equals(orderListmai.getState())) {
                if (orderListmai.getErrstate().equals("2")) {

                    if (!"".equals(orderListmai.getSendnumber())) {
                        query();
                    }
                }
            }


        } else {
            // Any other sendtype shows "no delivery method" and leaves the logistics views
            // untouched.
            txtPeiSong.setText("无配送方式");
        }
        // When a changed price exists, it becomes the main price, the original price is shown
        // struck through beside it, and both totals use the changed unit price. For example, price
        // "100.00", pricechange "80.00" and number 3 show ¥80.00, a struck-through ¥100.00, and
        // totals from DecimalUtil.multiply("80.00", 3).
        if (!TextUtils.isEmpty(orderListmai.getPricechange()) && !orderListmai.getPricechange().equals("0.00")) {
            txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
            // The bitwise OR adds the strike-through flag and keeps the paint flags already set.
            txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtIndentPrice.setText("¥" + orderListmai.getPricechange());
            txtIndentPriceTiaoJia.setText("¥" + orderListmai.getPrice());
            txtAllPrice.setText("¥" + DecimalUtil.multiply(orderListmai.getPricechange(), orderListmai.getNumber()));
            txtXuFuKuan.setText("¥" + DecimalUtil.multiply(orderListmai.getPricechange(), orderListmai.getNumber()));
        } else {
            txtIndentPriceTiaoJia.setVisibility(View.GONE);
            txtIndentPrice.setText("¥" + orderListmai.getPrice());
            txtAllPrice.setText("¥" + DecimalUtil.multiply(orderListmai.getPrice(), orderListmai.getNumber()));
            txtXuFuKuan.setText("¥" + DecimalUtil.multiply(orderListmai.getPrice(), orderListmai.getNumber()));
        }
        // txtTiShi only acts as a link in state "5". It opens the dispute screen with the order
        // and the title text setTitle chose for the sub-state. In other states a tap does nothing.
        txtTiShi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderListmai.getState().equals("5")) {
                    Intent intent = new Intent(DingDanDetialActivity.this, YiYiChuLiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderListmai", orderListmai);
                    bundle.putString("title", txtTitle.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

    }

    // 平台介入
    private void intervene(int id) {
        // Asks for platform intervention in the order's dispute. Every outcome, including an empty
        // reply or a network error, is reported only through CustomToast.
        RequestParams params = new RequestParams("https://shop.example/interface/intervene");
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
                    if (errorCode.equals("0")) {
                        // The success text tells the seller the request was filed and customer
                        // service will be in touch.
                        CustomToast.showToast("您已申请平台介入，请等待客服与您联系。");
                    } else {
                        CustomToast.showToast(msg);
                    }
                } else {
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    //倒计时
    private void ordertime(String type) {
        // The type parameter selects the countdown: "1" is the auto-close time of an unpaid order,
        // and "3" the auto-payment time of a shipped order. The server's "data" string goes into
        // the text as it is: data X gives "剩X自动关闭" for type 1 and "剩X自动付款" for type 3.
        RequestParams params = new RequestParams("https://shop.example/interface/ordertime");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", orderListmai.getOid() + "");
        params.addBodyParameter("type", type);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        // Any other type value leaves the views unchanged even on success.
                        if (type.equals("1")) {
                            txtTiShi.setText("剩" + data + "自动关闭");
                        } else if (type.equals("3")) {
                            txtTiShi.setText("剩" + data + "自动付款");
                            if (orderListmai.isDelaystate()) {
                                // The delay line says the buyer extended receipt by 3 days, and
                                // repeats the same remaining time X before funds are settled.
                                txtYanChiShouHuo.setText("买家已延时收货3天   剩余" + data + "自动到账");
                            }
                        }
                    } else {
                        CustomToast.showToast(msg);
                    }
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //评论回复
    private void appraisal() {
        // Loads the buyer's comment on this order and replaces the appraisal field. It fills the
        // avatar, name, time, text, image grid and credit badge. The reply state then decides
        // whether the seller's reply or the reply button is shown.
        RequestParams params = new RequestParams("https://shop.example/interface/appraisal");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", orderListmai.getOid() + "");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        // The field is replaced before data is checked for emptiness, so on an
                        // empty data string it holds whatever fastjson returns for that input.
                        appraisal = JSON.parseObject(data, Appraisal.class);
                        if (!TextUtils.isEmpty(data)) {
                            Glide.with(DingDanDetialActivity.this).load(appraisal.getPrefiximg() + appraisal.getHeadimge()).into(imgTouXiangHuiFu);
                            txtPersonNameHuiFu.setText(appraisal.getUsername());
                            txtHuiFuTime.setText(appraisal.getTime());
                            txtHuiFuNeiRong.setText(appraisal.getDetail());
                            // appraisalimage must be non-null. Each comma-separated name becomes
                            // one grid cell: "x.jpg,y.jpg" gives two cells. An empty string sets
                            // no adapter.
                            if (!appraisal.getAppraisalimage().equals("")) {
                                String[] images = appraisal.getAppraisalimage().split(",");
                                gridHuiFu.setAdapter(new MyAdapter(images));
                            }
                            // The reply-side badge is only set for a non-empty credit value.
                            // Otherwise it keeps its layout state.
                            if (appraisal.getCxzhi() != null && !appraisal.getCxzhi().equals("")) {
                                imgChengHuiFu.setTextVip(appraisal.getCxzhi());
                            }
                            // An empty replyevaluate means the seller has not replied, so the
                            // reply button and button row are shown. Otherwise the seller's reply
                            // content is shown and both are hidden. A null value leaves all three
                            // as they were.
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
                            // Any non-empty data makes the comment block visible, even if setTitle
                            // had hidden it.
                            relativeLayoutHuiFu.setVisibility(View.VISIBLE);
                        } else {
                            relativeLayoutHuiFu.setVisibility(View.GONE);
                        }
                    } else {
                        CustomToast.showToast(msg);
                    }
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //取消订单详情
    private void cancelorderdetail() {
        // Fetches the reason and time of a cancelled order. abnormaltype "0" hides the reason
        // section that setTitle just made visible; any other value fills the reason and replaces
        // the cancel time.
        RequestParams params = new RequestParams("https://shop.example/interface/cancelorderdetail");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", orderListmai.getOid() + "");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        candetail = JSON.parseObject(data, CancelOrderDetail.class);
                        // getAbnormaltype() must be non-null, because equals is called on it.
                        if (candetail.getAbnormaltype().equals("0")) {
                            linearLayoutQuXiaoDingDan.setVisibility(View.GONE);
                        } else {
                            linearLayoutQuXiaoDingDan.setVisibility(View.VISIBLE);
                            txtQuXiaoDingDanYuanYin.setText(candetail.getReason());
                            txtQuXiaoTime.setText(candetail.getCreatetime());
                        }

                    } else {
                        CustomToast.showToast(msg);
                    }
                } else {
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
                Timber.d("@@@@ cancelorderdetail=" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                Timber.d("@@@@ cancelorderdetail=" + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //物流查询
    private void query() {
        // Looks up tracking events for the order's sendnumber from an external express query
        // service, with the carrier type "auto". This request sends none of the app's login
        // fields.
        RequestParams params = new RequestParams("http://api.jisuapi.com/express/query");
        params.addBodyParameter("appkey", "YOUR_APP_KEY");
        params.addBodyParameter("type", "auto");
        params.addBodyParameter("number", orderListmai.getSendnumber());
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("@@@@ query  " + result);
                if (!TextUtils.isEmpty(result)) {
                    String status = JSON.parseObject(result).getString("status");
                    String msg = JSON.parseObject(result).getString("msg");
                    // This service reports success as status "0" rather than errorCode. On any
                    // other status its msg is shown.
                    if (status.equals("0")) {
                        String data = JSON.parseObject(result).getString("result");
                        String list = JSON.parseObject(data).getString("list");
                        // result.list is parsed into a JSONArray, written back to text and parsed
                        // again into Query.ListBean objects. The first element's status and time
                        // replace the logistics text.
                        querys = JSON.parseArray(JSONArray.parseArray(list).toJSONString(), Query.ListBean.class);
                        if (!querys.isEmpty()) {
                            txtWuLiu.setText(querys.get(0).getStatus());
                            txtWuLiuTime.setText(querys.get(0).getTime());
                        }
                    } else {
                        CustomToast.showToast(msg);
                    }
                } else {
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    // 调价的弹出框
    private void showPopWindow(final String price, final int oid, final String status) {
        // Full-screen popup for changing the unit price. It shows the current price and accepts a
        // new one. Confirming requires a non-empty, numeric value no greater than price; an equal
        // value is accepted. status is passed through unchanged to modifymomeny.
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_tiaojia, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(linearLayoutTitle);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        TextView txtDangQian = (TextView) view.findViewById(R.id.txtDangQian);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        final EditText editXuiGai = (EditText) view.findViewById(R.id.editXuiGai);
        // Lets the keyboard open for the popup's input field and resizes the window so the field
        // stays reachable.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        txtDangQian.setText(price);
        popupWindow.setFocusable(true);
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        txtQuiDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 未输入价格时不提交
                if (TextUtils.isEmpty(editXuiGai.getText().toString())) {
                    return;
                }
                // Input that isn't a number returns quietly and leaves the popup open.
                double xin;
                try {
                    xin = Double.parseDouble(editXuiGai.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // price must itself parse as a double. For example, with price "100.00", input
                // "120" toasts and keeps the popup open, while "99.5" closes it and submits.
                if (xin > Double.parseDouble(price)) {
                    CustomToast.showToast("输入价格不能大于原来价格");
                } else {
                    popupWindow.dismiss();
                    // The raw typed text is submitted, not the parsed double, so "99.50" is sent
                    // as typed.
                    modifymomeny(oid, editXuiGai.getText().toString(), status);
                }
            }
        });
        editXuiGai.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 小数点后最多保留两位
                if (s.toString().contains(".")) {
                    // Counts the characters after the first dot. For "12.345": length 6, dot at
                    // index 2, 6-1-2 = 3 > 2, so the text is cut to index 2+3 = 5, giving "12.34",
                    // and the cursor moves to the end. The setText call fires this callback again,
                    // but the new text passes the check.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 3);
                        editXuiGai.setText(s);
                        editXuiGai.setSelection(s.length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //调价接口
    private void modifymomeny(int id, String much, String status) {
        // A non-cancellable progress dialog blocks the screen until a callback dismisses it. Every
        // onSuccess path and onError dismiss it, and the isShowing guard makes repeated dismiss
        // calls harmless.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.show();
        RequestParams params = new RequestParams("https://shop.example/interface/modifymomeny");
        // Connect and read timeouts are 1000 * 50 ms, that is 50 seconds each.
        params.setConnectTimeout(1000 * 50);
        params.setReadTimeout(1000 * 50);
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", id + "");
        params.addBodyParameter("much", much);
        // The status values are "1" for a change to an unpaid order's price and "2" for a dispute
        // amount correction.
        params.addBodyParameter("status", status);//1.待付款订单调价  2.异议处理中金额修正
        Timber.d("@@@@ oid chuan=" + id);
        Timber.d("@@@@ much chuan=" + much);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                if (!TextUtils.isEmpty(result)) {
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    JSON.parseObject(result).getString("totalCount");
                    // On errorCode "0" the price views show the new amount. The main price becomes
                    // much, the original getPrice() is struck through, and the totals are much
                    // times number: much "80" and number 3 give DecimalUtil.multiply("80", 3).
                    // orderListmai itself is not updated, so a later popup starts from its stored
                    // prices.
                    if (errorCode.equals("0")) {
                        JSON.parseObject(result).getString("data");
                        if (dialog != null && dialog.isShowing()) dialog.dismiss();
                        txtIndentPriceTiaoJia.setVisibility(View.VISIBLE);
                        txtIndentPriceTiaoJia.setPaintFlags(txtIndentPriceTiaoJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        txtIndentPrice.setText("¥" + much);
                        txtIndentPriceTiaoJia.setText("¥" + orderListmai.getPrice());
                        txtAllPrice.setText("¥" + DecimalUtil.multiply(much, orderListmai.getNumber()));
                        txtXuFuKuan.setText("¥" + DecimalUtil.multiply(much, orderListmai.getNumber()));
                    } else {
                        // A server rejection shows its msg as a plain Toast through the
                        // application context.
                        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
                        if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    }
                } else {
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                }
                Timber.d("@@@@@" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("@@@@@" + ex);
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Grid adapter for the comment's images: one cell per image name. It builds each URL from the
     * activity's current appraisal prefix plus the name.
     */
    class MyAdapter extends BaseAdapter {
        private String[] images;

        public MyAdapter(String[] images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            // A null array reports zero cells, so the grid shows nothing instead of failing.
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // A new item view is inflated on every call; convertView is not reused.
            View itemView = LayoutInflater.from(DingDanDetialActivity.this).inflate(R.layout.list_item_pinglun, viewGroup, false);
            ImageView imgHuiFu = (ImageView) itemView.findViewById(R.id.imgHuiFu);
            // Reads appraisal when the cell is drawn, so the prefix comes from the field's current
            // value, not from when the adapter was created.
            ImageLoader.getInstance().displayImage(appraisal.getPrefiximg() + images[position], imgHuiFu);
            return itemView;
        }
    }
}
