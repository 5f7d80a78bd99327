/*
 * Runs a camera barcode and QR scanner that shows the preview on a SurfaceView, animates a scan
 * line over a crop window and returns the decoded text as the "barCode" extra with RESULT_OK.
 * onCreate only binds views, builds the animator and wires the buttons. Scanning starts in
 * onResume through resumeScanning, which creates the helpers and camera manager and opens the
 * camera at once if the surface exists, or else waits for surfaceCreated. initCamera opens the
 * driver, creates the CaptureHandler and computes frameRect, which the handler reads through
 * getCropRect. onPause tears this down in reverse. A picked album image is decoded on a worker
 * thread instead.
 */
package com.ixletra;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import com.ff.qrcode.library.camera.CameraManager;
import com.google.zxing.Result;
import com.lzy.imagepicker.R;

import support.qrcode.scan.capture.CaptureCallback;
import support.qrcode.scan.capture.handler.CaptureHandler;
import support.qrcode.scan.capture.handler.ResponseExtractor;
import support.scanner.BeepManager;
import support.scanner.ScanUtils;

import java.io.IOException;

public class CaptureActivity extends Activity implements CaptureCallback, SurfaceHolder.Callback {

    /**
     * Recreated on every resume and shut down in onDestroy; it gets onPause, onResume and
     * onActivity calls as scanning pauses, resumes and decodes.
     */
    public ResponseExtractor inactivityTimer;
    public BeepManager beepManager;
    public CameraManager cameraManager;
    public CaptureHandler captureHandler;
    public SurfaceView surfaceView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; resumeScanning reads it to decide
     * whether to open the camera now or wait for the surface callback.
     */
    public boolean hasSurface;
    public static final String TAG = "CaptureActivity";
    /**
     * Crop area in camera-resolution coordinates; null until computeFrameRect runs after the
     * camera opens.
     */
    public Rect frameRect;
    public RelativeLayout containerLayout,cropLayout;
    public ObjectAnimator scanLineAnimator;
    /**
     * True after pauseScanning, so the next resume continues the paused animator instead of
     * starting it again from the top.
     */
    public boolean paused;
    public ProgressDialog progressDialog;

    /**
     * An optional non-empty "msg" extra replaces the hint text; a null or empty extra leaves the
     * layout's own text.
     */
    private void findViews() {
        surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        containerLayout = (RelativeLayout) findViewById(R.id.capture_container);
        cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_view);

