/*
 * Fetches the current user's certificate-processing results from the server and shows them in an
 * asset page in a WebView. onCreate sets up the WebView and, only when isNetworkAvailable finds a
 * connected network, exposes three objects: the activity itself as certDoListActivity, a
 * CertInfoObj with user details as parameterInfo, and jSInterface2. It then starts
 * CertDoAsyncTask. The task builds a request URL from the user's details and fetches JSON off the
 * main thread. On success the listener stores the JSON text with setJsonStr and only then loads
 * cert_do_list.html, which can read it back through getJsonStr.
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
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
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

/*
 * 证书申请：证书办理结果
 */
public class CertDoListActivity extends Activity {
    private WebView webview;
    /**
     * Shared instance: it is exposed as jSInterface2 and gets a fresh webviewClick after each page
     * load.
     */
    private JsInterface jSInterface2=new JsInterface();

    private Button btn_add_group;
    private ProgressBar progressBar;
    private TextView tv_name;
    private TextView tv_admin;
    private TextView tv_introduction;
    private EMGroup group;
    private String groupid;


    /**
     * JSON text of the server reply, stored before the page is loaded and null until the task
     * succeeds.
     */
    private String jsonStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_do_list);
        webview = findViewById(R.id.webvieworder);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new webviewClient());
        WebSettings settings = webview.getSettings();
        settings.setDefaultTextEncodingName("utf-8");// 设置字符编码
        settings.setJavaScriptEnabled(true);// 支持js脚本
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // getDir creates the app-private database directory when it is absent; the WebView keeps
        // its database there.
        String dir = this.getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath(); //设置数据库缓存路径
        settings.setDatabasePath(dir);    // 设置数据库缓存路径
        settings.setAllowFileAccess(true);
        // With no connected network nothing is exposed, fetched or loaded; only the toast appears.
        if (!isNetworkAvailable(this)) {
            Toast.makeText(this, "无网络连接！", Toast.LENGTH_SHORT).show();
        } else {
            CertInfoObj jsObj = new CertInfoObj(this);
            jsObj.setUserId(DemoApplication.getInstance().getCurUserId());
            jsObj.setRealName(DemoApplication.getInstance().getUserName());
            jsObj.setPersonId(DemoApplication.getInstance().getPersonId());
            // Exposes the activity object itself; its only @JavascriptInterface methods are
            // getJsonStr and setJsonStr, so those are what the page can call on it.
            webview.addJavascriptInterface(this, "certDoListActivity");
            webview.addJavascriptInterface(jsObj, "parameterInfo");
            webview.addJavascriptInterface(jSInterface2, "jSInterface2");


            CertDoAsyncTask certDoAsyncTask=new CertDoAsyncTask();
            certDoAsyncTask.setOnDataFinishedListener(new OnDataFinishedListener() {

                @Override
                public void onDataSuccessfully(Object data) {
                    // onPostExecute calls this on the main thread. Storing the JSON before loadUrl
                    // means the page finds it as soon as it calls getJsonStr, and the page is
                    // loaded only after a non-null reply.
                    setJsonStr(data.toString());
                    // The random query gives each load a distinct URL, e.g.
                    // cert_do_list.html?0.208.
                    webview.loadUrl("file:///android_asset/jxjy/cert/cert_do_list.html?" + Math.random());

                }

                @Override
                public void onDataFailed() {
                }
            });
            certDoAsyncTask.execute();

        }
    }

    /**
     * Returns true at the first network whose state is CONNECTED. A missing ConnectivityManager, a
     * null array or no connected entry gives false; for example, entries DISCONNECTED and
     * CONNECTED give true at the second one.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for(int i = 0; i < info.length; i++){
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void back(View view) {
        finish();
    }

    class CertInfoObj {
        private Context con;

        public CertInfoObj(Context con){
            this.con=con;
        }

        String userId;
        String personId;
        String realName;

        @JavascriptInterface
        public String getUserId() {
            return userId;
        }
        @JavascriptInterface
        public void setUserId(String userId) {
            this.userId = userId;
        }
        @JavascriptInterface
        public String getPersonId() { return personId; }
        @JavascriptInterface
        public void setPersonId(String personId) { this.personId = personId; }
        @JavascriptInterface
        public String getRealName() {
            return realName;
        }
        @JavascriptInterface
        public void setRealName(String realName) { this.realName = realName; }
    }

    class webviewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Asset URLs reload in this WebView, other non-null URLs go to an ACTION_VIEW Intent,
            // and a missing handler is only printed. Returning true keeps the WebView from
            // following any link by itself.
            if (isAssetUrl(url)) {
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

        private boolean isAssetUrl(String url) {
            if (url == null) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            return "file".equalsIgnoreCase(uri.getScheme()) && path != null
                    && path.startsWith("/android_asset/") && !path.contains("..");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Installs a new webviewClick on the shared jSInterface2 after every finished page
            // load.
            jSInterface2.setWvClientClickListener(new webviewClick());
        }
    }


    class webviewClick implements JsInterface.wvClientClickListener {

        public webviewClick(){
        }

        @JavascriptInterface
        public void wvHasClickEnvent(String obj) {
            // The page's text appears in a UserDefinedDialog, with no listeners passed.
            new UserDefinedDialog(CertDoListActivity.this, obj, null, null).show();

        }

        public void wvHasViewEnvent(String obj) {
            // The page's argument is ignored. LoginActivity opens on top of this list, which is
            // not finished and stays in the back stack.
            startActivity(new Intent(CertDoListActivity.this, LoginActivity.class));
        }

        public void wvHasToastEnvent(String obj) {
            Toast.makeText(CertDoListActivity.this, obj, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Takes no parameters and yields the reply as JSON text or null. The listener must be set
     * before execute(), because onPostExecute calls it without a null check.
     */
    class CertDoAsyncTask extends AsyncTask<String, Void, String> {
        OnDataFinishedListener onDataFinishedListener;

        public CertDoAsyncTask() {
        }

        public void setOnDataFinishedListener(OnDataFinishedListener onDataFinishedListener) {
            this.onDataFinishedListener = onDataFinishedListener;
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the user name is percent-encoded, e.g. a name "A B" is sent as A%20B. user_id
            // and person_id are appended as they are.
            String sUrlLogin=Constant.DOMAIN_URL + "certservlet2.do?user_id="+ DemoApplication.getInstance().getCurUserId()+"&real_name="+
                    Uri.encode(DemoApplication.getInstance().getUserName())+"&person_id="+DemoApplication.getInstance().getPersonId();
            JSONObject jsonObj= CourseInfoGetUtil.getJsonInfoByUrl(sUrlLogin);
            // A null JSONObject is passed on as null so that onPostExecute picks the failure
            // branch.
            return jsonObj == null ? null : jsonObj.toString();
        }
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread: a null result calls onDataFailed, anything else calls
            // onDataSuccessfully with the JSON text.
            if (result == null) {
                onDataFinishedListener.onDataFailed();
            } else {
                onDataFinishedListener.onDataSuccessfully(result);
            }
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

}
