/*
 * Shows a web page whose title and address come from the launching intent's "name" and "url"
 * extras, in a WebView with zoom, wide viewport and overview mode turned on. onCreate inflates the
 * layout, init binds the title bar and the WebView, and displaytWebViewContent applies the
 * settings and starts the load. On API 19 and up the load goes through a helper whose client runs
 * the jsFun script after each finished page to shrink images. The back arrow closes the screen,
 * while the back key first steps back through the WebView history when there is any.
 */
package com.zj.qixiangboshi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zj.qixiangboshi.R;
import com.zj.qixiangboshi.TQApplication;
import com.zj.qixiangboshi.tools.SetClickUtil;

public class WebviewDetailAty extends Activity implements View.OnClickListener {

	private WebView mWebView;

	private TextView mTv_title_aty_text;
	private ImageView mImg_title_aty_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TQApplication.getInstance().addActivity(getParent());
		setContentView(R.layout.aty_bannerdetail);
		getAndroidSDKVersion();
		// init must run before displaytWebViewContent, because that method uses mWebView, which
		// init assigns.
		init();
		displaytWebViewContent();
	}

	private void init() {
		findViewById(R.id.tv_title_aty_right).setVisibility(View.GONE);
		mTv_title_aty_text = (TextView) findViewById(R.id.tv_title_aty_text);
		mImg_title_aty_back = (ImageView) findViewById(R.id.img_title_aty_back);

		mTv_title_aty_text.setText(getIntent().getStringExtra("name"));
		mWebView = (WebView) findViewById(R.id.webView);
		// Only the back arrow is given this activity as listener, so onClick only needs to handle
		// that id.
		SetClickUtil.setOnClickListeners(this, mImg_title_aty_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_title_aty_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取Android SDK版本号
	 */
	public static int getAndroidSDKVersion() {
		int version = 0;
		try {
			// VERSION.SDK is the API level as a string; if it does not parse, the method returns
			// 0.
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}

	/**
	 * 加载显示内容
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void displaytWebViewContent() {
		mWebView.requestFocus();
		// 设置编码方式
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		mWebView.getSettings().setLoadWithOverviewMode(true);
		// JavaScript starts off here, but both branches below end in loadUrl, which turns it on,
		// so the page always runs with JavaScript enabled.
		mWebView.getSettings().setJavaScriptEnabled(false);
		// 设置可以支持缩放
		mWebView.getSettings().setSupportZoom(true);
		// 设置出现缩放工具
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
		String phoneVersion = Build.VERSION.RELEASE; // 系统版本
		int version = Build.VERSION.SDK_INT; // 系统SDK版本
		if (phoneVersion.length() > 3) {
			phoneVersion = phoneVersion.substring(0, 3);
		}

		// On API 19 and up, the page loads through the helper, which then sets a client with an
		// onPageFinished hook; older versions load it directly.
		if (version >= Build.VERSION_CODES.KITKAT) {
			displayWebViewContentBelowHighDpi();
		} else {
			mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			loadUrl();
		}
	}

	private void loadUrl() {
		// The "url" extra is read again on every call, and the load starts before the settings
		// below are changed.
		mWebView.loadUrl(getIntent().getStringExtra("url"));
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		WebSettings settings = mWebView.getSettings();
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Links tapped in the page open in this same WebView, so they enter the history that
		// onKeyDown steps back through.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	private void displayWebViewContentBelowHighDpi() {
		// loadUrl sets its own client, so this one is set after it to keep onPageFinished
		loadUrl();
		// This client has no shouldOverrideUrlLoading, so WebViewClient's default applies and
		// links still open inside this WebView.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// After every finished load, a plain WebChromeClient is attached and the script is
				// run through a javascript: URL.
				view.setWebChromeClient(new WebChromeClient());
				view.loadUrl(jsFun);
				super.onPageFinished(view, url);
			}
		});
	}

	/**
	 * For each img with nonzero width and height, the script shrinks it to fit 320 by 180 while
	 * keeping its shape. For example, 640x360 has a ratio at least 320/180 and is wider than 320,
	 * so it becomes 320x180. A 200x400 image fails that test but is taller than 180, so it becomes
	 * 90x180.
	 */
	private static final String jsFun = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); "
			+ "for(var i=0;i<objs.length;i++) {(function(f,o,w,h){for(var i=0;i<o.length;i++)f(o[i],w,h);})"
			+ "(function(i,w,h){var _w = i.width,_h = i.height;if (0==_w||0==_h)return;((_w/_h>= w/h)&&(_w>w)&&(_h=(_h*w)/_w)&&(_w=w))||((_h>h)&&(_w=(_w*h)/_h)&&(_h=h));(i.width=_w)&&(i.height=_h);},document.getElementsByTagName('img'),320,180);}})()";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the WebView can go back, the key is consumed. Otherwise the activity finishes and the
		// event still passes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack(); // goBack()表示返回WebView的上一页面
				return true;
			} else {
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

}
