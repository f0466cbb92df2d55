/*
 * Provides a static helper that decodes an image file at a local path.
 */
package com.lormero.zyjxjy.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class AvatorSelectActivity extends Activity {

	/**
	 * 读取本地图片，文件不存在时返回 null
	 */
	public static Bitmap getLoacalBitmap(String path) {
		// isFile() is false for missing paths and for directories, so both return null; decodeFile
		// can still return null for a file that is not an image.
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
