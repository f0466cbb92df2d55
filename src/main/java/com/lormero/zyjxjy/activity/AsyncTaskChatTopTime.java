/*
 * Fetches a time string in the background and writes it into the given TextView on the UI thread.
 */
package com.lormero.zyjxjy.activity;

import android.os.AsyncTask;
import android.widget.TextView;

import com.lormero.zyjxjy.utils.InfoGetterUtil;

public class AsyncTaskChatTopTime extends AsyncTask<Void, Void, String> {

	private TextView chatstatusStr;

	public AsyncTaskChatTopTime(TextView chatMidStr) {
		super();
		this.chatstatusStr = chatMidStr;

	}

	@Override
	protected String doInBackground(Void... params) {
		return InfoGetterUtil.getTimeStrByUrl();
	}

	protected void onPostExecute(String timeStr) {
		// Runs on the UI thread, as setText requires.
		chatstatusStr.setText(timeStr);
	}

}
