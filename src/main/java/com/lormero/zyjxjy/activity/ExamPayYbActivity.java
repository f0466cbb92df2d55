/*
 * Hosts the exam payment page exam_pay_yb.html in a WebView. Only when a network is connected does
 * onCreate set up the WebView, expose this activity, JsInterface and a JsObject holding the
 * intent's course id and the current user's details, and load the page. The back key reloads the
 * payment page from any other page. After every page load, webviewClient gives JsInterface a
 * webviewClick listener for login and toast events.
 */
package com.lormero.zyjxjy.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.entity.JsObject;
import com.lormero.zyjxjy.utils.CommonUtils;

public class ExamPayYbActivity extends Activity{
	private WebView webview;
	private JsInterface JSInterface2 = new JsInterface();
    int flag = 0;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_payyb);
		
		// When offline, the layout is shown but the WebView is never looked up or set up, so
		// webview stays null.
		if(!CommonUtils.isNetWorkConnected(this))
			Toast.makeText(this, R.string.network_isnot_available,Toast.LENGTH_SHORT).show();
		else
		{
			
			webview = findViewById(R.id.webview);
			webview.setWebChromeClient(new WebChromeClient());
			webview.setWebViewClient(new webviewClient());       
			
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
			
			
			JsObject jsObj=new JsObject(this);
			webview.addJavascriptInterface(this, "examPayYbActivity");	
			
			webview.addJavascriptInterface(JSInterface2, "JSInterface2");
			//传递个参对象（姓名，personID,userId）
			webview.addJavascriptInterface(jsObj, "parameterInfo");	
			
			// Math.random gives a new r value on every start, for example r=0.42, so each start
			// requests a different URL; the back-key reload below leaves r out.
			webview.loadUrl("file:///android_asset/jxjy/learn/YbPay/exam_pay_yb.html?r="+Math.random());	
			
			//获取intent传递过来的参数
			Intent intent=getIntent();
			
			// A missing course_id becomes "0". These setters run after loadUrl has been called,
			// not before it.
			jsObj.setCurCourseId(String.valueOf(intent.getIntExtra("course_id",0)));
			jsObj.setCurUserId(DemoApplication.getInstance().getCurUserId());
			jsObj.setCurUserName(DemoApplication.getInstance().getUserName());
			jsObj.setCurPersonId(DemoApplication.getInstance().getPersonId());
		}
	}
    
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// 是否触发按键为back键 
		// webview stays null when there was no network in onCreate
		if (keyCode == KeyEvent.KEYCODE_BACK && webview != null && webview.getUrl() != null
				&& webview.getUrl().indexOf("exam_pay_yb.html")==-1) {
			// From any other page, for example a result page loaded from assets, back reloads
			// exam_pay_yb.html and returns false. On the payment page itself, or with no WebView
			// or URL, super handles the key.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("file:///android_asset/jxjy/learn/YbPay/exam_pay_yb.html");
				}
			});
			return false;
		} else { 
			return super.onKeyDown(keyCode, event); 
		} 
		
	}	
	
	//显示对话框
	@JavascriptInterface
	public void showDiolog(String msg){
		// The message is shown as a short toast, not as a dialog.
		Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
	}	
	
	// pages bundled with the app open here, other links go to the system browser
	private boolean openInWebView(WebView view, String url) {
		// Asset URLs without ".." load in place. Other non-null URLs go to ACTION_VIEW, and if no
		// app can open them the exception is swallowed. Returning true keeps the WebView from
		// navigating by itself.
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
	
	
	/*自定义web请求调用展示  */ 	
    class webviewClient extends WebViewClient{ 	
        @Override 	
        public void onPageFinished(WebView view, String url) { 		
        super.onPageFinished(view, url); 		
        // A new webviewClick is handed to JSInterface2 whenever a page finishes loading.
        JSInterface2.setWvClientClickListener(new webviewClick()); 		
    } 
    
	@Override 	
    public boolean shouldOverrideUrlLoading(WebView view, String url) {     		
    return openInWebView(view, url);
    } 	
    }
    class webviewClick implements JsInterface.wvClientClickListener{ 		
		@JavascriptInterface 		
		public void wvHasClickEnvent(String obj) { 			
			Intent intent = new Intent(); 			
			intent.setClass(ExamPayYbActivity.this, ExamDetailActivity.class); 
			
		} 		
		public void wvHasViewEnvent(String obj) { 			
		
			// Opens LoginActivity on top of the payment screen without finishing it.
			startActivity(new Intent(ExamPayYbActivity.this,LoginActivity.class)); 
			
		} 		
		public void wvHasToastEnvent(String obj) { 			
			Toast.makeText(ExamPayYbActivity.this, obj, Toast.LENGTH_SHORT).show(); 		
			} 	
	} 
}
