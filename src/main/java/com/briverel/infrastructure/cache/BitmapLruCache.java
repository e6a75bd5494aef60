/*
 * Weighs LRU entries by bitmap footprint rather than counting them, so the limit BitmapCache
 * passes in caps total weight, not the number of entries.
 */
package com.briverel.infrastructure.cache;

import android.graphics.Bitmap;

import com.briverel.views.util.UiUtils;

class BitmapLruCache extends android.support.v4.util.LruCache
{
	public BitmapLruCache(final int size) {
		super(size);
	}
	
    @Override
    protected int sizeOf(final Object key, final Object bitmap)
    {
        return bitmapSize((String) key, (Bitmap) bitmap);
    }

    protected int bitmapSize(final String key, final Bitmap bitmap)
    {
        // Integer division by 1024 matches the KB-scaled limit; anything under 1024 counts as 0.
        return UiUtils.getBitmapSize(bitmap) / 1024;
    }
}
