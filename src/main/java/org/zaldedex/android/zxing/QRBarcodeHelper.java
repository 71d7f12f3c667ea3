/*
 * Renders a text string as a black-and-white QR code bitmap, requesting 512 by 512 pixels with no
 * quiet-zone margin.
 */
package org.zaldedex.android.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QRBarcodeHelper {

    /**
     * 编码
     */
    public static Bitmap imageEncode(String content) throws IOException {
        BitMatrix matrix = null;
        int HEIGHT = 512;
        int WIDTH = 512;
        try {
            Map<EncodeHintType, Object> hints=new HashMap<>();
            // A zero margin leaves no white border around the modules.
            hints.put(EncodeHintType.MARGIN,0);
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, WIDTH, HEIGHT,hints);
        } catch (WriterException e) {
            // Encoding failures reach callers as an IOException that keeps the original cause.
            throw new IOException(e);
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];

        // Fills the pixels row by row at index y * width + x, black for set modules and white
        // otherwise.
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK: Color.WHITE;
            }
        }

        // ARGB_4444 uses 16 bits per pixel, which is enough for pure black and white.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, WIDTH, 0, 0, width, height);
        return bitmap;
    }
}
