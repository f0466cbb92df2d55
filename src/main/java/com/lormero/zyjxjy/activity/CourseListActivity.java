/*
 * Shows the user's courses for one learning status in a WebView driven by a bundled HTML page.
 * onCreate parses the status from the intent, sets up the WebView, and fills a JsObject with the
 * user's IDs and an is-pass flag. It then starts CourseListViewAsyncTask, which downloads the list
 * JSON off the main thread. On success the JSON goes into jsonStr and the list page is loaded,
 * which reads it back through getJsonStr. Tapping a course in the page calls goNext, which opens
 * the course intro screen and closes this one.
 */
package com.lormero.zyjxjy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.lormero.inter.util.CourseInfoGetUtil;
import com.lormero.zyjxjy.Constant;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.adapter.CourseInfoListAdapter;
import com.lormero.zyjxjy.entity.CourseInfo;
import com.lormero.zyjxjy.entity.JsObject;
import com.lormero.zyjxjy.utils.CommonUtils;
import com.lormero.zyjxjy.utils.OnDataFinishedListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class CourseListActivity extends Activity {

	private WebView webview;
	
	private Handler handler = null;
	JsObject jsObj = new JsObject(this);
	private String jsonStr;

	/**
	 * Parsed from the intent: Constant.COURSE_LIST_LEARNING selects courses still being learned,
	 * and any other value selects finished ones.
	 */
	private int courseListStatus;
	private ListView listView;
	
	// 搜索
	private EditText query;
	private ImageButton clearSearch;
	
	private boolean hidden;
	
	/**
	 * Filled by the background task from CourseInfoGetUtil.getCourseList.
	 */
	private ArrayList<CourseInfo> courseSimInfoList;

	private CourseInfoListAdapter adapter;

	private InputMethodManager inputMethodManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the saved state carries isConflict=true, onCreate returns before any layout is set,
		// so the screen stays empty.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return;

		setContentView(R.layout.activity_course_list);
		Intent curIntent = getIntent();

		// 学习状态:学习中，学完
		String courseListStatusStr = curIntent.getStringExtra(Constant.COURSE_LIST_STATUS);
		// The extra must be a decimal integer string: "1" parses to 1, while null or any other
		// text makes Integer.parseInt throw NumberFormatException.
		courseListStatus = Integer.parseInt(courseListStatusStr);

		webview = findViewById(R.id.webview);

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
			webview.addJavascriptInterface(jsObj,  "parameterInfo");
			// Page scripts reach goNext, getJsonStr and setJsonStr through the name
			// courseListActivity.
			webview.addJavascriptInterface(this, "courseListActivity");
			jsObj.setCurUserId(DemoApplication.getInstance().getCurUserId());
			jsObj.setCurUserName(DemoApplication.getInstance().getUserName());
			jsObj.setCurPersonId(DemoApplication.getInstance().getPersonId());
			
			// 学习中
			if (courseListStatus == Constant.COURSE_LIST_LEARNING) {
				// "0" marks courses still being learned and "1" finished ones; the page reads the
				// flag from parameterInfo.
				jsObj.setIsPass("0");
			} else {// 学完
				jsObj.setIsPass("1");
			} 
			
			// 获得所要请求的数据
			CourseListViewAsyncTask task = new CourseListViewAsyncTask();
			// The listener is set before execute here, so it is present whenever onPostExecute
			// runs.
			task.setOnDataFinishedListener(new OnDataFinishedListener() {
				
				@Override
				public void onDataSuccessfully(Object object) {
					
					setJsonStr(object.toString());
					
					// Math.random() appends a new query string on each load, so no two load URLs
					// are the same.
					webview.loadUrl("file:///android_asset/jxjy/learn/learn_detail_list.html?" + Math.random());
				}
				
				@Override
				public void onDataFailed() {
					
				}
			});
			task.execute(courseListStatusStr);
		}

	}
	
	/** 隐藏软键盘 */
	void hideSoftKeyboard() {
		// Acts only when the window's soft input mode is not the hidden state and some view has
		// focus, because the focused view supplies the window token the keyboard is hidden from.
		if (CourseListActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (CourseListActivity.this.getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(
						CourseListActivity.this.getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.delete_message, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		return super.onContextItemSelected(item);
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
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
	 * js调用<br>
	 * 跳转到课程简介页面
	 * @param courseId
	 */
	@JavascriptInterface
	public void goNext(String courseId) {
			
		// The ID goes under the literal key "course_id", while CourseIntroActivity reads it under
		// Constant.EXTRA_COURSEID_STR, so the two keys must hold the same text for the ID to
		// arrive. Finishing afterwards means Back from the intro screen does not return here.
		Intent intent = new Intent(CourseListActivity.this, CourseIntroActivity.class);
		intent.putExtra("course_id", courseId);
		startActivity(intent);
		this.finish();
		
	}
	
	
	@JavascriptInterface
	public String getJsonStr() {
		// Read by the list page to get the JSON that the task stored; it stays null until a fetch
		// succeeds.
		return jsonStr;
	}
	
	@JavascriptInterface
	public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}
	

	/**
	 * 
	 * 获取课程列表数据的异步任务
	 * 
	 * 
	 */
	class CourseListViewAsyncTask extends AsyncTask<String, Void, String> {

		OnDataFinishedListener onDataFinishedListener;

		public CourseListViewAsyncTask() {
		}
		
		//指定接口
		public void setOnDataFinishedListener(OnDataFinishedListener onDataFinishedListener) {
			this.onDataFinishedListener = onDataFinishedListener;
		}
		
		@Override
		protected String doInBackground(String... params) {

			String courseListStatusStr = params[0];
			// params[0] is the same status string that onCreate already parsed, so this parse gets
			// the same value.
			int courseListStatusInt = Integer.parseInt(courseListStatusStr);
			
			// 根据学习状态，调用获得课程列表的方法
			courseSimInfoList = CourseInfoGetUtil.getCourseList(courseListStatusInt, DemoApplication.getInstance().getCurUserId(), DemoApplication.getInstance().getUserName(),DemoApplication.getInstance().getPersonId());

			String httpUrl = Constant.DOMAIN_URL + "courseservlet.do";
			// Uses the outer courseListStatus field, which was parsed from the same string as
			// params[0]. The learning status gives is_pass=0 and any other status gives is_pass=1.
			// Only the user name is URL-encoded.
			if (courseListStatus == Constant.COURSE_LIST_LEARNING) {
				httpUrl += "?is_pass=0&is_mobile=1&user_id="
						+ DemoApplication.getInstance().getCurUserId() + "&real_name="
						+ Uri.encode(DemoApplication.getInstance().getUserName()) +"&person_id="+ DemoApplication.getInstance().getPersonId();

			} else {
				httpUrl += "?is_pass=1&is_mobile=1&user_id="
						+ DemoApplication.getInstance().getCurUserId() + "&real_name="
						+ Uri.encode(DemoApplication.getInstance().getUserName()) +"&person_id="+ DemoApplication.getInstance().getPersonId();
			}
			JSONObject jsonObject = CourseInfoGetUtil.getJsonInfoByUrlWithoutHandler(httpUrl);

			// A null return is what makes onPostExecute report failure.
			return jsonObject == null ? null : jsonObject.toString();
		}

		
		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				onDataFinishedListener.onDataFailed();
			} else {
				onDataFinishedListener.onDataSuccessfully(result);
			}
		}

	}
	
}
