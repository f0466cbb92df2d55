/*
 * Shows the news list page from a bundled HTML asset in a WebView with JavaScript, DOM storage and
 * databases enabled. Two Java objects are exposed to the page's scripts. Each time a page finishes
 * loading, a click listener is handed to the shared JsInterface. Its view event opens
 * NewsDetailActivity with the news id it receives. Link navigation goes through
 * CommonUtils.openLink.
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
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.entity.JsObject;
import com.lormero.zyjxjy.utils.CommonUtils;

/**
 * 新闻动态类列表
 *
 */

public class NewsCenterListActivity extends Activity {

    private TextView tv_name;
    private Button btn_add_group;
    private ProgressBar progressBar;

    private String groupid;
    private EMGroup group;
	private WebView webview;
	/**
	 * A single instance, registered with the page as "jSInterface2", that receives a new click
	 * listener after every finished page load.
	 */
	private JsInterface jSInterface2 = new JsInterface();
	private TextView tv_admin;
	private TextView tv_introduction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_news_center);
		webview = findViewById(R.id.webviewnews);
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new webviewClient());
		WebSettings settings = webview.getSettings();
		settings.setDefaultTextEncodingName("utf-8");

		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);

		// Web databases are kept in the app-private "database" directory, which getDir creates if
		// it is absent.
		String dir = this.getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		settings.setDatabasePath(dir);
		settings.setAllowFileAccess(true);
		
		// When offline, the activity returns after configuring settings but before adding the
		// interfaces and loading the page, so the WebView stays blank.
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}

		JsObject jsObj = new JsObject(this);

		// The second argument is the global name under which the page's JavaScript reaches each
		// object.
		webview.addJavascriptInterface(jsObj, "parameterInfo");
		webview.addJavascriptInterface(jSInterface2, "jSInterface2");
		// The random query suffix gives each load a distinct URL, so the WebView does not serve a
		// cached copy of the asset.
		webview.loadUrl("file:///android_asset/jxjy/info/news_list.html?"
				+ Math.random());

	}
	
	/**
	 * 返回
	 * @param view
	 */
	public void back(View view) 
	{
		finish();
	}

	class webviewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The listener is attached only after a page finishes loading, and a fresh
			// webviewClick is created on each finish.
			jSInterface2.setWvClientClickListener(new webviewClick());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true means openLink handled the URL; false lets the WebView load it
			// itself.
			return CommonUtils.openLink(NewsCenterListActivity.this, view, url);
		}
	}

	class webviewClick implements JsInterface.wvClientClickListener {

		@Override
		@JavascriptInterface
		public void wvHasClickEnvent(String obj) {

		}

		@Override
		public void wvHasViewEnvent(String obj) {
			Intent intent = new Intent(NewsCenterListActivity.this,
					NewsDetailActivity.class);
			// The string sent by the page is passed on unchanged as the "newsId" extra for
			// NewsDetailActivity.
			intent.putExtra("newsId", obj);
			startActivity(intent);
		}

		@Override
		public void wvHasToastEnvent(String obj) {

		}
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
			super();
			this.con = con;
		}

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
