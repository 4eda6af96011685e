/*
 * Decodes image files and raw resources into Android bitmaps sampled down toward a target size,
 * turns them upright from the EXIF orientation tag, and can draw them centered on a canvas of
 * fixed size with a watermark in the lower right corner. A lazily created shared instance holds
 * the watermark bitmap given to setWatermark, and release recycles it and drops the instance. Most
 * file decoders work in two passes: a bounds-only pass fills outWidth and outHeight, a sample size
 * is computed from them, and a second pass decodes the pixels. Several methods catch allocation
 * failures and retry at a smaller size or after garbage collection, returning null when that fails
 * too.
 */
package com.js.imagework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class BitmapProcessor {

    /**
     * Null until getInstance is first called, and again after release, so the next getInstance
     * builds a fresh instance with no watermark.
     */
    private static BitmapProcessor instance;

    public static BitmapProcessor getInstance() {
        if (instance == null) instance = new BitmapProcessor();
        return instance;
    }

    /**
     * Returns null for a null path or a missing file. Without fixedToFill the decodeSampled result
     * is returned as is, so its size is only near width and height is ignored. With fixedToFill an
     * image that is not already exactly width by height is redrawn by the watermark overload of
     * letterbox.
     */
    public static Bitmap loadBitmap(String path, int width, int height,
                                    boolean drawWatermark, boolean fixedToFill) {
        if (path == null) return null;
        File file = new File(path);
        if (!file.exists()) return null;
        if (!fixedToFill)
            return getInstance().decodeSampled(path, width);

        Bitmap image = getInstance().decodeSampled(path, width);

        if (image == null)
            return null;
        if (image.getWidth() == width && image.getHeight() == height)
            return image;

        Bitmap output = getInstance().letterbox(image, width, height, drawWatermark);
        // The decoded image is recycled even when letterbox returned null, in which case the
        // caller gets null.
        image.recycle();
        return output;
    }

    /**
     * Set by setWatermark, drawn by drawWatermark and by the watermark overload of letterbox, and
     * recycled by release.
     */
    private Bitmap watermark;

    /**
     * Reads the bounds first, then uses a sample size of 2 when the longer side exceeds twice
     * maxPixels and 1 otherwise. For example, a 3000x2000 resource with maxPixels 1000 has 3000 >
     * 2000, so it decodes at about 1500x1000. Returns null if the resource cannot be opened, if
     * its bounds are not positive or if the stream cannot be rewound.
     */
    public Bitmap decodeRawResource(Context context, int rawResId, float maxPixels) {
        InputStream is = null;
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inSampleSize = 1;
        boolean streamError = false;
        try {
            is = context.getResources().openRawResource(rawResId);
        } catch (Exception e1) {
            e1.printStackTrace();
            streamError = true;
        }
        if (!streamError) {
            BitmapFactory.decodeStream(is, null, opts);
            if (opts.outWidth > 0 && opts.outHeight > 0) {
                if (opts.outWidth > opts.outHeight) {
                    if ((float) opts.outWidth > maxPixels * 2) opts.inSampleSize = 2;
                } else {
                    if ((float) opts.outHeight > maxPixels * 2) opts.inSampleSize = 2;
                }
                opts.inJustDecodeBounds = false;
                try {
                    // The bounds pass has already read the stream, so it must be rewound before
                    // the pixel decode; an IOException here leaves bitmap null.
                    is.reset();
                } catch (IOException e) {
                    e.printStackTrace();
                    streamError = true;
                }

                if (!streamError) {
                    bitmap = BitmapFactory.decodeStream(is, null, opts);
                }
            }
        }
        // The stream is closed on every path where it was opened, including when decoding was
        // skipped.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public void setWatermark(Bitmap watermark) {
        this.watermark = watermark;
    }

    /**
     * Returns the input itself when the EXIF rotation is 0, and otherwise the rotated copy, since
     * rotateBitmap recycles the input. A null or recycled bitmap gives null. absPath must not be
     * null because its length is read. On VerifyError or OutOfMemoryError the result is the
     * unrotated input.
     */
    public Bitmap correctOrientation(Bitmap bitmap, String absPath) {
        Bitmap rotated = null;
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                rotated = bitmap;
                if (android.os.Build.VERSION.SDK_INT > 5) {
                    int rotation = 0;
                    if (absPath.length() > 0) rotation = readExifRotation(absPath);
                    if (rotation > 0) rotated = rotateBitmap(bitmap, rotation);
                }
            }
        } catch (VerifyError e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return rotated;
    }

    /**
     * Builds an ExifInterface for the path and reads its Orientation attribute. The EXIF values 3,
     * 6 and 8 map to 180, 90 and 270 degrees. Any other value, including the mirrored
     * orientations, a missing attribute or any exception, gives 0.
     */
    public int readExifRotation(String absPath) {
        int rotation = 0;
        if (android.os.Build.VERSION.SDK_INT <= 5) return rotation;
        try {
            // ExifInterface is looked up by reflection
            Class<?> c = Class.forName("android.media.ExifInterface");
            Class<?>[] argTypes = new Class[]{String.class};
            Constructor<?> constructor = c.getConstructor(argTypes);
            Object o = constructor.newInstance(absPath);
            // Each early return here yields 0, the same as no rotation.
            if (o == null) return rotation;
            Method g = o.getClass().getMethod("getAttribute", argTypes);
            if (g == null) return rotation;
            Object[] args = new Object[]{"Orientation"};
            String v = (String) g.invoke(o, args);
            if (v == null) return rotation;
            if (v.equals("3"))
                rotation = 180;
            else if (v.equals("6"))
                rotation = 90;
            else if (v.equals("8"))
                rotation = 270;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Draws onto the given bitmap in place, so it must be mutable. The watermark is scaled to 27%
     * of the bitmap width and inset from the bottom right by 2% of the width on both axes. For
     * example, with a 1000-pixel-wide bitmap and a 200-pixel-wide watermark, f is 270 / 200 =
     * 1.35, the copy is 270 wide, the offset is 20, and its left edge lands at 1000 - 270 - 20 =
     * 710.
     */
    public void drawWatermark(Bitmap bitmap) {
        if (watermark == null || watermark.isRecycled()) return;
        if (bitmap == null || bitmap.isRecycled()) return;
        Canvas canvas = new Canvas(bitmap);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        float f = (w * 0.27f) / watermark.getWidth();
        Bitmap dst = null;
        try {
            dst = scaleBitmap(watermark, f, false);
        } catch (OutOfMemoryError e) {
            dst = null;
        }
        // Returns silently when the scaled copy could not be allocated.
        if (dst == null) return;
        float offset = w * 0.02f;
        canvas.drawBitmap(dst, w - dst.getWidth() - offset,
                h - dst.getHeight() - offset, new Paint());
        // Only the scaled copy is recycled; the watermark field stays usable.
        dst.recycle();
    }

    /**
     * Makes a white max by min canvas and scales bmp so that its longer side becomes max,
     * centered. For example, a 400x300 bmp on a 200x100 canvas gets scale 0.5 and is drawn
     * 200x150, so 25 rows are cut off at the top and at the bottom. The centers use integer
     * division, so odd sizes shift the image by up to half a pixel.
     */
    public Bitmap letterbox(Bitmap bmp, int max, int min) {
        Bitmap output = null;
        try {
            output = createBitmapSafe(max, min, Bitmap.Config.ARGB_8888);
            if (output == null) return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
        final Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.WHITE);
        final Matrix matrix = new Matrix();
        final int xCenter = max / 2;
        final int yCenter = min / 2;

        float width = bmp.getWidth() > bmp.getHeight() ? bmp.getWidth() : bmp.getHeight();
        final float scale = max / width;

        // The translation puts the bitmap center on the canvas center first, and scaling around
        // that same point keeps it there; doing the two steps the other way round would move the
        // image off center.
        matrix.postTranslate(xCenter - bmp.getWidth() / 2, yCenter - bmp.getHeight() / 2);
        matrix.postScale(scale, scale, xCenter, yCenter);
        canvas.drawBitmap(bmp, matrix, new Paint());

        return output;
    }

    /**
     * Unlike the three-argument overload, this one scales the shorter side of bmp to max, filters
     * while drawing and uses float centers. For example, a 400x300 bmp on a 200x100 canvas gets
     * scale 200 / 300 and is drawn about 267x200, cropped on all sides. Returns null when
     * drawWatermark is set and the scaled watermark cannot be allocated.
     */
    public Bitmap letterbox(Bitmap bmp, int max, int min, boolean drawWatermark) {
        Bitmap output = null;
        try {
            output = createBitmapSafe(max, min, Bitmap.Config.ARGB_8888);
            if (output == null) return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
        final Canvas canvas = new Canvas(output);
        // With clear flags 0 and set flags ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG, every draw on
        // this canvas is smoothed, whatever Paint is passed.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(Color.WHITE);
        final Matrix matrix = new Matrix();
        final float xCenter = max / 2f;
        final float yCenter = min / 2f;

        // When min is no larger than max, bringing the shorter side to max makes the image cover
        // the whole canvas, and the overflow is cropped.
        float width = bmp.getWidth() < bmp.getHeight() ? bmp.getWidth() : bmp.getHeight();
        final float scale = max / width;

        matrix.postTranslate(xCenter - bmp.getWidth() / 2f, yCenter - bmp.getHeight() / 2f);
        matrix.postScale(scale, scale, xCenter, yCenter);
        canvas.drawBitmap(bmp, matrix, new Paint());
        if (drawWatermark && watermark != null && !watermark.isRecycled()) {
            // The watermark is sized and placed against the canvas size: 27% of max wide, inset by
            // 2% of max from the right edge and from the bottom edge at min.
            float f = (max * 0.27f) / watermark.getWidth();
            Bitmap dst = null;
            try {
                dst = scaleBitmap(watermark, f, false);
            } catch (OutOfMemoryError e) {
                dst = null;
            }
            if (dst == null) return null;
            float offset = max * 0.02f;
            canvas.drawBitmap(dst, max - dst.getWidth() - offset,
                    min - dst.getHeight() - offset, new Paint());
            dst.recycle();
        }
        return output;
    }

    /**
     * Uses the same placement and scale as the watermark overload of letterbox, but without the
     * white fill and without a watermark, so any canvas area the image does not cover keeps the
     * new bitmap's initial pixels.
     */
    public Bitmap letterboxFiltered(Bitmap bmp, int max, int min) {
        Bitmap output = null;
        try {
            output = createBitmapSafe(max, min, Bitmap.Config.ARGB_8888);
            if (output == null) return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
        final Canvas canvas = new Canvas(output);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        final Matrix matrix = new Matrix();
        final float xCenter = max / 2f;
        final float yCenter = min / 2f;

        float width = bmp.getWidth() < bmp.getHeight() ? bmp.getWidth() : bmp.getHeight();
        final float scale = max / width;

        matrix.postTranslate(xCenter - bmp.getWidth() / 2f, yCenter - bmp.getHeight() / 2f);
        matrix.postScale(scale, scale, xCenter, yCenter);
        canvas.drawBitmap(bmp, matrix, new Paint());

        return output;
    }

    /**
     * Decodes the file sampled down towards max by min. GIF files are redrawn
     * and returned without orientation correction.
     */
    public Bitmap decodeScaledFile(String absPath, final int max, final int min) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        // Bounds-only pass: it fills outWidth and outHeight and decodes no pixels.
        BitmapFactory.decodeFile(absPath, opt);

        // The sample size takes the EXIF rotation into account, so max and min apply to the
        // upright image.
        opt.inSampleSize = computeSampleSize(absPath, opt, max, min);
        opt.inJustDecodeBounds = false;

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(absPath, opt);
            // For a GIF, the decoded bitmap, already sampled by inSampleSize, is redrawn at its own
            // size into a new ARGB_8888 bitmap.
            if (absPath.toLowerCase(Locale.ENGLISH).lastIndexOf(".gif") > -1) {
                final Matrix scaleMatrix = new Matrix();
                // A scale of 1 makes the matrix an identity, so the GIF output has the same size
                // as the decoded bitmap.
                final float scale = 1f;
                scaleMatrix.postScale(scale, scale);
                Bitmap output = createBitmapSafe((int) (bitmap.getWidth() * scale),
                        (int) (bitmap.getHeight() * scale),
                        Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(output);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                canvas.drawBitmap(bitmap, scaleMatrix, null);
                bitmap.recycle();
                return output;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            bitmap = null;
        }

        // Only non-GIF files get here, because the GIF branch has already returned.
        if (bitmap != null)
            bitmap = correctOrientation(bitmap, absPath);

        return bitmap;
    }

    /**
     * Swaps the sides when the EXIF rotation is 90 or 270. If either side exceeds its limit, it
     * compares aspect ratios and divides by whichever limit binds, truncating. For example, a
     * 4000x3000 image with max 1000 and min 500 has box ratio 2 > 1.333, so the result is 3000 /
     * 500 = 6. With positive max and min the result is at least 1, because the side chosen always
     * exceeds its limit.
     */
    private int computeSampleSize(String absPath, BitmapFactory.Options opt,
                                  int max, int min) {
        int srcWidth = opt.outWidth;
        int srcHeight = opt.outHeight;
        int rotation = readExifRotation(absPath);
        int n = rotation / 90;
        // n is 1 for 90 degrees and 3 for 270 degrees, the two rotations that exchange width and
        // height.
        if (n % 2 == 1) {
            srcWidth = opt.outHeight;
            srcHeight = opt.outWidth;
        }
        int scale = 1;
        if (srcWidth > max || srcHeight > min) {
            float widthRatio = (float) max / (float) min;
            float bitmapRatio = (float) srcWidth / (float) srcHeight;
            if (widthRatio > bitmapRatio) {
                scale = (int) (srcHeight * 1.0f / min);
            } else {
                scale = (int) (srcWidth * 1.0f / max);
            }
        }
        return scale;
    }

    /**
     * Decodes the file with the given sample size and corrects its orientation.
     */
    public Bitmap decodeFileWithSample(String absPath, int inSampleSize) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        Bitmap output = BitmapFactory.decodeFile(absPath, opt);
        opt.inSampleSize = inSampleSize;
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The bitmap kept is this decode at the requested sample size in ARGB_8888, and it is null
        // when the file cannot be decoded.
        output = BitmapFactory.decodeFile(absPath, opt);
        if (output != null)
            output = correctOrientation(output, absPath);
        return output;
    }

    /**
     * Up to 8 the value is rounded up to the next power of two, so 3 gives 4, 5 gives 8, and 0 or
     * less gives 1. Above 8 it is rounded up to a multiple of 8, so 9 gives 16 and 17 gives 24.
     * This is the same rounding computeInSampleSize applies.
     */
    public int roundSampleSize(int inSampleSize) {
        int roundSize = inSampleSize;
        if (roundSize <= 8) {
            roundSize = 1;
            while (roundSize < inSampleSize) roundSize <<= 1;
        } else {
            roundSize = (inSampleSize + 7) / 8 * 8;
        }
        return roundSize;
    }

    /**
     * Decodes the file so that its shorter side (or its longer side, for images
     * longer than 16:9) comes near the given size; retries once with double
     * the sample size if decoding fails.
     */
    public Bitmap decodeSampled(String absPath, int targetSize) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(absPath, opt);
        int srcWidth = opt.outWidth;
        int srcHeight = opt.outHeight;
        // The EXIF rotation swaps the sides for 90 and 270 degrees, so the sample size is worked
        // out on the upright image.
        int rotation = readExifRotation(absPath);
        int n = rotation / 90;
        if (n % 2 == 1) {
            srcWidth = opt.outHeight;
            srcHeight = opt.outWidth;
        }

        opt.inJustDecodeBounds = false;

        // For example, 4000x3000 has ratio 1.333, which is not above 16:9, so the shorter side
        // 3000 is used and a targetSize of 1000 gives sample 3. 4000x1000 has ratio 4, so 4000 is
        // used and gives sample 4.
        int larger = srcWidth > srcHeight ? srcWidth : srcHeight;
        int shorter = srcWidth > srcHeight ? srcHeight : srcWidth;

        // 1.7778 is about 16:9
        larger = (float) larger / shorter > 1.7778 ? larger : shorter;

        // targetSize is a side length in pixels. For example, 1200 divided by 600 gives a sample
        // size of 2.
        opt.inSampleSize = (int) ((float) larger / targetSize);

        // Clamps images smaller than targetSize, and also failed bounds where both sides are -1,
        // up to a sample size of 1.
        if (opt.inSampleSize < 1) opt.inSampleSize = 1;
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap output = null;
        try {
            output = BitmapFactory.decodeFile(absPath, opt);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            output = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            output = null;
        }

        if (output == null) {
            try {
                // The second attempt runs after a garbage-collection request at twice the sample
                // size; if it also fails, the method returns null.
                System.gc();

                opt.inSampleSize *= 2;
                output = BitmapFactory.decodeFile(absPath, opt);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                output = null;
            } catch (NullPointerException e) {
                e.printStackTrace();
                output = null;
            }
        }

        if (output != null)
            output = correctOrientation(output, absPath);

        return output;
    }

    public Bitmap decodeBounded(String absPath, int maxWidth, int maxHeight) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(absPath, opt);

        // BitmapFactory leaves -1 in the bounds when the file cannot be decoded.
        if (opt.outWidth == -1 || opt.outHeight == -1) return null;

        int sampleSize = computeSampleSize(absPath, opt, maxWidth, maxHeight);

        // Guards against a zero or negative result from computeSampleSize.
        if (sampleSize < 1) sampleSize = 1;
        opt.inSampleSize = sampleSize;
        opt.inJustDecodeBounds = false;
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap output = null;
        try {
            output = BitmapFactory.decodeFile(absPath, opt);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            output = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            output = null;
        }

        if (output == null) {
            try {
                // The retry always uses a larger sample size than the first attempt. For example,
                // 6 rounds to 8 and 12 to 16, while 8 rounds to itself and is doubled to 16.
                int roundSampleSize = roundSampleSize(sampleSize);
                if (roundSampleSize <= sampleSize) roundSampleSize *= 2;
                opt.inSampleSize = roundSampleSize;
                output = BitmapFactory.decodeFile(absPath, opt);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                output = null;
            } catch (NullPointerException e) {
                e.printStackTrace();
                output = null;
            }
        }

        if (output != null)
            output = correctOrientation(output, absPath);

        return output;
    }

    /**
     * Both passes decode from the stream's file descriptor. The stream is closed in the finally
     * block on every path. An exception raised after the pixel decode still returns the decoded
     * bitmap, while one raised before it gives null.
     */
    public Bitmap decodeStreamBitmap(FileInputStream stream, int maxWidth, int maxHeight, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        try {
            FileDescriptor fd = stream.getFD();
            BitmapFactory.decodeFileDescriptor(fd,
                    null, options);
            // Targets at most maxWidth * maxHeight pixels, with no minimum-side constraint.
            int sampleSize = computeInSampleSize(options, -1, maxWidth * maxHeight);
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFileDescriptor(fd,
                    null, options);
            // This check comes after the full decode, so a failed header still returns null.
            if (options.outWidth == -1 || options.outHeight == -1) return null;
            String type = ImageTypeDetector.readHeader(stream);
            stream.close();
            if (ImageTypeDetector.getType(type).equals("gif")) {
                Bitmap tmp = bitmap;
                // For a type of gif the bitmap is replaced by a mutable ARGB_8888 copy, and the
                // decoded one is recycled.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                tmp.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            Log.d(BitmapProcessor.class.getSimpleName(), e.getMessage());
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Computes a sample size and rounds it up to a power of two, or to a
     * multiple of 8 when it is above 8.
     *
     * @param minSideLength the min side length of the out bitmap, or -1
     * @param maxNumOfPixels the max pixels of the out bitmap, or -1
     * @return the rounded sample size
     */
    public static int computeInSampleSize(BitmapFactory.Options options,
                                          int minSideLength, int maxNumOfPixels) {
        // For example, a 4000x3000 image limited to 1,000,000 pixels gives ceil(sqrt(12)) = 4,
        // which stays 4. A limit of 2,000,000 gives ceil(2.449) = 3, rounded to 4. A limit of
        // 100,000 gives ceil(10.95) = 11, rounded to 16.
        int initialSize = calcSampleSizeRaw(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * lowerBound is the smallest sample whose pixel count fits maxNumOfPixels. upperBound is the
     * largest sample that keeps both sides at least minSideLength, or 128 when there is no side
     * limit. For example, minSideLength 500 on 4000x3000 gives min(8, 6) = 6.
     */
    private static int calcSampleSizeRaw(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // When both limits are given and their ranges overlap, the side limit wins and upperBound
        // is returned.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    public Bitmap scaleBitmap(Bitmap src, float scale, boolean recycle) {
        return scaleBitmapXY(src, scale, scale, recycle);
    }

    /**
     * The output size is truncated toward zero, so 201x100 scaled by 0.5 becomes 100x50. A size
     * that truncates to 0 makes createBitmapSafe return null, and then src is not recycled even
     * when recycle is true.
     */
    public Bitmap scaleBitmapXY(Bitmap src, float x, float y, boolean recycle) {
        int dstWidth = Float.valueOf(src.getWidth() * x).intValue();
        int dstHeight = Float.valueOf(src.getHeight() * y).intValue();
        Bitmap output = null;
        try {
            output = createBitmapSafe(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            output = null;
        }
        if (output == null) return null;
        Canvas canvas = new Canvas(output);
        Matrix matrix = new Matrix();
        matrix.postScale(x, y);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(src, matrix, paint);
        if (recycle) src.recycle();
        return output;
    }

    /**
     * Makes up to three createBitmap attempts with two garbage-collection requests before each
     * retry, and returns null if every attempt fails. Only NullPointerException and
     * IllegalArgumentException are caught, so an OutOfMemoryError reaches the caller, which is why
     * callers catch it themselves. A null config defaults to ARGB_8888.
     */
    public Bitmap createBitmapSafe(int width, int height, Bitmap.Config config) {
        if (config == null) config = Bitmap.Config.ARGB_8888;
        Bitmap output = null;
        boolean error = false;
        try {
            output = Bitmap.createBitmap(width, height, config);
        } catch (NullPointerException e) {
            e.printStackTrace();
            error = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            error = true;
        }
        if (output == null || error) {
            System.gc();
            System.gc();
            try {
                output = Bitmap.createBitmap(width, height, config);
                // Clearing error here means a successful second attempt skips the third.
                error = false;
            } catch (NullPointerException e) {
                e.printStackTrace();
                error = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                error = true;
            }
        }
        if (output == null || error) {
            System.gc();
            System.gc();
            try {
                output = Bitmap.createBitmap(width, height, config);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return output;
    }

    /**
     * For 90 or 270 degrees the output swaps width and height. The matrix moves the source center
     * to the origin, rotates, then moves it to the output center; a 400x300 bitmap turned 90
     * degrees is translated by (-200, -150) and then by (150, 200) into a 300x400 output. The
     * input is recycled only when an output was produced.
     */
    public Bitmap rotateBitmap(Bitmap bmp, int degrees) {
        Bitmap output = null;
        int rotatedWidth, rotatedHeight;
        if (degrees % 180 != 0) {
            rotatedWidth = bmp.getHeight();
            rotatedHeight = bmp.getWidth();
        } else {
            rotatedWidth = bmp.getWidth();
            rotatedHeight = bmp.getHeight();
        }
        Matrix matrix = new Matrix();
        matrix.postTranslate(bmp.getWidth() * -.5f, bmp.getHeight() * -.5f);
        matrix.postRotate(degrees);
        matrix.postTranslate(rotatedWidth * .5f, rotatedHeight * .5f);
        try {
            output = createBitmapSafe(rotatedWidth, rotatedHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            output = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            output = null;
        }
        if (output == null) {
            try {
                output = createBitmapSafe(rotatedWidth / 2, rotatedHeight / 2, Bitmap.Config.ARGB_8888);
                // The half scale is applied after the final translation, around the origin, so the
                // whole rotated image shrinks into the half-size canvas.
                matrix.postScale(.5f, .5f);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                output = null;

            } catch (NullPointerException e) {
                e.printStackTrace();
                output = null;
            }
        }
        if (output == null) return null;
        Canvas canvas = new Canvas(output);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bmp, matrix, paint);
        bmp.recycle();
        return output;
    }

    /**
     * Recycles the watermark and clears the shared instance, so a later getInstance starts with no
     * watermark.
     */
    public static void release() {
        if (instance != null) {
            if (instance.watermark != null && !instance.watermark.isRecycled())
                instance.watermark.recycle();
            instance = null;
        }
    }
}
