/*
 * Holds app-level helpers for a point-of-sale client. It connects printers at startup, downloads
 * full update packages or patch packages in the background, and launches the package installer. It
 * also picks colour and drawable resources for the current theme. A static Context is set through
 * setAppContext and read back by the download task when it broadcasts completion, so setAppContext
 * must run before any full-package download finishes. Downloads go through downloadApk or
 * downloadPatch, which pass five parameters to ApkDownloadTask: its doInBackground writes the
 * file, and onPostExecute records the version in preferences and sends a broadcast.
 */
package app.data.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.lorvatia.core.bean.UpdateEntity;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.widget.keyboard.MyKeyBoardView;
import com.lorvatia.tinker.SampleApplication;
import com.brivofen.printer.PrinterSDK;
import com.priratix.pda.R;

import app.context.SharePrefManager;
import app.enums.ThemeMode;

import app.printer.device.PrinterDevice;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class AppController {
    public SharePreferenceUtils prefs;
    /**
     * Only downloadApk stores its task here, so a new full download can cancel the previous one;
     * patch downloads are never kept in this field.
     */
    public ApkDownloadTask downloadTask;
    /**
     * Static and shared by every instance; because getInstance builds a fresh object each call,
     * this is the only state here that survives between callers.
     */
    public static Context appContext;

    public AppController(SharePreferenceUtils prefs) {
        this.prefs = prefs;
    }

    /**
     * Not a singleton: each call creates a new controller wrapping the app preferences from
     * SharePrefManager, so instance fields such as downloadTask are not shared between callers.
     */
    public static AppController getInstance() {
        return new AppController(SharePrefManager.getInstance().getAppPrefs());
    }

    public static Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        AppController.appContext = appContext;
    }

    /**
     * Initialises the printer layer and registers a listener that connects any printer the SDK
     * reports. It then reconnects printers whose ids are cached as JSON string lists under the
     * CashPrinters and LabelPrinters preferences. Any exception, including a non-numeric id, is
     * logged and stops the remaining connections.
     */
    public void initPrinters(Context context) {
        try {
            PrinterDevice.init(context);

            PrinterSDK pSdk = new PrinterSDK(context);
            pSdk.register(context, new PrinterSDK.OnPrinterListener() {
                @Override
                public void onPrinter(PrinterDevice printer, int printerId) {
                    connectPrinter(printerId);
                }
            });

            // Example: a stored list of "3" and "7" leads to connectPrinter(3) then
            // connectPrinter(7); an empty string skips the loop entirely.
            String cachPrinters = SharePrefManager.getInstance().getAppPrefs().getString("CashPrinters", "");

            List<String> cachList = new ArrayList<>();
            if (!StringUtils.isEmpty(cachPrinters)) {
                cachList = Json2Bean.getList(cachPrinters, String.class);
                if (cachList.size() > 0) {
                    for (int i = 0; i < cachList.size(); i++)
                        connectPrinter(Integer.parseInt(cachList.get(i)));
                }
            }

            List<String> labelList = new ArrayList<>();
            cachPrinters = SharePrefManager.getInstance().getAppPrefs().getString("LabelPrinters", "");
            if (!StringUtils.isEmpty(cachPrinters)) {
                labelList = Json2Bean.getList(cachPrinters, String.class);
                if (labelList.size() > 0) {
                    for (int i = 0; i < labelList.size(); i++)
                        connectPrinter(Integer.parseInt(labelList.get(i)));
                }
            }

        } catch (Exception e) {
            Log.e("AppController", "initPrinters failed", e);
        }
    }

    /**
     * Connects only when AppSettings reports that shared printers are not supported; otherwise the
     * call does nothing.
     */
    private void connectPrinter(int printerId) {
        if (!AppSettings.getInstance().isSharedPrinterSupported()) {
            PrinterDevice.connect(printerId);
        }
    }

    /**
     * Builds a path inside a Downloads folder at the external storage root, creating the folder
     * when missing; for example fileName a.apk gives <root>/Downloads/a.apk.
     */
    public String getDownloadPath(String fileName) {
        String sdcFile = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(sdcFile + "/Downloads");
        if (!file.exists()) {
            file.mkdirs();
        }
        String downloadFile = file.getAbsolutePath() + "/" + fileName;
        return downloadFile;
    }

    /**
     * Returns early when LastApkCode already equals the update's versionCode, meaning that version
     * was fully downloaded before. Otherwise it cancels any running full download owned by this
     * instance and starts a new one. The task receives the file path, the URL, the version code as
     * text, an empty kind and the entity.
     */
    public void downloadApk(UpdateEntity updateEntity, String downloadUrl) {
        if (prefs.getInt("LastApkCode", 0) == updateEntity.versionCode)
            return;

        String downloadFile = getDownloadPath("pos2.0_auto.apk");

        if (downloadTask != null)
            downloadTask.cancel(true);

        downloadTask = new ApkDownloadTask();
        downloadTask.execute(downloadFile, downloadUrl, updateEntity.versionCode + "", "", updateEntity);
    }

    /**
     * Starts an untracked task with kind "patch" and tinkerId as its version, so onPostExecute
     * takes the patch branch and saves that id.
     */
    public void downloadPatch(UpdateEntity updateEntity) {
        String downloadFile = getDownloadPath("pos_patch_signed.apk");

        new ApkDownloadTask().execute(downloadFile, updateEntity.patch, updateEntity.tinkerId + "", "patch", updateEntity);
    }

    /**
     * Downloads params[1] into the file at params[0] on a background thread. doInBackground copies
     * params[3], params[2] and the optional params[4] into these fields, which onPostExecute then
     * reads on the main thread.
     */
    public class ApkDownloadTask extends AsyncTask<Object, Integer, File> {
        public String kind;
        public UpdateEntity entity;
        public int versionCode;

        /**
         * A null file means the download failed, and nothing is recorded. Any kind other than
         * "patch" (ignoring case), including empty, is treated as a full package: the entity JSON
         * and version are saved and action.DOWN_APK_COMPLETE is broadcast through the static
         * context. A patch instead broadcasts its absolute path in the "path" extra and saves its
         * version under TinkerId.
         */
        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            if (file != null && file.exists()) {
                if (StringUtils.isEmpty(kind) || !kind.equalsIgnoreCase("patch")) {
                    if (entity != null)
                        prefs.put("LastApkInfo", Json2Bean.toJsonFromBean(entity));

                    // commit writes the value; LastApkCode is what downloadApk compares against to
                    // skip downloading the same version again.
                    prefs.put("LastApkCode", versionCode).commit();

                    Intent broadcast = new Intent("action.DOWN_APK_COMPLETE");
                    getAppContext().sendBroadcast(broadcast);
                } else {
                    Intent patchIntent = new Intent("TinkerPatch");
                    patchIntent.putExtra("path", file.getAbsolutePath());
                    SampleApplication.getApp().sendBroadcast(patchIntent);
                    prefs.put("TinkerId", versionCode).commit();
                }
            }
        }

        @Override
        public File doInBackground(Object... params) {
            int count3;

            try {
                String url = params[2] + "===" + params[1];

                if (params.length == 5)
                    entity = (UpdateEntity) params[4];

                kind = (String) params[3];
                versionCode = Integer.parseInt((String) params[2]);
                File file = new File((String) params[0]);
                // Creates missing parent folders and an empty file; an existing file is
                // overwritten by the FileOutputStream below.
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }
                byte[] data = new byte[2048];
                long total = 0L;

                URL url2 = new URL((String) params[1]);
                URLConnection conection = url2.openConnection();
                ((HttpURLConnection) conection).setConnectTimeout(10000);
                conection.connect();

                // Both streams close automatically, and the finally block disconnects even when
                // reading throws.
                try (InputStream input = new BufferedInputStream(conection.getInputStream());
                     OutputStream output = new FileOutputStream(file.getAbsoluteFile())) {
                    long lenghtOfFile = conection.getContentLength();
                    while (true) {
                        int count2 = input.read(data);
                        count3 = count2;
                        if (count2 == -1) {
                            break;
                        }
                        total += (long) count3;
                        output.write(data, 0, count3);
                        // Percent of bytes received over Content-Length: for example 1,024,000 of
                        // 2,048,000 bytes gives 100 * 1,024,000 / 2,048,000 = 50.
                        int current = (int) ((100 * total) / lenghtOfFile);
                        publishProgress(new Integer[]{Integer.valueOf(current)});
                        url = current + "%";
                    }
                } finally {
                    ((HttpURLConnection) conection).disconnect();
                }

                return file;

            } catch (IOException e) {
                Log.e("AppController", "download failed", e);
                return null;
            }
        }
    }

    public void installApk(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", new File(filePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Configuration flags of the app (app pref "ConfigFlag", 0 when unset).
     */
    public int getConfigFlag() {
        return prefs.getInt("ConfigFlag", 0);
    }

    public int getTextColor() {
        return resolveColor("textColor");
    }

    public int getStatusColor() {
        return resolveColor("statusColor");
    }

    /**
     * Returns a colour resource id, not a colour value. textColor and statusColor each switch to a
     * night resource when the theme name equals Night's name, ignoring case. Any other attribute
     * gets R.color.black.
     */
    public int resolveColor(String attr) {
        String theme = AppSettings.getInstance().getAppTheme();

        if (attr.equalsIgnoreCase("textColor")) {
            return theme.equalsIgnoreCase(ThemeMode.Night.getName()) ? R.color.white_color : R.color.app_textColor;
        } else if (attr.equalsIgnoreCase("statusColor")) {
            return theme.equalsIgnoreCase(ThemeMode.Night.getName()) ? R.color.app_colorPrimary_night : R.color.app_colorPrimary;
        }

        return R.color.black;
    }

    /**
     * Sets key text to size 20 in a theme colour, a themed key background drawable and a themed
     * colour resource as the view's own background, then returns the same view for chaining.
     */
    public MyKeyBoardView applyKeyboardTheme(MyKeyBoardView keyboardView) {
        String theme = AppSettings.getInstance().getAppTheme();
        int textColor = 0;
        int background = 0;
        int borderColor = 0;

        if (theme.equalsIgnoreCase(ThemeMode.Night.getName())) {
            textColor = R.color.white_color;
            background = R.drawable.keyboard_bg_night;
            borderColor = R.color.lineColor_dark;
        } else {
            textColor = R.color.black;
            background = R.drawable.keyboard_bg;
            borderColor = R.color.app_lineColor;
        }

        keyboardView.setKeyTextStyle(20, textColor);
        keyboardView.setKeyBackground(background);
        keyboardView.setBackgroundResource(borderColor);

        return keyboardView;
    }

    /**
     * Same theme choice as applyKeyboardTheme, but only key text and key background are set; the
     * view's own background is left unchanged.
     */
    public MyKeyBoardView applyKeyTheme(MyKeyBoardView numberKeyboardView) {
        String theme = AppSettings.getInstance().getAppTheme();
        int textColor = 0;
        int background = 0;
        if (theme.equalsIgnoreCase(ThemeMode.Night.getName())) {
            textColor = R.color.white_color;
            background = R.drawable.theme_key_bg_night;
        } else {
            textColor = R.color.black;
            background = R.drawable.theme_key_bg;
        }
        numberKeyboardView.setKeyTextStyle(20, textColor);
        numberKeyboardView.setKeyBackground(background);

        return numberKeyboardView;
    }
}
