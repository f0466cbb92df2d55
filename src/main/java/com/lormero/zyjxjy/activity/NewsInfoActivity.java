/*
 * Shows a news item by loading the bundled news page with three bridges: the shared JsInterface, a
 * JsObject "parameterInfo" that carries the news id from the "news_id" extra, and the activity
 * itself. The "news_id" extra is the key that NewsListDetailActivity.gotoDetailInfo sends. After
 * each page load, webviewClick is installed on the JsInterface, and a click event from the page
 * opens a UserDefinedDialog built from the event string. Link navigation is delegated to
 * CommonUtils.openLink.
 */
package com.lormero.zyjxjy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lormero.inter.util.JsInterface;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.entity.JsObject;
import com.lormero.zyjxjy.utils.CommonUtils;

public class NewsInfoActivity extends Activity {
	private WebView webview;
	private JsInterface JSInterface2 = new JsInterface();
	private Handler mHandler = new Handler();
	/**
	 * Created with the activity as it is constructed, before onCreate; only its news id is set
	 * later.
	 */
	JsObject jsObj = new JsObject(this);
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_newsinfo);
		webview = findViewById(R.id.webview);
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new webviewClient());
		WebSettings setting = webview.getSettings();
		setting.setDefaultTextEncodingName("utf-8");
		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		
		// 打开本地缓存提供JS调用
		setting.setDomStorageEnabled(true);
		setting.setDatabaseEnabled(true);

		String cacheDirPath = getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		setting.setDatabasePath(cacheDirPath);
		setting.setAllowFileAccess(true);

		// Offline, the page is never loaded and no bridge is registered.
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
		} else {
			
			webview.addJavascriptInterface(JSInterface2, "JSInterface2");
			
			webview.addJavascriptInterface(jsObj, "parameterInfo");
			// Registers the activity itself; on API 17 and later, script can call only its public
			// methods annotated with @JavascriptInterface.
			webview.addJavascriptInterface(this, "newsInfoActivity");
			// The random query gives each load a distinct URL so a stored copy is not reused.
			webview.loadUrl("file:///android_asset/jxjy/info/news_info.html" +
									"?" + Math.random());
			Intent intent = this.getIntent();
			// loadUrl returns before the page runs any script, so setting the id right after it
			// still happens before the page can read it.
			jsObj.setNewsId(intent.getStringExtra("news_id"));
		}

	}

	public void back(View view) {
		finish();
	}

	class webviewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Installed after every finished load, replacing the previous listener.
			JSInterface2.setWvClientClickListener(new webviewClick());
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return CommonUtils.openLink(NewsInfoActivity.this, view, url);
		}

	}
	
	
	class webviewClick implements JsInterface.wvClientClickListener {

		@JavascriptInterface
		public void wvHasClickEnvent(String obj) {
			// The string the page sent is passed as the dialog's second argument; the last two
			// arguments are null.
			UserDefinedDialog dialog = new UserDefinedDialog(
					NewsInfoActivity.this, obj, null, null);
			dialog.show();

		}

		/**
		 * View and toast events from the page are ignored here.
		 */
		public void wvHasViewEnvent(String obj) {

		}

		public void wvHasToastEnvent(String obj) {

		}
	}
}
