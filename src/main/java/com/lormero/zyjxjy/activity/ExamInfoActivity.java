/*
 * Shows the details of one exam in a WebView before the exam is taken. onCreate sets up the
 * WebView and, only when a network is connected, exposes this activity and helper objects to the
 * page's JavaScript. It fills the shared JsObject with the course and record ids from the
 * launching intent plus the current user's details, then starts ExamInfoAsyncTask. The task
 * fetches JSON off the main thread; on success the text is kept in jsonStr and exam_info.html is
 * loaded, and the page's scripts read it back through getJsonStr. The back key is intercepted so
 * the user gets a warning instead of leaving.
 */
package com.lormero.zyjxjy.activity;

import com.lormero.zyjxjy.Constant;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lormero.inter.util.CountUtil;
import com.lormero.inter.util.CourseInfoGetUtil;
import com.lormero.inter.util.JsInterface;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.entity.JsObject;
import com.lormero.zyjxjy.utils.CommonUtils;
import com.lormero.zyjxjy.utils.OnDataFinishedListener;

import org.json.JSONObject;

public class ExamInfoActivity extends Activity{
	private WebView webview;
	/**
	 * Exposed to the page as parameterInfo; the background task also reads its course and record
	 * ids when it builds the request URL.
	 */
	private JsObject jsObj=new JsObject(this);
	private JsInterface JSInterface2 = new JsInterface();
	PowerManager.WakeLock mWakeLock = null;
	CountUtil countUtil=new CountUtil(this);
	int flag = 0;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_info);
		
		webview = findViewById(R.id.webview);
		webview.setWebChromeClient(new WebChromeClient());
		// Every navigation the page starts goes through openInWebView, which always reports it as
		// handled.
		webview.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 	
				return openInWebView(view, url);
				} 	
			});       
		
		WebSettings webSettings = webview.getSettings();
	    //设置编码格式  
		webSettings.setDefaultTextEncodingName("utf-8");
	    //支持js  
	    webSettings.setJavaScriptEnabled(true);   
	    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	    //webviewcache  
        webSettings.setDomStorageEnabled(true);  
        webSettings.setDatabaseEnabled(true);  
        //设置缓存的路径  
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();  
        webSettings.setDatabasePath(dir);  
		
		
		webSettings.setAllowFileAccess(true);	
		// Without a network nothing is registered or loaded, so the WebView stays empty.
		if(!CommonUtils.isNetWorkConnected(this))
			Toast.makeText(this, R.string.network_isnot_available,Toast.LENGTH_SHORT).show();
		else
		{

			webview.addJavascriptInterface(this, "examInfoActivity");
			webview.addJavascriptInterface(countUtil, "countUtil");
			webview.addJavascriptInterface(JSInterface2, "JSInterface2");
			//传递个参对象（姓名，personID,userId）
			webview.addJavascriptInterface(jsObj, "parameterInfo");	
			
			// The same activity object is registered a second time, under examInfoActivity and
			// ExamInfoActivity, so page scripts can use either name.
			webview.addJavascriptInterface(this, "ExamInfoActivity");
			//获取intent传递过来的参数
			Intent intent = getIntent();
			// A missing extra defaults to 0, so the id becomes the string "0"; an extra of 12
			// becomes "12".
			jsObj.setCurCourseId(String.valueOf(intent.getIntExtra("course_id",0)));
			jsObj.setCurRecordId(String.valueOf(intent.getIntExtra("record_id",0)));
			jsObj.setCurUserId(DemoApplication.getInstance().getCurUserId());
			jsObj.setCurUserName(DemoApplication.getInstance().getUserName());
			jsObj.setCurPersonId(DemoApplication.getInstance().getPersonId());
	
			
			// 获取数据
			ExamInfoAsyncTask asyncTask = new ExamInfoAsyncTask();
			
			// 设置获取数据完后的回调监听
			asyncTask.setOnDataFinishedListener(new OnDataFinishedListener() {
				@Override
				public void onDataSuccessfully(Object obj) {
					// The JSON is stored before loadUrl is called, so it is already there when the
					// page scripts call getJsonStr.
					ExamInfoActivity.this.setJsonStr(obj.toString());
			        webview.loadUrl("file:///android_asset/jxjy/exam/exam_info.html");
				}
				// On failure nothing is loaded, so the WebView is left without a page.
				@Override
				public void onDataFailed() {
				}
			});
			
			// 开始异步任务
			asyncTask.execute();
		}
	}

	//显示对话框
	@JavascriptInterface
	public void showDiolog(String msg,final String activity){
		// The activity argument picks what the button does: examReTestActivity or
		// examScoreListActivity replaces this screen with that activity, and any other value, null
		// included, starts nothing.
		new UserDefinedDialog(ExamInfoActivity.this,msg,new View.OnClickListener() {
			public void onClick(View v) {
				if("examReTestActivity".equals(activity))
				{
					Intent intent=new Intent(ExamInfoActivity.this, ExamReTestActivity.class);
					ExamInfoActivity.this.startActivity(intent);
					ExamInfoActivity.this.finish();
				}
				else if("examScoreListActivity".equals(activity))
				{
					Intent intent=new Intent(ExamInfoActivity.this, ExamScoreListActivity.class);
					ExamInfoActivity.this.startActivity(intent);
					ExamInfoActivity.this.finish();
				}
			}
		},null).show();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// 是否触发按键为back键 
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			new UserDefinedDialog(ExamInfoActivity.this,"请勿离开考试页面！",new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			},null).show();
		// The warning dialog is shown and false is returned without calling super, so the default
		// back handling in super is skipped.
		return false;
		} else { 
			return super.onKeyDown(keyCode, event); 
		} 
		
	}	
	
	// pages bundled with the app open here, other links go to the system browser
	private boolean openInWebView(WebView view, String url) {
		// Only asset URLs without ".." load inside the WebView. Any other non-null URL goes to an
		// ACTION_VIEW intent, and if no app can open it the exception is swallowed. A null URL is
		// dropped.
		if (url != null && url.startsWith("file:///android_asset/") && !url.contains("..")) {
			view.loadUrl(url);
		} else if (url != null) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
			}
		}
		return true;
	}

	// 获取界面数据用的线程
	class ExamInfoAsyncTask extends AsyncTask<String, Void, String> {
		OnDataFinishedListener onDataFinishedListener;

		public ExamInfoAsyncTask() {
		}

		public void setOnDataFinishedListener(
				OnDataFinishedListener onDataFinishedListener) {
			this.onDataFinishedListener = onDataFinishedListener;
		}

		@Override
		protected String doInBackground(String... params) {

			// Only the user name is percent-encoded; the ids are appended as they are. The course
			// and record ids come from jsObj, which onCreate fills before execute.
			String sUrlLogin = Constant.DOMAIN_URL + "examinfodetailservelet.do?real_name="
					+ Uri.encode(DemoApplication.getInstance().getUserName())
					+ "&person_id="
					+ DemoApplication.getInstance().getPersonId()
					+ "&user_id="
					+ DemoApplication.getInstance().getCurUserId()
					+ "&record_id="
					+ jsObj.getCurRecordId()
					+ "&course_id="
					+ jsObj.getCurCourseId();
			
			JSONObject jsonObj = CourseInfoGetUtil.getJsonInfoByUrl(sUrlLogin);

			// A null JSON object is passed on as null so that onPostExecute takes the failure
			// branch.
			return jsonObj == null ? null : jsonObj.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread; the listener must be set before execute, as onCreate does,
			// or this call fails on null.
			if (result == null) {
				onDataFinishedListener.onDataFailed();
			} else {
				onDataFinishedListener.onDataSuccessfully(result);
			}
		}

	}

	/**
	 * Holds the last fetched JSON text and is null until the task succeeds; page scripts can also
	 * replace it through setJsonStr.
	 */
	private String jsonStr;
	
	@JavascriptInterface
	public String getJsonStr() {
		return jsonStr;
	}

	@JavascriptInterface
	public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}
}
