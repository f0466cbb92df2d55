/*
 * Shows one news item in a WebView loaded from a bundled HTML page, handing the page the news id
 * and the current user's id, name and person id through a JsObject bridge named "parameterInfo".
 * onCreate configures the WebView first: JavaScript on, DOM storage and a database directory
 * inside app-private storage. Only when the network is up does it register the bridges and load
 * the page. After each page finishes, webviewClient installs a webviewClick listener on the shared
 * JsInterface, and link clicks are passed to CommonUtils.openLink. CertInfoObj is a separate
 * holder of user and course strings whose accessors are all marked callable from script.
 */
package com.lormero.zyjxjy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.lormero.inter.util.JsInterface;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.entity.JsObject;
import com.lormero.zyjxjy.utils.CommonUtils;

public class NewsDetailActivity extends Activity {
	private WebView webview;
	/**
	 * Exposed to the page as "jSInterface2"; its click listener is installed only in
	 * onPageFinished, once the page has loaded.
	 */
	private JsInterface jSInterface2 = new JsInterface();
	
	private ProgressBar progressBar;
	
	private EMGroup group;
	private Button btn_add_group;
	private TextView tv_name,tv_admin,tv_introduction;
	private String groupid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Supplies the "newsId" string extra that is copied into the JsObject below.
		Intent in = getIntent();
		
		setContentView(R.layout.activity_news_detail);
		webview = findViewById(R.id.newsinfowebview);
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new webviewClient());
		WebSettings setting = webview.getSettings();
		setting.setDefaultTextEncodingName("utf-8");
		setting.setJavaScriptEnabled(true);
		// Lets page script call window.open without a user gesture.
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		
		// 打开本地缓存提供JS调用
		setting.setDomStorageEnabled(true);
		setting.setDatabaseEnabled(true);

		// getDir creates the private directory if it is missing, so web database storage has a
		// location that persists across launches.
		String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		setting.setDatabasePath(cacheDirPath);
		setting.setAllowFileAccess(true);

		// When offline, only a toast appears: no bridge is registered and no page is loaded, so
		// the WebView stays blank.
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
		} else {
			// User values are read from the DemoApplication singleton once, here; later changes
			// there do not reach this object.
			JsObject js = new JsObject(this);
			js.setNewsId(in.getStringExtra("newsId"));
			js.setCurUserId(DemoApplication.getInstance().getCurUserId());
			js.setCurUserName(DemoApplication.getInstance().getUserName());
			js.setCurPersonId(DemoApplication.getInstance().getPersonId());
			// Injected objects become visible to script on the next page load, so both
			// registrations must come before loadUrl.
			webview.addJavascriptInterface(js, "parameterInfo");
			webview.addJavascriptInterface(jSInterface2, "jSInterface2");
			// A random query such as "news_info.html?0.7312" makes each load a distinct URL, so
			// the WebView does not reuse an earlier copy of the page.
			webview.loadUrl("file:///android_asset/jxjy/info/news_info.html?" +
									  Math.random());
		}

	}

	class webviewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// A new listener replaces the previous one each time a page, including any
			// navigated-to page, finishes loading.
			jSInterface2.setWvClientClickListener(new webviewClick());
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells the WebView that openLink has handled the URL; returning false
			// lets the WebView load it itself.
			return CommonUtils.openLink(NewsDetailActivity.this, view, url);
		}

		
	}

	/**
	 * All three callbacks have empty bodies, so click, view and toast events from the page have no
	 * effect on this screen.
	 */
	class webviewClick implements JsInterface.wvClientClickListener {
		@JavascriptInterface
		public void wvHasClickEnvent(String obj) {
		}
		
		public void wvHasViewEnvent(String obj) {
			

			
		}
		
		public void wvHasToastEnvent(String obj) {
			

			
		}			
	}
	
	/**
	 * The View parameter lets this be bound from a layout onClick attribute; it just closes the
	 * screen.
	 */
	public void back(View view) {
		finish();
	}
	
	class CertInfoObj {
		String userId;
		String personId;
		String realName;
		String courseId;
		String courseIds;
		String passOrderIds;
		private Context con;

		public CertInfoObj(Context con) {
			this.con = con;
		}

		/**
		 * Script calls to bridge methods arrive on a WebView thread, not the UI thread.
		 */
		@JavascriptInterface
		public String getUserId() {
			return userId;
		}

		@JavascriptInterface
		public void setUserId(String userId) {
			this.userId = userId;
		}

		@JavascriptInterface
		public String getPersonId() {
			return personId;
		}

		@JavascriptInterface
		public void setPersonId(String personId) {
			this.personId = personId;
		
		}

		@JavascriptInterface
		public String getRealName() {
			return realName;
		}

		@JavascriptInterface
		public void setRealName(String realName) {
			this.realName = realName;
			
		}

		@JavascriptInterface
		public String getCourseId() {
			return courseId;
		}

		@JavascriptInterface
		public void setCourseId(String courseId) {
			this.courseId = courseId;
		}

		@JavascriptInterface
		public String getCourseIds() {
			return courseIds;
		}

		@JavascriptInterface
		public void setCourseIds(String courseIds) {
			this.courseIds = courseIds;
		}

		@JavascriptInterface
		public String getPassOrderIds() {
			return passOrderIds;
		}

		@JavascriptInterface
		public void setPassOrderIds(String passOrderIds) {
			this.passOrderIds = passOrderIds;
		}

	}
}
