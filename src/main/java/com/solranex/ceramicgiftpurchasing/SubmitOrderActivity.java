/*
 * An order confirmation screen for one of two sources, chosen by the "from" extra. With "Buy" it
 * shows a single SpecialGifts product with the quantity num; with "Shopping" it shows the cart
 * items in transmit, grouped by seller. onResume loads the server's address list and fills the
 * first address, unless the user has already picked one through ChooseShippingAddressActivity.
 * Submitting builds UpSubmitOrder records, posts them as JSON to submitorder and keeps the
 * returned order ids in oids. It then opens a verification-code popup; payment posts those ids,
 * the code and the total taken from tv_Price2, and on success opens
 * ChengNuoFuKuanChengGongActivity with the returned Payment list. The adapters, the network
 * callbacks and the submit step share the activity fields num, specialGifts, transmit, allNum,
 * allPrice, orderSubmits, oids and the address and price text views.
 */
package com.solranex.ceramicgiftpurchasing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.YGX.ChengNuoFuKuanChengGongActivity;
import com.solranex.ceramicgiftpurchasing.YGX.bean.Payment;
import com.solranex.ceramicgiftpurchasing.YGX.bean.UpSubmitOrder;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.OrderSubmit;
import com.solranex.ceramicgiftpurchasing.entity.ShippingAddress;
import com.solranex.ceramicgiftpurchasing.entity.ShoppingCart;
import com.solranex.ceramicgiftpurchasing.entity.SpecialGifts;
import com.solranex.ceramicgiftpurchasing.utils.DecimalUtil;
import com.solranex.ceramicgiftpurchasing.utils.Md5;
import com.solranex.ceramicgiftpurchasing.utils.StringQieUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 提交订单页面
 */
public class SubmitOrderActivity extends BaseActivity {

    private LinearLayout ll_SelectAddress;  //创建ll_SelectAddress布局(收件地址)
    private LinearLayout linearLayoutTitle;  //标题布局(PopupWindow的显示锚点)
    private RecyclerView recyclerViewOrder;  //商品列表
    private TextView tv_recipients;  //收件人
    private TextView tv_phone_number;  //收货人手机号
    private TextView tv_company_name;  //收货人公司名称
    private TextView tv_shipping_address;  //配送地址
    private TextView tv_QuantityOfCommodity;  //商品数量
    private TextView tv_Price;  //商品总金额
    private TextView tv_Price2;  //应付合计
    private TextView tv_SubmitOrder;  //提交订单
    private LinearLayout ll_botton; //创建ll_botton布局(底部包含确认订单,应付合计的布局)
    private LinearLayout linearLayoutFaPiaoTaiTou;
    private TextView txtWuLiu;
    private BuyAdapter buyAdapter;
    private ShoppingAdapter shoppingAdapter;
    /**
     * Rebuilt from scratch on each submitorder call and cleared after a successful submit
     * response.
     */
    private List<UpSubmitOrder> upSubmitOrders;
    /**
     * JSON text of upSubmitOrders, sent as the "data" body parameter; reset to empty before each
     * submit.
     */
    private String Data = new String("");
    /**
     * Buy-mode purchase quantity kept as decimal text, because DecimalUtil.multiply and
     * UpSubmitOrder take strings; it comes from the "num" extra and BuyAdapter's plus and minus
     * buttons change it.
     */
    private String num = new String("");
    private String scid = "0";
    private String is_bill = "0";
    /**
     * Single cart item from the "ShoppingCart" extra; in Shopping mode it becomes the only row
     * when no "transmit" list was passed.
     */
    private ShoppingCart shoppingCart;
    /**
     * Buy-mode product. BuyAdapter writes the delivery type, bill flag, buyer message and bill
     * title into it, and submitorder reads them back from it.
     */
    private SpecialGifts specialGifts;
    private LinearLayout ll_company;//收货人 公司名称布局

    /**
     * Addresses returned by rceiveaddresslist. Submitting is allowed when this list has entries or
     * shippingAddress has been set.
     */
    private List<ShippingAddress> rceiveAddressLists = new ArrayList<>();
    /**
     * Running sum of item quantities in Shopping mode; set in onCreate, then moved by exactly one
     * on each successful plus or minus press.
     */
    private int allNum = 0;//订单中商品数量 的总数
    /**
     * Shopping-mode total as decimal text; each quantity change resets it to "0" and sums every
     * row again.
     */
    private String allPrice = "0";
    /**
     * Cart rows in seller order. The same list object is handed to ShoppingAdapter, so quantity
     * edits made there are what submitorder sends.
     */
    private List<ShoppingCart> transmit = new ArrayList<>();
    /**
     * Order ids parsed from the submitorder response; payment sends them as a JSON array such as
     * [101,102].
     */
    private List<Integer> oids = new ArrayList<>();
    private List<Payment> payments = new ArrayList<>();
    /**
     * ArrayList copy of the payment result, needed because Bundle.putParcelableArrayList takes an
     * ArrayList.
     */
    private ArrayList<Payment> paymentschuan = new ArrayList<>();

    /**
     * Countdown started after a code request succeeds; onKeyDown cancels it.
     */
    private TimeCount time;//验证码倒计时
    /**
     * Code-entry popup created by showPopWindow and dismissed when payment succeeds.
     */
    private PopupWindow popupWindow;

    /**
     * Set only by onActivityResult. Once it is non-null, onResume no longer reloads the server
     * address list, so the picked address stays on screen.
     */
    private ShippingAddress shippingAddress;//收货地址实体
    /**
     * Either "Buy" or "Shopping"; picks the adapter, the total calculation and the submit branch.
     * onCreate calls equals on it, so the starting intent must supply it.
     */
    private String from;//页面来源
    /**
     * One OrderSubmit per bound row, holding that seller's delivery type, bill flag, bill title
     * and message. ShoppingAdapter rebuilds it on each bind, and submitorder matches it to
     * transmit by seller id.
     */
    private List<OrderSubmit> orderSubmits = new ArrayList<>();

    /**
     * Found inside the popup by showPopWindow; TimeCount writes to it, so a countdown depends on
     * the popup having been shown first.
     */
    private TextView txtGetCode;
    private String nvc_buyer_words = "";
    private String nvc_bill_title = "";

