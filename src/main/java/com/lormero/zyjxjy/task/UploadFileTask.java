/*
 * Uploads a local file in the background and reports the outcome with a toast. The progress dialog
 * opens in the constructor and closes in onPostExecute. doInBackground builds the request URL from
 * the current user name and hands the upload to UploadUtils.
 */
package com.lormero.zyjxjy.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.utils.UploadUtils;

import java.io.File;

public class UploadFileTask extends AsyncTask<String, Void, String> {

	public static String requestURL = "http://www.upload-host.example/upload.do";
	private ProgressDialog pdialog;
	private Activity context = null;

	public UploadFileTask(Activity ctx){
		super();
		this.context = ctx;
		
		pdialog = ProgressDialog.show(context, "正在加载...", "系统正在处理您的请求");
	}

	@Override
	protected void onPostExecute(String result) {
		pdialog.dismiss();
		// Only a result of "1", in any letter case, counts as success; null or any other value
		// shows the failure toast.
		if( "1".equalsIgnoreCase( result ) ){
			Toast.makeText(context, "上传成功!", Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(context, "上传失败!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onProgressUpdate(Void... values) {

	}

	@Override
	protected String doInBackground(String... params) {
		// The first execute argument must be the path of the file to upload.
		File file = new File(params[0]);
		String userId = DemoApplication.getInstance().getUserName();
		String curRequestUrl = requestURL + "?user_id="+userId;
		return UploadUtils.uploadFile( file , curRequestUrl );
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

	}
}
