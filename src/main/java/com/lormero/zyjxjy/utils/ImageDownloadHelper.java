/*
 * Downloads an image over HTTP and decodes it into a Bitmap, closing the connection afterwards.
 */
package com.lormero.zyjxjy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloadHelper {

	/**
	 * 下载图片，无法解码时返回 null
	 */
	public Bitmap loadImageFromUrl(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Ten-second limits on connecting and on reading; a timeout reaches the caller as an
		// IOException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			InputStream in = conn.getInputStream();
			// decodeStream returns null when the bytes are not an image it can decode.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} finally {
			// Runs whether decoding finishes or an exception propagates.
			conn.disconnect();
		}
	}
}
