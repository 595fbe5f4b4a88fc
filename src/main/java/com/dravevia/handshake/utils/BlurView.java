package com.dravevia.handshake.utils;

import android.graphics.Bitmap;

/**
 * A simple box blur (BarCodeResultActivity's dialog background).
 */
public class BlurView {

    /**
     * Returns a blurred copy of sentBitmap: each pixel becomes the average of the square of
     * (2 * radius + 1) pixels around it, done as a horizontal then a vertical pass.
     * Returns null for a null bitmap; radius < 1 gives a plain copy.
     */
    public Bitmap fastBlur(Bitmap sentBitmap, int radius) {
        if (sentBitmap == null) {
            return null;
        }
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        int[] pass = new int[w * h];
        blurLines(pixels, pass, w, h, 1, w, radius);   // rows
        blurLines(pass, pixels, h, w, w, 1, radius);   // columns

        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs `lines` lines of `length` pixels from src into dst. step is the distance between two
     * pixels of a line, lineStep between the starts of two lines.
     */
    private static void blurLines(int[] src, int[] dst, int length, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                for (int k = from; k <= to; k++) {
                    int c = src[start + k * step];
                    a += (c >>> 24) & 0xff;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                dst[start + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
