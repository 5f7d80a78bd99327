package app.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes (ZXing): as a bitmap, as a PNG file, and composed onto a poster with a text line.
 * With a logo, it is drawn in the middle of the code at a fifth of its width, and the code uses
 * the highest error correction so that it still reads.
 */
public class QrCodeUtils {

    /**
     * The code as a black-on-white bitmap of width x height, or null for empty content or a
     * failed encoding.
     */
    public static Bitmap createQrCode(String content, int width, int height, Bitmap logo) {
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            Canvas canvas = new Canvas(bitmap);
            int size = width / 5;
            int left = (width - size) / 2;
            int top = (height - size) / 2;
            canvas.drawBitmap(logo, null, new Rect(left, top, left + size, top + size), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return bitmap;
    }

    /**
     * Writes the code as a PNG to filePath (folders are made); false when nothing was written.
     */
    public static boolean createQrCodeFile(String content, int width, int height, Bitmap logo, String filePath) {
        Bitmap bitmap = createQrCode(content, width, height, logo);
        if (bitmap == null || filePath == null) {
            return false;
        }
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The poster background with the code centred on it, 1/qrRatio of the poster's width, its
     * bottom bottomMargin px above the poster's bottom, and text centred under the code.
     */
    public static Bitmap addTextOverlay(String text, Bitmap background, Bitmap qrCode, int qrRatio, int bottomMargin) {
        return compose(text, background, qrCode, qrRatio, bottomMargin, 0);
    }

    /**
     * As addTextOverlay, with the text in a larger bold face sized for the screen density.
     */
    public static Bitmap addBoldTextOverlay(Context context, String text, Bitmap background, Bitmap qrCode, int qrRatio, int bottomMargin) {
        return compose(text, background, qrCode, qrRatio, bottomMargin, 18 * context.getResources().getDisplayMetrics().density);
    }

    private static Bitmap compose(String text, Bitmap background, Bitmap qrCode, int qrRatio, int bottomMargin, float textSize) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        int width = result.getWidth();
        int height = result.getHeight();
        int size = width / Math.max(qrRatio, 1);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize > 0 ? textSize : Math.max(size / 10f, 12f));
        textPaint.setFakeBoldText(textSize > 0);
        float textHeight = textPaint.descent() - textPaint.ascent();
        int bottom = Math.max(height - bottomMargin, size);
        int top = Math.max(bottom - size - Math.round(textHeight), 0);
        int left = (width - size) / 2;
        if (qrCode != null) {
            canvas.drawBitmap(qrCode, null, new Rect(left, top, left + size, top + size), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        if (text != null) {
            canvas.drawText(text, width / 2f, top + size - textPaint.ascent(), textPaint);
        }
        return result;
    }
}
