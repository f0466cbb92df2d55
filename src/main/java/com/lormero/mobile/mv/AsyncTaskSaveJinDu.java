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
		ProcessInfo process = curProInfo[0];
		if (process.getProType() == CourseMvUtil.PROCESS_TYPE_PASS_COURSE) {
			InterDataUtil.coursePassProcessInfo(process);// 提交课程通过信息
		} else {
			InterDataUtil.saveProcessInfo(process);// 保存课程进度信息
		}

		String result = "";
		if (process.getProType() == CourseMvUtil.PROCESS_TYPE_SAVE) {
			result = CourseMvUtil.PROCESS_TYPE_SAVE_DESC;
		} else {
			result = CourseMvUtil.PROCESS_TYPE_PASS_DESC;
		}
		return result;
	}

	protected void onPostExecute(String result) {
		if (result.equalsIgnoreCase(CourseMvUtil.PROCESS_TYPE_SAVE_DESC)) {
			new AlertDialog.Builder(mvActivity).setTitle("进度保存")
					.setMessage("进度保存成功！").setPositiveButton("确定", null).show();
		}

	}

}
