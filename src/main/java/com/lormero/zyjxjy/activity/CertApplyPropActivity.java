/*
 * Shows the certificate-application form from the app's assets in a WebView, the step after
 * certificate selection. onCreate prepares the WebView and, only when the network is connected,
 * hands the page the current user's details plus the courseIds and passOrderIds Intent extras. It
 * does this through a CertInfoObj exposed as parameterInfo, with jSInterface2 beside it. The
 * webviewClient keeps asset links in the WebView and installs a webviewClick on jSInterface2 after
 * each page load. webviewClick shows dialogs and toasts for the page, and one dialog carries a
 * listener that moves on to CertDoListActivity and closes this screen.
 */
package com.lormero.zyjxjy.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.lormero.inter.util.JsInterface;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.utils.CommonUtils;

/*
 * 证书申请：证书申请属性填写界面
 */
public class CertApplyPropActivity extends Activity {
    private WebView webview;
    /**
     * Single instance shared between the addJavascriptInterface call in onCreate and the listener
     * set in every onPageFinished; both must refer to this object.
     */
    private JsInterface jSInterface2=new JsInterface();

    private Button btn_add_group;
    private ProgressBar progressBar;
    private TextView tv_name;
    private TextView tv_admin;
    private TextView tv_introduction;
    private EMGroup group;
    private String groupid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        setContentView(R.layout.activity_cert_apply_prop);
        webview = findViewById(R.id.webvieworder);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new webviewClient());
        WebSettings settings = webview.getSettings();
        settings.setDefaultTextEncodingName("utf-8");// 设置字符编码
        settings.setJavaScriptEnabled(true);// 支持js脚本
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // getDir creates the app-private directory named database when it is missing; its path
        // becomes the WebView's database location.
        String dir = this.getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath(); //设置数据库缓存路径
        settings.setDatabasePath(dir);    // 设置数据库缓存路径
        settings.setAllowFileAccess(true);
        // With no connection only the toast appears: nothing is exposed to JavaScript and no page
        // is loaded.
        if (!CommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
        } else {
            CertInfoObj jsObj = new CertInfoObj(this);
            jsObj.setUserId(DemoApplication.getInstance().getCurUserId());
            jsObj.setRealName(DemoApplication.getInstance().getUserName());
            jsObj.setPersonId(DemoApplication.getInstance().getPersonId());
            jsObj.setCourseIds(intent.getStringExtra("courseIds"));
            // When started from CertApplyActivity, passOrderIds may be an empty string. Either
            // extra is null if the activity was launched without it.
            jsObj.setPassOrderIds(intent.getStringExtra("passOrderIds"));
            webview.addJavascriptInterface(jsObj, "parameterInfo");
            webview.addJavascriptInterface(jSInterface2, "jSInterface2");
            // The random query makes each load's URL distinct, e.g. apply_certprop.html?0.514.
            // Both interfaces are added first so the page can reach them from its first script.
            webview.loadUrl("file:///android_asset/jxjy/cert/apply_certprop.html?" + Math.random());
        }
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
        String courseId;
        String courseIds;
        String passOrderIds;
        String goalName;
        String goalAddress;
        String tel;
        String tel1;
        String paraInfo;
        String courseIdsCol;
        /**
         * passOrderIds and passorderIds differ only in letter case and are separate fields, each
         * with its own getter and setter. Writing one leaves the other unchanged.
         */
        String passorderIds;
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
        @JavascriptInterface
        public String getCourseId() {
            return courseId;
        }
        @JavascriptInterface
        public void setCourseId(String courseId) { this.courseId = courseId; }
        @JavascriptInterface
        public String getCourseIds() {
            return courseIds;
        }
        @JavascriptInterface
        public void setCourseIds(String courseIds) { this.courseIds = courseIds; }
        @JavascriptInterface
        public String getPassOrderIds() {
            return passOrderIds;
        }
        @JavascriptInterface
        public void setPassOrderIds(String passOrderIds) { this.passOrderIds = passOrderIds; }
        @JavascriptInterface
        public String getGoalName() {
            return goalName;
        }
        @JavascriptInterface
        public void setGoalName(String goalName) { this.goalName = goalName; }
        @JavascriptInterface
        public String getGoalAddress() {
            return goalAddress;
        }
        @JavascriptInterface
        public void setGoalAddress(String goalAddress) { this.goalAddress = goalAddress; }
        @JavascriptInterface
        public String getTel() {
            return tel;
        }
        @JavascriptInterface
        public void setTel(String tel) { this.tel = tel; }
        @JavascriptInterface
        public String getTel1() {
            return tel1;
        }
        @JavascriptInterface
        public void setTel1(String tel1) { this.tel1 = tel1; }
        @JavascriptInterface
        public String getParaInfo() {
            return paraInfo;
        }
        @JavascriptInterface
        public void setParaInfo(String paraInfo) { this.paraInfo = paraInfo; }
        @JavascriptInterface
        public String getCourseIdsCol() {
            return courseIdsCol;
        }
        @JavascriptInterface
        public void setCourseIdsCol(String courseIdsCol) { this.courseIdsCol = courseIdsCol; }
        @JavascriptInterface
        public String getPassorderIds() {
            return passorderIds;
        }
        @JavascriptInterface
        public void setPassorderIds(String passorderIds) { this.passorderIds = passorderIds; }
    }

    class webviewClient extends WebViewClient {
        /**
         * Returning true stops the WebView's own navigation. Asset URLs load here again, other
         * non-null URLs go to an ACTION_VIEW Intent whose ActivityNotFoundException is only
         * printed, and a null URL is ignored.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
            // A new webviewClick is set on the shared jSInterface2 after every finished page load,
            // not only the first.
            jSInterface2.setWvClientClickListener(new webviewClick());
        }
    }


    class webviewClick implements JsInterface.wvClientClickListener {

        public webviewClick(){
        }

        @JavascriptInterface
        public void wvHasClickEnvent(String obj) {
            // The listener passed in, whenever the dialog invokes it, opens CertDoListActivity and
            // finishes this screen, so Back from the result list does not return to this form.
            new UserDefinedDialog(CertApplyPropActivity.this, obj, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CertApplyPropActivity.this, CertDoListActivity.class));
                    finish();
                }
            }, null).show();
        }

        public void wvHasViewEnvent(String obj) {
            // The page's argument is ignored. The dialog shows a fixed question asking whether to
            // submit the order, and no listeners are passed.
            new UserDefinedDialog(CertApplyPropActivity.this, "您确定要提交订单吗？", null, null).show();
        }

        public void wvHasToastEnvent(String obj) {
            // Shows the page-supplied text as a short toast on this activity.
            Toast.makeText(CertApplyPropActivity.this, obj, Toast.LENGTH_SHORT).show();
        }
    }

}
