/*
 * Produces a store QR image as a PNG file and returns its path. Both public methods build a link
 * carrying the store id as JSON, render it as a QR file in the app image folder, decode that file
 * back, combine it with a background and the store id text through QrCodeUtils, then save the
 * result under external storage in Android/kft/images/store_code. generateLocalizedStoreQr differs
 * by picking the background from the device language, using the bold overlay and adding the
 * language code to both file names.
 */
package app.dialogs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.global.Constants;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.PathUtil;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.pda.R;

import app.barcode.QrCodeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 生成多国语言二维码工具类 保存到外存/Android/kft/images/store_code下
 */
public class StoreQrCodeGenerator {

    /**
     * 根据语言代码查找对应的二维码背景图
     */
    private int getLanguageQrResId(String lang) {
        // Codes match without regard to case; any code other than en, es, hu or pl, such as fr,
        // gets the zh background. lang must be non-null.
        if(lang.equalsIgnoreCase("en")) {
            return R.mipmap.wechat_en;
        } else if(lang.equalsIgnoreCase("es")) {
            return R.mipmap.wechat_es;
        } else if(lang.equalsIgnoreCase("hu")) {
            return R.mipmap.wechat_hu;
        } else if(lang.equalsIgnoreCase("pl")) {
            return R.mipmap.wechat_pl;
        } else {
            return R.mipmap.wechat_zh;
        }
    }

    /**
     * 生成store的二维码并保存本地并返回文件全路径
     */
    public String generateStoreQr(AppCompatActivity activity,
                                  String storeId) {
        // url always starts with a fixed prefix, so the isEmpty branch below always runs.
        String url = "https://www.retail-portal.example/#/act?action=addStoreByCode"
                + "&version=1&data={\"code\":\"" + storeId + "\"}";
        String qrCodePath = "";
        if(!StringUtils.isEmpty(url)) {
            // 根据scheme生成一个二维码的bitmap，并保存文件返回地址
            qrCodePath = PathUtil.getInstance().getImagePath(activity).getPath() + File.separator + "qr_" + storeId + ".png";
            // 260 dp converted to pixels for the screen density, used for both width and height.
            int qrCodeSize = DensityUtils.dip2px(activity, 260);
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ptu2);
            QrCodeUtils.createQrCodeFile(url, qrCodeSize, qrCodeSize, bitmap, qrCodePath);
            // 将二维码合成到背景图上
            Bitmap source = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.store_qrcode1);
            // The QR is read back from the file just written, so the intermediate qr_ file stays
            // in the image folder.
            Bitmap bg = BitmapFactory.decodeFile(qrCodePath);
            Bitmap resultBitmap = QrCodeUtils.addTextOverlay(storeId, source, bg, 3, 100);

            File mFile = new File(Environment.getExternalStorageDirectory(),"/Android/kft/images/store_code/");
            // 创建文件夹
            if (!mFile.exists()) {
                mFile.mkdirs();
            }
            File file = new File(mFile, "code_" + storeId+ ".png");
            FileOutputStream stream;
            try {
                // Any existing file of the same name is deleted first so the new image replaces
                // it.
                if (file.exists()) {
                    file.delete();
                }
                stream = new FileOutputStream(file.getPath());
                // 以PNG格式保存图片
                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A write failure returns an empty path instead of throwing.
                return "";
            }
            // On success the returned path is the saved composite, not the intermediate QR file.
            qrCodePath = file.getPath();
        }
        return qrCodePath;
    }

    /**
     * 生成多语言二维码返回文件路径
     */
    public String generateLocalizedStoreQr(AppCompatActivity activity,
                                  String storeId) {
        String lang = Constants.getLocale(activity).getLanguage();
        int resId = getLanguageQrResId(lang);
        String url = "https://www.retail-portal.example/#/act?action=addStoreByCode"
                + "&version=1&data={\"code\":\"" + storeId + "\"}";
        String qrCodePath = "";
        if(!StringUtils.isEmpty(url)) {
            // 根据scheme生成一个二维码的bitmap，并保存文件返回地址
            qrCodePath = PathUtil.getInstance().getImagePath(activity).getPath() + File.separator + "qr_" + storeId + "_" + lang + ".png";
            int qrCodeSize = DensityUtils.dip2px(activity, 260);
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ptu2);
            QrCodeUtils.createQrCodeFile(url, qrCodeSize, qrCodeSize, bitmap, qrCodePath);
            // 将二维码合成到对应语言的背景图上
            Bitmap source = BitmapFactory.decodeResource(activity.getResources(), resId);
            Bitmap bg = BitmapFactory.decodeFile(qrCodePath);
            Bitmap resultBitmap = QrCodeUtils.addBoldTextOverlay(activity, storeId, source, bg, 2, 100);

            File mFile = new File(Environment.getExternalStorageDirectory(),"/Android/kft/images/store_code/");
            // 创建文件夹
            if (!mFile.exists()) {
                mFile.mkdirs();
            }
            File file = new File(mFile, "code_" + storeId+ "_" + lang + ".png");
            FileOutputStream stream;
            try {
                if (file.exists()) {
                    file.delete();
                }
                stream = new FileOutputStream(file.getPath());
                // 以PNG格式保存图片
                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
            qrCodePath = file.getPath();
        }
        return qrCodePath;
    }
}
