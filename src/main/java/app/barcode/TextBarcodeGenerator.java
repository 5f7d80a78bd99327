/*
 * Draws a CODE_128 barcode with its own text beneath it on one white bitmap of the requested
 * height, returning null on failure. The content is trimmed, encoded with no margin at two thirds
 * of the height, and its dark modules are drawn over a white fill. The text is then drawn centered
 * under the bars at a size equal to the remaining third.
 */
package app.barcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class TextBarcodeGenerator {

    public static final int BLACK = 0xff000000;
    public static final int WHITE = 0xffffffff;

    /**
     * 将条形码和文字合成生成一个Bitmap
     * @param entrAibarcode 条码内容
     * @param width 条码宽度
     * @param height 图片总高度
     * @return Bitmap，失败时返回null
     */
    public static Bitmap createTextBarcodeBitmap(String entrAibarcode, int width, int height) {
        //去掉输入字符串首尾的空白
        entrAibarcode = entrAibarcode.trim();
        // Integer third of the height, e.g. 300 gives 100: bars get 2 * 100, text size 100.
        int zebraHeight = height/3;  //条形码占总高度的2/3，文字占1/3
        Bitmap zebraBitmap = null;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            //设置编码字符集
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置容错等级
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //设置边框距
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix result;
            try {
                //直接使用MultiFormatWriter类将其编码为BitMatrix矩阵对象
                result = new MultiFormatWriter().encode(entrAibarcode,
                        BarcodeFormat.CODE_128, width, 2 * zebraHeight, hints);
            } catch (IllegalArgumentException iae) {
                // Content that ZXing rejects with IllegalArgumentException yields null.
                return null;
            }
            int w = result.getWidth();
            int h = result.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    // Light modules stay fully transparent (0), so the white canvas fill shows
                    // through them.
                    pixels[offset + x] = result.get(x, y) ? BLACK : 0;
                }
            }
            //创建条形码部分的Bitmap
            zebraBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            zebraBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            //创建一个完整的Bitmap,长宽分别为w    *   height
            Bitmap lastBitmap = Bitmap.createBitmap(w, height,Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(lastBitmap);
            //将画布区域设为白色
            canvas.drawColor(WHITE);
            //在该区域绘制条形码
            canvas.drawBitmap(zebraBitmap, new Rect(0, 0, w, h),
                    new Rect(0, 0, w, h), null);

            Paint textPaint = new Paint();
            textPaint.setColor(BLACK);
            //设置位图过滤
            textPaint.setFilterBitmap(true);
            textPaint.setTextSize(zebraHeight);
            // With the origin moved to (w / 2, zebraHeight) and baseline y = h, the text baseline
            // sits at zebraHeight + h; for height 300 that is 100 + 200 = 300, the bottom edge.
            canvas.translate(w / 2, zebraHeight);

            textPaint.setTextAlign(Paint.Align.CENTER);
            //在该区域绘制文字
            canvas.drawText(entrAibarcode, 0, entrAibarcode.length(), 0, h, textPaint);
            return lastBitmap;
        } catch (Exception e) {
        }
        return null;
    }

}
