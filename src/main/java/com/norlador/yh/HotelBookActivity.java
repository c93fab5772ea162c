/*
 * Shows a web page in a WebView, taking its address and title bar text from the CONFIG and CONFIG2
 * intent extras. Links are handled in the WebView client: tel: links open the dialer, http and
 * https links load in the same view, and all other links are ignored. The back key steps through
 * the page history before leaving the activity.
 */
package com.norlador.yh;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlador.yh.app.YHActivity;

public class HotelBookActivity extends YHActivity {

	public static String TAG = "HotelBookActivity";
	public static String CONFIG = "config";
	public static String CONFIG2 = "config2";
	private WebView webView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity();
		initDate();
	}

	private void initActivity() {
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title
		setContentView(R.layout.youhui_hotel_main);
		webView = (WebView) findViewById(R.id.hotel_book_webWiew);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	}

	private void initDate() {
		Intent intent = getIntent();
		String url = intent.getStringExtra(CONFIG);
		String title = intent.getStringExtra(CONFIG2);

		// Without a URL extra nothing is loaded and no title is set.
		if (url != null) {
			// drop the 4-character prefix in front of the actual URL
			url = url.substring(4);
			initView(url, title);
		}
	}

	class WebViewClientDemo extends WebViewClient {
		private WebViewClientDemo() {
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (url.startsWith("tel:")) // 预定电话
			{
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			} else if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
			}

			// Returning true for every URL stops the WebView from navigating on its own, so only
			// the loadUrl call above loads pages.
			return true;

		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back moves through the page history while there is one; otherwise it falls through to
		// the normal key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

			webView.goBack();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView(String url, String title) {
		webView.loadUrl(url);
		setTitleBar(title, "", "");
		WebViewClientDemo client = new WebViewClientDemo();
		webView.setWebViewClient(client);
	}

}
