// Stands in for the volley fork's "toolbox.o" (not served): one shared volley ImageLoader on
// aj's queue, with an in-memory LRU bitmap cache.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.util.LruCache;

public class o {
	private static o sInstance;
	private ImageLoader mLoader;

	public static synchronized o a() {
		if (sInstance == null) {
			sInstance = new o();
		}
		return sInstance;
	}

	public synchronized ImageLoader b() {
		if (mLoader == null) {
			// An eighth of the heap, counted in bytes.
			mLoader = new ImageLoader(aj.a().queue(), new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 8)));
		}
		return mLoader;
	}

	static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
		BitmapCache(int maxBytes) {
			super(maxBytes);
		}

		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
