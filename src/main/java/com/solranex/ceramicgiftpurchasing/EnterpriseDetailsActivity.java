/*
 * Shows one company's page in a WebView and links that page back to native screens. The company id
 * comes from the "cid" intent extra and, with the session values held in BaseApplication, forms
 * the page URL. Page scripts call JSClass through the "tclg" bridge. Each bridge method posts its
 * work to the main-thread handler before it touches views or starts activities. MyWebViewClient
 * routes clicked links: tel links open a dial popup, API-host pages stay in the WebView, and other
 * web links open externally. Two POST helpers load the company details and toggle following, and
 * the follow helper updates the count and labels kept in detailBean.
 */
package com.solranex.ceramicgiftpurchasing;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.solranex.ceramicgiftpurchasing.YGX.bean.CompanyOfGoods;
import com.solranex.ceramicgiftpurchasing.YGX.view.ChengView;
import com.solranex.ceramicgiftpurchasing.YGX.view.VipView;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.LiuLanHistory;
import com.solranex.ceramicgiftpurchasing.entity.SpecialGifts;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.mob.MobSDK;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Everything the page shows is rendered by the WebView; the native views, the helpers and the
 * share code support that page or act on its callbacks.
 */
public class EnterpriseDetailsActivity extends BaseActivity {
    /**
     * Read and trimmed only when the search button is tapped, then passed on as "searchWord". An
     * empty keyword is passed unchanged.
     */
    EditText editKeyWord;
    private ImageView img_back;
    private CircleImageView img_company_logo;

    private TextView txtCollectNum;
    private WebView webview;
    private TextView txtSearch;
    private TextView txtComName;

    private TextView imgCollect;

