/*
 * Lists the courses a user can choose within a class in an asset WebView page. onCreate configures
 * the WebView. When a network is connected, it fills the PayInfoObj with the user's details and
 * the class id from the COURSELISTSTATUS extra, exposes three JavaScript bridges and fetches the
 * course selection JSON in a background task, storing it in jsonStr before the page loads. The
 * page calls goIntoPage to open a course's introduction, or showDiolog to offer the payment
 * screen. Events raised through jSInterface2 show a dialog or a toast, or open the login screen.
 */
package com.lormero.zyjxjy.activity;

import com.lormero.zyjxjy.Constant;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.lormero.inter.util.CourseInfoGetUtil;
import com.lormero.inter.util.JsInterface;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.utils.OnDataFinishedListener;

import org.json.JSONObject;

public class CourseChoListActivity extends Activity {
	
	private WebView webview;
	private EMGroup group;
	private Button btn_add_group;
	private TextView tv_name;
	private TextView tv_introduction;
	private TextView tv_admin;
	private String groupid;
	private ProgressBar progressBar;
	private JsInterface jSInterface2 = new JsInterface();
	private String jsonStr;
	public RelativeLayout errorItem;
	public TextView errorText;
	/**
	 * Shared between the page, as parameterInfo, and the background task, which reads the class id
	 * from it when building the request.
	 */
	PayInfoObj jsObj = new PayInfoObj(this);

	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_cho_list);
		webview = findViewById(R.id.webvieworder);
		webview.setWebChromeClient(new android.webkit.WebChromeClient());
		webview.setWebViewClient(new webviewClient());
		WebSettings webSettings = webview.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(dir);
		webSettings.setAllowFileAccess(true);
		// Offline, only a toast shows; no bridge is added and no page is loaded.
		if(!isNetworkAvailable(CourseChoListActivity.this))
		{
			Toast.makeText(CourseChoListActivity.this, "无网络连接！", Toast.LENGTH_SHORT).show();
		}
		else
		{
			jsObj.setUserId(DemoApplication.getInstance().getCurUserId());
			jsObj.setRealName(DemoApplication.getInstance().getUserName());
			jsObj.setPersonId(DemoApplication.getInstance().getPersonId());
			webview.addJavascriptInterface(jsObj, "parameterInfo");
			
			webview.addJavascriptInterface(jSInterface2, "jSInterface2");
			webview.addJavascriptInterface(CourseChoListActivity.this, "courseChoListActivity");
			Intent intent = getIntent();
			// Must be set before the task starts, since doInBackground puts this id into the
			// request. A missing extra turns into class_id=null in the URL through string
			// concatenation.
			jsObj.setCourseClassId(intent.getStringExtra("COURSELISTSTATUS"));
			
			jsObj.setUserId(DemoApplication.getInstance().getCurUserId());
			jsObj.setRealName(DemoApplication.getInstance().getUserName());
			jsObj.setPersonId(DemoApplication.getInstance().getPersonId());
			
			CourseChoAsyncTask courseChoAsyncTask = new CourseChoAsyncTask();
			courseChoAsyncTask.setOnDataFinishedListener(new OnDataFinishedListener()
			{
				@Override
				public void onDataSuccessfully(Object data)
				{
					setJsonStr(data.toString());
					// The random query string gives each load a different URL, for example
					// course_cho_list.html?0.813.
					webview.loadUrl("file:///android_asset/jxjy/learn/course_cho_list.html?"+Math.random());
				}
				@Override
				public void onDataFailed()
				{
					
				}
			});
			// execute comes after the listener is set because onPostExecute calls the listener
			// without a null check.
			courseChoAsyncTask.execute();
		}
	}
	
	class CourseChoAsyncTask extends AsyncTask<String, Void, String> {
		OnDataFinishedListener onDataFinishedListener;
     	public CourseChoAsyncTask() {
		}
     	public void setOnDataFinishedListener(OnDataFinishedListener onDataFinishedListener)	{
			this.onDataFinishedListener = onDataFinishedListener;
		}
     	@Override
 		protected String doInBackground(String... params) {
     		// Only the real name is percent-encoded; is_mobile is fixed at 1, and class_id comes
     		// from jsObj as set in onCreate.
     		String sUrlLogin = Constant.DOMAIN_URL + "courseselectservlet.do?" +
 					"real_name="+Uri.encode(DemoApplication.getInstance().getUserName())+ "&person_id="+DemoApplication.getInstance().getPersonId()+ "&user_id="+DemoApplication.getInstance().getCurUserId()+ "&is_mobile=1"+"&class_id="+jsObj.getCourseClassId();
         	
         	JSONObject jsonObj = CourseInfoGetUtil.getJsonInfoByUrl(sUrlLogin);
 			// A null from the fetch stays null here and is reported through onDataFailed.
 			return jsonObj == null ? null : jsonObj.toString();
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
	
    /**
     * Returns true at the first network whose state is CONNECTED. It returns false when the
     * service or its list is null, or when no state is CONNECTED.
     */
    public static boolean isNetworkAvailable(Context context) 
    {
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) 
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
            {
                for (int i = 0; i < info.length; i++) 
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) 
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
	@JavascriptInterface 
	public void showDiolog(String msg, final int courseId){
		// The dialog gets two listeners: the first moves to the payment screen for this course,
		// and the second does nothing.
		final UserDefinedDialog dialog = new UserDefinedDialog(CourseChoListActivity.this, msg, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CourseChoListActivity.this, CoursePayYbActivity.class);
				// The page passes the id as a number, and it becomes a decimal string extra; for
				// example, 42 becomes "42".
				String cid = String.valueOf(courseId);
				intent.putExtra("course_id", cid);
				startActivity(intent);
				// Finishing here means going back from the payment screen skips this list.
				finish();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		dialog.show();
        
	}
	
	
	
	@JavascriptInterface 
	public void goIntoPage(int courseId){
		String cid = String.valueOf(courseId);
		Intent introIntent = new Intent(CourseChoListActivity.this, CourseIntroActivity.class);
		introIntent.putExtra("course_id", cid);
		// Unlike the payment path, this list stays open beneath the introduction screen.
		startActivity(introIntent);
	}
    
	class PayInfoObj{
		private Context con;

		public PayInfoObj(Context con)
		{
			this.con = con;
		}
		
		String userId;
		@JavascriptInterface
		public String getUserId()
		{
			return userId;
		}
		@JavascriptInterface
		public void setUserId(String userId)
		{
			this.userId = userId;
		}
		
		String personId;
		@JavascriptInterface
		public String getPersonId()
		{
			return personId;
		}
		@JavascriptInterface
		public void setPersonId(String personId)
		{
			this.personId = personId;
		}
		
		String realName;
		@JavascriptInterface
		public String getRealName()
		{
			return realName;
		}
		@JavascriptInterface
		public void setRealName(String realName)
		{
			this.realName = realName;
		}
		String courseClassId;
		public String getCourseClassId() {
			return courseClassId;
		}
		public void setCourseClassId(String courseClassId) {
			this.courseClassId = courseClassId;
		}
	}
	
	class webviewClient extends WebViewClient
	{
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
            openUrl(view, url);
            return true;
        }
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			// A new listener goes to jSInterface2 after every finished load.
			jSInterface2.setWvClientClickListener(new webviewClick());//设置js接口监听js事件
		}
    }
	
	class webviewClick implements JsInterface.wvClientClickListener
	{
		@JavascriptInterface
		public void wvHasClickEnvent(final String obj) 
		{
			final UserDefinedDialog dialog = new UserDefinedDialog(CourseChoListActivity.this, obj, null, null);
			dialog.show();
		}
		@Override
		public void wvHasViewEnvent(String obj)
		{
			// The page's string is not used: this opens the login screen and closes the list.
			startActivity(new Intent(CourseChoListActivity.this, LoginActivity.class));
			finish();
		}
		
		@Override
		public void wvHasToastEnvent(String obj)
		{
			Toast.makeText(CourseChoListActivity.this, obj, Toast.LENGTH_SHORT).show();
		}
	}
	 @JavascriptInterface
	 public String getJsonStr() {
		return jsonStr;
	}
	 @JavascriptInterface
	 public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}
	 
	private void openUrl(WebView view, String url) {
		// Asset URLs without ".." load in this WebView; any other link is handed to an outside
		// app, and a link no app can open is ignored.
		if (url != null && url.startsWith("file:///android_asset/") && !url.contains("..")) {
			view.loadUrl(url);
			return;
		}
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
		}
	}
	 
	/**
	 * Public with a single View parameter, the form a layout onClick handler takes; it closes the
	 * screen.
	 */
	public void back(View view) {
		finish();
	}
}
