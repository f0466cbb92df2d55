/*
 * Helpers for the local picture folder. They map a URL to a file name under
 * LoginMemberPicDownloadSyn.ALBUM_PATH, check whether that file exists, and write bitmaps there.
 */
package com.lormero.zyjxjy.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.lormero.zyjxjy.activity.LoginMemberPicDownloadSyn;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 本地图片工具，图片存放在 LoginMemberPicDownloadSyn.ALBUM_PATH 下
 */
public class Tools {

	public static boolean hasSdcard() {
		// MEDIA_MOUNTED means external storage is present and both readable and writable.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void makePicDir() {
		File dir = new File(LoginMemberPicDownloadSyn.ALBUM_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/** 网址最后一个 / 之后的文件名 */
	public static String getPicName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public static boolean isPicExist(String picName) {
		// The name is appended to ALBUM_PATH with no separator added.
		return new File(LoginMemberPicDownloadSyn.ALBUM_PATH + picName).isFile();
	}

	public static String getPicPathByUrl(String url) {
		return LoginMemberPicDownloadSyn.ALBUM_PATH + getPicName(url);
	}

	/** 保存图片，bitmap 为空时不保存 */
	public static void saveBitmap(String localPath, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		// Only a ".png" ending, in any case, picks PNG; every other name is written as JPEG.
		Bitmap.CompressFormat format = localPath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		try {
			FileOutputStream out = new FileOutputStream(localPath);
			// Quality 100 is the best JPEG setting; PNG is lossless and ignores it. Write errors
			// are printed and swallowed.
			bitmap.compress(format, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
