package com.eltatix.eightysix.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The memory cache of loaded images, by URL.
 */
public class ImageUtils {

    private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    /**
     * Empties the cache, as when memory runs low.
     */
    public static void clear() {
        sCache.evictAll();
    }
}
