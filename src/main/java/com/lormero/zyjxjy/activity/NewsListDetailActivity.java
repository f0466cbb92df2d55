/*
 * Fetches a JSON news list for the current user from the server, stores it, and only then loads
 * the bundled list page, whose script reads the data back through the activity's own bridge.
 * onCreate sets up the WebView, registers the "parameterInfo" JsObject and the activity as
 * "newsListDetailActivity", then starts NewsListAsyncTask. On success, the listener stores the
 * JSON with setJsonStr and loads news_list_detail.html. On failure the page is never loaded. From
 * the page, gotoDetailInfo opens NewsInfoActivity with the news id that jsObj holds.
 */
package com.lormero.zyjxjy.activity;

import com.lormero.zyjxjy.Constant;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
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
import com.lormero.inter.util.CourseInfoGetUtil;
import com.lormero.inter.util.JsInterface;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.entity.JsObject;
import com.lormero.zyjxjy.utils.CommonUtils;
import com.lormero.zyjxjy.utils.OnDataFinishedListener;

import org.json.JSONObject;

public class NewsListDetailActivity extends Activity {
	
	private WebView webview;
	private JsInterface jSInterface2 = new JsInterface();
	JsObject jsObj = new JsObject(this);
	
	private ProgressBar progressBar;
	
	private EMGroup group;
	private Button btn_add_group;
	private TextView tv_name,tv_admin,tv_introduction;
	private String groupid;
	private String classId;
	
	private String jsonStr;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent in = getIntent();
		// Null if the caller sent no "classId"; the page reads it through getClassId.
		classId = in.getStringExtra("classId");
		
		setContentView(R.layout.activity_news_detail);
		webview = findViewById(R.id.newsinfowebview);
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new webviewClient());
		WebSettings setting = webview.getSettings();
		setting.setDefaultTextEncodingName("utf-8");
		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		
		// 打开本地缓存提供JS调用
		setting.setDomStorageEnabled(true);
		setting.setDatabaseEnabled(true);

		String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		setting.setDatabasePath(cacheDirPath);
		setting.setAllowFileAccess(true);

		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
		} else {
			
			// Read as an int: a missing extra, or one stored as a String, yields the default 0 and
			// so the id "0"; an extra of 42 becomes "42".
			jsObj.setNewsId(String.valueOf(in.getIntExtra("newsId",0)));
			jsObj.setCurUserId(DemoApplication.getInstance().getCurUserId());
			jsObj.setCurUserName(DemoApplication.getInstance().getUserName());
			jsObj.setCurPersonId(DemoApplication.getInstance().getPersonId());
			webview.addJavascriptInterface(jsObj, "parameterInfo");
			
			// Registered before any loadUrl, so the list page sees it on its first load.
			webview.addJavascriptInterface(this, "newsListDetailActivity");
			
			NewsListAsyncTask task = new NewsListAsyncTask();
			task.setOnDataFinishedListener(new OnDataFinishedListener() {

				@Override
				public void onDataSuccessfully(Object obj) {
					setJsonStr(obj.toString());
					webview.loadUrl("file:///android_asset/jxjy/info/news_list_detail.html?" +
							  Math.random());
				}

				@Override
				public void onDataFailed() {
					
				}
				
			});
			// Executed without parameters; doInBackground builds its URL from the application
			// state alone.
			task.execute();
			
		}

	}
	
	
	/**
	 * Runs when page script calls it and passes whatever news id jsObj holds at that moment under
	 * "news_id", the key NewsInfoActivity reads.
	 */
	@JavascriptInterface
	public void gotoDetailInfo(){
		Intent intent = new Intent(NewsListDetailActivity.this, NewsInfoActivity.class);
		intent.putExtra("news_id", jsObj.getNewsId());
		startActivity(intent);
	}
	
	class NewsListAsyncTask extends AsyncTask<String, Void, String>{
		
		OnDataFinishedListener onDataFinishedListener;
		
		public NewsListAsyncTask() {
			super();
		}
		
		public void setOnDataFinishedListener(OnDataFinishedListener onDataFinishedListener) {
			this.onDataFinishedListener = onDataFinishedListener;
		}

		@Override
		protected String doInBackground(String... params) {
			// Only the user name is URL-encoded, so "Li Ming" is sent as "Li%20Ming"; the user id
			// and person id are appended as they are.
			String sUrlLogin = Constant.DOMAIN_URL + "newsAppList.do?user_id=" + DemoApplication.getInstance().getCurUserId()
					+ "&real_name=" + Uri.encode(DemoApplication.getInstance().getUserName())
					+ "&person_id=" + DemoApplication.getInstance().getPersonId();
			JSONObject jsonObj = CourseInfoGetUtil.getJsonInfoByUrl(sUrlLogin);
			// A null JSONObject becomes a null result, which onPostExecute turns into
			// onDataFailed.
			return jsonObj == null ? null : jsonObj.toString();
		}
		
		@Override
		protected void onPostExecute(String result) {
			// The listener is dereferenced without a check, so it must be set before execute.
			if (result == null) {
				onDataFinishedListener.onDataFailed();
			} else {
				onDataFinishedListener.onDataSuccessfully(result);
			}
		}
		
	}
	
	/**
	 * Called from page script on a WebView thread; returns null until a fetch has succeeded.
	 */
	@JavascriptInterface
	public String getJsonStr(){
		return jsonStr;
	}
	
	@JavascriptInterface
	public String getClassId(){
		return classId;
	}
	
	/**
	 * Also open to script, so the page can replace the stored JSON that later getJsonStr calls
	 * return.
	 */
	@JavascriptInterface
	public void setJsonStr(String jsonStr){
		this.jsonStr = jsonStr;
	}
	
	
	
	public void back(View view) {
		finish();
	}

	class webviewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Replaces the JsInterface listener after each finished load; this JsInterface is not
			// registered with the WebView on this screen.
			jSInterface2.setWvClientClickListener(new webviewClick());
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// openLink's result decides whether the WebView loads the URL itself.
			return CommonUtils.openLink(NewsListDetailActivity.this, view, url);
		}

		
	}

	/**
	 * All three callbacks are empty, so events routed here have no effect.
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
	
	
}
