/*
 * Loads the bundled news page into a WebView with JavaScript enabled and no title bar. Each link
 * the page follows is loaded in the same WebView instead of being handed to another app.
 */
package com.lormero.zyjxjy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lormero.zyjxjy.R;

public class NewsDetailActivitybk extends BaseActivity {

	private WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; calling it afterwards throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_detail);
		webview = findViewById(R.id.newsinfowebview);

		webview.getSettings().setJavaScriptEnabled(true);

		WebSettings webSettings = webview.getSettings(); 
		webSettings.setJavaScriptEnabled(true);

		webview.loadUrl("file:///android_asset/jxjy/info/news_info.html");

		// The client is set after loadUrl but before the page can be navigated, so later link
		// clicks still pass through it.
		webview.setWebViewClient(new HelloWebViewClient());

	}

	// Deal with the URL request keys to be taken over by the program
	private class HelloWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every navigation inside this WebView.
			view.loadUrl(url);
			return true;
		}
	}
}
