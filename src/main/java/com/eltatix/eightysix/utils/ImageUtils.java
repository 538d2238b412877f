package com.eltatix.eightysix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads images by URL, and keeps the loaded ones in a memory cache.
 */
public class ImageUtils {

    /**
     * sizeOf counts bytes, so the limit is 4 MiB. A 512×512 ARGB_8888 bitmap takes 1 MiB, so four
     * of them fill the cache.
     */
    private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    public static Bitmap getCached(String url) {
        return sCache.get(url);
    }

    /**
     * Downloads and decodes the image, unless the cache has it; null when it can't be had. Call it
     * off the main thread.
     */
    public static Bitmap load(String url) {
        Bitmap bitmap = sCache.get(url);
        // Two threads missing the same URL both download it; the later put replaces the earlier
        // one.
        if (bitmap == null) {
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // A malformed URL is an IOException too, so it also gives null.
                return null;
            }
            // An undecodable image is not cached, so the next call tries again.
            if (bitmap != null) {
                sCache.put(url, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Empties the cache, as when memory runs low.
     */
    public static void clear() {
        sCache.evictAll();
    }
}
