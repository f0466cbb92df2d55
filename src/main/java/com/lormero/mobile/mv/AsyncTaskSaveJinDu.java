/*
 * Saves a course's playback progress, or reports that the course was passed, on a background
 * thread, then tells the user on the UI thread. The task takes one ProcessInfo and sends it
 * through InterDataUtil. Its type picks which request is made and which result string is returned.
 * onPostExecute turns that string into a success dialog, a failure dialog or no dialog at all.
 */
package com.lormero.mobile.mv;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.lormero.inter.course.mv.CourseMvUtil;
import com.lormero.zyjxjy.activity.MVPlayerActivity;

public class AsyncTaskSaveJinDu extends AsyncTask<ProcessInfo, Void, String> {

	MVPlayerActivity mvActivity;

	public AsyncTaskSaveJinDu(MVPlayerActivity act) {
		this.mvActivity = act;
	}

	@Override
	protected String doInBackground(ProcessInfo... curProInfo) {
		// Only the first argument is used, so execute must be given at least one ProcessInfo.
		ProcessInfo process = curProInfo[0];
		boolean saved = true;
		// The pass request reports no outcome, so saved stays true on this path. A type that is
		// neither PASS_COURSE nor SAVE still goes through saveProcessInfo.
		if (process.getProType() == CourseMvUtil.PROCESS_TYPE_PASS_COURSE) {
			InterDataUtil.coursePassProcessInfo(process);// 提交课程通过信息
		} else {
			saved = InterDataUtil.saveProcessInfo(process);// 保存课程进度信息
		}

		String result = "";
		// Any type other than SAVE yields PASS_DESC even if the save failed. For example, SAVE
		// with a thrown request gives "", while PASS_COURSE always gives PASS_DESC.
		if (process.getProType() == CourseMvUtil.PROCESS_TYPE_SAVE) {
			result = saved ? CourseMvUtil.PROCESS_TYPE_SAVE_DESC : "";
		} else {
			result = CourseMvUtil.PROCESS_TYPE_PASS_DESC;
		}
		return result;
	}

	protected void onPostExecute(String result) {
		// PASS_DESC matches neither branch, so a pass report shows no dialog.
		if (result.equalsIgnoreCase(CourseMvUtil.PROCESS_TYPE_SAVE_DESC)) {
			new AlertDialog.Builder(mvActivity).setTitle("进度保存")
					.setMessage("进度保存成功！").setPositiveButton("确定", null).show();
		} else if (result.length() == 0) {
			new AlertDialog.Builder(mvActivity).setTitle("进度保存")
					.setMessage("进度保存失败！").setPositiveButton("确定", null).show();
		}

	}

}
