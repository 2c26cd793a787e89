/*
 * Volley image cache that evicts the least recently used bitmaps once their total size, counted in
 * kilobytes, passes the limit.
 */
package com.zennero.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        public BitmapLruCache() {
                this(defaultCacheSize());
        }

        public BitmapLruCache(final int sizeInKiloBytes) {
                super(sizeInKiloBytes);
        }

        // Entry size in kilobytes
        @Override
        protected int sizeOf(final String key, final Bitmap value) {
                // A 100 by 100 bitmap with 400 bytes per row gives 40000 / 1024 = 39, and integer
                // division counts any bitmap under 1 KB as 0.
                return value.getRowBytes() * value.getHeight() / 1024;
        }

        @Override
        public Bitmap getBitmap(final String key) {
                return get(key);
        }

        @Override
        public void putBitmap(final String key, final Bitmap bitmap) {
                put(key, bitmap);
        }

        // One eighth of the maximum heap, in kilobytes
        public static int defaultCacheSize() {
                // For a 64 MB heap, 65536 KB / 8 = 8192 KB.
                final int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024);
                final int cacheSize = maxMemory / 8;
                return cacheSize;
        }
}
