/*
 * Keeps bitmaps fetched by Volley's ImageLoader in memory, keyed by URL, and drops the least
 * recently used ones once their total size passes 10 MiB.
 */
package com.vallelor.medical.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/** Volley 网络图片的内存缓存 */
public class BitmapCache implements ImageCache {

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Size in bytes, e.g. a 100×100 ARGB_8888 bitmap gives 400 × 100 = 40,000.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
