/*
 * Shows the user's pending certificate list in a WebView page bundled with the app's assets.
 * onCreate configures the WebView. If a network is connected, it exposes three JavaScript bridges
 * and fetches the list as JSON on a background task, then stores it in jsonStr, and only after
 * that loads the page, which reads it back through getJsonStr. After each page load a webviewClick
 * listener is handed to jSInterface2; its handlers show a dialog, show a toast or open the
 * certificate application screen with the page's course ids. Links the page follows stay in the
 * WebView only for asset URLs, and any other link goes to an outside app.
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
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.lormero.inter.util.CourseInfoGetUtil;
import com.lormero.inter.util.JsInterface;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.utils.OnDataFinishedListener;

import org.json.JSONObject;

public class CertUndoListActivity extends Activity {
	
	private WebView webview;
	private EMGroup group;
	private Button btn_add_group;
	private TextView tv_name;
	private TextView tv_introduction;
	private TextView tv_admin;
	private String groupid;
	private ProgressBar progressBar;
	/**
	 * Shared bridge object exposed to the page as jSInterface2; the listener it holds is replaced
	 * by onPageFinished after every load.
	 */
	private JsInterface jSInterface2 = new JsInterface();
	/**
	 * Raw JSON text of the fetch result. It is set before the page loads so the page's script can
	 * read it through getJsonStr.
	 */
	private String jsonStr;

	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cert_undo_list);
		webview = findViewById(R.id.webvieworder);
		webview.setWebChromeClient(new android.webkit.WebChromeClient());
		webview.setWebViewClient(new webviewClient());
		WebSettings webSettings = webview.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// Private app directory used for the WebView's database storage, together with
		// setDatabaseEnabled above.
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(dir);
		webSettings.setAllowFileAccess(true);
		// With no connected network only a toast appears: no bridge is added and no page is
		// loaded, so the WebView stays empty.
		if(!isNetworkAvailable(CertUndoListActivity.this))
		{
			Toast.makeText(CertUndoListActivity.this, "无网络连接！", Toast.LENGTH_SHORT).show();
		}
		else
		{
			CertInfoObj jsObj = new CertInfoObj(CertUndoListActivity.this);
			jsObj.setUserId(DemoApplication.getInstance().getCurUserId());
			jsObj.setRealName(DemoApplication.getInstance().getUserName());
			jsObj.setPersonId(DemoApplication.getInstance().getPersonId());
			
			// These names are the global objects the page's script calls; on Android 4.2 and later
			// only methods marked @JavascriptInterface are reachable through them.
			webview.addJavascriptInterface(CertUndoListActivity.this, "certUndoListActivity");
			webview.addJavascriptInterface(jsObj, "parameterInfo");
			webview.addJavascriptInterface(jSInterface2, "jSInterface2");
			
			CertUndoAsyncTask certUndoAsyncTask = new CertUndoAsyncTask();
			certUndoAsyncTask.setOnDataFinishedListener(new OnDataFinishedListener()
			{
				@Override
				public void onDataSuccessfully(Object data)
				{
					// Storing the JSON before loadUrl means it is already in place when the page's
					// script asks for it.
					setJsonStr(data.toString());
					// The random query string makes the URL differ on every load, for example
					// cert_undo_list.html?0.4271.
					webview.loadUrl("file:///android_asset/jxjy/cert/cert_undo_list.html?"+Math.random());
				}
				@Override
				public void onDataFailed()
				{
					
				}
			});
			certUndoAsyncTask.execute();
		}
	}
	
	/**
	 * Fetches the certificate list off the main thread and reports back on it. The listener must
	 * be set before execute, since onPostExecute calls it without a null check.
	 */
	class CertUndoAsyncTask extends AsyncTask<String, Void, String> {
		OnDataFinishedListener onDataFinishedListener;
     	public CertUndoAsyncTask() {
		}
     	public void setOnDataFinishedListener(OnDataFinishedListener onDataFinishedListener)	{
			this.onDataFinishedListener = onDataFinishedListener;
		}
     	@Override
 		protected String doInBackground(String... params) {
     		// Only the real name is percent-encoded, so a name such as "a b" goes out as
     		// real_name=a%20b, while the user and person ids are appended as they are.
     		String sUrlLogin = Constant.DOMAIN_URL + "certservlet.do?user_id="+DemoApplication.getInstance().getCurUserId()+"&real_name="+Uri.encode(DemoApplication.getInstance().getUserName())+"&person_id="+DemoApplication.getInstance().getPersonId();
         	JSONObject jsonObj = CourseInfoGetUtil.getJsonInfoByUrl(sUrlLogin);
 			// A null from the fetch stays null here, and onPostExecute turns that into
 			// onDataFailed instead of onDataSuccessfully.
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
     * Returns true as soon as any network reports CONNECTED. It returns false when the service or
     * its network list is null, or when none is connected.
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
 	
	class webviewClient extends WebViewClient
	{
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
            // Every navigation the page starts is routed through openUrl, and returning true keeps
            // the WebView from loading the URL on its own.
            openUrl(view, url);
            return true;
        }
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			// A new listener is set after each finished load, so a reload of the page registers it
			// again.
			jSInterface2.setWvClientClickListener(new webviewClick());//设置js接口监听js事件
		}
    }
	
	/**
	 * 
	 * 供页面 JS 读取的用户及课程参数。
	 */
	class CertInfoObj
	{
		private Context con;

		public CertInfoObj(Context con)
		{
			this.con = con;
		}
		
		/**
		 * userId, realName and personId are filled from the application in onCreate. courseId,
		 * courseIds and courseSels start null and change only through their setters, which the
		 * page can call because they are exposed too.
		 */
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
		
		String courseId;
		@JavascriptInterface
		public String getCourseId()
		{
			return courseId;
		}
		@JavascriptInterface
		public void setCourseId(String courseId)
		{
			this.courseId = courseId;
		}
		String courseIds;
		@JavascriptInterface
		public String getCourseIds()
		{
			return courseIds;
		}
		@JavascriptInterface
		public void setCourseIds(String courseIds)
		{
			this.courseIds = courseIds;
		}
		String courseSels;
		@JavascriptInterface
		public String getCourseSels()
		{
			return courseSels;
		}
		@JavascriptInterface
		public void setCourseSels(String courseSels)
		{
			this.courseSels = courseSels;
		}
	}
	
	/**
	 * Listener given to jSInterface2; each handler turns the string the page sends into a dialog,
	 * a toast or a screen change.
	 */
	class webviewClick implements JsInterface.wvClientClickListener
	{
		@JavascriptInterface
		public void wvHasClickEnvent(final String obj) 
		{
			final UserDefinedDialog dialog = new UserDefinedDialog(CertUndoListActivity.this, obj, null, null);
			dialog.show();
		}
		
		@Override
		public void wvHasViewEnvent(String obj)
		{
			// The page's string is passed on unchanged as the courseIds extra, and this screen is
			// finished so going back from the application screen skips it.
			Intent intent = new Intent(CertUndoListActivity.this, CertApplyActivity.class);
			intent.putExtra("courseIds", obj);
			startActivity(intent);
			finish();
		}

		@Override
		public void wvHasToastEnvent(String obj)
		{
			Toast.makeText(CertUndoListActivity.this, obj, Toast.LENGTH_SHORT).show();
		}
	}
	
    @JavascriptInterface
	public String getJsonStr() 
	{
		return jsonStr;
	}
	/**
	 * Exposed as well, so the page can replace the stored JSON.
	 */
	@JavascriptInterface
	public void setJsonStr(String jsonStr)
	{
		this.jsonStr = jsonStr;
	}
    
    private void openUrl(WebView view, String url) {
		if (url != null && url.startsWith("file:///android_asset/") && !url.contains("..")) {
			view.loadUrl(url);
			return;
		}
		try {
			// If no app can handle the link, the exception is caught and the tap does nothing.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
		}
	}
    
    /**
     * Public with a single View parameter, the form a layout onClick handler takes; it just closes
     * the screen.
     */
    public void back(View view) {
		finish();
	}

}
