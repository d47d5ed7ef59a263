/*
 * Small working replacement of the xUtils3 API used by this app: image loading.
 * bind(ImageView, url[, options]) downloads the image on a worker thread (JDK HttpURLConnection,
 * so the JVM's proxy settings apply), decodes it and sets the Bitmap on the main thread.
 * A null or empty url does nothing; a failed download or decode leaves the view unchanged.
 */
package org.xutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class ImageManager {

    private static final String TAG = "xutils.image";
    private static final int TIMEOUT_MS = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> memCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    ImageManager() {
    }

    public void bind(ImageView view, String url) {
        bind(view, url, ImageOptions.DEFAULT);
    }

    public void bind(final ImageView view, final String url, ImageOptions options) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        final boolean useMemCache = options == null || options.isUseMemCache();
        if (useMemCache) {
            Bitmap cached = memCache.get(url);
            if (cached != null) {
                view.setImageBitmap(cached);
                return;
            }
        }
        HttpManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap == null) {
                    return;
                }
                if (useMemCache) {
                    memCache.put(url, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) {
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            try {
                if (conn instanceof HttpURLConnection) {
                    int code = ((HttpURLConnection) conn).getResponseCode();
                    if (code < 200 || code >= 300) {
                        Log.w(TAG, "HTTP " + code + " for " + url);
                        return null;
                    }
                }
                InputStream in = conn.getInputStream();
                byte[] data = HttpManager.readAll(in);
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            } finally {
                if (conn instanceof HttpURLConnection) {
                    ((HttpURLConnection) conn).disconnect();
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot load " + url, e);
            return null;
        }
    }
}
