package support.scanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tencent.tinker.loader.app.TinkerApplication;

import java.nio.charset.Charset;

/**
 * Helpers of the camera scan screen: torch, album pick, decoding a picked image and the result.
 */
public class ScanUtils {

    public static final int REQUEST_ALBUM = 1001;
    private static String torchCameraId;
    private static com.ff.qrcode.library.camera.CameraManager previewCamera;

    /**
     * Turns the torch on: through the scan preview's camera while it holds the camera, else on the
     * first camera with a flash.
     */
    public static void openFlashlight(com.ff.qrcode.library.camera.CameraManager cameraManager) {
        previewCamera = cameraManager;
        setTorch(true);
    }

    public static void closeFlashlight() {
        setTorch(false);
    }

    private static void setTorch(boolean on) {
        if (previewCamera != null && previewCamera.isOpen()) {
            previewCamera.setTorch(on);
            return;
        }
        try {
            Context context = TinkerApplication.getInstance();
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (torchCameraId == null) {
                for (String id : manager.getCameraIdList()) {
                    Boolean flash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    if (Boolean.TRUE.equals(flash)) {
                        torchCameraId = id;
                        break;
                    }
                }
            }
            if (torchCameraId != null) {
                manager.setTorchMode(torchCameraId, on);
            }
        } catch (Exception e) {
            // no torch on this device, or the camera is busy
        }
    }

    /** Opens the gallery; the picked image comes back with request code 1001. */
    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void finishWithResult(Activity activity, int resultCode, Intent data) {
        activity.setResult(resultCode, data);
        activity.finish();
    }

    /** Tells that the camera cannot be opened and closes the screen on OK. */
    public static void showCameraError(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Camera error")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .setOnCancelListener(dialog -> activity.finish())
                .show();
    }

    /** The file path of a picked image, or the uri's path when the provider has none. */
    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // fall back to the path below
        }
        return uri.getPath();
    }

    /** Decodes a barcode or QR code in the image file; null when none is found. */
    public static Result decodeImage(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1200);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
        } catch (Exception e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * ZXing reads byte-mode text as ISO-8859-1 when the code names no charset; text that is
     * really UTF-8 is turned back into it.
     */
    public static String recodeText(String text) {
        if (text == null) {
            return null;
        }
        Charset latin = Charset.forName("ISO-8859-1");
        if (!latin.newEncoder().canEncode(text)) {
            return text;
        }
        String utf8 = new String(text.getBytes(latin), Charset.forName("UTF-8"));
        return utf8.contains("\uFFFD") ? text : utf8;
    }
}
