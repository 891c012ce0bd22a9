package com.mivorio.dev680484.app706815;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads photos from the assets and keeps the decoded drawables in a memory cache.
 */
public final class AdManager {
    static AdManager instance;
    private final Context context;
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            return value.getBitmap().getByteCount();
        }
    };

    private AdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or starts the task in the background and returns null.
     */
    public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return cached;
    }

    /**
     * Decodes the asset, halving it until it fits the texture limits once they are known, and
     * caches the result. Null when the asset can't be read.
     */
    BitmapDrawable decode(String assetPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            if (TextureLimits.maxWidth > 0 && TextureLimits.maxHeight > 0) {
                options.inJustDecodeBounds = true;
                decodeStream(assetPath, options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                while (options.outWidth / options.inSampleSize > TextureLimits.maxWidth
                        || options.outHeight / options.inSampleSize > TextureLimits.maxHeight) {
                    options.inSampleSize *= 2;
                }
            }
            Bitmap bitmap = decodeStream(assetPath, options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            cache.put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decodeStream(String assetPath, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
