/*
 * Reads the installed version code of one fixed package and compares version codes.
 */
package com.lorsavik.mobile.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtil {

	public static String PACKAGE_NAME = "com.easemob.chatuidemo";

	/**
	 * 按包名查询版本号，查不到时返回 0
	 * 
	 * @param context
	 * @return int 版本号
	 */
	public static int getVersion(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			// Queries PACKAGE_NAME, not the calling context's own package; when that package is
			// not installed the result is 0.
			PackageInfo packinfo = pm.getPackageInfo(PACKAGE_NAME, 0);
			return packinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 判断是否需要升级客户端
	 * 
	 * @param curVersion
	 *            当前系统版本
	 * @param serverVersion
	 *            更新版本
	 * @return boolean
	 */
	public static boolean needUpdate(int curVersion, int serverVersion) {
		// A strict comparison: equal codes need no update, so 5 against 5 gives false and 5
		// against 6 gives true.
		return serverVersion > curVersion;
	}
	
}
