/*
 * Gets a Drawable for a URL from a soft-reference cache or by downloading it on a new thread, and
 * reports the result through ImageCallback. On a cache hit the callback runs at once on the
 * caller's thread. On a miss, a successful download is cached and the callback is posted to the
 * main thread.
 */
package com.lormero.info;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.lormero.zyjxjy.utils.ImageDownloadHelper;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 后台线程下载图片并缓存，在主线程回调
 */
public class AsyncImageLoader {

	/**
	 * Soft references can be cleared by the garbage collector under memory pressure; a cleared
	 * entry counts as a miss and the image is downloaded again.
	 */
	private final HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	/**
	 * Bound to the main looper, so download callbacks reach the UI thread whichever thread called
	 * loadDrawable.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * 已缓存时立即回调并返回图片，否则返回 null，下载成功后再回调
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		SoftReference<Drawable> ref;
		// Locked because background threads write to the same map.
		synchronized (imageCache) {
			ref = imageCache.get(imageUrl);
		}
		Drawable cached = ref == null ? null : ref.get();
		if (cached != null) {
			callback.imageLoaded(cached, imageUrl);
			return cached;
		}
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				// On a failed download or decode nothing is cached and the callback never runs, so
				// the caller only keeps the null returned earlier.
				if (drawable == null) {
					return;
				}
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	private static Drawable loadImageFromUrl(String url) {
		try {
			Bitmap bitmap = new ImageDownloadHelper().loadImageFromUrl(url);
			return bitmap == null ? null : new BitmapDrawable(null, bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
