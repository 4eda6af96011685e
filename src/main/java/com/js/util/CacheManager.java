package com.js.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Creates the app's cache root and download directories at start; falls back to internal
 * storage when external storage is missing.
 */
public class CacheManager {

	public static void initRootDir(Context context) {
		// getExternalCacheDir returns null when external storage is unavailable.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		// The result of mkdirs is ignored, and a directory that already exists is fine.
		dir.mkdirs();
	}

	public static void initDownloadDir(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = new File(context.getFilesDir(), "download");
		}
		dir.mkdirs();
	}
}
