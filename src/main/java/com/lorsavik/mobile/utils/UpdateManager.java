package com.lorsavik.mobile.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lormero.zyjxjy.Constant;

/**
 * 软件更新提示
 */
public class UpdateManager {
	private final Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 本应用的版本号，查不到时为 0
	 */
	public int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 发现新版本：更新时打开网站下载
	 */
	public void showNoticeDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle("软件更新")
				.setMessage("发现新版本，是否更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.DOMAIN_URL));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	/**
	 * 已是最新版本
	 */
	public void showUnnoticeDialog(int versionCode) {
		new AlertDialog.Builder(mContext)
				.setTitle("软件更新")
				.setMessage("当前版本(" + versionCode + ")已是最新版本")
				.setPositiveButton("确定", null)
				.show();
	}
}