    private ViewPager viewPager;
    private TabLayout tablayout;
    private String[] titles;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private ChengView imgCheng;
    private VipView imgVip;
    private String comId;
    /**
     * Set only by a successful companyofgoods response. operatcollectcompany changes its collect
     * number in place, so that call depends on this already being filled.
     */
    private CompanyOfGoods.DetailBean detailBean;
    /**
     * Raw JSON text of the response's "detail" object, kept alongside the parsed bean; it stays ""
     * until a response arrives.
     */
    private String detail = "";
    /**
     * Created with the activity on the main thread, so the Runnables posted by JSClass run on the
     * UI thread.
     */
    private Handler handler = new Handler();

  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_details);
        // The launching Intent must carry a Bundle holding "cid", as companyInfo below builds it;
        // without extras this line throws.
        comId = getIntent().getExtras().getString("cid");
        img_back = (ImageView) findViewById(R.id.img_back);
        txtSearch = (TextView) findViewById(R.id.txtSearch);
        editKeyWord = (EditText) findViewById(R.id.editKeyWord);

        webview = (WebView) findViewById(R.id.webview);
      WebSettings webSettings = webview.getSettings();

      // JavaScript is needed both for the page itself and for the "tclg" bridge calls; the wide
      // viewport, single column and overview mode make the page fit the screen width.
      webSettings.setJavaScriptEnabled(true);
      webSettings.setSupportZoom(true);
      webSettings.setUseWideViewPort(true);
      webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
      webSettings.setLoadWithOverviewMode(true);
      // Links clicked inside the page go through MyWebViewClient, which decides whether they stay
      // in this WebView.
      webview.setWebViewClient(new MyWebViewClient());
      // The query carries the company id, fixed typeId and type of 0, and the session uid,
      // password hash, source and version, so the page can act for the current user.
      webview.loadUrl("http://api.example" + "/APPWeb/ExpCompany?id=" + comId + "&typeId=" + "0" + "&type=" + "0" + "&uid=" + BaseApplication.id + "&passWordMd5=" + BaseApplication.password + "&source=" + BaseApplication.Source + "&version=" + BaseApplication.VersionName);
      // Page scripts reach the JSClass methods through the global name "tclg".
      webview.addJavascriptInterface(new JSClass(), "tclg");

      img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EnterpriseDetailsActivity.this, SearchResultNewActivity.class)
                        .putExtra("searchWord", editKeyWord.getText().toString().trim()));
            }
        });


    }

  // 供网页调用的接口
  class JSClass {
    /** 去登录 **/
    @android.webkit.JavascriptInterface
    public void gotoLogin() {
      // JavascriptInterface methods run on a WebView thread rather than the UI thread, so every
      // bridge method posts its work to the handler.
      handler.post(new Runnable() {
        @Override
        public void run() {
          openActivity(LoginActivity.class);
        }
      });

    }

    /** 跳转企业信息 **/
    @android.webkit.JavascriptInterface
    public void companyInfo() {
      handler.post(new Runnable() {
        @Override
        public void run() {
          // Opens a fresh instance of this same screen for the current comId, stacked on top of
          // this one.
          Intent intent = new Intent(EnterpriseDetailsActivity.this, EnterpriseDetailsActivity.class);
          Bundle data = new Bundle();
          data.putString("cid", comId);
          intent.putExtras(data);
          startActivity(intent);
        }
      });

    }

    /** webview 内分享 **/
    @android.webkit.JavascriptInterface
    public void shareClick() {
      handler.post(new Runnable() {
        @Override
        public void run() {
          // An empty logo makes showShare fall back to the local image copied from assets.
          showShare(webview.getUrl(), "", webview.getTitle(), "购陶瓷 选礼品 用陶瓷礼购");
        }
      });

    }

    /** 指定分享内容 **/
    @android.webkit.JavascriptInterface
    public void shareClick(final String companyLogo, final String companyName, final String content) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          // JavaScript picks this overload over the one without arguments by passing three
          // strings.
          showShare(webview.getUrl(), companyLogo, companyName,content);
        }
      });


    }

    /** 礼品详情 **/
    @android.webkit.JavascriptInterface
    public void goToDetail(final String uid, final String pid, final String data) {

      handler.post(new Runnable() {
        @Override
        public void run() {
          Log.e("====","uid===="+uid+"==="+pid+"--"+data);
          try {
            Intent intent = new Intent(EnterpriseDetailsActivity.this, ProductDetailsActivity.class);
            Bundle bun = new Bundle();
            bun.putString("pid", pid);
            bun.putString("cid", uid);

            // The data argument must be JSON that maps to SpecialGifts; the bridge's uid argument
            // is stored as "cid". A parse or launch failure is caught and ignored, so nothing
            // opens.
            bun.putSerializable("SpecialGifts", JSON.parseObject(data, SpecialGifts.class));
            intent.putExtras(bun);
            startActivity(intent);
          } catch (Exception e) {
          }
        }
      });

    }


  }

    /**
     * getCount uses the titles length, and getItem reads the outer fragments list at the same
     * index, so fragments needs at least as many entries as titles.
     */
    public class TabFragmentAdapter extends FragmentPagerAdapter {
        private String[] titles;

        public TabFragmentAdapter(String[] titles, FragmentManager fm) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Posts the session values and comId, then fills detailBean, records a browse-history entry
     * and sets the badges, follow count, follow label, logo and name.
     */
    private void companyofgoods() {
        //获取企业信息
        RequestParams params = new RequestParams("http://api.example/interface/companyofgoods");
        params.addBodyParameter("uid", "" + BaseApplication.id);
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("cid", comId);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // fastjson's getIntValue returns 0 when the key is missing, so a body with no
                    // errorCode also takes the success branch.
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    String data = JSON.parseObject(result).getString("data");
                    if (errorCode == 0) {
                        detailBean = new CompanyOfGoods.DetailBean();
                        // The payload is nested twice: data holds a JSON object whose "detail"
                        // field is the company object parsed next.
                        detail = JSON.parseObject(data).getString("detail");

                        detailBean = JSON.parseObject(detail, CompanyOfGoods.DetailBean.class);
                        // Type 2 marks this history entry as a company visit; it is passed as a
                        // JSON string to SearchActivity's shared history list.
                        LiuLanHistory liuLanHistory = new LiuLanHistory();
                        liuLanHistory.setCompanyName(detailBean.getCompany());
                        liuLanHistory.setCid(comId);
                        liuLanHistory.setType(2);
                        String s = JSON.toJSONString(liuLanHistory);
                        SearchActivity.liuLanList(s, SearchActivity.histories);
                        // When honest is null the badge keeps whatever text it already had.
                        if (detailBean.getHonest() != null)
                            imgCheng.setTextVip(detailBean.getHonest());
                        if (detailBean.isVipstatus()) {
                            imgVip.setTextVip(detailBean.getEnterprisenumber());
                            imgVip.setVisibility(View.VISIBLE);
                        } else {
                            imgVip.setVisibility(View.GONE);
                        }
                        // Both collectstate branches print the same text; a count of 5 shows " 5"
                        // and a count of 0 shows " 0", each with a leading space.
                        if (detailBean.getCollectnumber() != 0) {
                            if(detailBean.getCollectstate()==0){
                                txtCollectNum.setText(" " + detailBean.getCollectnumber());
                            }else{
                                txtCollectNum.setText(" " + (detailBean.getCollectnumber()));
                            }
                        } else {
                            txtCollectNum.setText(" 0");
                        }
                        // Collectstate 0 means not followed, so the button offers "关注"; any other
                        // value shows "已关注".
                        if (detailBean.getCollectstate() == 0) {
                            imgCollect.setText("关注");
                        } else {
                            imgCollect.setText("已关注");
                        }
                        // The logo URL is prefix plus file name; if loading fails, the default
                        // company image is shown.
                        Glide.with(EnterpriseDetailsActivity.this).load(detailBean.getPrefiximg() + detailBean.getCompanylogo()).error(R.mipmap.morenqiye).into(img_company_logo);
                        txtComName.setText(detailBean.getCompany());

                    } else {
                        CustomToast.showToast(msg);
                    }
                } else {
                    // An empty body is treated like a network error and shows the same failure
                    // message.
                    CustomToast.showToast(getResources().getString(R.string.saverFail));
                }
                Timber.d("@@@ " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomToast.showToast(getResources().getString(R.string.saverFail));
                Timber.d("@@@@  ex=" + ex);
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
     * The server toggles the follow state for this cid. The outcome is read from the msg text, not
     * from a flag, and errors or cancellations leave the UI unchanged.
     */
    private void operatcollectcompany(String cid) {
        //关注或取消关注企业
        RequestParams params = new RequestParams("http://api.example/interface/operatcollectcompany");
        params.addBodyParameter("uid", BaseApplication.id + "");
        params.addBodyParameter("passwd", BaseApplication.password);
        params.addBodyParameter("source", BaseApplication.Source);
        params.addBodyParameter("version", BaseApplication.VersionName);
        params.addBodyParameter("cid", cid);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    int errorCode = JSON.parseObject(result).getIntValue("errorCode");
                    String msg = JSON.parseObject(result).getString("msg");
                    if (errorCode == 0) {
                        // Example: the count is 12 and msg is "取消关注", so the count becomes 11, the
                        // button reads "关注" and the label shows " 11". Any other msg with
                        // errorCode 0 changes nothing.
                        if ("取消关注".equals(msg)) {
                            detailBean.setCollectnumber(detailBean.getCollectnumber() - 1);
                            imgCollect.setText("关注");
                            txtCollectNum.setText(" " + detailBean.getCollectnumber());
                            CustomToast.showToast("取消关注");
                        } else if ("关注成功".equals(msg)) {
                            detailBean.setCollectnumber(detailBean.getCollectnumber() + 1);
                            imgCollect.setText("已关注");
                            txtCollectNum.setText(" " + detailBean.getCollectnumber());
                            CustomToast.showToast("关注成功");
                        }
                    }
                }
                Timber.d("@@@@ operatcollectcompany =" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * Copies the bundled share logo to the given path in 1 KB chunks, overwriting any existing
     * file. read returns -1 at end of stream, which ends the loop.
     */
    private void copyBigDataToSD(String strOutFileName) throws IOException {
        OutputStream myOutput = new FileOutputStream(strOutFileName);
        InputStream myInput = this.getAssets().open("fenxianglogo.png");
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

    private void showShare(String url, String logo, String title, String text) {
        try {
            // The copy is repeated on every share; a failure is only printed, so sharing continues
            // even if the local image path does not exist.
            copyBigDataToSD("/sdcard/fenxianglogo.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The share SDK is initialised before each OnekeyShare is built.
        MobSDK.init(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle(title);
        // 标题链接
        oks.setTitleUrl(url);
        // 分享文本
        oks.setText(text);
        // 没有企业图片时使用本地默认图片
        if (TextUtils.isEmpty(logo)) {
            // Used when logo is null or empty, for example after the argument-less shareClick.
            oks.setImagePath("/sdcard/fenxianglogo.png");
        } else {
            oks.setImageUrl(logo);
        }
        // 分享链接
        oks.setUrl(url);
        // 网站地址
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 点击拨打电话popWindow
     */
    private void showPopWindow(final String tele) {
        // A full-screen transparent popup shows the number and offers cancel or call; tele is the
        // raw link from the page.
        View popLayout = getLayoutInflater().inflate(R.layout.phone, null,
                false);
        final PopupWindow popupWindow = new PopupWindow(popLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(img_back);
        popupWindow.setFocusable(false);
        TextView tv_quxiao = (TextView) popLayout.findViewById(R.id.tv_quxiao);
        final TextView tv_call = (TextView) popLayout.findViewById(R.id.tv_call);
        TextView textView1 = (TextView) popLayout.findViewById(R.id.textView1);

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
            public void onClick(View view) {
                try {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call; if no app handles it, a toast says the call cannot be made.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tele));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    CustomToast.showToast("无法拨打电话");
                }
            }
        });


    }

    // 拦截url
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
          // Other web links open in an external app; if none can handle the link, the exception is
          // ignored.
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
        }
      }
      return true;
    }

  }


}
