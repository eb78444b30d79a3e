/*
 * In-app browser. It loads the intent's URL into a WebView with JavaScript enabled. Any link that
 * Navigator can parse into content opens natively instead of loading in the page. The page's own
 * title fills the header only when the intent gave no title. Back steps through the WebView
 * history before leaving the activity.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.navigation.Navigator;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

/**
 * 应用内浏览器
 */
public class WebInnerOpenActivity extends BaseActivity {

	private WebView webView;
	private String webUrl, title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_web_inner);
		mContext = this;
		initHeader();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		webView = (WebView) findViewById(R.id.wv);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 客户端可识别的链接直接打开内容
				ContentStruct cs = Navigator.parseCanDoUrl(url);
				if (cs != null) {
					Navigator.openContent(mContext, cs, pageName, title, "");
					// Returning true cancels the WebView load because the content was opened
					// natively; returning false lets the page load the link itself.
					return true;
				}
				return false;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String t) {
				// Page titles arrive on every load, but they replace the header text only while no
				// title came from the intent.
				if (!ObjTool.isNotNull(title)) {
					header.headTitleTv.setText(t);
				}
			}
		});
	}

	@Override
	public void initData() {
		webUrl = getIntent().getStringExtra("webUrl");
		title = getIntent().getStringExtra("title");
		// pageName is passed on when opening parsed content, so it follows the intent title when
		// one is given.
		pageName = ObjTool.isNotNull(title) ? title : "网页";
		header.headTitleTv.setText(ObjTool.isNotNull(title) ? title : "");
		header.headRightTv.setVisibility(View.GONE);
		// With no URL in the intent, the WebView stays blank.
		if (ObjTool.isNotNull(webUrl)) {
			webView.loadUrl(webUrl);
		}
	}

	@Override
	protected void goBack() {
		// 先在网页历史中后退
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.goBack();
		}
	}

	@Override
	public void onClick(View v) {
	}
}
