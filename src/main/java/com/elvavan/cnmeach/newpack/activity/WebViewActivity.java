package com.elvavan.cnmeach.newpack.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvavan.cnmeach.R;

import net.dalrira.WebPageConfig;

/**
 * Shows the page of the WebPageConfig passed in the "config" extra inside the app, under a title
 * bar with the config's title. Links open in the same view.
 */
public class WebViewActivity extends TitleBarActivity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_web_view);
		setLeftButtonVisible(true);
		webView = (WebView) findViewById(R.id.web_view);
		webView.setWebViewClient(new WebViewClient());
		WebPageConfig config = (WebPageConfig) getIntent().getSerializableExtra("config");
		if (config == null) {
			return;
		}
		if (!TextUtils.isEmpty(config.getTitle())) {
			setTitleText(config.getTitle());
		}
		if (!TextUtils.isEmpty(config.getUrl())) {
			webView.loadUrl(config.getUrl());
		}
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