    /**
     * Reads the source extras, binds the views, then chooses the adapter and fills the first
     * totals. getIntent().getExtras() is dereferenced directly, so the screen must be started with
     * a non-null extras bundle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//软键盘弹出时平移窗口
        if (getIntent().getExtras().getSerializable("SpecialGifts") != null) {
            specialGifts = new SpecialGifts();
            specialGifts = (SpecialGifts) getIntent().getExtras().getSerializable("SpecialGifts");//判断SpecialGifts不为空,然后再将"SpecialGifts"的值传给specialGifts
        }
        if (getIntent().getExtras().getString("num") != null) { //判断num不为空,取出购买数量
            num = getIntent().getExtras().getString("num");
        }
        // The extra is a JSON array string. It is parsed, serialized again and parsed into
        // ShoppingCart objects, which replaces the empty default list.
        if (getIntent().getExtras().getString("transmit") != null) {//判断transmit有值,解析成购物车商品列表
            transmit = JSON.parseArray(JSON.parseArray(getIntent().getExtras().getString("transmit")).toJSONString(), ShoppingCart.class);
        }
        if (getIntent().getExtras().getString("ShoppingCart") != null) {//单个购物车商品数据不为空
            shoppingCart = new ShoppingCart();
            shoppingCart = JSON.parseObject(getIntent().getExtras().getString("ShoppingCart"), ShoppingCart.class);
        }
        from = getIntent().getExtras().getString("from");
        Timber.d("@@@@  from=" + from);
        // Must run before the text views below are used, since initView is where they are looked
        // up.
        initView();//调用商品总金额,金额总计,提交订单的初始化方法

        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);//定义一个RecyclerView的垂直布局
        recyclerViewOrder.setLayoutManager(manager);//在recyclerViewOrder布局里描述布局样式为垂直布局
        // Buy mode: both totals are unit price times num. For example, price 12.5 with num "2"
        // makes DecimalUtil.multiply return the product 25 as text, which is shown after "¥".
        if (from.equals("Buy")) {//如果from的值为"Buy",使用BuyAdapter展示单个商品
            buyAdapter = new BuyAdapter();
            recyclerViewOrder.setAdapter(buyAdapter);//设置recyclerViewOrder的适配器
            tv_Price.setText("¥" + DecimalUtil.multiply("" + specialGifts.getPrice(), num));//单价乘以数量赋给tv_Price
            tv_Price2.setText("¥" + DecimalUtil.multiply("" + specialGifts.getPrice(), num));//单价乘以数量赋给tv_Price2
        } else if (from.equals("Shopping")) {//当from的值为"Shopping"的话,,进入ShoppingAdapter多条目列表里
            // Falls back to the single cart item so the adapter and the totals loop have at least
            // that row.
            if (transmit.size() == 0) {
                transmit.add(shoppingCart);
            }
            Timber.d("shoppingCart @@@@@" + JSON.toJSONString(shoppingCart));
            Timber.d("transmit @@@@@" + JSON.toJSONString(transmit));
            shoppingAdapter = new ShoppingAdapter(transmit);//获取RecyclerView的adapter
            recyclerViewOrder.setAdapter(shoppingAdapter);
            Log.e("===", "==" + JSON.toJSONString(transmit));
            // Sums quantities and line prices. Rows (price 10, number 2) and (price 3.5, number 1)
            // give allNum 3 and allPrice 0 + 20 + 3.5 = 23.5. getNumber must be integer text for
            // Integer.parseInt.
            for (int i = 0; i < transmit.size(); i++) {
                allNum = Integer.parseInt(transmit.get(i).getNumber()) + allNum;
                String prices = DecimalUtil.multiply(transmit.get(i).getPrice(), transmit.get(i).getNumber());
                allPrice = DecimalUtil.add(prices, allPrice);
            }
            tv_Price.setText("¥" + allPrice);
            tv_Price2.setText("¥" + allPrice);
            tv_QuantityOfCommodity.setText("共" + allNum + "件商品");
        }
        Timber.d("@@@@@ totalmoney=" + tv_Price2.getText().toString());
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {//初始化控件信息
        super.initView();
        tv_title.setText(getResources().getString(R.string.SubmitOrder));

        ll_SelectAddress = (LinearLayout) findViewById(R.id.ll_SelectAddress);
        linearLayoutTitle = (LinearLayout) findViewById(R.id.linearLayoutTitle);
        recyclerViewOrder = (RecyclerView) findViewById(R.id.recyclerViewOrder);
        tv_recipients = (TextView) findViewById(R.id.tv_recipients);
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        ll_company = (LinearLayout) findViewById(R.id.ll_company);
        tv_shipping_address = (TextView) findViewById(R.id.tv_shipping_address);
        tv_QuantityOfCommodity = (TextView) findViewById(R.id.tv_QuantityOfCommodity);
        tv_Price = (TextView) findViewById(R.id.tv_Price);

        tv_Price2 = (TextView) findViewById(R.id.tv_Price2);

        tv_SubmitOrder = (TextView) findViewById(R.id.tv_SubmitOrder);
        tv_SubmitOrder.setOnClickListener(this);//对提交订单的TextView进行监听

        ll_SelectAddress.setOnClickListener(this);//对收件地址的LinearLayout布局进行监听

        // Keeps the list itself from taking focus in touch mode, so touches go to the row's own
        // inputs.
        recyclerViewOrder.setFocusableInTouchMode(false);

        ll_botton = (LinearLayout) findViewById(R.id.ll_botton);
    }

    /**
     * Android delivers onActivityResult before onResume. A freshly picked address is therefore
     * already in shippingAddress here and is not overwritten by the server's first address.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (shippingAddress == null) {
            rceiveaddresslist();
        }
    }

    /**
     * 配置地址列表(默认第一个地址)
     */
    private void rceiveaddresslist() {
        RequestParams params = new RequestParams("https://shop.example/interface/rceiveaddresslist");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {//onSuccess请求成功回调
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        // The data field is a JSON array; it is parsed, re-serialized and parsed
                        // into ShippingAddress objects.
                        rceiveAddressLists = JSON.parseArray(JSON.parseArray(data).toJSONString(), ShippingAddress.class);
                        if (rceiveAddressLists.size() > 0) {
                            tv_recipients.setText(rceiveAddressLists.get(0).getConsignee());
                            tv_phone_number.setText(rceiveAddressLists.get(0).getPhone());
                            tv_company_name.setText(rceiveAddressLists.get(0).getCompanyname());
                            // The company row is shown only when the address has a company name.
                            if (!TextUtils.isEmpty(tv_company_name.getText().toString())) {
                                ll_company.setVisibility(View.VISIBLE);
                            } else {
                                ll_company.setVisibility(View.GONE);
                            }
                            // The "收货地址：" prefix ends in a full-width colon; submitorder splits on
                            // that colon to get the address back, so this format and the one in
                            // onActivityResult must stay in step.
                            tv_shipping_address.setText("收货地址：" + rceiveAddressLists.get(0).getPrefecture() + rceiveAddressLists.get(0).getAddress());
                        }
                    } else {
                        CustomToast.showToast(msg);
                    }
                } else {
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
                Timber.d("@@@@ " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {//onError请求失败回调
                CustomToast.showToast(getResources().getString(R.string.saverFail));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {//onFinished请求完成后回调
            }
        });
    }

