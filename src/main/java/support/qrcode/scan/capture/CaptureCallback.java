package support.qrcode.scan.capture;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import com.ff.qrcode.library.camera.CameraManager;
import com.google.zxing.Result;

/**
 * The camera scan screen, as its decoding handler sees it.
 */
public interface CaptureCallback {
    /**
     * The screen's decoding handler, null while scanning is paused.
     */
    Handler getHandler();

    CameraManager getCameraManager();

    /**
     * The scan window in the coordinates of the upright preview frame; null means the whole frame.
     */
    Rect getCropRect();

    /**
     * A code was read.
     */
    void handleDecode(Result rawResult, Bundle bundle);
}
