/*
 * Shows the remote latest-activities page in a WebView with JavaScript and zoom turned on. Both
 * the title-bar back button and the hardware back key step back through the page history first and
 * close the screen only when there is no history left.
 */
package com.solranex.ceramicgiftpurchasing;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solranex.ceramicgiftpurchasing.base.BaseActivity;

public class MineLatestActivityActivity extends BaseActivity {

	private WebView wvZuiXin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_latest_activity);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		tv_title.setText(getResources().getString(R.string.MineLatestActivity));
		wvZuiXin = (WebView) findViewById(R.id.wvZuiXin);
		// Pages opened inside the WebView are stepped back one by one before the activity
		// finishes.
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wvZuiXin.canGoBack()) {
					wvZuiXin.goBack();
				} else {
					finish();
				}
			}
		});	wvZuiXin.getSettings().setJavaScriptEnabled(true);
		wvZuiXin.getSettings().setSupportZoom(true);
		wvZuiXin.getSettings().setBuiltInZoomControls(true);
		wvZuiXin.getSettings().setUseWideViewPort(true);

		WebSettings settings = wvZuiXin.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wvZuiXin.getSettings().setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题

		wvZuiXin.loadUrl("http://api.example/APPWeb/LatestActivity");
	}

	//拦截返回事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back get the default handling; back is always consumed, whether it goes
		// back a page or closes the screen.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (wvZuiXin.canGoBack()) {
			wvZuiXin.goBack();
		} else {
			finish();
		}

		return true;
	}
}
