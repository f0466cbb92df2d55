/*
 * Shows a server-rendered detail page in a WebView with no title bar, using the id held in
 * Constant.CUR_NEWSID, and keeps links the page opens inside the same view.
 */
package com.lormero.zyjxjy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lormero.zyjxjy.Constant;
import com.lormero.zyjxjy.R;

public class ZhanPinDetailActivity extends Activity {
	private WebView webview;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhanpin_detail_list);

		webview = findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		
		int curNewsId = Constant.CUR_NEWSID;
		String newsId = String.valueOf(curNewsId);
		if(newsId==null || newsId.equals(""))
		{
			newsId =  "22";
		}

		// With CUR_NEWSID at 5, the page requested is DOMAIN_URL followed by stuffinfo.do?id=5.
		webview.loadUrl(Constant.DOMAIN_URL + "stuffinfo.do"+"?id="+newsId);

		webview.setWebViewClient(new HelloWebViewClient());
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
