package com.dravevia.handshake.CardShare;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of the contacts' photo thumbnails, keyed by photo uri and sized in bytes
 * (SendCard.cacheManager).
 */
public class ThumbnailCache extends LruCache<String, Bitmap> {

    public ThumbnailCache(int maxSizeBytes) {
        super(maxSizeBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
