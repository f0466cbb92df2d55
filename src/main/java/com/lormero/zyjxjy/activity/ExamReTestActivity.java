/*
 * Shows the exam-retest list in a WebView from a local HTML page that is fed server data through
 * JavaScript bridges. onCreate configures the WebView and, when a network is connected, registers
 * three bridges: the activity itself, JSInterface2, and parameterInfo, which carries the current
 * user's id, name and person id. It then runs ExamRetestAsyncTask to fetch retestexam.do. Only
 * after the fetch succeeds are the JSON text stored in jsonStr and the page loaded, so the page
 * can read it through getJsonStr. The page calls back through the showDiolog overloads and
 * goNextPage to confirm actions, call its own goSubmit, or open ExamInfoActivity or
 * ExamPayYbActivity.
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

public class ExamReTestActivity extends Activity {

	private WebView webview;
	/**
	 * Exposed to the page under this same name. Its click listener is attached in onPageFinished,
	 * not here.
	 */
	private JsInterface JSInterface2 = new JsInterface();

	/**
	 * Created on the main thread with the activity, so runnables posted to it run on the main
	 * thread, where WebView calls such as loadUrl must be made.
	 */
	private Handler mHandler = new Handler();
	JsObject jsObj = new JsObject(this);
	/**
	 * Response JSON text for the page. It stays null until the fetch succeeds, and the page is not
	 * loaded before then.
	 */
	private String jsonStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_retest_list);
		webview = findViewById(R.id.webview);
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new webviewClient());

		WebSettings settings = webview.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// Points WebView database storage at the app-private "database" directory.
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setDatabasePath(dir);
		settings.setAllowFileAccess(true);

		// When offline, only the toast is shown: no bridges are registered, no request is made and
		// no page is loaded.
		if (!isNetworkAvailable(this)) {
			Toast.makeText(this, "无网络连接！", Toast.LENGTH_SHORT).show();
		} else {
			JsObject jsObj = new JsObject(this);
			// The page's script must use exactly these bridge names.
			webview.addJavascriptInterface(this, "examReTestActivity");// Android操作js须要用这个类
			webview.addJavascriptInterface(JSInterface2, "JSInterface2");
			webview.addJavascriptInterface(jsObj, "parameterInfo");

			jsObj.setCurUserId(DemoApplication.getInstance().getCurUserId());
			jsObj.setCurUserName(DemoApplication.getInstance().getUserName());
			jsObj.setCurPersonId(DemoApplication.getInstance().getPersonId());
			ExamRetestAsyncTask task = new ExamRetestAsyncTask();
			task.setOnDataFinishedListener(new OnDataFinishedListener() {
				@Override
				public void onDataSuccessfully(Object data) {
					// The data is stored before loadUrl so getJsonStr already returns it when the
					// page script runs. onPostExecute runs on the main thread, so loadUrl is
					// called there.
					setJsonStr(data.toString());
					webview.loadUrl("file:///android_asset/jxjy/exam/exam_retest_list.html");
				}

				// On failure nothing is loaded, so the WebView stays empty.
				@Override
				public void onDataFailed() {

				}
			});
			task.execute();
		}

	}

	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true as soon as any network reports CONNECTED. It returns false when the service
		// or the array is null, or when no entry is connected.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo[] info = manager.getAllNetworkInfo();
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

	/**
	 * Asset URLs load inside the WebView, and any other non-null URL goes to an external app
	 * through ACTION_VIEW. If no app handles it, the exception is printed and ignored. Returning
	 * true means the WebView never loads a non-asset URL itself, and a null URL does nothing.
	 */
	private boolean loadPageUrl(WebView view, String url) {
		if (url != null && url.startsWith("file:///android_asset/")) {
			view.loadUrl(url);
		} else if (url != null) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Receives events relayed by JSInterface2. Only the click event acts: it shows the passed text
	 * in a dialog with no button listeners.
	 */
	class webviewClick implements JsInterface.wvClientClickListener {
		@Override
		@JavascriptInterface
		public void wvHasClickEnvent(final String obj) {
			UserDefinedDialog dialog = new UserDefinedDialog(ExamReTestActivity.this, obj, null, null);
			dialog.show();

		}

		@Override
		public void wvHasViewEnvent(final String obj) {

		}

		@Override
		public void wvHasToastEnvent(final String obj) {

		}
	}

	class webviewClient extends WebViewClient {
		// 页面加载完成则调用JSInterface2中的setWvClientClickListener方法
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// A fresh listener is attached after every page load, including navigations within the
			// WebView.
			JSInterface2.setWvClientClickListener(new webviewClick());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return loadPageUrl(view, url);
		}
	}

	/**
	 * Confirm dialog. On confirm, the page's goSubmit is called with courseId, userId and num
	 * spliced in verbatim as JavaScript source. For example, "12", "7" and "2" give
	 * javascript:goSubmit(12,7,2), so the values are parsed as expressions, not strings.
	 */
	@JavascriptInterface
	public void showDiolog(final int type, final String courseId, final String userId, final String num,
			final String msg) {

		UserDefinedDialog dialog = new UserDefinedDialog(ExamReTestActivity.this, msg, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Queued on mHandler so loadUrl runs on the main thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						webview.loadUrl("javascript:goSubmit(" + courseId + "," + userId + "," + num + ")");
					}
				});
			}

		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.show();
	}

	/**
	 * On confirm, opens ExamInfoActivity with course_id and record_id extras and finishes this
	 * screen, so back does not return to the list.
	 */
	@JavascriptInterface
	public void showDiolog(String url, final int id, final int courseId, final String msg) {

		UserDefinedDialog dialog = new UserDefinedDialog(ExamReTestActivity.this, msg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(ExamReTestActivity.this, ExamInfoActivity.class);
						intent.putExtra("course_id", courseId);
						intent.putExtra("record_id", id);
						startActivity(intent);
						ExamReTestActivity.this.finish();
					}
				});
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.show();
	}

	/**
	 * Opens ExamInfoActivity with the same extras as the confirm dialog above, but this screen
	 * stays open underneath it.
	 */
	@JavascriptInterface
	public void goNextPage(String url, final int id, final int courseId) {
		Intent intent = new Intent(ExamReTestActivity.this, ExamInfoActivity.class);
		intent.putExtra("course_id", courseId);
		intent.putExtra("record_id", id);
		startActivity(intent);
	}

	/**
	 * Informational dialog whose confirm listener does nothing itself.
	 */
	@JavascriptInterface
	public void showDiolog(String msg) {
		new UserDefinedDialog(this, msg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		}, null).show();
	}

	/**
	 * On confirm, opens ExamPayYbActivity with the course_id extra and finishes this screen.
	 */
	@JavascriptInterface
	public void showDiolog(int code, final int courseId, String msg) {
		new UserDefinedDialog(this, msg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExamReTestActivity.this, ExamPayYbActivity.class);
				intent.putExtra("course_id", courseId);
				startActivity(intent);
				ExamReTestActivity.this.finish();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		}).show();
	}

	/**
	 * Shows a dialog only when errCode is 0; any other code is ignored. On confirm, a new instance
	 * of this activity is started and this one finished, which refetches the list.
	 */
	@JavascriptInterface
	public void showDiolog(int errCode, String msg) {
		if (errCode == 0) {
			new UserDefinedDialog(this, msg, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ExamReTestActivity.this, ExamReTestActivity.class);
					startActivity(intent);
					ExamReTestActivity.this.finish();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			}).show();

		}
	}

	/**
	 * Called by the page script to read the stored response.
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
	 * Takes a View so it can serve as a click handler; it just closes the screen.
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * Builds the request from the current user's data, fetches JSON off the main thread, and
	 * passes either the JSON text or null back to the listener.
	 */
	class ExamRetestAsyncTask extends AsyncTask<String, Void, String> {

		OnDataFinishedListener onDataFinishedListener;

		public void setOnDataFinishedListener(OnDataFinishedListener onDataFinishedListener) {
			this.onDataFinishedListener = onDataFinishedListener;
		}

		@Override
		protected String doInBackground(String... params) {
			// Only the real name is URL-encoded; person_id and user_id are appended as they are.
			String sUrlLogin = Constant.DOMAIN_URL + "retestexam.do?" + "real_name="
					+ Uri.encode(DemoApplication.getInstance().getUserName()) + "&person_id="
					+ DemoApplication.getInstance().getPersonId() + "&user_id="
					+ DemoApplication.getInstance().getCurUserId();
			JSONObject jsonObj = CourseInfoGetUtil.getJsonInfoByUrl(sUrlLogin);
			return jsonObj == null ? null : jsonObj.toString();
		}

		@Override
		protected void onPostExecute(String obj) {
			// A null result means the fetch failed. The listener must be set before execute, since
			// it is called without a null check.
			if (obj == null) {
				onDataFinishedListener.onDataFailed();
			} else {
				onDataFinishedListener.onDataSuccessfully(obj);
			}
		}
	}
}
