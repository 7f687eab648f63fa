/*
 * Shows a screen without a title bar whose WebView, with JavaScript enabled, loads the address
 * passed in the starting intent's "url" extra. The main screen's WebView client opens it for site
 * links.
 */
package com.zaldefen.jichu.szktv;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.zaldefen.jc.ksfcw.R;

public class FirmInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_firm_info);
		// 显示首页传来的网站内连接
		WebView webView = findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
