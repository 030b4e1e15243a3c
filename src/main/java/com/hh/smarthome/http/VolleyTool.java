/*
 * Holds one request queue and one image loader for the whole process. Both are created on the
 * first getInstance call and reused after that. The loader fetches through that same queue and
 * keeps decoded bitmaps in an LRU memory cache keyed by URL, so a repeated image URL can be served
 * without a network call.
 */
package com.hh.smarthome.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 全应用共用一个请求队列和一个带内存缓存的 ImageLoader
 */
public class VolleyTool {

	private static VolleyTool instance;

	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	private VolleyTool(Context context) {
		// The application context keeps the queue from holding on to whichever activity first
		// called getInstance.
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
	}

	/**
	 * Synchronized, so threads racing on the first call build only one instance. The context is
	 * used only on that first call.
	 */
	public static synchronized VolleyTool getInstance(Context context) {
		if (instance == null) {
			instance = new VolleyTool(context);
		}
		return instance;
	}

	public RequestQueue getmRequestQueue() {
		return mRequestQueue;
	}

	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}

	/**
	 * 图片内存缓存，大小为可用内存的八分之一
	 */
	private static class BitmapCache implements ImageLoader.ImageCache {
		private LruCache<String, Bitmap> mCache;

		BitmapCache() {
			// The budget is in bytes, matching sizeOf. For example, a maxMemory of 256 MB gives a
			// 32 MB cache.
			int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
			mCache = new LruCache<String, Bitmap>(maxSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Bytes per row times rows. For example, an 800×600 ARGB_8888 bitmap counts
					// 3200 × 600 = 1,920,000 bytes.
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		}

		@Override
		public Bitmap getBitmap(String url) {
			return mCache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			mCache.put(url, bitmap);
		}
	}
}
