/*
 * The constructor sets the reader's formats, starts a decode thread and the camera preview, and
 * asks for the first frame. Each frame reaches decodeHandler on that thread, where decodeMessage
 * decodes it and posts success or failure back to this handler on the main looper. A failure asks
 * for another frame. A success clears running and passes the result to the callback, so frames
 * stop after the first read. stop must be called to end the preview and the decode thread.
 */
package support.qrcode.scan.capture.handler;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.ff.qrcode.library.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import support.qrcode.scan.capture.CaptureCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the camera scan: starts the preview, decodes preview frames with ZXing on a worker thread
 * (within the screen's scan window, the frame turned upright), asks for the next frame until one
 * reads, and hands the result to the screen on the main thread.
 */
public class CaptureHandler extends Handler {

    /** decodeMode bits: 1D barcodes, QR codes; ALL_MODE is both. */
    public static final int BARCODE_MODE = 0x100;
    public static final int QRCODE_MODE = 0x200;
    public static final int ALL_MODE = BARCODE_MODE | QRCODE_MODE;

    /**
     * DECODE and QUIT go to the decode thread; SUCCEEDED and FAILED come back to this handler.
     */
    private static final int MSG_DECODE = 1;
    private static final int MSG_QUIT = 2;
    private static final int MSG_SUCCEEDED = 3;
    private static final int MSG_FAILED = 4;

    public final CaptureCallback callback;
    public final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Cleared by the first success or by stop. While it is false, no frame is requested and
     * arriving results are ignored.
     */
    private boolean running;

    public CaptureHandler(CaptureCallback callback, CameraManager cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
        this.callback = callback;
        this.cameraManager = cameraManager;
        reader.setHints(hints(decodeMode));
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // Messages on the decode looper go to decodeMessage, so decoding stays off the main
        // thread.
        decodeHandler = new Handler(decodeThread.getLooper(), this::decodeMessage);
        running = true;
        cameraManager.startPreview();
        requestFrame();
    }

    private static Map<DecodeHintType, Object> hints(int decodeMode) {
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.ITF);
            formats.add(BarcodeFormat.CODABAR);
        }
        // A mode with neither bit set, such as 0, still decodes QR codes, so the format list is
        // never empty.
        if ((decodeMode & QRCODE_MODE) != 0 || formats.isEmpty()) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, (Collection<BarcodeFormat>) formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }

    private void requestFrame() {
        if (running) {
            // decodeMessage expects the frame bytes in obj, the width in arg1 and the height in
            // arg2.
            cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        }
    }

    /**
     * On the decode thread.
     */
    private boolean decodeMessage(Message message) {
        // Quitting the looper lets decodeThread end, so the join in stop can return.
        if (message.what == MSG_QUIT) {
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
            return true;
        }
        if (message.what != MSG_DECODE) {
            return false;
        }
        Result result = decode((byte[]) message.obj, message.arg1, message.arg2);
        if (result != null) {
            // obtainMessage on this handler targets the main looper, so the result crosses back to
            // the main thread.
            Message done = obtainMessage(MSG_SUCCEEDED, result);
            done.sendToTarget();
        } else {
            sendEmptyMessage(MSG_FAILED);
        }
        return true;
    }

    /**
     * Decodes the luminance plane of an NV21 frame of width x height (landscape, as the camera
     * gives it) after turning it upright; null when nothing reads.
     */
    public Result decode(byte[] data, int width, int height) {
        // NV21 puts the luminance plane first, width*height bytes, so shorter data cannot hold a
        // full plane.
        if (data == null || data.length < width * height) {
            return null;
        }
        byte[] upright = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates 90 degrees clockwise: pixel (x, y) lands in row x, column height-1-y of
                // a height-wide image. Example: for width 4 and height 3, pixel (0,0) goes to
                // index 2, the top-right corner.
                upright[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int uprightWidth = height;
        int uprightHeight = width;
        Rect rect = callback.getCropRect();
        Rect frame = new Rect(0, 0, uprightWidth, uprightHeight);
        // The crop is used only if it is non-empty and lies fully inside the upright frame;
        // otherwise the whole frame is scanned.
        if (rect == null || !frame.contains(rect) || rect.isEmpty()) {
            rect = frame;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(upright, uprightWidth, uprightHeight,
                rect.left, rect.top, rect.width(), rect.height(), false);
        try {
            // decodeWithState reuses the hints set in the constructor instead of taking them per
            // call.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // Resets after every attempt, read or not, so no state carries over from one frame to
            // the next.
            reader.reset();
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Results that arrive after a success or after stop are dropped.
        if (!running) {
            return;
        }
        if (message.what == MSG_SUCCEEDED) {
            running = false;
            callback.handleDecode((Result) message.obj, new Bundle());
        } else if (message.what == MSG_FAILED) {
            requestFrame();
        }
    }

    /**
     * Stops the preview and the decoding; pending results are dropped.
     */
    public void stop() {
        // Cleared first, so results still queued for this handler are ignored and no new frame is
        // requested.
        running = false;
        cameraManager.stopPreview();
        decodeHandler.sendEmptyMessage(MSG_QUIT);
        try {
            // Waits at most 500 ms for the decode thread to end; a decode still running can
            // outlast the wait.
            decodeThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results the decode thread posted before it quit.
        removeMessages(MSG_SUCCEEDED);
        removeMessages(MSG_FAILED);
    }
}
