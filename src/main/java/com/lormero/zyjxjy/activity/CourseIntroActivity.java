/*
 * Shows one course's description in a WebView that loads a bundled HTML page and gets its data
 * over the network. onCreate reads the course ID from the intent, sets up the WebView, and
 * registers this activity and a JsObject as JavaScript bridges. It then starts
 * CourseListViewAsyncTask, which fetches the course JSON and the course's CourseMvInfo off the
 * main thread. On success the JSON goes into jsonStr and only then is the page loaded, so the page
 * can read it back through getJsonStr. The page then calls showDiolog to either show a message
 * dialog or move on to the chapter list.
 */
package com.lormero.zyjxjy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lormero.inter.course.mv.CourseMvInfo;
import com.lormero.inter.util.CourseInfoGetUtil;
import com.lormero.zyjxjy.Constant;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.entity.JsObject;
import com.lormero.zyjxjy.utils.CommonUtils;
import com.lormero.zyjxjy.utils.OnDataFinishedListener;

import org.json.JSONObject;

/**
 * 
 * 课程说明页面
 * 
 * 
 */
public class CourseIntroActivity extends Activity {
	private WebView webview;
	// 课程ID
	private String courseId;
	// 從服務獲取的課程信息
	private String jsonStr;
	
	/**
	 * Passes the course ID to the page under the bridge name parameterInfo; onCreate fills it in
	 * before the data request starts.
	 */
	JsObject jsObj = new JsObject(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_intro);

		// With no network only a toast is shown: the WebView is never looked up, set up or loaded.
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT)
			.show();
		} else {

			// 获得intent的参数
			courseId = getIntent().getStringExtra(Constant.EXTRA_COURSEID_STR);

			webview = findViewById(R.id.webview);

			// Loads every followed link inside this WebView; returning true keeps the system from
			// handing the URL to another app.
			webview.setWebViewClient(new WebViewClient(){
	    		public boolean shouldOverrideUrlLoading(WebView view, String url){
	    		      view.loadUrl(url);
	    		      return true; // then it is not handled by default action
	    		}
			});
			WebSettings settings = webview.getSettings();
			settings.setDefaultTextEncodingName("utf-8");
			//解决 js方式打开窗口
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);			
    		settings.setDomStorageEnabled(true);
    		settings.setDatabaseEnabled(true);
    		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
    		settings.setDatabasePath(dir);
			//设置默认支持文件存取
			settings.setAllowFileAccess(true);

			//没網絡提示
			if (!CommonUtils.isNetWorkConnected(this)) {
				Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			} else {

				//Android 互調用
				webview.addJavascriptInterface(this, "courseIntroActivity");
				webview.addJavascriptInterface(jsObj, "parameterInfo");				
				
				jsObj.setCourseId(courseId);
				// 获得所要请求的数据
				
				CourseListViewAsyncTask task = new CourseListViewAsyncTask();
				// onPostExecute runs on the main thread, and only after onCreate returns, so the
				// listener set on the next line is already in place when it is called.
				task.execute(courseId);
				task.setOnDataFinishedListener(new OnDataFinishedListener() {
					
					@Override
					public void onDataSuccessfully(Object object) {
						
						// The JSON is stored before loadUrl so it is there when the page asks for
						// it; on failure nothing is loaded and the WebView stays blank.
						setJsonStr(object.toString());
						
						webview.loadUrl("file:///android_asset/jxjy/learn/learn_course_info.html");
					}
					
					@Override
					public void onDataFailed() {
						
					}
					
				});

			}
		}
	}
	
	/**
	 * 
	 * 返回上个页面的
	 * 
	 * @param view
	 */
	public void back(View view){
		
		finish();
	}

	
	/**
	 * js调用的
	 * @param msg
	 * @param status
	 */
	@JavascriptInterface
	public void showDiolog(final String msg,int status) {
		
		// Status 1 shows msg in a dialog and stays on this screen; any other status opens the
		// chapter list for courseId and finishes this screen, so Back does not return here.
		if(status==1){
			
			// 页面的调用不在主线程，对话框在主线程建立和显示
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 自定义Dialog
					UserDefinedDialog dialog = new UserDefinedDialog(CourseIntroActivity.this, msg, new View.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					}, null);

					dialog.show();
				}
			});
		}else{
			
			Intent intent = new Intent(CourseIntroActivity.this, CourseChapterListActivity.class);
			intent.putExtra(Constant.EXTRA_COURSEID_STR, courseId);
			
			startActivity(intent);
			this.finish();
		}
		
	}
	
	
	/**
	 * Read by the page to get the course JSON; it stays null until the fetch succeeds.
	 */
	@JavascriptInterface
	public String getJsonStr() {
		return jsonStr;
	}
	
	@JavascriptInterface
	public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}
	
	/**
	 * 
	 * 显示详细课程信息的异步任务
	 * 
	 * 
	 */
	class CourseListViewAsyncTask extends AsyncTask<String, Void, String> {

		OnDataFinishedListener onDataFinishedListener;
		 CourseIntroActivity curContext;

		//指定接口
		public void setOnDataFinishedListener(
				OnDataFinishedListener onDataFinishedListener) {
			this.onDataFinishedListener = onDataFinishedListener;
		}

		public CourseListViewAsyncTask() {
		}

		/**
		 * Takes the course ID as params[0] and puts it in the request URL with the user ID, the
		 * URL-encoded user name and the person ID. It also fetches the course's CourseMvInfo and
		 * stores it on DemoApplication. It returns the JSON text, or null when no JSON came back.
		 */
		@Override
		protected String doInBackground(String... params) {

			String courseIdStr = params[0];
			String httpUrl = Constant.DOMAIN_URL + "titleservlet.do?course_id="
					+ courseIdStr + "&user_id="
					+ DemoApplication.getInstance().getCurUserId() + "&real_name="
					+ Uri.encode(DemoApplication.getInstance().getUserName()) +"&person_id="+ DemoApplication.getInstance().getPersonId();

			JSONObject jsonObject = CourseInfoGetUtil.getJsonInfoByUrlWithoutHandler(httpUrl);
			
			CourseMvInfo curCourseMv = CourseInfoGetUtil.getCourseMvInfoById(courseIdStr, DemoApplication.getInstance().getCurUserId(), DemoApplication.getInstance().getUserName(),DemoApplication.getInstance().getPersonId());
			DemoApplication.getInstance().setCurCourseMv(curCourseMv);
			return jsonObject == null ? null : jsonObject.toString();
		}

		
		@Override
		protected void onPostExecute(String result) {
			
			// Both branches run on the main thread: a null result goes to onDataFailed, any text
			// goes to onDataSuccessfully.
			if (result == null) {
				onDataFinishedListener.onDataFailed();
			} else {
				onDataFinishedListener.onDataSuccessfully(result);
			}
		}

	}

}
