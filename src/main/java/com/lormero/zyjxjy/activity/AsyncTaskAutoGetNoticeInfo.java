package com.lormero.zyjxjy.activity;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.lormero.inter.util.CourseInfoGetUtil;
import com.lormero.zyjxjy.Constant;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.utils.OnDataFinishedListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches notice information for the logged-in user in the background. The status field of the
 * result decides the outcome: 0 notifies the listener, 1 shows the message and then notifies the
 * listener, and 2 shows the message with a button that ends the process. setOnDataFinishedListener
 * must be called before execute, or statuses 0 and 1 fail.
 */
public class AsyncTaskAutoGetNoticeInfo extends AsyncTask<Void, Void, String> {

	OnDataFinishedListener onDataFinishedListener;

	/**
	 * 设置任务完成后的回调函数
	 * 
	 * @param onDataFinishedListener
	 */
	public void setOnDataFinishedListener(
			OnDataFinishedListener onDataFinishedListener) {
		this.onDataFinishedListener = onDataFinishedListener;
	}

	private Context context;

	public AsyncTaskAutoGetNoticeInfo(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Only the user name is URL-encoded, because it may hold non-ASCII characters. The user id
		// and person id are appended as they are.
		String sUrlLogin = Constant.DOMAIN_URL + "noticeinfoservlet?" + "user_id="
				+ DemoApplication.getInstance().getCurUserId() + "&real_name="
				+ Uri.encode(DemoApplication.getInstance().getUserName()) + "&person_id="
				+ DemoApplication.getInstance().getPersonId();
		JSONObject jsonObj = CourseInfoGetUtil
				.getJsonInfoByUrlWithoutHandler(sUrlLogin);
		// A failed request becomes "". new JSONObject("") then throws in onPostExecute, which is
		// caught, so no dialog appears and the listener is not called.
		return jsonObj == null ? "" : jsonObj.toString();
	}

	@Override
	protected void onPostExecute(String noticeInfo) {
		try {
			JSONObject jsonObj = new JSONObject(noticeInfo);
			// A reply without an integer status throws and is caught the same way. Status values
			// other than 0, 1 and 2 are ignored.
			int status = jsonObj.getInt("status");
			if (status == 0) {
				// 此处不处理
				onDataFinishedListener.onDataSuccessfully(noticeInfo);
			} else if (status == 1) {
				// 此处进行提示
				new UserDefinedDialog(context,
						jsonObj.getString("message"), null, null)
						.show();

				// The dialog does not block, so the listener runs while the message is still on
				// screen.
				onDataFinishedListener.onDataSuccessfully(noticeInfo);
			} else if (status == 2) {
				// 提示后退出程序
				new UserDefinedDialog(context,
						jsonObj.getString("message"), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Ends the whole process. Status 2 never reaches the listener.
								System.exit(0);
							}
						}, null).show();

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
