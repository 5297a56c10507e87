/*
 * Shows a web page in a WebView with JavaScript, zoom and wide-viewport fitting enabled. It loads
 * the "url" extra, or a default address when the extra is missing or empty. Page events go to
 * WebViewPageClient, downloads go to DownloadListenerImpl and the title bar's back image goes to
 * BackClickListener, each given this activity. The Back key walks back through page history and
 * closes the screen only when no history remains.
 */
package com.dd544.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dd544.BaseActivity;

/**
 * 加载网页使用
 * 
 */
public class WebViewActivity extends BaseActivity {
	private WebView webView;
	private String userName = null;
	private WebViewClient wvc = new WebViewPageClient(this);
	/**
	 * Static, so the last URL opened by any instance is shared; each onCreate overwrites it.
	 */
	public static String loadUrl = "";
	/**
	 * Shown as the title by initTitle, read from this static field rather than from the intent.
	 */
	public static String titleUrl = "";
	ProgressBar pb;

	private void initTitle(String backText, String title) {
		// 返回的监听
		ImageView imageView = (ImageView) findViewById(R.id.img_back);
		imageView.setOnClickListener(new BackClickListener(this));
		// 标题的显示
		TextView titleView = (TextView) findViewById(R.id.tv_web_title);
		titleView.setText(title);
	}
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web_view);
		Intent intent = getIntent();
		loadUrl = intent.getStringExtra("url");
		if (TextUtils.isEmpty(loadUrl)) {
			loadUrl = "http://www.studysite.example";
		}
		initTitle("返回", titleUrl);

		webView = (WebView) findViewById(R.id.webview);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		pb = (ProgressBar) findViewById(R.id.webViewProgressBar);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setNeedInitialFocus(false);
		// 支持缩放
		ws.setBuiltInZoomControls(true);

		ws.setSupportZoom(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		webView.setDownloadListener(new DownloadListenerImpl(this));
		webView.setWebViewClient(wvc);
		webView.loadUrl(loadUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回按钮时，如果webView能返回的话就先返回
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& !webView.canGoBack()) {
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
