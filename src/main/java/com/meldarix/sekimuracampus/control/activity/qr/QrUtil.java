/*
 * Renders a string as a 400x400 QR code bitmap: ZXing's QRCodeWriter builds a BitMatrix of that
 * size, and each set module becomes a black pixel, each clear one a white pixel.
 */
package com.meldarix.sekimuracampus.control.activity.qr;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class QrUtil {

    private static final int QR_WIDTH = 400;
    private static final int QR_HEIGHT = 400;

    /**
     * Encodes text as it is (UTF-8) into a black-on-white QR bitmap. Null or empty text, or text
     * too long for a QR code, gives null.
     */
    public static Bitmap createQRImage(String text) {
        // QRCodeWriter rejects empty contents with an exception, so this check returns null before
        // any encoding.
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // Encodes the text's bytes as UTF-8, so non-Latin characters survive in the code.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    // Row-major index: x=5, y=2 lands at 2*400+5 = 805, matching the stride
                    // QR_WIDTH given to setPixels.
                    pixels[y * QR_WIDTH + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
