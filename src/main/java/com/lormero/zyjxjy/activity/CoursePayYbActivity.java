/*
 * Shows a payment page for a course in a WebView that is wired to three JavaScript bridges.
 * onCreate loads the bundled pay page and passes the user's IDs and the intent's course_id to the
 * page through a JsObject. After each page finishes, webviewClient sets a webviewClick listener on
 * JSInterface2, so page events can show toasts or open the login screen. The Back key returns to
 * the pay page from any other page, and back() leaves for the course selection list.
 */
package com.lormero.zyjxjy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lormero.inter.util.JsInterface;
import com.lormero.zyjxjy.Constant;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.entity.JsObject;
import com.lormero.zyjxjy.utils.CommonUtils;

public class CoursePayYbActivity extends Activity {

	private WebView webview;
	private JsInterface JSInterface2=new JsInterface();
	int flag=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_course_payyb);

		webview = findViewById(R.id.webview);
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new webviewClient());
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
			JsObject jsObj = new JsObject(this);
			
			webview.addJavascriptInterface(this, "coursePayYbActivity");  
			webview.addJavascriptInterface(JSInterface2,"JSInterface2");
			
			//Android 互調用
			webview.addJavascriptInterface(jsObj,  "parameterInfo");
			
			// The random r parameter makes each load URL different.
			webview.loadUrl("file:///android_asset/jxjy/learn/YbPay/course_pay_yb.html?r=" + Math.random());
			
			
			//当前页面的传值
			Intent intent = getIntent();
			
			jsObj.setCurUserId(DemoApplication.getInstance().getCurUserId());
			jsObj.setCurUserName(DemoApplication.getInstance().getUserName());
			jsObj.setCurPersonId(DemoApplication.getInstance().getPersonId());
			
			// If the extra is missing, String.valueOf passes the text "null" rather than a null
			// reference.
			jsObj.setCourseId(String.valueOf(intent.getStringExtra("course_id")));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Back on any page other than the pay page reloads the pay page instead of leaving. When
		// the URL is null, or the pay page is already showing, the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.getUrl() != null && webview.getUrl().indexOf("course_pay_yb.html")==-1) {			
			// Posting the load puts it off until the current key event has been dispatched.
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					webview.loadUrl("file:///android_asset/jxjy/learn/YbPay/course_pay_yb.html");
				}
			});
			
			// Returning without calling super skips the default back tracking, so this press does
			// not close the activity.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * js调用的
	 * @param msg
	 */
	@JavascriptInterface
	public void showDiolog(String msg) {
		
		Toast.makeText(CoursePayYbActivity.this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 
	 * 返回选课列表页面
	 * 
	 * @param view
	 */
	public void back(View view){
		
		// Finishing and then starting the selection list with status COURSE_LIST_SELECT replaces
		// this screen rather than stacking the list on top of it.
		finish();
		Intent intent = new Intent();
		intent.putExtra(Constant.COURSE_LIST_STATUS, String.valueOf(Constant.COURSE_LIST_SELECT));
		intent.setClass(this, CourseChoListActivity.class);
		startActivity(intent);
	}
	class webviewClient  extends WebViewClient{
		
		@Override
		public void onPageFinished(WebView view, String url) {
			
			super.onPageFinished(view, url);
			
			// Set again after every finished page, so a listener is in place for whichever page is
			// now showing.
			JSInterface2.setWvClientClickListener(new webviewClick());
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			view.loadUrl(url);
			
		      return true; 
		}
		
	}

	
	class webviewClick implements JsInterface.wvClientClickListener{
		
		@Override
		@JavascriptInterface
		public void wvHasClickEnvent(String obj) {
			Intent intent = new Intent();
			intent.setClass(CoursePayYbActivity.this, ExamDetailActivity.class);
						
		}
		
		@Override
		public void wvHasViewEnvent(String url) {	
			// Any view event from the page sends the user to the login screen.
			Intent intent = new Intent(CoursePayYbActivity.this, LoginActivity.class);		
			startActivity(intent);						
		}

		@Override
		public void wvHasToastEnvent(String string) {
			Toast.makeText(CoursePayYbActivity.this, string, Toast.LENGTH_SHORT).show();
		}
	}
	
}
