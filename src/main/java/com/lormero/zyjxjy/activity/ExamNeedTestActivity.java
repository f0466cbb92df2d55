/*
 * Lists the exams the current user can take, rendered by exam_test_list.html in a WebView.
 * onCreate checks connectivity with isNetworkAvailable and exposes JsInterface, the parameter
 * object and this activity to the page. ExamNeedTestAsyncTask then fetches the list as JSON and,
 * on success, stores it in jsonStr before the page is loaded. Page scripts call back into the
 * showDiolog overloads and goNextPage, which show dialogs, run goSubmit in the page, or open
 * ExamInfoActivity with course_id and record_id extras. After each page load, webviewClient gives
 * JsInterface a webviewClick listener for dialog, login and toast events.
 */
package com.lormero.zyjxjy.activity;

import com.lormero.zyjxjy.Constant;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lormero.inter.util.CourseInfoGetUtil;
import com.lormero.inter.util.JsInterface;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.entity.JsObject;
import com.lormero.zyjxjy.utils.OnDataFinishedListener;

import org.json.JSONObject;

public class ExamNeedTestActivity extends Activity {

	private WebView webview;
	private JsInterface JSInterface2 = new JsInterface();
    /**
     * Created along with the activity, so Runnables posted to it run on the thread that constructs
     * the activity, the main thread.
     */
    private Handler mHandler=new Handler();
    /**
     * Filled in onCreate with the user's id, name and person id only; no course or record id is
     * set on this screen.
     */
    JsObject jsObj=new JsObject(this);
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_list);
		
		webview = findViewById(R.id.webview);
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new webviewClient());       
		
		WebSettings webSettings = webview.getSettings();
// 设置编码格式  
		webSettings.setDefaultTextEncodingName("utf-8");
