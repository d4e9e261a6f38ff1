/*
 * Shows a remote web page in a WebView under a title taken from a string resource. JavaScript and
 * gesture zoom are turned on, and the page is scaled to fit the screen width.
 */
package com.solranex.ceramicgiftpurchasing;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solranex.ceramicgiftpurchasing.base.BaseActivity;

public class MineColophonActivity extends BaseActivity{

    private WebView wvNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_colophon);
        initView();
    }

    protected void initView(){
        super.initView();
        tv_title.setText(getResources().getString(R.string.MineColophon));
        wvNew= (WebView) findViewById(R.id.wvNew);
        //设置可以使用javaScript
        wvNew.getSettings().setJavaScriptEnabled(true);
        // Pinch zoom needs both calls: setSupportZoom permits zooming and setBuiltInZoomControls
        // supplies the gesture handling.
        wvNew.getSettings().setSupportZoom(true);//下面的2个是设置用手势缩放
        wvNew.getSettings().setBuiltInZoomControls(true);
        //支持内容重新布局
        wvNew.getSettings().setUseWideViewPort(true);
        wvNew.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应屏幕
        wvNew.getSettings().setLoadWithOverviewMode(true);
        // The page is loaded last so that every setting above applies to the first load.
        wvNew.loadUrl("http://api.example/APPWeb/VersionRecord");

    }
}
