package com.js.imagework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import com.js.http.HttpUtil;
import com.js.util.Logger;
import com.js.util.Md5Util;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Loads a picture from an http(s) url or a local file path into an ImageView. Downloads go
 * through HttpUtil.downloadFile into a disk cache, decoding through BitmapProcessor, decoded
 * bitmaps are kept in a memory cache. Work runs off the main thread; the bitmap is set on it.
 * Obtained from ImageFetcherProvider.
 */
public class ImageFetcher {

    /**
     * Downloads land in "images" under the app cache directory, one file per url.
     */
    private final File cacheDir;
    private final int maxWidth;
    private final int maxHeight;
    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService executor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The source each view last asked for; a finished load is set only while it still matches. */
    private final Map<ImageView, String> targets = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    ImageFetcher(Context context, LruCache<String, Bitmap> memoryCache, ExecutorService executor) {
        this.cacheDir = new File(context.getCacheDir(), "images");
        // The screen size is passed as the decode bound. For example, a 1080x1920 screen bounds
        // pictures to 1080 wide and 1920 high.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.maxWidth = dm.widthPixels;
        this.maxHeight = dm.heightPixels;
        this.memoryCache = memoryCache;
        this.executor = executor;
    }

    /**
     * Shows the picture at urlOrPath in target. Null or empty sources do nothing (besides dropping
     * a load still pending for that view).
     */
    public void loadImage(final String urlOrPath, final ImageView target) {
        if (TextUtils.isEmpty(urlOrPath)) {
            // Dropping the entry keeps an older pending load from later overwriting this view.
            targets.remove(target);
            return;
        }
        // Keyed by the source string, so a url and a local path to the same picture are cached
        // separately.
        Bitmap cached = memoryCache.get(urlOrPath);
        if (cached != null) {
            // Same reason: a load started earlier for this view must not replace the cached
            // picture.
            targets.remove(target);
            target.setImageBitmap(cached);
            return;
        }
        // Recorded before the task runs. A later request for the same view replaces the entry, and
        // the older result is then dropped.
        targets.put(target, urlOrPath);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(urlOrPath);
                // A failed download or decode leaves the view as it was. Its entry stays until
                // replaced or cleared.
                if (bitmap == null) return;
                // Cached even when the view has moved on, so the next request for this source is
                // served from memory.
                memoryCache.put(urlOrPath, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread, where views may be touched. A view since
                        // given another source, or cleared, is left alone.
                        if (urlOrPath.equals(targets.get(target))) {
                            targets.remove(target);
                            target.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public void display(String urlOrPath, ImageView target) {
        loadImage(urlOrPath, target);
    }

    /** Drops every pending load of this fetcher; their results are not set. */
    public void clear() {
        targets.clear();
    }

    /** clear() plus the memory cache and BitmapProcessor's singleton. */
    public void release() {
        clear();
        // Evicts the cache shared by every fetcher from ImageFetcherProvider, not only this
        // fetcher's entries.
        memoryCache.evictAll();
        BitmapProcessor.release();
    }

    private Bitmap fetch(String urlOrPath) {
        String path = urlOrPath;
        if (urlOrPath.startsWith("http://") || urlOrPath.startsWith("https://")) {
            // The file name is the MD5 of the full url, so the same url always maps to the same
            // file.
            path = new File(cacheDir, Md5Util.md5(urlOrPath)).getPath();
            // One download at a time: downloadFile skips a file that exists, so a second load of
            // the same picture must not decode it while the first is still writing it.
            try {
                // The lock is on the class, so downloads are serialised across all fetchers and
                // all worker threads.
                synchronized (ImageFetcher.class) {
                    HttpUtil.downloadFile(urlOrPath, path, false);
                }
            } catch (IOException e) {
                // Only logged. Returning null makes the caller skip setting the view.
                Logger.logVerbose(e.getMessage());
                return null;
            }
        }
        // A local path skips the download and is decoded directly.
        return BitmapProcessor.getInstance().decodeBounded(path, maxWidth, maxHeight);
    }
}
