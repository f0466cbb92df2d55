package com.lormero.zyjxjy.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.lorsavik.mobile.utils.InfoGetterUtil;
import com.lorsavik.mobile.utils.UpdateManager;
import com.lorsavik.mobile.utils.VersionInfo;

/**
 * Checks for an app update without being asked. It fetches the latest VersionInfo in the
 * background, compares it with the installed version code on the UI thread, and shows the update
 * notice only when the server's code is higher. Otherwise it stays silent.
 */
public class AsyncTaskAutoGetVersionInfo extends AsyncTask<Void, Void, VersionInfo> {

	
	private Context context;
	
	public AsyncTaskAutoGetVersionInfo(Context context) {
		this.context = context;
	}

	@Override
	protected VersionInfo doInBackground(Void... params) {
		return InfoGetterUtil.getVersionInfoByUrl();
	}
	
	protected void onPostExecute(VersionInfo curInfo){
		UpdateManager manager = new UpdateManager(context);
		int curVersionCode = manager.getVersionCode(context);
		System.out.println("VERSION OF CURRENT:"+curVersionCode+"====="+curInfo.getVersionCode());
		// For example, installed 5 and server 6 shows the notice, while 6 against 6 does nothing.
		if(curVersionCode < curInfo.getVersionCode()){
			manager.showNoticeDialog();
		}
	}

}
