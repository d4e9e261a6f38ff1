/*
 * Shows one product's detail page in a WebView and lets the user buy it, add it to the cart,
 * request customisation, call customer service, open the seller page or share it. onCreate reads
 * the product from the intent extras, either as a serialized SpecialGifts or as a ShoppingCart
 * JSON string. It then records a browsing-history entry, wires the buttons and configures the
 * WebView, and onResume loads the detail URL with the current login fields. The page calls back
 * through the JSClass bridge, whose methods post to the shared handler. MyWebViewClient routes
 * link clicks to the dial popup, the WebView itself or an external viewer.
 */
package com.solranex.ceramicgiftpurchasing;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.YGX.DingZhiActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.LiuLanHistory;
import com.solranex.ceramicgiftpurchasing.entity.ShoppingCart;
import com.solranex.ceramicgiftpurchasing.entity.SpecialGifts;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.mob.MobSDK;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProductDetailsActivity extends BaseActivity {

    /**
     * ll_Bottom holds the purchase buttons and is shown or hidden by user type in onResume;
     * linearLayoutTitle is the anchor the phone popup drops down from.
     */
    private LinearLayout ll_Bottom, linearLayoutTitle;
    private WebView webViewDetail;
    private TextView tv_BuyItNow, tv_AddToShoppingCart, txtDingZhi;
    private ImageView img_back,imgShopping;
    /**
     * Product and seller ids from the intent extras; pid selects the detail page and the shared
     * link, and both ids go into the add-to-cart request and the history entry.
     */
    private String pid, cid;
    /**
     * Product data as passed by the caller: shoppingCart is set when the extras carry a
     * ShoppingCart JSON string, specialGifts when they carry a serialized SpecialGifts; either may
     * stay null.
     */
    private ShoppingCart shoppingCart;
    private SpecialGifts specialGifts;
    /**
     * Created with the activity on the main thread, so runnables posted from the JavaScript bridge
     * threads run on the UI thread.
     */
    private Handler handler = new Handler();

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        // getExtras() must return a bundle here, since both checks below call methods on it
        // directly.
        Bundle bundle = getIntent().getExtras();
        if (bundle.getSerializable("SpecialGifts") != null) {
            specialGifts = new SpecialGifts();
            specialGifts = (SpecialGifts) bundle.getSerializable("SpecialGifts");
        }
        // The cart form arrives as JSON text and is decoded with fastjson, unlike the Serializable
        // gift form above.
        if (bundle.getString("ShoppingCart") != null) {
            shoppingCart = new ShoppingCart();
            shoppingCart = JSON.parseObject(bundle.getString("ShoppingCart"), ShoppingCart.class);
        }
        pid= getIntent().getStringExtra("pid");
        cid= getIntent().getStringExtra("cid");
        Timber.d("@@@ pid="+pid);
        Timber.d("@@@ cid="+cid);

        //浏览记录
        LiuLanHistory liuLanHistory = new LiuLanHistory();
        // Builds a type-1 history entry holding both ids and whichever product object was passed,
        // serialises it to JSON and hands it to SearchActivity.liuLanList along with
        // SearchActivity's shared histories list.
        liuLanHistory .setCid(cid);
        liuLanHistory .setPid(pid);
        liuLanHistory.setShoppingCart(shoppingCart);
        liuLanHistory .setSpecialGifts(specialGifts);
        liuLanHistory.setType(1);
        String s = JSON.toJSONString(liuLanHistory);
        SearchActivity.liuLanList(s,SearchActivity.histories);

        Timber.d("@@@@ s="+s);


        tv_BuyItNow = (TextView) findViewById(R.id.tv_BuyItNow);
        tv_AddToShoppingCart = (TextView) findViewById(R.id.tv_AddToShoppingCart);
        txtDingZhi = (TextView) findViewById(R.id.txtDingZhi);
        img_back = (ImageView) findViewById(R.id.img_back);
        imgShopping = (ImageView) findViewById(R.id.imgShopping);
        ll_Bottom = (LinearLayout) findViewById(R.id.ll_Bottom);
        linearLayoutTitle = (LinearLayout) findViewById(R.id.linearLayoutTitle);

        webViewDetail = (WebView) findViewById(R.id.webViewDetail);
        // The customise button is toggled only for a SpecialGifts product; for a ShoppingCart
        // product it keeps the visibility set in the layout.
        if(specialGifts!=null){
            if(specialGifts.isCustomization()){
                txtDingZhi.setVisibility(View.VISIBLE);
            }else {
                txtDingZhi.setVisibility(View.GONE);
            }
        }

        tv_BuyItNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying requires login. The extras are checked again so that only the product
                // form that was passed is forwarded, under the same keys and encodings that
                // onCreate reads.
                if (BaseApplication.IsLogin) {
                    Bundle bundle = new Bundle();
                    if (getIntent().getExtras().getSerializable("SpecialGifts") != null) {
                        bundle.putSerializable("SpecialGifts", specialGifts);
                    }
                    if (getIntent().getExtras().getString("ShoppingCart") != null) {
                        bundle.putString("ShoppingCart", JSON.toJSONString
                                (shoppingCart));
                    }
                    openActivity(BuyActivity.class, bundle);
                } else {
                    openActivity(LoginActivity.class);
                }

            }
        });
        txtDingZhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                // If both products are present, the SpecialGifts values overwrite the ShoppingCart
                // ones because they are put second under the same keys; if neither is present, an
                // empty bundle is sent.
                if(shoppingCart!=null){
                    bundle.putString("num",shoppingCart.getCustomizationnumber()+"");
                    bundle.putString("i_seller_identifier",shoppingCart.getCid());
                }
                if(specialGifts!=null){
                    bundle.putString("num",specialGifts.getCustomizationnumber());
                    bundle.putString("i_seller_identifier",specialGifts.getCid());
                }
                openActivity(DingZhiActivity.class, bundle);
            }
        });
        tv_AddToShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.IsLogin) {
                    // Adds a quantity of one; the outcome is reported only by toast from addgood's
                    // callback.
                    addgood(pid, cid, "1");
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        });

        // Only usertype "1" gets the cart shortcut and any other value hides it; usertype must be
        // non-null or equals throws.
        if (BaseApplication.usertype.equals("1")) {
            imgShopping.setVisibility(View.VISIBLE);
            imgShopping.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ProductDetailsActivity.this, ShoppingCatActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            imgShopping.setVisibility(View.GONE);
        }
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // JavaScript must be on for the page to call the tclg bridge registered below; wide
        // viewport with overview mode fits the page to the screen width.
        webViewDetail.getSettings().setJavaScriptEnabled(true);
        webViewDetail.getSettings().setSupportZoom(true);//支持缩放
        webViewDetail.getSettings().setUseWideViewPort(true);
        webViewDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        webViewDetail.addJavascriptInterface(new JSClass(), "tclg");
        webViewDetail.getSettings().setLoadWithOverviewMode(true);
        webViewDetail.setWebViewClient(new MyWebViewClient());


        findViewById(R.id.txtkefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopWindow("tel://00000000000");
            }
        });

        // Opens the seller page for cid, the same target as the bridge's companyInfo.
        findViewById(R.id.txtzhanting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putString("cid", cid);
                openActivity(EnterpriseDetailsActivity.class,bundle);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bottom bar is shown for usertype "1" and hidden for "2"; any other value leaves its
        // current visibility.
        if (BaseApplication.usertype.equals("1")) {
            ll_Bottom.setVisibility(View.VISIBLE);
        } else if (BaseApplication.usertype.equals("2")) {
            ll_Bottom.setVisibility(View.GONE);
        }
        // Loaded on every resume, so a login completed in LoginActivity is reflected in the page
        // when the user returns.
        webViewDetail.loadUrl("http://api.example/APPWeb/WorksDetail?pid=" + pid
                + "&uid=" + BaseApplication.id + "&passwd=" + BaseApplication.password+"&source="+BaseApplication.Source+"&version="+BaseApplication.VersionName);
    }

    private void showPopWindow(final String tele) {
        View contentView = getLayoutInflater().inflate(R.layout.phone, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(false);
        TextView tv_quxiao = (TextView) contentView.findViewById(R.id.tv_quxiao);
        TextView tv_call = (TextView) contentView.findViewById(R.id.tv_call);
        TextView textView1 = (TextView) contentView.findViewById(R.id.textView1);
        if (tele.contains("tel://")) {
            textView1.setText(tele.split("//")[1]);
        } else {
            textView1.setText(tele);
        }
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tele));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    System.out.println("@@@@@@@@@@@@@@@@+" + e.toString());
                    CustomToast.showToast("无法拨打电话");
                }
            }
        });

    }

    /**
     * Posts the add-to-cart form with the login fields plus the given pid, cid and quantity
     * string. The callback reads the JSON reply: errorCode 0 shows success, any other code shows
     * the server's msg, and an empty body or a transport error shows the saverFail string.
     */
    private void addgood(String pid, String cid, String number) {
        RequestParams params = new RequestParams("http://api.example/interface/addshoppingcart");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source",BaseApplication.Source);
        params.addBodyParameter("version",BaseApplication.VersionName);
        params.addBodyParameter("pid", pid);
        params.addBodyParameter("cid", cid);
        params.addBodyParameter("number", number);
        x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                if (!TextUtils.isEmpty(result)) {
                    // getIntValue yields 0 when errorCode is absent, so a reply without that key
                    // is treated as success.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        CustomToast.showToast("成功加入购物车");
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Bridge the page reaches as tclg. Its methods are called on a WebView background thread, so
     * each posts its work to handler and starts activities from the main thread.
     */
    class JSClass {
        @JavascriptInterface
        public void gotoLogin() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    openActivity(LoginActivity.class);
                }
            });

        }

        @JavascriptInterface
        public void companyInfo() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ProductDetailsActivity.this, EnterpriseDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", cid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void shareClick() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The shared link carries only pid, source and version, without the uid and
                    // passwd that onResume appends.
                    showShare("http://api.example/APPWeb/WorksDetail?pid="+pid+"&source="+BaseApplication.Source+"&version="+BaseApplication.VersionName, "购陶瓷 选礼品 用陶瓷礼购");
                    Log.e("====", "=====" + webViewDetail.getTitle());

                }

            });
        }
    }

    /**
     * Copies the bundled logo asset to external storage first; a copy failure is printed and
     * sharing continues. The title is the page's current title, the text and links are the given
     * values, and the image comes from whichever product extra was passed.
     */
    private  void showShare(String url, String text) {
        try {
            copyBigDataToSD("/sdcard/fenxianglogo.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        MobSDK.init(this);
        String images;
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(webViewDetail.getTitle());
        oks.setTitleUrl(url);

        oks.setText(text);
        if (getIntent().getExtras().getSerializable("SpecialGifts") != null) {

            if(specialGifts.getImg().contains(",")){
                if (specialGifts.getImg().split(",")[0].indexOf("http://") != -1) {//截取字符串包含给定的字符 返回-1 就代表不包含
                    images = specialGifts.getImg().split(",")[0];
                } else {
                    images = specialGifts.getPrefiximg() + specialGifts.getImg().split(",")[0];
                }
            }else{
                if (specialGifts.getImg().split(",")[0].indexOf("http://") != -1) {//截取字符串包含给定的字符 返回-1 就代表不包含
                    images = specialGifts.getImg();
                } else {
                    images = specialGifts.getPrefiximg() + specialGifts.getImg();
                }
            }
            oks.setImageUrl(images);
        }
        if (getIntent().getExtras().getString("ShoppingCart") != null) {


            // Same image rule for a ShoppingCart product; when both extras are present, this image
            // replaces the SpecialGifts one.
            if(shoppingCart.getImg().contains(",")){
                if (shoppingCart.getImg().split(",")[0].indexOf("http://") != -1) {//截取字符串包含给定的字符 返回-1 就代表不包含
                    images = shoppingCart.getImg().split(",")[0];
                } else {
                    images = shoppingCart.getPrefiximg() + shoppingCart.getImg().split(",")[0];
                }
            }else{
                if (shoppingCart.getImg().split(",")[0].indexOf("http://") != -1) {//截取字符串包含给定的字符 返回-1 就代表不包含
                    images = shoppingCart.getImg();
                } else {
                    images = shoppingCart.getPrefiximg() + shoppingCart.getImg();
                }
            }
            oks.setImageUrl(images);
        }
        oks.setUrl(url);
        oks.setSiteUrl(url);
        oks.show(this);
    }

    /**
     * Always returns true, so the WebView never navigates on its own. tel: links open the dial
     * popup, links on the api.example host load in this WebView, other http(s) links go to an
     * external viewer with failures ignored, and any other scheme is dropped.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("@@@@@@@@@@@@@@@@+" + url);
            if (url.startsWith("tel:")) {
                showPopWindow(url);
            } else if (url.startsWith("http://api.example/") || url.startsWith("https://api.example/")) {
                view.loadUrl(url);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }
            }

            return true;
        }

    }

    //要把一个文件从asset目录拷贝到SD卡
    //strOutFileName文件在SD卡上的路径，如："/sdcard/copy.mp3"
    private void copyBigDataToSD(String strOutFileName) throws IOException {
        // Copies in 1024-byte chunks until read returns -1 at the end of the asset, flushing
        // before both streams close; an IOException propagates to showShare.
        InputStream myInput;
        OutputStream myOutput = new FileOutputStream(strOutFileName);
        myInput = this.getAssets().open("fenxianglogo.png");
        byte[] buffer = new byte[1024];
        int length = myInput.read(buffer);
        while (length > 0) {
            myOutput.write(buffer, 0, length);
            length = myInput.read(buffer);
        }
        myOutput.flush();
        myInput.close();
        myOutput.close();
    }
}
