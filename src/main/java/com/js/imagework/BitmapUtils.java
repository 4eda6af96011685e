/*
 * Static helpers: one passes a status code to a ProgressCallback, and the other makes a one-pixel
 * bitmap filled with the white color resource.
 */
package com.js.imagework;

import android.content.Context;
import android.graphics.Bitmap;

import com.js.enjoyexercise.R;

public class BitmapUtils {
    public static void dispatchCallback(ProgressCallback progress, int status) {
        if (progress == null) return;
        // Status 2 calls onComplete and any other value calls onIncomplete.
        if (status == 2)
            progress.onComplete();
        else
            progress.onIncomplete();
    }

    public static Bitmap createWhiteBitmap(Context ctx) {
        Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(ctx.getResources().getColor(R.color.white));
        return bmp;
    }
}
