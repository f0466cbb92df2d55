/*
 * Shows a course's chapter list in an asset WebView page and starts the video player for a chosen
 * chapter. When a network is connected, onCreate reads the course id from the intent and sets up
 * the WebView and two JavaScript bridges. It then runs a background task that fetches the chapter
 * list and the course's MV info, and the chapter JSON is stored in jsonStr before the page loads.
 * The page calls goNext to open MVPlayerActivity for a result, and an OK result re-runs onCreate
 * so the data and the page are fetched again.
 */
package com.lormero.zyjxjy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import android.widget.Toast;

import com.lormero.inter.course.mv.CourseMvInfo;
import com.lormero.inter.course.mv.CourseMvUtil;
import com.lormero.inter.util.CourseInfoGetUtil;
import com.lormero.zyjxjy.Constant;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.entity.JsObject;
import com.lormero.zyjxjy.utils.CommonUtils;
import com.lormero.zyjxjy.utils.OnDataFinishedListener;

import org.json.JSONObject;

public class CourseChapterListActivity extends Activity {
	
	private WebView webview;
	/**
	 * Request code for the player started in goNext; onActivityResult reacts only to this code.
	 */
	public static final int REQUSET = 1;
	public static final int REFRESH = 0x0002;
	/**
	 * Parameter object the page reads as parameterInfo; it is built with this activity when the
	 * activity is constructed.
	 */
	JsObject jsObj = new JsObject(this);
	private String courseId;
	private String jsonStr;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapter_list);
		// Without a network only a toast is shown, and webview is never assigned.
		if (!CommonUtils.isNetWorkConnected(CourseChapterListActivity.this))
		{
			Toast.makeText(CourseChapterListActivity.this, R.string.network_isnot_available,
			Toast.LENGTH_SHORT).show();
		} 
		else
		{
		// Course id from the launching intent. It feeds both the parameter object and the fetch
		// task.
		courseId = getIntent().getStringExtra(Constant.EXTRA_COURSEID_STR);
		webview = findViewById(R.id.webview);
		
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            openUrl(view, url);
	            return true;
	        }
			});
		final WebSettings webSettings = webview.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		//设置数据库路径
		webSettings.setDatabasePath(dir); 

		webSettings.setAllowFileAccess(true); // 允许访问文件
		
		webview.addJavascriptInterface(CourseChapterListActivity.this, "courseChapterListActivity");
		webview.addJavascriptInterface(jsObj, "parameterInfo");
		
		jsObj.setCurUserId(DemoApplication.getInstance().getCurUserId());
		jsObj.setCourseId(courseId);
		CourseChapterAsyncTask courseChapterAsyncTask = new CourseChapterAsyncTask();
		courseChapterAsyncTask.execute(courseId);
		// Setting the listener after execute still works, because onPostExecute runs on the main
		// thread, which cannot reach it before this onCreate returns.
		courseChapterAsyncTask.setOnDataFinishedListener(new OnDataFinishedListener()
		{
			@Override
			public void onDataSuccessfully(Object data)
			{
				setJsonStr(data.toString());
				webview.loadUrl("file:///android_asset/jxjy/learn/course_charpter_list.html");
			}
			@Override
			public void onDataFailed()
			{
				
			}
		});
		}
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUSET && resultCode == Activity.RESULT_OK)
		{
			// Passing null repeats the whole setup: a new content view, new bridges and a fresh
			// fetch that reloads the page.
			onCreate(null);
		}
	}
	
	class CourseChapterAsyncTask extends AsyncTask<String, Void, String>
	{
		OnDataFinishedListener onDataFinishedListener;
		CourseChapterListActivity curContext;
		
		public CourseChapterAsyncTask()
		{
		}
		
		public void setOnDataFinishedListener(
				OnDataFinishedListener onDataFinishedListener)
		{
			this.onDataFinishedListener = onDataFinishedListener;
		}

		@Override
		protected String doInBackground(String... params)
		{
			  String courseIdStr = params[0];
			  // Chapter list request. The real name is percent-encoded, while the course, user and
			  // person ids are appended as given.
			  String httpUrl = Constant.DOMAIN_URL + "chapterservlet.do?course_id="+courseIdStr+"&user_id="+DemoApplication.getInstance().getCurUserId()+"&real_name="+Uri.encode(DemoApplication.getInstance().getUserName())+"&person_id="+DemoApplication.getInstance().getPersonId();
	          JSONObject jsonObject = CourseInfoGetUtil.getJsonInfoByUrlWithoutHandler(httpUrl);
	          /**获取MV信息*/
		      String httpUrlForMv = Constant.DOMAIN_URL + "coursemvservlet.do?course_id="+courseIdStr;
		      JSONObject jsonObjectForMv = CourseInfoGetUtil.getJsonInfoByUrlWithoutHandler(httpUrlForMv);
		      CourseMvInfo curCourseMv = CourseMvUtil.getCourseMvByJson(jsonObjectForMv);
		      // The MV info is parsed and stored on the application whether or not the chapter
		      // fetch succeeded; only the chapter result decides the return value.
		      DemoApplication.getInstance().setCurCourseMv(curCourseMv);
	          return jsonObject == null ? null : jsonObject.toString();
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			if (result == null) {
				onDataFinishedListener.onDataFailed();
			} else {
				onDataFinishedListener.onDataSuccessfully(result);
			}
		 }
	}
	
	@JavascriptInterface 
	public void showDiolog(String msg){
		// Called from the page to show msg in a UserDefinedDialog whose first click listener is
		// empty and whose second is null.
		final UserDefinedDialog dialog = new UserDefinedDialog(CourseChapterListActivity.this, msg, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		}, null);
		dialog.show();
        
	}
	/**
	 * 播放视频
	 */
	@JavascriptInterface 
	public void goNext(String userId, String courseId, String chapter_id, String turn, String position)
	{
		// Each argument is passed on as a string extra under a snake-case key, alongside the
		// chapter JSON under json_str.
		Intent i = new Intent(CourseChapterListActivity.this, MVPlayerActivity.class);
		i.putExtra("user_id", userId);
		i.putExtra("course_id", courseId);
		i.putExtra("chapter_id", chapter_id);
		i.putExtra("turn", turn);
		i.putExtra("position", position);
		if(jsonStr==null||jsonStr.length()==0)
        {
          	new UserDefinedDialog(CourseChapterListActivity.this, "课程信息有误，请重试！", null, null).show();
        }
		i.putExtra("json_str", jsonStr);
		// Started with REQUSET so that the player finishing with RESULT_OK triggers the reload in
		// onActivityResult.
		startActivityForResult(i, REQUSET);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
	
	private void openUrl(WebView view, String url) {
		// Asset URLs without ".." stay in the WebView; any other link is offered to an outside
		// app.
		if (url != null && url.startsWith("file:///android_asset/") && !url.contains("..")) {
			view.loadUrl(url);
			return;
		}
		try {
			// A link no app can open is silently ignored.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
		}
	}
	
	public void back(View view) {
		finish();
	}
	 @JavascriptInterface
	 public String getJsonStr() {
		return jsonStr;
	}
	 @JavascriptInterface
	 public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}
	
}