        Intent intent = getIntent();
        if (intent !=null){
            String message = intent.getStringExtra("msg");
            if (message != null && message.length()>0){
                TextView textView = findViewById(R.id.tv_remind);
                if (textView!=null)
                    textView.setText(message);
            }
        }
    }

    private void initListeners() {
        //返回按钮的点击事件
        findViewById(R.id.capture_imageview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //闪光灯开关
        final TextView toggleText = (TextView) findViewById(R.id.tv_light);
        ToggleButton toggleButton = (ToggleButton) findViewById(R.id.tb_light);
        // Checking the toggle turns the flashlight on through the current cameraManager and
        // changes the label; unchecking turns it off.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    toggleText.setText("关灯");
                    ScanUtils.openFlashlight(cameraManager);
                } else {
                    toggleText.setText("开灯");
                    ScanUtils.closeFlashlight();
                }
            }
        });
        //从相册选取二维码图片
        findViewById(R.id.ll_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanUtils.openAlbum(CaptureActivity.this);
            }
        });
    }

    /**
     * 初始化扫描线的动画
     */
    private void initScanLineAnimation() {
        ImageView scanLine = (ImageView) findViewById(R.id.scan_line);
        // Moves the line from its current offset down 300 dp over 800 ms at constant speed,
        // jumping back to the start each cycle forever; resumeScanning starts it.
        scanLineAnimator = ObjectAnimator.ofFloat(scanLine, "translationY",
                scanLine.getTranslationY(),
                ScanUtils.dpToPx(this, 300));
        scanLineAnimator.setDuration(800);
        scanLineAnimator.setInterpolator(new LinearInterpolator());
        scanLineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanLineAnimator.setRepeatMode(ValueAnimator.RESTART);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the preview runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);
        findViews();
        initScanLineAnimation();
        initListeners();
    }

    @Override
    public void onDestroy() {
        if (scanLineAnimator != null) {
            // end() stops the infinitely repeating animator so it does not keep running after the
            // activity is gone.
            scanLineAnimator.end();
        }

        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        super.onDestroy();
    }

    /**
     * onResume时，重新开始扫描
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeScanning();
    }

    /**
     * onPause时，需要停止扫描
     */
    @Override
    public void onPause() {
        pauseScanning();
        super.onPause();
    }

    /**
     * 停止扫描
     */
    private void pauseScanning() {
        // The handler is dropped so that initCamera builds a new one after the next camera open.
        if (captureHandler != null) {
            captureHandler.stop();
            captureHandler = null;
        }
        if (inactivityTimer != null) {
            inactivityTimer.onPause();
        }
        // Both objects are created in resumeScanning, so this step relies on onResume having run
        // before onPause.
        beepManager.close();
        cameraManager.closeDriver();

        // When no surface exists yet, the callback added in resumeScanning is removed so a late
        // surfaceCreated cannot open the camera while paused.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        // Animator.pause exists from API 19; older versions cancel instead, and the paused flag
        // stops a second cancel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            scanLineAnimator.pause();
        } else {
            if (paused == false) {
                scanLineAnimator.cancel();
            }
        }
        paused = true;
    }

    /**
     * 重新开始扫描
     */
    private void resumeScanning() {
        // A new CameraManager on each resume means isOpen starts false, so initCamera really opens
        // the driver.
        inactivityTimer = new ResponseExtractor(this);
        beepManager = new BeepManager(this);
        if (paused) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                scanLineAnimator.resume();
            } else {
                scanLineAnimator.start();
            }
            paused = false;
        } else {
            scanLineAnimator.start();
        }
        cameraManager = new CameraManager(this);
        captureHandler = null;
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // A surface that survived the pause can be used at once; otherwise surfaceCreated calls
        // initCamera later.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
        if (inactivityTimer != null) {
            inactivityTimer.onResume();
        }
    }

    @Override
    public Handler getHandler() {
        // Null while paused, before the camera opens, or after a failed open.
        return captureHandler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * 扫描成功后的回调方法
     */
    @Override
    public void handleDecode(Result rawResult, Bundle bundle) {
        if (inactivityTimer != null) {
            inactivityTimer.onActivity();
        }
        beepManager.playBeep();
        // The raw decoded text is returned unchanged; only album results pass through recodeText.
        Intent intent = new Intent();
        intent.putExtra("barCode", rawResult.getText());
        ScanUtils.finishWithResult(this, RESULT_OK, intent);
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("SurfaceHolder is null");
        }
        // A second call on an open camera does nothing, so surfaceCreated and resumeScanning can
        // both reach here.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (captureHandler == null) {
                captureHandler = new CaptureHandler(this, cameraManager, CaptureHandler.ALL_MODE);
            }
            // Runs after openDriver because it reads the camera resolution. A zero-sized container
            // makes the division throw ArithmeticException, which the RuntimeException branch
            // below turns into a camera error.
            computeFrameRect();

        } catch (IOException e) {
            // If openDriver fails, no handler is created and scanning does not start; only the
            // error is shown.
            ScanUtils.showCameraError(this);
        } catch (RuntimeException e) {
            ScanUtils.showCameraError(this);
        }
    }

    @Override
    public Rect getCropRect() {
        return frameRect;
    }

    /**
     * 返回扫描结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent resultIntent) {
        // Only a successful album pick is handled. Reading and decoding the image happen on a new
        // thread, and the dialog calls post themselves to the UI thread.
        if (requestCode == ScanUtils.REQUEST_ALBUM && resultCode == RESULT_OK) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    showProgressDialog();
                    Uri uri = resultIntent.getData();
                    String imgPath = ScanUtils.getImagePath(CaptureActivity.this, uri);
                    Result result = ScanUtils.decodeImage(imgPath);
                    Intent i = new Intent();
                    if (result == null) {
                        // When no code is found, a fixed message goes in "barCode" and the result
                        // code is still RESULT_OK, so callers cannot tell the cases apart by
                        // result code.
                        i.putExtra("barCode", "未发现二维码/条形码");
                    } else {
                        i.putExtra("barCode", ScanUtils.recodeText(result.getText()));
                    }
                    ScanUtils.finishWithResult(CaptureActivity.this, RESULT_OK, i);
                    dismissProgressDialog();
                }
            }).start();
        }
    }

    private void showProgressDialog() {
        // Posted to the UI thread because the album worker calls it. The dialog is created once,
        // reused, and cannot be cancelled by the user.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(CaptureActivity.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                progressDialog.setMessage("扫描中");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        });
    }

    private void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Maps the crop view from window pixels into the coordinates of the x/y pair from
     * cameraManager.getCameraResolution(), taken swapped. Example: container width 1080, cropWidth 1920, crop left
     * 90 gives x = 90*1920/1080 = 160. Multiplying before dividing keeps precision; the result is
     * truncated.
     */
    private void computeFrameRect() {
        int cropWidth = cameraManager.getCameraResolution().y;
        int cropHeight = cameraManager.getCameraResolution().x;

        int[] location = new int[2];
        cropLayout.getLocationInWindow(location);

        int cropLeft = location[0];
        // Window coordinates include the status bar, so its height is subtracted to measure the
        // top within the content area.
        int cropTop = location[1] - ScanUtils.getStatusBarHeight(this);

        // These hold the crop view's width and height, not its edges; the Rect below adds x and y
        // back. For example, a width of 900 with container 1080 and cropWidth 1920 gives 1600.
        int cropRight = cropLayout.getWidth();
        int cropBottom = cropLayout.getHeight();

        int containerWidth = containerLayout.getWidth();
        int containerHeight = containerLayout.getHeight();

        int x = cropLeft * cropWidth / containerWidth;
        int y = cropTop * cropHeight / containerHeight;

        int width = cropRight * cropWidth / containerWidth;
        int height = cropBottom * cropHeight / containerHeight;

        frameRect = new Rect(x, y, width + x, height + y);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation while no surface is recorded opens the camera.
        if (holder == null) {
            return;
        }
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next resume registers for a new surface instead of opening the camera on
        // a dead one.
        hasSurface = false;
    }

}
