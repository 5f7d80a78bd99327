/*
 * Shows two QR codes for a price machine: a login code that is registered with the server first,
 * and a fixed logout code. initView draws both as thumbnails without dialogs. Tapping a thumbnail
 * redraws it and also opens it enlarged in a dialog. Each code is written as a PNG at a fixed path
 * in the app image directory and loaded through Glide with caching off, so every rewrite shows the
 * new image. Back hides the rl_big_image overlay before it leaves the screen.
 */
package com.priratix.pda.activity.price;

import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.PathUtil;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.sso.bean.QRCodeRegister;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;

import app.user.api.UserApi;
import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.barcode.QrCodeUtils;
import app.common.util.DateFormatter;

import java.io.File;
import java.io.IOException;

public class PriceMachineActivity extends BaseTitleActivity {

    /**
     * Thumbnails filled by showLoginQrcode and showQuitQrcode, which set them visible once the
     * image load is issued.
     */
    @BindView(R.id.iv_qrcode_login) public ImageView iv_qrcode_login;
    @BindView(R.id.iv_qrcode_quit) public ImageView iv_qrcode_quit;

    /**
     * Overlay hidden by the iv_big_quit tap and by the back key in onKeyDown.
     */
    @BindView(R.id.rl_big_image) public RelativeLayout rl_big_image;
    @BindView(R.id.iv_big_image) public ImageView iv_big_image;
    @BindView(R.id.tv_big_image_text) public TextView tv_big_image_text;

    /**
     * Builds the login code string and registers it through UserApi. Only after the server accepts
     * does it draw that same string as a QR image; needDlg also opens the enlarged dialog.
     */
    private void showLoginQrcode(final boolean needDlg) {
        SharePrefManager sp = SharePrefManager.getInstance();
        // Comes from the "UserId" preference and defaults to 0, while the registration body takes
        // its user id from AppSettings instead.
        long userId = sp.getAppPrefs().getLong("UserId", 0L);
        DateFormatter dateFormatter = new DateFormatter();
        // Yields exactly 20 characters: user id plus formatted time, right-padded with ten zeros,
        // then cut. For example, id 42 followed by a 14-character time gives 16 characters, padded
        // to 26, cut to 20 ending in four zeros. A prefix under 10 characters stays below 20 even
        // after padding, and substring then throws.
        String qrCode = "" + userId + dateFormatter.format();
        qrCode += "0000000000";
        qrCode = qrCode.substring(0, 20);

        // Final copy so the subscriber encodes exactly the string that was registered.
        final String contents = qrCode;

        UserApi userApi = new UserApi();
        userApi.setAuthToken(AppSettings.getInstance().getAccessToken());

        QRCodeRegister qrCodeRegister = new QRCodeRegister();
        qrCodeRegister.server = AppSettings.getInstance().getSiteType();
        qrCodeRegister.storeId = AppSettings.getInstance().getPosStoreId();
        qrCodeRegister.userId = AppSettings.getInstance().getUserId();

        // The code string, the number 120 and the register body are passed as given. The loading
        // text shows while the request runs, and errors are toasted.
        mRxManager.add(userApi.createLoginQrCode(contents, 120, qrCodeRegister)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber(mActivity, getString(R.string.loading)) {

                    @Override
                    public void _onError(ErrData e) {
                        ToastUtil.getInstance().showToast(PriceMachineActivity.this.mActivity, e);
                    }

                    @Override
                    public void _onNext(Object response, int what) {
                        // The response body is ignored: a successful call alone triggers the local
                        // drawing.
                        File dir = PathUtil.getImagePath(PriceMachineActivity.this.mActivity);
                        String path = dir.getPath() + File.separator + "qrcode_scan_login.png";

                        File f = new File(path);
                        // A failure to create the file is only printed, and createQrCodeFile still
                        // tries to write the path.
                        try {
                            if (!f.exists()) {
                                f.createNewFile();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The image is loaded, and the dialog opened, only when the QR file was
                        // written successfully.
                        if (QrCodeUtils.createQrCodeFile(contents, 360, 360, null, path)) {
                            // Memory and disk caches are skipped because every refresh rewrites
                            // the same path, and a cached copy would keep showing the old image.
                            Glide.with(PriceMachineActivity.this.mActivity)
                                    .load(f)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(iv_qrcode_login);
                            iv_qrcode_login.setVisibility(View.VISIBLE);

                            if (needDlg) {
                                showQrDialog(f, R.string.scan_login_qrcode);
                            }
                        }
                    }
                }));
    }

    /**
     * The logout code needs no server call: its fixed content is drawn straight into its own file
     * and loaded into iv_qrcode_quit.
     */
    private void showQuitQrcode(final boolean needDlg) {
        File dir = PathUtil.getImagePath(mActivity);
        String path = dir.getPath() + File.separator + "qrcode_scan_quit.png";

        File f = new File(path);
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        final String contents = "E00000000000_SCAN_EQ";
        // The return value is not checked here, so the thumbnail loads whatever the file holds and
        // is made visible either way.
        QrCodeUtils.createQrCodeFile(contents, 360, 360, null, path);

        Glide.with(mActivity)
                .load(f)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .into(iv_qrcode_quit);
        iv_qrcode_quit.setVisibility(View.VISIBLE);

        if (needDlg) {
            showQrDialog(f, R.string.scan_logout_qrcode);
        }
    }

    /**
     * Both thumbnail taps redraw their code with the dialog; iv_big_quit only hides the overlay.
     */
    @OnClick({R.id.iv_qrcode_login, R.id.iv_qrcode_quit, R.id.iv_big_quit})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_qrcode_login:
                showLoginQrcode(true);
                break;
            case R.id.iv_qrcode_quit:
                showQuitQrcode(true);
                break;
            case R.id.iv_big_quit:
                rl_big_image.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void initView() {
        super.initView();

        // Login is drawn first, then logout, and neither opens a dialog when the screen starts.
        showLoginQrcode(false);
        showQuitQrcode(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the overlay is visible. Otherwise it falls through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && rl_big_image.getVisibility() == View.VISIBLE) {
            rl_big_image.setVisibility(View.GONE);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows image file f enlarged in a dialog, with the string resource id as its caption.
     */
    private void showQrDialog(File f, int id) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.erp_dlg_qrcode, null);
        final Dialog dialog = new Dialog(mActivity, R.style.StandardDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // The dialog is shown first, and only then is its window resized and centred.
        dialog.show();

        // Screen width minus 80dp. For example, a 1080px screen at density 3 gives 1080 − 240 =
        // 840px, and the height wraps the content.
        int width = DensityUtils.getScreenWidth(mActivity) - DensityUtils.dip2px(mActivity, 80);
        Window window = dialog.getWindow();
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        TextView tv;
        ImageView ivQr;

        // The close icon dismisses the dialog, as do an outside touch and back, both enabled
        // above.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());

        tv = view.findViewById(R.id.tv);
        ivQr = view.findViewById(R.id.iv_qrcode);

        tv.setText(id);
        Glide.with(mActivity)
                .load(f)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(ivQr);
    }


    @Override
    public int getLayoutId() {
        return R.layout.act_price_machine;
    }

    @Override
    public int getTitleId() {
        return R.string.get_price_qrcode;
    }

}
