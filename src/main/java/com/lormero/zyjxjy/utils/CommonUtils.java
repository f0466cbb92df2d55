/*
 * Static helpers that check for an active connection and route links clicked in a WebView.
 */
package com.lormero.zyjxjy.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;

public class CommonUtils {

	/**
	 * 检测网络是否可用
	 */
	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// If getSystemService returns null, the result is false, the same as having no active
		// network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 网页中的链接：应用内的页面在本 WebView 中打开，其他链接交给浏览器（不带页面的 JS 接口）
	 */
	public static boolean openLink(Context context, WebView view, String url) {
		// Only asset pages without ".." stay in this WebView; every other URL, including asset
		// URLs that contain "..", goes to an ACTION_VIEW intent.
		if (url != null && url.startsWith("file:///android_asset/") && !url.contains("..")) {
			view.loadUrl(url);
		} else if (url != null) {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Returns true for every input, including null, for which nothing is opened.
		return true;
	}
}
