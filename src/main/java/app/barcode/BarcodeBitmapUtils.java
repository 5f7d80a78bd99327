/*
 * Renders a string as a barcode bitmap with ZXing, in the shared static format (CODE_128 by
 * default), and can add a text image of the same string underneath. createBarcodeBitmap drives the
 * flow: encodeBarcode turns the encoded BitMatrix into opaque black and white pixels,
 * createTextBitmap draws the string through an off-screen TextView's drawing cache, and
 * combineBitmaps paints both onto one canvas. The public static gap and format fields are read on
 * every call, so changing them changes all later output.
 */
package app.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * 生成一维码图片，可在条码下方附带文字
 */
public class BarcodeBitmapUtils {
    private static int WHITE = 0xFFFFFFFF;
    private static int BLACK = 0xFF000000;

    /**
     * Horizontal offset of the barcode inside the combined image, also added once to its width; a
     * 300-wide barcode and a 600-wide text image give a 920-wide canvas.
     */
    public static int gap = 20;

    public static BarcodeFormat format = BarcodeFormat.CODE_128;


    /**
     * 创建创建一维码图片
     *
     * @param context          上下文，此处为了生成文字的图片
     * @param content          条码的内容，目前只支持Code_128
     * @param multiple         倍数，用来计算生成文字的图片宽度
     * @param generateBarWidth 条码的宽度
     * @param generateHeight   条码的高度
     * @param isshow           是否显示文字
     * @return 生成的图片
     */
    public static Bitmap createBarcodeBitmap(Context context, String content,
                                             int multiple, int generateBarWidth, int generateHeight,
                                             boolean isshow) {

        // A WriterException makes this null; without text it is returned as is, and with text
        // combineBitmaps turns it into null too, so callers must handle null in both paths.
        Bitmap barcodeBitmap = encodeBarcode(content, format,
                generateBarWidth, generateHeight);

        // 如果不带文字，直接返回一维码的图片
        if (!isshow) {
            return barcodeBitmap;
        }

        // The text image requests multiple times the barcode width and the full barcode height,
        // e.g. width 300, multiple 2 and height 100 ask for 600 by 100.
        Bitmap codeRemarkBitmap = createTextBitmap(content, generateBarWidth
                * multiple, generateHeight, context);
        // The text starts at x 0 and at y equal to the requested height, i.e. just under a barcode
        // of exactly that height, while the barcode itself is shifted right by gap.
        PointF point = new PointF(0, generateHeight);// 文字图片放在条码下方

        Bitmap combinedBitmap = combineBitmaps(barcodeBitmap, codeRemarkBitmap,
                point);

        return combinedBitmap;
    }

    /**
     * 创建条码下面的文字图片
     *
     * @param remark 条码的内容
     * @param width  生成一维码的宽度
     * @param height 生成一维码的高度
     * @param ctx    上下文对象
     * @return 返回文字转换为图片的Bitmap
     */
    public static Bitmap createTextBitmap(String remark, int width,
                                          int height, Context ctx) {
        TextView tv = new TextView(ctx);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setText(remark);
        tv.setHeight(height);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);// 设置水平居中
        tv.setWidth(width);
        // The cache must be enabled before buildDrawingCache for getDrawingCache to hand back the
        // rendered view.
        tv.setDrawingCacheEnabled(true);
        tv.setTextColor(Color.BLACK);
        // A view with no parent is never laid out by the framework, so measure and layout here
        // give it the fixed size set above, which is the size its cache is drawn at.
        tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());

        tv.buildDrawingCache();
        return tv.getDrawingCache();
    }

    /**
     * 生成条形码(一维码)
     *
     * @param contents   条码内容
     * @param format     条码格式
     * @param img_width  图片宽度
     * @param img_height 图片高度
     * @return 条码图片
     */
    public static Bitmap encodeBarcode(String contents, BarcodeFormat format,
                                       int img_width, int img_height) {
        MultiFormatWriter mwriter = new MultiFormatWriter();
        BitMatrix matrix = null;
        try {
            // ZXing may return a matrix wider than img_width when the content needs more modules,
            // so the pixel loop uses the matrix's own size.
            matrix = mwriter.encode(contents, format, img_width, img_height,
                    null);
        } catch (WriterException e) {
            e.printStackTrace();
            // Encoding failures are reported to callers as null instead of being thrown.
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Row-major layout: module (x, y) lands at y * width + x, matching the stride width
            // passed to setPixels.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 合并两个Bitmap
     *
     * @param bitmap1 第1个位图，横向偏移gap放置
     * @param bitmap2 第2个位图，放在point位置
     * @param point   新合并图片的第2个图片的起始位置
     * @return 合并后的图片，参数为null时返回null
     */
    public static Bitmap combineBitmaps(Bitmap bitmap1, Bitmap bitmap2,
                                        PointF point) {
        if (bitmap1 == null || bitmap2 == null || point == null) {
            return null;
        }

        // Widths add up plus gap and heights add up, e.g. 300x100 and 600x100 give 920x200, room
        // for bitmap1 at (gap, 0) and bitmap2 below it.
        int newWidth = bitmap1.getWidth() + bitmap2.getWidth() + gap;
        int newHeight = bitmap1.getHeight() + bitmap2.getHeight();

        // ARGB_4444 keeps 4 bits per channel, enough for black bars and black text.
        Bitmap newBitmap = Bitmap.createBitmap(newWidth, newHeight,
                Bitmap.Config.ARGB_4444);

        Canvas cs = new Canvas(newBitmap);
        cs.drawBitmap(bitmap1, gap, 0, null);
        cs.drawBitmap(bitmap2, point.x, point.y, null);

        cs.save();
        cs.restore();

        return newBitmap;
    }
}
