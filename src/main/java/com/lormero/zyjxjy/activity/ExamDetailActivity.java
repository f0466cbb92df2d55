/*
 * Fetches the signed-in user's score list in the background, then opens a bundled HTML page whose
 * script reads the result and the course id through methods exposed to JavaScript. onCreate reads
 * the course id and sets up the WebView. Only when a network is connected does it register this
 * activity as examDetailActivity and start the task. onPostExecute stores jsonStr before loading
 * the page, so the data is ready when the script asks for it.
 */
package com.lormero.zyjxjy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.lormero.inter.util.CourseInfoGetUtil;
import com.lormero.zyjxjy.Constant;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 考试详情：某门课程的各次考试成绩(exam_detail.html，js 对象名 examDetailActivity)
 */
public class ExamDetailActivity extends Activity {

	private WebView webview;
	private String jsonStr;
	private String courseId;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_score_list);
		// The extra is read with get() and toString(), so any stored type works; a missing bundle
		// or extra gives an empty string.
		Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get(Constant.EXTRA_COURSEID_STR);
		courseId = id == null ? "" : id.toString();
		webview = findViewById(R.id.webview);
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new WebViewClient());
		WebSettings settings = webview.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		// With no network the interface is never registered and no page loads; only the toast
		// appears.
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}
		webview.addJavascriptInterface(this, "examDetailActivity");
		new ExamDetailAsyncTask().execute();
	}

	/**
	 * Returns null until the task has succeeded.
	 */
	@JavascriptInterface
	public String getJsonStr() {
		return jsonStr;
	}

	@JavascriptInterface
	public String getCourseId() {
		return courseId;
	}

	public void back(View view) {
		finish();
	}

	class ExamDetailAsyncTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// The user id, real name and person id all come from DemoApplication; Uri.encode
			// percent-escapes the name so spaces and Chinese characters stay intact in the query.
			String url = Constant.DOMAIN_URL + "scorealllist.do?&user_id=" + DemoApplication.getInstance().getCurUserId()
					+ "&real_name=" + Uri.encode(DemoApplication.getInstance().getUserName()) + "&person_id="
					+ DemoApplication.getInstance().getPersonId();
			JSONObject jsonObj = CourseInfoGetUtil.getJsonInfoByUrl(url);
			// A null JSON object becomes a null result, which onPostExecute treats as a failure.
			return jsonObj == null ? null : jsonObj.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				Toast.makeText(ExamDetailActivity.this, "获取考试信息失败，请重试！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Set before loadUrl so the page's call to getJsonStr finds the data.
			jsonStr = result;
			webview.loadUrl("file:///android_asset/jxjy/exam/exam_detail.html");
		}
	}
}
