package com.js.imagework;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Hands out ImageFetchers. All of them share one memory cache and one pool of worker threads.
 * createFetcher gives an activity its own fetcher (cleared in its onDestroy); getImageFetcher gives
 * the one application-wide fetcher the adapters share, which no activity clears.
 */
public class ImageFetcherProvider {

    private static ImageFetcherProvider instance;

    /**
     * The budget is one eighth of the heap in bytes. For example, a 256 MB heap allows 32 MB of
     * bitmaps.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Measured in bytes to match the budget; without this the cache would count entries.
            return value.getByteCount();
        }
    };
    /**
     * At most three loads run at once. Daemon threads do not keep the process alive.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ImageFetcher");
            t.setDaemon(true);
            return t;
        }
    });
    private ImageFetcher sharedFetcher;

    public static synchronized ImageFetcherProvider getInstance() {
        if (instance == null) instance = new ImageFetcherProvider();
        return instance;
    }

    public ImageFetcher createFetcher(Context context) {
        // A new fetcher per call, with its own pending map but the shared cache and threads.
        return new ImageFetcher(context, memoryCache, executor);
    }

    public synchronized ImageFetcher getImageFetcher(Context context) {
        if (sharedFetcher == null) {
            // The application context, so the long-lived shared fetcher holds no activity.
            sharedFetcher = new ImageFetcher(context.getApplicationContext(), memoryCache, executor);
        }
        return sharedFetcher;
    }
}
