/*
 * Builds CODE_128 barcode bitmaps with ZXing and reshapes bitmaps through a Matrix for scaling and
 * rotation. createCode128Bitmap renders the whole matrix, quiet zone included, as opaque pixels.
 * createStripBitmap, which createBarcodeBitmap calls with angle 0, encodes a single row, trims it
 * to the span between the first and last dark module, and stretches that one-pixel strip to the
 * target size. Encoding failures surface as IllegalArgumentException, and both encoders read the
 * shared static format field.
 */
package app.barcode;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * 生成 Code128 一维条码图片，并可缩放和旋转
 */

public class BarcodeImageUtils {

    public static final int BLACK = 0xff000000;
    public static final int WHITE = 0xffffffff;

    public static BarcodeFormat format = BarcodeFormat.CODE_128;

    /**
     * 缩放和旋转图片，
     *
     * @param bitmap 原图
     * @param sX     目标宽度
     * @param sY     目标高度
     * @param angle  旋转角度
     * @return 处理后的图片
     */
    public static Bitmap scaleAndRotate(Bitmap bitmap, int sX, int sY, int angle) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        //矩阵
        Matrix matrix = new Matrix();
        // The float casts keep fractions, so the result is exactly sX by sY; e.g. 200x50 to 100x25
        // gives 0.5 and 0.5 instead of integer 0.
        matrix.postScale((float) sX / w, (float) sY / h);// 缩放
        // Rotation about the origin follows the scale, and createBitmap shifts the mapped bounds
        // back to (0, 0), so a 90 degree turn makes an sX-by-sY image sY wide and sX high.
        matrix.postRotate(angle, 0, 0);// 旋转
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * 生成 一维条码（128 ）
     *
     * @param contents   条码内容
     * @param img_width  图片宽度
     * @param img_height 图片高度
     * @return 条码图片
     */
    public static Bitmap createCode128Bitmap(String contents, int img_width, int img_height) {
        MultiFormatWriter mwriter = new MultiFormatWriter();
        BitMatrix result = null;
        try {
            // No hints are passed, so ZXing's default margin is included and the matrix may be
            // wider than img_width.
            result = mwriter.encode(contents, format, img_width, img_height);
        } catch (WriterException e) {
            throw new IllegalArgumentException("Cannot encode barcode content", e);
        }

        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 生成 一维条码，不旋转
     *
     * @param barcodeNo    条码内容
     * @param targetWidth  目标宽度
     * @param targetHeight 目标高度
     * @return 条码图片
     */
    public static Bitmap createBarcodeBitmap(String barcodeNo, int targetWidth, int targetHeight) {
        return createStripBitmap(barcodeNo, targetWidth, targetHeight, 0);
    }

    /**
     * 生成去掉两侧空白的一维条码图片，并缩放到指定尺寸
     *
     * @param content       条码
     * @param barcodeWidth  条码长
     * @param barcodeHeight 条码高
     * @param angle         角度，大于0时旋转
     * @return 条码图片
     */
    public static Bitmap createStripBitmap(String content, int barcodeWidth, int barcodeHeight, int angle) {
        MultiFormatWriter mwriter = new MultiFormatWriter();
        BitMatrix result = null;
        try {
            // One row suffices because every row of a one-dimensional code is identical; the row
            // may still come back wider than barcodeWidth.
            result = mwriter.encode(content, format, barcodeWidth, 1);
        } catch (WriterException e) {
            throw new IllegalArgumentException("Cannot encode barcode content", e);
        }

        // Scans from both ends in the same loop: startIndex is the first dark module from the
        // left, stopIndex the first from the right, and the loop ends once both are set.
        int startIndex = -1, stopIndex = -1;
        for (int x = 0; x < result.getWidth(); x++) {
            if (result.get(x, 0) && startIndex == -1) {
                startIndex = x;
            }
            if (result.get(result.getWidth() - x - 1, 0) && stopIndex == -1) {
                stopIndex = result.getWidth() - x - 1;
            }
            if (startIndex != -1 && stopIndex != -1) {
                break;
            }
        }
        //起始字符 到 中止字符 的距离    图片实际长度
        int realBarcodeLength = stopIndex - startIndex + 1;
        int[] pixels = new int[realBarcodeLength];
        for (int x = 0; x < realBarcodeLength; x++) {
            pixels[x] = result.get(x + startIndex, 0) ? BLACK : WHITE;
        }
        //将条码高度设为 1，再通过矩阵缩放拉伸
        Bitmap bitmap = Bitmap.createBitmap(realBarcodeLength, 1, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, realBarcodeLength, 0, 0, realBarcodeLength, 1);
        Matrix m = new Matrix();
        // The x factor stretches the trimmed strip back to barcodeWidth, e.g. 180 pixels to 360
        // gives 2.0; the y factor is barcodeHeight itself because the source is one pixel high.
        m.postScale(barcodeWidth / (realBarcodeLength * 1.0f), barcodeHeight);
        // Only a positive angle rotates; zero or negative leaves the strip upright.
        if (angle > 0) {
            m.postRotate(angle, 0, 0);// 旋转
        }

        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        bitmap.recycle();
        return scaledBitmap;
    }
}
