package app.barcode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.krysalis.barcode4j.HumanReadablePlacement;
import org.krysalis.barcode4j.impl.code128.Code128Bean;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;

// 生成 Code128 码图
public class Code128FileWriter {

    /**
     * 保存一维码文件， 保存路径由外部设定
     *
     * @param content 条码内容
     * @param path    保存路径
     * @return 保存的文件
     */
    public static File saveBarcodeFile(String content, String path) {
        File file = new File(path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try (OutputStream out = fos) {
            // Bar height 10 and module width 0.3 are in barcode4j units. The quiet zone is on and
            // the human-readable text is shown.
            writeBarcodePng(content, 10d, 0.3d, true, false, out);
        } catch (Exception e) {
            // Any failure while generating, writing or closing is rethrown unchecked, so callers
            // get no File on error.
            throw new RuntimeException(e);
        }
        return file;
    }

    /**
     * 把制作好的Barcode 输出为PNG格式图像
     *
     * @param message       条码内容
     * @param barcodeHeight 条码高度
     * @param moduleWidth   模块宽度，为null时不设置
     * @param doQuietZome   是否留空白区
     * @param hidePlainMsg  是否隐藏条码下方的文字
     * @param outputStream  输出流
     */
    public static void writeBarcodePng(String message, Double barcodeHeight,
                                       Double moduleWidth, boolean doQuietZome, boolean hidePlainMsg,
                                       OutputStream outputStream) {
        Code128Bean code128Bean = new Code128Bean();

        code128Bean.doQuietZone(doQuietZome);
        code128Bean.setBarHeight(barcodeHeight);
        // A null moduleWidth keeps the bean's default.
        if (moduleWidth != null)
            code128Bean.setModuleWidth(moduleWidth);

        // When hidePlainMsg is false, the text placement is left at the library default.
        if (hidePlainMsg)
            code128Bean.setMsgPosition(HumanReadablePlacement.HRP_NONE);
        // Output is PNG at 150 dpi, with anti-aliasing off and orientation 0.
        BitmapCanvasProvider canvasProvider = new BitmapCanvasProvider(
                outputStream, "image/png", 150, 7,
                false, 0);

        code128Bean.generateBarcode(canvasProvider, message);

        try {
            // finish() writes the image to outputStream. This method does not close the stream, so
            // the caller owns it. A failed write is rethrown unchecked.
            canvasProvider.finish();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