    /**
     * 提交订单
     */
    private void submitorder() {
        final ProgressDialog dialog = new ProgressDialog(SubmitOrderActivity.this);
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.show();
        upSubmitOrders = new ArrayList<>();
        Data = "";
        // Buy mode sends exactly one record, built from specialGifts (including the delivery, bill
        // and message values BuyAdapter wrote into it) and the current num.
        if (from.equals("Buy")) {
            UpSubmitOrder upSubmitOrder = new UpSubmitOrder();
            upSubmitOrder.setI_seller_identifier(specialGifts.getCid());
            upSubmitOrder.setI_buyer_identifier(BaseApplication.id + "");
            upSubmitOrder.setI_pi_identifier(specialGifts.getPid());
            upSubmitOrder.setI_st_identifier(specialGifts.getStid());
            upSubmitOrder.setNvc_product_name(specialGifts.getName());
            upSubmitOrder.setNvc_product_image(specialGifts.getImg());
            upSubmitOrder.setI_buy_number(num);
            upSubmitOrder.setIs_bill(specialGifts.getIs_bill());
            // The line total is unit price times num; for example price 8 with num "3" gives 24.
            upSubmitOrder.setD_order_price(DecimalUtil.multiply(specialGifts.getPrice(), num));
            upSubmitOrder.setD_price(specialGifts.getPrice());
            upSubmitOrder.setNvc_buyer_words(specialGifts.getNvc_buyer_words());
            upSubmitOrder.setNvc_bill_title(specialGifts.getNvc_bill_title());
            upSubmitOrder.setNvc_parameter(specialGifts.getParameter());
            upSubmitOrder.setNvc_receiver(tv_recipients.getText().toString());
            upSubmitOrder.setNvc_phone(tv_phone_number.getText().toString());
            // split("：")[1] is the text between the first full-width colon and the next one, if
            // any, so the prefix added on display is removed again.
            upSubmitOrder.setNvc_address(tv_shipping_address.getText().toString().split("：")[1]);
            upSubmitOrder.setNvc_company_name(tv_company_name.getText().toString());
            upSubmitOrder.setI_order_main_state("1");
            upSubmitOrder.setScid("0");

            upSubmitOrders.add(upSubmitOrder);
        } else if (from.equals("Shopping")) {
            // For each seller entry in orderSubmits, one record is made per cart row with the same
            // seller id. Product fields come from the cart row; delivery, bill and message come
            // from the seller entry. With entries [A, B] and rows [a1(A), b1(B), a2(A)], the
            // records come out in the order a1, a2, b1.
            for (int j = 0; j < orderSubmits.size(); j++) {
                for (int i = 0; i < transmit.size(); i++) {
                    if (orderSubmits.get(j).getSellerid().equals(transmit.get(i).getSellerid())) {//订单中的商家等于商品中商家的id的话
                        UpSubmitOrder upSubmitOrder = new UpSubmitOrder();
                        upSubmitOrder.setI_seller_identifier(transmit.get(i).getCid());
                        upSubmitOrder.setI_buyer_identifier(BaseApplication.id + "");
                        upSubmitOrder.setI_pi_identifier(transmit.get(i).getPid());
                        upSubmitOrder.setI_st_identifier(orderSubmits.get(j).getI_st_identifier());
                        upSubmitOrder.setNvc_product_name(transmit.get(i).getName());
                        upSubmitOrder.setNvc_product_image(transmit.get(i).getImage());
                        upSubmitOrder.setI_buy_number(transmit.get(i).getNumber());
                        upSubmitOrder.setIs_bill(orderSubmits.get(j).getIs_bill());
                        // The line total is the row's unit price times its stored quantity, which
                        // the plus and minus buttons keep up to date through setNumber.
                        upSubmitOrder.setD_order_price(DecimalUtil.multiply(transmit.get(i).getPrice(), transmit.get(i).getNumber()));
                        upSubmitOrder.setD_price(transmit.get(i).getPrice());
                        upSubmitOrder.setNvc_buyer_words(orderSubmits.get(j).getNvc_buyer_words());
                        upSubmitOrder.setNvc_bill_title(orderSubmits.get(j).getNvc_bill_title());
                        upSubmitOrder.setNvc_parameter(transmit.get(i).getParameter());
                        upSubmitOrder.setNvc_receiver(tv_recipients.getText().toString());
                        upSubmitOrder.setNvc_phone(tv_phone_number.getText().toString());
                        upSubmitOrder.setNvc_address(tv_shipping_address.getText().toString().split("：")[1]);
                        upSubmitOrder.setNvc_company_name(tv_company_name.getText().toString());
                        upSubmitOrder.setI_order_main_state("1");
                        upSubmitOrder.setScid("0");

                        upSubmitOrders.add(upSubmitOrder);
                    }
                }
            }
        }
        Data = JSON.toJSONString(upSubmitOrders);
        Timber.d("@@@@ Data=" + Data);
        RequestParams params = new RequestParams("https://shop.example/interface/submitorder");
        // 50-second connect and read timeouts for the order post.
        params.setConnectTimeout(50 * 1000);//设置超时时间
        params.setReadTimeout(50 * 1000);
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("data", Data);
        params.addBodyParameter("phone", BaseApplication.loginUserMobile);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    // On errorCode "0" the data array holds the created order ids; they go to oids
                    // before the popup opens, because payment reads oids.
                    if (errorCode.equals("0")) {
                        String data = JSON.parseObject(result).getString("data");
                        upSubmitOrders.clear();
                        oids = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), Integer.class);
                        showPopWindow();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        CustomToast.showToast(msg);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                Timber.d("@@@ 成功" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Timber.d("@@@ 失败" + ex);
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
     * 获取验证码
     */
    private void getverifycode() {
        RequestParams params = new RequestParams("https://shop.example/interface/getverifycode");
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
                        // A fresh timer is made for each successful request; the time field keeps
                        // only the latest one, which is the one onKeyDown can cancel.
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
     * 给控件设置点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_SubmitOrder:
                if (rceiveAddressLists.size() > 0 || shippingAddress != null) {
                    submitorder();
                } else {
                    CustomToast.showToast("请选择收货地址");
                }
                break;
            case R.id.ll_SelectAddress:
                Intent intent = new Intent(SubmitOrderActivity.this, ChooseShippingAddressActivity.class);
                // Request code 1 is what onActivityResult checks for.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the full-screen code popup under the title bar and asks for a code as soon as it
     * opens. The confirm button sends the typed code to payment, and the get-code button asks for
     * a new code. Each call replaces the popupWindow field.
     */
    private void showPopWindow() {//PopupWindow弹出内容,各种内容
        View view = getLayoutInflater().inflate(R.layout.popwindow_phone, null, false);
        // The last constructor argument makes the popup focusable so editCode can take keyboard
        // input; the transparent background lets an outside touch dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);//PopupWindow的实例化
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));//监听PopupWindow点击外部,PopupWindow消失
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(true);

        TextView txtPhoneNum = (TextView) view.findViewById(R.id.txtPhoneNum);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        final EditText editCode = (EditText) view.findViewById(R.id.editCode);
        txtGetCode = (TextView) view.findViewById(R.id.txtGetCode);
        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        txtTitle.setText("承诺付款");
        // Called before txtGetCode gets its listener, but after txtGetCode is assigned, which
        // TimeCount needs once the request succeeds.
        getverifycode();
        // Shows BaseApplication.mobile, while getverifycode sends the code request for
        // BaseApplication.loginUserMobile.
        txtPhoneNum.setText(BaseApplication.mobile);

        txtQuiDing.setOnClickListener(new View.OnClickListener() {//txtQuiDing点击事件
            @Override
            public void onClick(View view) {
                // An empty code is stopped here with a toast, so payment gets non-empty text.
                if (TextUtils.isEmpty(editCode.getText().toString())) {
                    Toast.makeText(BaseApplication.instance, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    payment(editCode.getText().toString());
                }
            }
        });
        txtGetCode.setOnClickListener(new View.OnClickListener() {//txtGetCode点击事件
            @Override
            public void onClick(View view) {
                getverifycode();
            }
        });
    }

    /**
     * 承诺付款
     * 提交订单接口返回的ID和验证码
     */

    private void payment(String code) {
        final ProgressDialog dialog = new ProgressDialog(SubmitOrderActivity.this);
        dialog.setMessage("提交中...");
        dialog.setCancelable(false);
        dialog.show();
        RequestParams params = new RequestParams("https://shop.example/interface/payment");
        params.setConnectTimeout(50 * 1000);//设置超时时间
        params.setReadTimeout(50 * 1000);
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("oid", JSON.toJSONString(oids));
        params.addBodyParameter("code", code);
        params.addBodyParameter("mobile", BaseApplication.mobile);
        // totalmoney is the text after "¥" in tv_Price2; for example "¥23.5" becomes "23.5". It
        // therefore depends on every writer of tv_Price2 keeping the "¥" prefix.
        params.addBodyParameter("totalmoney", tv_Price2.getText().toString().split("¥")[1]);
        params.addBodyParameter("phone", BaseApplication.loginUserMobile);
        Timber.d("@@@@@ uid=" + BaseApplication.id);
        Timber.d("@@@@@ source=" + BaseApplication.Source);
        Timber.d("@@@@@ VersionName=" + BaseApplication.VersionName);
        Timber.d("@@@@@ oids=" + JSON.toJSONString(oids));
        Timber.d("@@@@@ mobile=" + BaseApplication.mobile);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    String errorCode = JSON.parseObject(result).getString("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode.equals("0")) {
                        popupWindow.dismiss();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        //付款成功,跳转到付款成功页面
                        String data = JSON.parseObject(result).getString("data");
                        payments = JSON.parseArray(JSONArray.parseArray(data).toJSONString(), Payment.class);

                        // addAll appends rather than replaces, and the activity finishes right
                        // after, so the list is filled once per successful payment.
                        paymentschuan.addAll(payments);

                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(SubmitOrderActivity.this, ChengNuoFuKuanChengGongActivity.class);
                        bundle.putParcelableArrayList("payments", paymentschuan);
                        // The same "¥"-stripped total is passed on as "money".
                        bundle.putString("money", tv_Price2.getText().toString().split("¥")[1]);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else {
                        CustomToast.showToast(msg);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                Timber.d("@@@@ 成功" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Timber.d("@@@@ 失败" + ex);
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
     * Shows a full-screen message popup with the text str. Both buttons only close it. It uses its
     * own local PopupWindow, not the popupWindow field.
     */
    private void showPopWindows(String str) {//PopupWindow弹出内容,各种内容
        View view = LayoutInflater.from(SubmitOrderActivity.this).inflate(R.layout.popwindow_zhiding, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);//PopupWindow的实例化
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));//监听PopupWindow点击外部,PopupWindow消失
        popupWindow.showAsDropDown(linearLayoutTitle);
        // Set after showing; the constructor had made the popup focusable.
        popupWindow.setFocusable(false);

        TextView txtQuiDing = (TextView) view.findViewById(R.id.txtQuiDing);
        TextView txtTiShi = (TextView) view.findViewById(R.id.txtTiShi);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);

        txtTiShi.setText(str);
        txtQuXiao.setOnClickListener(new View.OnClickListener() {//txtQuXiao点击事件
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        txtQuiDing.setOnClickListener(new View.OnClickListener() {//txtQuiDing点击事件
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Cancels a running code countdown on any key press, not only Back, and then lets the normal
     * key handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (time != null) {
            time.cancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 定义时间类
     * <p>
     * 每秒执行一次的方法执行onTick方法
     * 当倒计时结束后执行的方法执行onFinish方法
     */
    class TimeCount extends CountDownTimer {

        /**
         * Total duration and tick interval in milliseconds; getverifycode passes 60000 and 1000.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Locks txtGetCode while the countdown runs and shows the whole seconds left using integer
         * division; for example 45500 ms shows "45秒后重试".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            txtGetCode.setClickable(false);
            txtGetCode.setText(millisUntilFinished / 1000 + "秒后重试");
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setTextSize(14);
        }

        /**
         * Puts txtGetCode back to the larger "重新获取" label and makes it clickable again, so the
         * user can ask for another code.
         */
        @Override
        public void onFinish() {
            txtGetCode.setText("重新获取");
            txtGetCode.setTextSize(16);
            txtGetCode.setTextColor(getResources().getColor(R.color.colorTextWhite));
            txtGetCode.setClickable(true);

        }
    }

    /**
     * 选择收货地址返回后,显示所选地址
     * <p>
     * requestCode(请求码,用来区分数据来源)
     * resultCode(结果码,Activity.RESULT_OK)
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the address picker changes anything. It stores the picked
        // address, which also stops onResume from reloading, and refreshes the same views that
        // rceiveaddresslist fills.
        if (requestCode == 1) {//判断请求码等于1且结果码为RESULT_OK的时候,从data中取出地址
            if (resultCode == RESULT_OK) {
                shippingAddress = (ShippingAddress) data.getExtras().getSerializable("ShippingAddress");
                tv_recipients.setText(shippingAddress.getConsignee());
                tv_phone_number.setText(shippingAddress.getPhone());
                tv_company_name.setText(shippingAddress.getCompanyname());
                if (!TextUtils.isEmpty(tv_company_name.getText().toString())) {
                    ll_company.setVisibility(View.VISIBLE);
                } else {
                    ll_company.setVisibility(View.GONE);
                }
                // Uses the same full-width-colon prefix that submitorder splits on.
                tv_shipping_address.setText("收货地址：" + shippingAddress.getPrefecture() + shippingAddress.getAddress());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 购买方式
     * <p>
     * 立即购买时展示单个商品的适配器
     */

    class BuyAdapter extends RecyclerView.Adapter<BuyAdapter.MyViewHolder> {
        /**
         * Both adapters inflate the same row layout; this one leaves the seller header and footer
         * views at their layout defaults.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//创建列表样式
            View view = LayoutInflater.from(SubmitOrderActivity.this).inflate(R.layout.list_item_submit_order, parent, false);//获取list_item_submit_order布局文件
            return new MyViewHolder(view);
        }

        /**
         * 绑定specialGifts的商品数据,并设置配送方式、发票、留言和数量加减的监听
         */

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // The product fields are filled only when the intent carries SpecialGifts. The
            // listeners below are attached either way and write into specialGifts.
            if (getIntent().getExtras().getSerializable("SpecialGifts") != null) {

                holder.txtOrderPro.setText(specialGifts.getName());
                holder.txtOrderProPrice.setText("¥" + specialGifts.getPrice());
                holder.txtOrderProPram.setText(StringQieUtils.QieGe(specialGifts.getParameter()));
                holder.txtOrderProNum.setText("X" + num);

                holder.et_purchaseQuantity.setText(num);
                holder.tv_company_name2.setText(specialGifts.getCompanyname());

                // Sets the screen's item count from num, because onCreate sets it only for
                // Shopping mode.
                tv_QuantityOfCommodity.setText("共" + num + "件商品");

                Glide.with(SubmitOrderActivity.this).
                        load(specialGifts.getPrefiximg() + specialGifts.getCompanylogo()).
                        into(holder.imgComLogo);
                if (specialGifts.getImg().indexOf(",") != -1) {
                    if (specialGifts.getImg().indexOf("http://") != -1) {
                        Glide.with(SubmitOrderActivity.this).
                                load(specialGifts.getImg().split(",")[0]).
                                into(holder.imgProImage);
                    } else {
                        Glide.with(SubmitOrderActivity.this).
                                load(specialGifts.getPrefiximg() + specialGifts.getImg().split(",")[0]).
                                into(holder.imgProImage);
                    }

                } else {
                    if (specialGifts.getImg().indexOf("http://") != -1) {
                        Glide.with(SubmitOrderActivity.this).
                                load(specialGifts.getImg()).
                                into(holder.imgProImage);
                    } else {
                        Glide.with(SubmitOrderActivity.this).
                                load(specialGifts.getPrefiximg() + specialGifts.getImg()).
                                into(holder.imgProImage);
                    }

                }
            }
            // The delivery choice is stored as stid "1" (logistics) or "2" (other), which
            // submitorder sends as the order's delivery identifier.
            holder.radioGroupPeiSong.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_Logistics://物流
                            specialGifts.setStid("1");
                            break;
                        case R.id.rb_OtherMethods://其他方式
                            specialGifts.setStid("2");
                            break;
                    }
                }
            });
            // Copies the buyer message into specialGifts on every edit, so submit reads the latest
            // text without looking at the view.
            holder.editFaiFangLiuYan.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    specialGifts.setNvc_buyer_words(holder.editFaiFangLiuYan.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Same for the bill title.
            holder.editFaPiaoTaiTou.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    specialGifts.setNvc_bill_title(holder.editFaPiaoTaiTou.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // stid "12" or "21" lets the buyer choose, so the radio group is shown and logistics
            // "1" is the default. "1" or "2" is fixed and shown as text. Any other value shows the
            // radio group and leaves stid unchanged.
            holder.linearLayoutPeiSong.setVisibility(View.VISIBLE);
            if ("12".equals(specialGifts.getStid()) || "21".equals(specialGifts.getStid())) {
                holder.txtWuLiu.setVisibility(View.GONE);
                holder.radioGroupPeiSong.setVisibility(View.VISIBLE);
                specialGifts.setStid("1");
            } else if ("1".equals(specialGifts.getStid())) {
                holder.txtWuLiu.setVisibility(View.VISIBLE);
                holder.radioGroupPeiSong.setVisibility(View.GONE);
                specialGifts.setStid("1");
                holder.txtWuLiu.setText("物流快递");
            } else if ("2".equals(specialGifts.getStid())) {
                holder.txtWuLiu.setVisibility(View.VISIBLE);
                holder.radioGroupPeiSong.setVisibility(View.GONE);
                specialGifts.setStid("2");
                holder.txtWuLiu.setText("其他方式");
            } else {
                holder.radioGroupPeiSong.setVisibility(View.VISIBLE);
            }
            // Each bind resets the bill flag to "false"; only checking rb_Yes afterwards sets it
            // to "true".
            specialGifts.setIs_bill("false");

            holder.radioGroupFaPiao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_Yes:
                            specialGifts.setIs_bill("true");
                            holder.linearLayoutFaPiaoTaiTou.setVisibility(View.VISIBLE);
                            break;
                        case R.id.rb_No:
                            specialGifts.setIs_bill("false");
                            holder.linearLayoutFaPiaoTaiTou.setVisibility(View.GONE);
                            break;
                    }
                }
            });
            // Reads the current quantity from the row text, which must be integer text, and
            // refuses to go past the stock count. Otherwise it raises num and the totals. With
            // price 8, stock 3 and quantity 2, one press gives 3 and "¥24"; a further press shows
            // the stock warning.
            holder.img_add.setOnClickListener(new View.OnClickListener() {//点击加号时数量+1
                @Override
                public void onClick(View view) {
                    int time = Integer.parseInt(holder.et_purchaseQuantity.getText().toString().trim());
                    if (time >= Integer.parseInt(specialGifts.getStocknumber())) {//购买数量不少于库存时提示库存不足
                        Toast.makeText(SubmitOrderActivity.this, "库存数量不足", Toast.LENGTH_SHORT).show();
                    } else {
                        time++;
                        num = String.valueOf(time);
                        holder.et_purchaseQuantity.setText(time + "");
                        holder.txtOrderProNum.setText("X" + time);
                        tv_QuantityOfCommodity.setText("共" + time + "件商品");
                        if (getIntent().getExtras().getSerializable("SpecialGifts") != null) {
                            tv_Price.setText("¥" + DecimalUtil.multiply(specialGifts.getPrice() + "", time + ""));
                            holder.txtOrderProPrice.setText("¥" + specialGifts.getPrice());
                            tv_Price2.setText("¥" + DecimalUtil.multiply(specialGifts.getPrice() + "", time + ""));
                        }

                        Timber.d("@@@@ num=" + num);
                    }
                }
            });
            // Lowers the quantity only from 2 or more, so the minimum is 1. The labels and totals
            // are rewritten either way, with unchanged values at 1.
            holder.img_reduce.setOnClickListener(new View.OnClickListener() {//点击减号时数量-1
                @Override
                public void onClick(View view) {
                    int time = Integer.parseInt(holder.et_purchaseQuantity.getText().toString().trim());//转为int型并且小心空格
                    if (time >= 2) {
                        time--;
                        holder.et_purchaseQuantity.setText(time + "");//当数量变化时文本值也会改变
                    }
                    num = String.valueOf(time);
                    holder.txtOrderProNum.setText("X" + time);
                    tv_QuantityOfCommodity.setText("共" + time + "件商品");
                    if (getIntent().getExtras().getSerializable("SpecialGifts") != null) {
                        tv_Price.setText("¥" + DecimalUtil.multiply(specialGifts.getPrice() + "", time + ""));
                        holder.txtOrderProPrice.setText("¥" + specialGifts.getPrice());
                        tv_Price2.setText("¥" + DecimalUtil.multiply(specialGifts.getPrice() + "", time + ""));
                    }

                    Timber.d("@@@  执行了 num=" + num);
                }
            });
            /**
             * 点击商品进入对应的商品详情页面
             */

            holder.linearLayoutPro.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Opens ProductDetailsActivity for this product with from "Buy". The bundle
                    // carries specialGifts as it stands now, including any edits made on this
                    // screen.
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(SubmitOrderActivity.this, ProductDetailsActivity.class);
                    if (getIntent().getExtras().getSerializable("SpecialGifts") != null) {
                        intent.putExtra("pid", specialGifts.getPid());
                        intent.putExtra("cid", specialGifts.getCid());
                        intent.putExtra("from", "Buy");
                        bundle.putSerializable("SpecialGifts", specialGifts);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Buy mode has exactly one row.
            return   1;
        }

        /**
         * 构建子控件集合,提高加载速度
         * 新建一个MyViewHolder类继承RecyclerView.ViewHolder
         * 新建并获取布局中的对应控件
         */

        class MyViewHolder extends RecyclerView.ViewHolder {

            /**
             * Seller company name shown in the row.
             */
            private TextView tv_company_name2;
            private TextView txtOrderPro;//获取商品
            private TextView txtOrderProPram;//获取商品参数
            private TextView txtOrderProPrice;//获取商品价格
            private TextView txtOrderProNum;//获取商品数量
            private ImageView img_reduce;//获取数量减少控件
            private ImageView img_add;//获取数量增加控件
            private ImageView imgProImage;
            private CircleImageView imgComLogo;
            private TextView et_purchaseQuantity;//获取购买数量(包含数字)
            private LinearLayout linearLayoutPro;//获取商品
            private LinearLayout linearLayoutPeiSong;//获取配送方式
            private RadioGroup radioGroupPeiSong;//获取配送方式按钮组
            private RadioGroup radioGroupFaPiao;//获取发票按钮组
            private TextView txtWuLiu;//物流、其他方式
            private LinearLayout linearLayoutFaPiaoTaiTou;//发票抬头
            private TextView editFaiFangLiuYan;//买方留言
            private TextView editFaPiaoTaiTou;//发票抬头

            /**
             * MyViewHolder(RecyclerView适配器view)的构造方法
             */

            public MyViewHolder(View itemView) {
                // Looks up the row views once so binding does not search the layout again.
                super(itemView);

                tv_company_name2 = (TextView) itemView.findViewById(R.id.tv_company_name2);
                txtOrderPro = (TextView) itemView.findViewById(R.id.txtOrderPro);
                txtOrderProPram = (TextView) itemView.findViewById(R.id.txtOrderProPram);
                txtOrderProPrice = (TextView) itemView.findViewById(R.id.txtOrderProPrice);
                txtOrderProNum = (TextView) itemView.findViewById(R.id.txtOrderProNum);
                img_reduce = (ImageView) itemView.findViewById(R.id.img_reduce);
                img_add = (ImageView) itemView.findViewById(R.id.img_add);
                imgProImage = (ImageView) itemView.findViewById(R.id.imgProImage);
                imgComLogo = (CircleImageView) itemView.findViewById(R.id.imgComLogo);
                et_purchaseQuantity = (TextView) itemView.findViewById(R.id.et_purchaseQuantity);

                linearLayoutPro = (LinearLayout) itemView.findViewById(R.id.linearLayoutPro);
                linearLayoutPeiSong = (LinearLayout) itemView.findViewById(R.id.linearLayoutPeiSong);
                linearLayoutFaPiaoTaiTou = (LinearLayout) itemView.findViewById(R.id.linearLayoutFaPiaoTaiTou);

                radioGroupPeiSong = (RadioGroup) itemView.findViewById(R.id.radioGroupPeiSong);
                radioGroupFaPiao = (RadioGroup) itemView.findViewById(R.id.radioGroupFaPiao);
                txtWuLiu = (TextView) itemView.findViewById(R.id.txtWuLiu);
                editFaiFangLiuYan = (TextView) itemView.findViewById(R.id.editFaiFangLiuYan);
                editFaPiaoTaiTou = (TextView) itemView.findViewById(R.id.editFaPiaoTaiTou);
            }
        }
    }

    /**
     * Binds the cart rows. Each seller's rows share one header (on the first row) and one footer
     * (on the last row), and every bind records the row's delivery, bill and message inputs in
     * orderSubmits. The footer inputs write their changes into that row's OrderSubmit and call
     * notifyDataSetChanged, so all rows bind again and orderSubmits is rebuilt from what is on
     * screen. The plus and minus buttons update the activity's shared totals and write the new
     * quantity back into the shared transmit list.
     */
    class ShoppingAdapter extends RecyclerView.Adapter<ShoppingAdapter.MyViewHolder> {//要传递的参数，数据源（List<ShoppingCart> transmit）适配器

        /**
         * Holds the list passed to the constructor, which is the activity's own transmit list, not
         * a copy.
         */
        private List<ShoppingCart> transmit = new ArrayList<>();
        /**
         * Seller ids met while binding, one copy each; rebinding an id moves it to the end.
         */
        List<String> sellerid = new ArrayList<>();

        public ShoppingAdapter(List<ShoppingCart> transmit) {
            this.transmit = transmit;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//创建列表样式
            View view = LayoutInflater.from(SubmitOrderActivity.this).inflate(R.layout.list_item_submit_order, parent, false);//获取list_item_submit_order布局文件
            return new MyViewHolder(view);
        }

        /**
         * 绑定购物车商品数据,按商家分组,并记录每个商家的配送方式、发票和留言
         */

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Remove-then-add keeps a single copy. Binding sellers A, B, A in that order leaves
            // [B, A].
            if (sellerid.indexOf(transmit.get(position).getSellerid()) != -1) {
                sellerid.remove(transmit.get(position).getSellerid());
            }
            sellerid.add(transmit.get(position).getSellerid());
            Timber.d("@@@@@@ sellerid=" + JSON.toJSONString(sellerid));

            // A header appears on the first row and wherever the seller differs from the row
            // above. One header per seller therefore needs each seller's rows to sit next to each
            // other in transmit.
            holder.linearLayoutTitle.setVisibility(View.VISIBLE);
            if (position > 0) {
                if (transmit.get(position).getSellerid().equals(transmit.get(position - 1).getSellerid())) {//若该条目的商家id和上一个条目的商家id相同的话,则不展示项目头文件
                    holder.linearLayoutTitle.setVisibility(View.GONE);
                } else {
                    holder.linearLayoutTitle.setVisibility(View.VISIBLE);//否则显示
                }
            }
            // The footer appears on the last row and wherever the next row has another seller.
            // Sellers [A, A, B] get headers at rows 0 and 2 and footers at rows 1 and 2.
            if ((position + 1) == transmit.size()) {
                holder.linearLayoutGone.setVisibility(View.VISIBLE);
            } else {
                if (!transmit.get(position).getSellerid().equals(transmit.get(position + 1).getSellerid())) {//若该条目的商家id和下一个条目的商家id不同的话,则展示底部布局
                    holder.linearLayoutGone.setVisibility(View.VISIBLE);
                } else {
                    holder.linearLayoutGone.setVisibility(View.GONE);//否则隐藏
                }
            }
            // Takes a snapshot of this row's current inputs. Text and checked ids are read from
            // the views, so the values track what the user entered once the row binds again.
            final OrderSubmit submit = new OrderSubmit();
            submit.setNvc_buyer_words(holder.editFaiFangLiuYan.getText().toString());
            if (holder.radioGroupFaPiao.getCheckedRadioButtonId() == R.id.rb_Yes) {
                submit.setIs_bill("true");
            } else {
                submit.setIs_bill("false");
            }

            // Any state other than rb_Logistics, including no choice, is recorded as "2".
            if (holder.radioGroupPeiSong.getCheckedRadioButtonId() == R.id.rb_Logistics) {
                submit.setI_st_identifier("1");
            } else {
                submit.setI_st_identifier("2");
            }
            submit.setSellerid(transmit.get(position).getSellerid());
            submit.setNvc_bill_title(holder.editFaPiaoTaiTou.getText().toString());

            // indexOf and remove use OrderSubmit.equals. Whether an older entry for the same
            // seller is replaced or left in place therefore depends on how OrderSubmit defines
            // equality.
            if (orderSubmits.indexOf(submit) != -1) {
                orderSubmits.remove(submit);
            }
            orderSubmits.add(submit);
            Timber.d("@@@  orderSubmits=" + JSON.toJSONString(orderSubmits));
            // Besides showing or hiding the title row, the change triggers a full rebind so the
            // new bill flag is captured into orderSubmits.
            holder.radioGroupFaPiao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_Yes:
                            holder.linearLayoutFaPiaoTaiTou.setVisibility(View.VISIBLE);
                            shoppingAdapter.notifyDataSetChanged();
                            break;
                        case R.id.rb_No:
                            holder.linearLayoutFaPiaoTaiTou.setVisibility(View.GONE);
                            shoppingAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            });
            // watch() first removes the watcher an earlier bind attached to this same EditText, so
            // a recycled row updates only its current OrderSubmit and watchers do not pile up.
            holder.editFaiFangLiuYan.addTextChangedListener(watch(holder.editFaiFangLiuYan, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Updates the captured entry, then rebinds all rows so the snapshot is taken
                    // again from the views.
                    submit.setNvc_buyer_words(holder.editFaiFangLiuYan.getText().toString());
                    shoppingAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            }));
            holder.editFaPiaoTaiTou.addTextChangedListener(watch(holder.editFaPiaoTaiTou, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    submit.setNvc_bill_title(holder.editFaPiaoTaiTou.getText().toString());
                    shoppingAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            }));
            // Both choices only trigger a rebind; the chosen delivery type is read from the
            // checked id when the row binds.
            holder.radioGroupPeiSong.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_Logistics://物流
                            shoppingAdapter.notifyDataSetChanged();
                            break;
                        case R.id.rb_OtherMethods://其他方式
                            shoppingAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            });
            // "12", "21" or "0" lets the buyer choose; "1" or "2" is fixed and shown as text.
            // getStid must be non-null here, and other values keep whatever visibility the
            // recycled row had.
            if (transmit.get(position).getStid().equals("12") || transmit.get(position).getStid().equals("21") || transmit.get(position).getStid().equals("0")) {
                holder.txtWuLiu.setVisibility(View.GONE);
                holder.radioGroupPeiSong.setVisibility(View.VISIBLE);
            } else if (transmit.get(position).getStid().equals("1")) {
                holder.txtWuLiu.setVisibility(View.VISIBLE);
                holder.radioGroupPeiSong.setVisibility(View.GONE);
                holder.txtWuLiu.setText("物流快递");
            } else if (transmit.get(position).getStid().equals("2")) {
                holder.txtWuLiu.setVisibility(View.VISIBLE);
                holder.radioGroupPeiSong.setVisibility(View.GONE);
                holder.txtWuLiu.setText("其他方式");
            }

            Glide.with(SubmitOrderActivity.this).
                    load(transmit.get(position).getPrefiximg() + transmit.get(position).getLogo()).
                    into(holder.imgComLogo);
            // Unlike BuyAdapter, the first comma-separated image here is always given the prefix,
            // and it is loaded with ImageLoader rather than Glide.
            if (transmit.get(position).getImage().contains(",")) {
                ImageLoader.getInstance().displayImage(transmit.get(position).getPrefiximg() + transmit.get(position).getImage().split(",")[0], holder.imgProImage);
            } else {
                ImageLoader.getInstance().displayImage(transmit.get(position).getPrefiximg() + transmit.get(position).getImage(), holder.imgProImage);
            }
            holder.txtOrderPro.setText(transmit.get(position).getName());//订单中商品的标题
            holder.txtOrderProPrice.setText("¥" + transmit.get(position).getPrice());//订单中商品的价格
            holder.txtOrderProPram.setText(StringQieUtils.QieGe(transmit.get(position).getParameter()));//订单中商品参数
            holder.txtOrderProNum.setText("X" + transmit.get(position).getNumber());//订单中商品的数量
            holder.et_purchaseQuantity.setText(transmit.get(position).getNumber());
            holder.tv_company_name2.setText(transmit.get(position).getCompanyname());

            // Rebuilds the total from "0": this row uses the new quantity and the others use their
            // stored numbers. allNum goes up by one. With rows (10 × 2) and (3.5 × 1), a press on
            // row 0 gives 30 + 3.5 = 33.5 and 4 items. The stock limit is compared as an int here.
            holder.img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    allPrice = "0";
                    int number = Integer.parseInt(holder.et_purchaseQuantity.getText().toString().trim());
                    if (number >= transmit.get(position).getStocknumber()) {
                        Toast.makeText(SubmitOrderActivity.this, "库存数量不足", Toast.LENGTH_SHORT).show();
                    } else {
                        ++number;
                        holder.et_purchaseQuantity.setText(number + "");
                        holder.txtOrderProNum.setText("X" + number);
                        ++allNum;
                        for (int i = 0; i < transmit.size(); i++) {
                            if (i == position) {
                                String prices = DecimalUtil.multiply(transmit.get(i).getPrice(), number + "");
                                holder.txtOrderProPrice.setText("¥" + transmit.get(position).getPrice());//订单中商品的价格
                                allPrice = DecimalUtil.add(prices, allPrice);
                            } else {
                                String prices = DecimalUtil.multiply(transmit.get(i).getPrice(), transmit.get(i).getNumber());
                                if (transmit.get(i).getPrice_activity() != null) {
                                    holder.txtOrderProPrice.setText("¥" + transmit.get(position).getPrice());//订单中商品的价格
                                }
                                allPrice = DecimalUtil.add(prices, allPrice);
                            }
                            // The labels are written on the final pass, when the sum covers every
                            // row.
                            if (i == transmit.size() - 1) {
                                tv_Price.setText("¥" + allPrice);
                                tv_Price2.setText("¥" + allPrice);
                                tv_QuantityOfCommodity.setText("共" + allNum + "件商品");
                            }
                        }
                        // Stores the new quantity in the shared list so later totals and
                        // submitorder use it.
                        transmit.get(position).setNumber(number + "");
                        Timber.d("@@@  执行了 " + number);
                    }
                }
            });
            // Goes down only from 2 or more, then rebuilds the total the same way as the plus
            // button and lowers allNum by one. At quantity 1 nothing is recomputed, and the
            // unchanged quantity is written back.
            holder.img_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int number = Integer.parseInt(holder.et_purchaseQuantity.getText().toString().trim());
                    if (number >= 2) {
                        allPrice = "0";
                        --number;
                        holder.et_purchaseQuantity.setText(number + "");
                        --allNum;

                        for (int i = 0; i < transmit.size(); i++) {
                            if (i == position) {
                                String prices = DecimalUtil.multiply(transmit.get(i).getPrice(), number + "");
                                holder.txtOrderProPrice.setText("¥" + transmit.get(position).getPrice());//订单中商品的价格
                                allPrice = DecimalUtil.add(prices, allPrice);
                            } else {
                                String prices = DecimalUtil.multiply(transmit.get(i).getPrice(), transmit.get(i).getNumber());
                                holder.txtOrderProPrice.setText("¥" + transmit.get(position).getPrice());//订单中商品的价格
                                allPrice = DecimalUtil.add(prices, allPrice);
                            }
                            if (i == transmit.size() - 1) {
                                tv_Price.setText("¥" + allPrice);
                                tv_Price2.setText("¥" + allPrice);
                                tv_QuantityOfCommodity.setText("共" + allNum + "件商品");
                            }
                        }
                    }
                    holder.txtOrderProNum.setText("X" + number);
                    Timber.d("@@@  执行了 " + number);
                    transmit.get(position).setNumber(number + "");
                }
            });

            // Opens ProductDetailsActivity with from "Shopping" and this row's cart item as JSON
            // under "ShoppingCart", the same key onCreate reads.
            holder.linearLayoutPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(SubmitOrderActivity.this, ProductDetailsActivity.class);
                    intent.putExtra("pid", transmit.get(position).getPid());
                    intent.putExtra("cid", transmit.get(position).getCid());
                    intent.putExtra("from", "Shopping");
                    bundle.putString("ShoppingCart", JSON.toJSONString(transmit.get(position)));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }

        /**
         * Keeps at most one watcher from this adapter on each EditText. The last one attached is
         * stored in the view's tag, so the next bind can remove it before adding its own.
         */
        private TextWatcher watch(EditText edit, TextWatcher watcher) {
            if (edit.getTag() instanceof TextWatcher) {
                edit.removeTextChangedListener((TextWatcher) edit.getTag());
            }
            edit.setTag(watcher);
            return watcher;
        }

        @Override
        public int getItemCount() {// 如果transmit不为null,那么getItemCount为transmit.size()
            // A null list counts as zero rows.
            return transmit == null ? 0 : transmit.size();
        }

        /**
         * 构建子控件集合,提高加载速度
         * 新建一个MyViewHolder类继承RecyclerView.ViewHolder
         * 新建并获取布局中的对应控件
         */

        class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_company_name2;
            private TextView txtOrderPro;//获取商品
            private TextView txtOrderProPram;//获取商品参数
            private TextView txtOrderProPrice;//获取商品价格
            private TextView txtOrderProNum;//获取商品数量
            private TextView txtWuLiu;//物流、其他方式
            private ImageView img_reduce;//获取数量减少控件
            private ImageView img_add;//获取数量增加控件
            private ImageView imgProImage;
            private CircleImageView imgComLogo;
            /**
             * Package-visible, unlike the other fields, though the click handlers reach it through
             * the holder as well.
             */
            TextView et_purchaseQuantity;//获取购买数量(包含数字)
            private EditText editFaiFangLiuYan;//买方留言
            private EditText editFaPiaoTaiTou;//发票抬头
            private LinearLayout linearLayoutTitle;//获取项目头文件
            private LinearLayout linearLayoutPro;//获取商品
            private LinearLayout linearLayoutPeiSong;//获取配送方式
            private LinearLayout linearLayoutFaPiaoTaiTou;//发票抬头
            private LinearLayout linearLayoutGone;//商家分组的底部布局
            private RadioGroup radioGroupPeiSong;//获取配送方式按钮组
            private RadioGroup radioGroupFaPiao;//获取发票按钮组

            /**
             * MyViewHolder(RecyclerView适配器view)的构造方法
             */
            public MyViewHolder(View itemView) {
                // Looks up the row views once. This layout is the same one BuyAdapter uses, and
                // here its seller header and footer parts are used as well.
                super(itemView);

                tv_company_name2 = (TextView) itemView.findViewById(R.id.tv_company_name2);
                txtOrderPro = (TextView) itemView.findViewById(R.id.txtOrderPro);
                txtOrderProPram = (TextView) itemView.findViewById(R.id.txtOrderProPram);
                txtOrderProPrice = (TextView) itemView.findViewById(R.id.txtOrderProPrice);
                txtOrderProNum = (TextView) itemView.findViewById(R.id.txtOrderProNum);
                txtWuLiu = (TextView) itemView.findViewById(R.id.txtWuLiu);

                img_reduce = (ImageView) itemView.findViewById(R.id.img_reduce);
                img_add = (ImageView) itemView.findViewById(R.id.img_add);

                imgProImage = (ImageView) itemView.findViewById(R.id.imgProImage);
                imgComLogo = (CircleImageView) itemView.findViewById(R.id.imgComLogo);

                et_purchaseQuantity = (TextView) itemView.findViewById(R.id.et_purchaseQuantity);

                editFaiFangLiuYan = (EditText) itemView.findViewById(R.id.editFaiFangLiuYan);
                editFaPiaoTaiTou = (EditText) itemView.findViewById(R.id.editFaPiaoTaiTou);

                linearLayoutTitle = (LinearLayout) itemView.findViewById(R.id.linearLayoutTitle);
                linearLayoutPro = (LinearLayout) itemView.findViewById(R.id.linearLayoutPro);
                linearLayoutPeiSong = (LinearLayout) itemView.findViewById(R.id.linearLayoutPeiSong);
                linearLayoutFaPiaoTaiTou = (LinearLayout) itemView.findViewById(R.id.linearLayoutFaPiaoTaiTou);
                linearLayoutGone = (LinearLayout) itemView.findViewById(R.id.linearLayoutGone);

                radioGroupPeiSong = (RadioGroup) itemView.findViewById(R.id.radioGroupPeiSong);
                radioGroupFaPiao = (RadioGroup) itemView.findViewById(R.id.radioGroupFaPiao);
            }
        }
    }
}
