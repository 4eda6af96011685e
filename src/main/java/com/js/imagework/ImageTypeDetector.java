package com.js.imagework;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tells an image's type from the first bytes of its file.
 */
public class ImageTypeDetector {

    /**
     * Reads the first four bytes of the stream as an upper-case hex string ("" if none can be read).
     */
    public static String readHeader(InputStream in) throws IOException {
        byte[] b = new byte[4];
        // One read may return fewer than four bytes, or -1 at end of stream; the loop then appends
        // fewer or none.
        int n = in.read(b, 0, b.length);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // Masking with 0xFF keeps bytes above 127 positive, so each prints as two hex digits
            // rather than a negative number.
            sb.append(String.format("%02X", b[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Maps a header from readHeader to "gif", "jpg", "png", "bmp" or "unknown"; never null.
     */
    public static String getType(String header) {
        // A header shorter than a signature cannot match it, and a null header throws.
        if (header.startsWith("47494638")) return "gif";
        if (header.startsWith("FFD8FF")) return "jpg";
        if (header.startsWith("89504E47")) return "png";
        if (header.startsWith("424D")) return "bmp";
        return "unknown";
    }
}