// 支持js  
        webSettings.setJavaScriptEnabled(true);  
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);         webSettings.setDomStorageEnabled(true);  
        webSettings.setDatabaseEnabled(true);  
        //设置缓存的路径  
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();  
        webSettings.setDatabasePath(dir);		
		webSettings.setAllowFileAccess(true);	
		// When offline, only a toast appears; no interface is registered and nothing is loaded.
		if(!isNetworkAvailable(this))
			Toast.makeText(this,"无网络连接！",Toast.LENGTH_SHORT).show();
		else
		{
			webview.addJavascriptInterface(JSInterface2, "JSInterface2");
			//传递个参对象（姓名，personID,userId）
			webview.addJavascriptInterface(jsObj, "parameterInfo");				
			
			webview.addJavascriptInterface(this, "examNeedTestActivity");	
			
			jsObj.setCurUserId(DemoApplication.getInstance().getCurUserId());
			jsObj.setCurUserName(DemoApplication.getInstance().getUserName());
			jsObj.setCurPersonId(DemoApplication.getInstance().getPersonId());
			
			// 获取数据
			ExamNeedTestAsyncTask asyncTask = new ExamNeedTestAsyncTask();
			
			// 设置获取数据完后的回调监听
			asyncTask.setOnDataFinishedListener(new OnDataFinishedListener() {
				@Override
				public void onDataSuccessfully(Object obj) {
					// Stored before loading so the page finds it through getJsonStr; on failure
					// the list page is never loaded.
					ExamNeedTestActivity.this.setJsonStr(obj.toString());
					webview.loadUrl("file:///android_asset/jxjy/exam/exam_test_list.html");
				}
				@Override
				public void onDataFailed() {
				}
			});
			
			// 开始异步任务
			asyncTask.execute();
		}
	}	
	
	
	
	// 判断网络连接是否可用
	public static boolean isNetworkAvailable(Context context) {
		// Returns true as soon as any network reports CONNECTED. A missing ConnectivityManager, a
		// null array or no connected entry gives false.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	//历史考试（有考试历史）
	@JavascriptInterface
	public void showDiolog(int is_yb, final int courseId,final int userId,final int courseType,String examError){
		// The four showDiolog overloads take five, four, one and two arguments, so no two share an
		// argument count. Confirm here runs the page's goSubmit with three of the ids; for
		// example, courseId 5, userId 7 and courseType 1 give javascript:goSubmit(5,7,1). Cancel
		// does nothing.
		new UserDefinedDialog(ExamNeedTestActivity.this,examError,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The script is queued on mHandler, so it runs after the click handler has
				// returned.
				mHandler.post(new Runnable(){
					public void run(){
						webview.loadUrl("javascript:goSubmit(" +courseId +"," +userId +"," +courseType + ")");					}
				});
			}
		},new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		}).show();
	}
	
	//没有考试历史或者有历史但在线课程不提示（有考试历史）
	@JavascriptInterface
	public void showDiolog(String url, final int id,final int courseId,String msg){
		// Confirm passes courseId and id under the course_id and record_id keys that
		// ExamInfoActivity reads, then finishes this list so it leaves the back stack.
		new UserDefinedDialog(ExamNeedTestActivity.this,msg,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExamNeedTestActivity.this, ExamInfoActivity.class);
				intent.putExtra("course_id", courseId);
				intent.putExtra("record_id", id);
				ExamNeedTestActivity.this.startActivity(intent);
				ExamNeedTestActivity.this.finish();
			}
		},new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		}).show();
	}
	
	
	//没有考试历史(点开始考试)
	@JavascriptInterface
	public void goNextPage(String url, final int id,final int courseId){
		// Uses the same extras as the confirm path above, but this list is not finished, so back
		// returns to it.
		Intent intent = new Intent(ExamNeedTestActivity.this, ExamInfoActivity.class);
		intent.putExtra("course_id", courseId);
		intent.putExtra("record_id", id);
		ExamNeedTestActivity.this.startActivity(intent);

	}
	
	//弹出对话框（单按钮为空）
	@JavascriptInterface
	public void showDiolog(String msg){
		// A single-button dialog whose button starts nothing.
		new UserDefinedDialog(ExamNeedTestActivity.this,msg,new View.OnClickListener() {
			public void onClick(View v) {
				
			}
		},null).show();
	}
	
	//有考试历史提示“没有可参加考试”点击弹出对话框跳转对应考试列表（有考试历史）
	@JavascriptInterface
	public void showDiolog(int errorType,String msg){
		new UserDefinedDialog(ExamNeedTestActivity.this,msg,new View.OnClickListener() {
			public void onClick(View v) {
				// Starting a new instance and finishing this one makes the list fetch its data
				// from the server again.
				Intent intent=new Intent(ExamNeedTestActivity.this, ExamNeedTestActivity.class);
				ExamNeedTestActivity.this.startActivity(intent);
				ExamNeedTestActivity.this.finish();
			}
		},new View.OnClickListener(){
			public void onClick(View v){
				
			}
		}).show();
	}	
	
	// pages bundled with the app open here, other links go to the system browser
	private boolean openInWebView(WebView view, String url) {
		// Asset URLs without ".." stay in the WebView. Other non-null URLs go to ACTION_VIEW, and
		// if no app can open them the exception is swallowed. Returning true stops the WebView
		// from navigating on its own.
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

	// 回退
	public void back(View v) {
		finish();
	}
	
	// 获取界面数据用的线程
	class ExamNeedTestAsyncTask extends AsyncTask<String, Void, String> {
		OnDataFinishedListener onDataFinishedListener;

		public ExamNeedTestAsyncTask() {
		}

		public void setOnDataFinishedListener(
				OnDataFinishedListener onDataFinishedListener) {
			this.onDataFinishedListener = onDataFinishedListener;
		}

		@Override
		protected String doInBackground(String... params) {

			// Only the user name is percent-encoded; this request carries no course or record id.
			String sUrlLogin = Constant.DOMAIN_URL + "testexam.do?real_name="
					+ Uri.encode(DemoApplication.getInstance().getUserName())
					+ "&person_id="
					+ DemoApplication.getInstance().getPersonId()
					+ "&user_id="
					+ DemoApplication.getInstance().getCurUserId();
			JSONObject jsonObj = CourseInfoGetUtil
					.getJsonInfoByUrl(sUrlLogin);

			return jsonObj == null ? null : jsonObj.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result sends control to onDataFailed, which does nothing here.
			if (result == null) {
				onDataFinishedListener.onDataFailed();
			} else {
				onDataFinishedListener.onDataSuccessfully(result);
			}
		}

	}

	/**
	 * Null until the fetch succeeds; page scripts can also replace it through setJsonStr.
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
	/*自定义web请求调用展示  */ 	
    class webviewClient extends WebViewClient{ 	
        @Override 	
        public void onPageFinished(WebView view, String url) { 		
        super.onPageFinished(view, url); 		
        // A new webviewClick is handed to JSInterface2 each time a page finishes loading.
        JSInterface2.setWvClientClickListener(new webviewClick()); 		
    } 
    
	@Override 	
    public boolean shouldOverrideUrlLoading(WebView view, String url) {     		
    // Every link the page follows is routed through openInWebView.
    return openInWebView(view, url);
    } 	
    }
    class webviewClick implements JsInterface.wvClientClickListener{ 		
		@JavascriptInterface 		
		public void wvHasClickEnvent(String obj) { 			
			//弹窗
			UserDefinedDialog dlg = new UserDefinedDialog(ExamNeedTestActivity.this, obj, null, null);
			dlg.show();
			
		} 		
		public void wvHasViewEnvent(String obj) { 			
		
			// Opens LoginActivity on top of this screen without finishing it.
			startActivity(new Intent(ExamNeedTestActivity.this,LoginActivity.class)); 
			
		} 		
		public void wvHasToastEnvent(String obj) { 			
			Toast.makeText(ExamNeedTestActivity.this, obj, Toast.LENGTH_SHORT).show(); 		
			} 	
	} 	
}
