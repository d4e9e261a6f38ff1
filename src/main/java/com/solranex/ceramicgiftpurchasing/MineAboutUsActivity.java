/*
 * Shows the about page in a WebView. onCreate sets the layout before initView, so the base
 * initView can find the title bar views. The title is then set, and the page at
 * BaseConstants.about is loaded with JavaScript turned on.
 */
package com.solranex.ceramicgiftpurchasing;

import android.os.Bundle;
import android.webkit.WebView;

import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseConstants;

/**
 * 关于我们: the about-us web page.
 */
public class MineAboutUsActivity extends BaseActivity {

    private WebView wvAboutUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_about_us);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("关于我们");
        wvAboutUs = (WebView) findViewById(R.id.wvAboutUs);
        wvAboutUs.getSettings().setJavaScriptEnabled(true);
        wvAboutUs.loadUrl(BaseConstants.about);
    }
}
