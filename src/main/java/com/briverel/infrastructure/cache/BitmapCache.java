/*
 * Keeps decoded bitmaps in one process-wide LRU memory cache keyed by string, logging each store
 * and lookup; ImageLoader builds the keys and BitmapLruCache weighs each entry.
 */
package com.briverel.infrastructure.cache;

import android.graphics.Bitmap;
import android.util.Log;

public class BitmapCache {

	private static final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);	
	/**
	 * One eighth of the heap limit in KB; a 64 MB heap gives 65536 / 8 = 8192.
	 */
	private static final int cacheSize = maxMemoryKb / 8;	
	private static android.support.v4.util.LruCache bitmapCache = new BitmapLruCache(cacheSize);
	
	private static final String TAG = BitmapCache.class.getSimpleName();
	
	public static void putBitmap(final String bitmapId, final Bitmap bitmap) {
		Log.d(TAG,"updateBitmapCache - key: " + bitmapId);
		bitmapCache.put(bitmapId, bitmap);
	}
	
	public static Bitmap getBitmap(final String bitmapId) {
		Log.d(TAG,"getBitmapFromCache - key: " + bitmapId);
		return (Bitmap) bitmapCache.get(bitmapId);
	}
	
}
