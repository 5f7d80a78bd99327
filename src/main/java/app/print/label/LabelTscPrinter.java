/*
 * Stores preferences for a PDA_S60 label device using TSC with image printing, and prints one
 * bitmap label per product. printLabels follows the same Rx flow as
 * LabelImagePrinter.printImageLabels but prints every product without checking enableImage. Each
 * label is rendered by LabelHelper with the stored template level, given TSC paper distances or
 * ESC feed lines, and started as its own print job.
 */
package app.print.label;

import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import com.example.lc_print_sdk.PrintUtil;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.litepal.Product;
import com.priratix.pos.print.label.LabelHelper;

import app.context.SharePrefManager;
import app.enums.DeviceType;
import app.enums.LabelProtocol;
import app.print.PrintConfig;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class LabelTscPrinter {

    private ErrData error;

    public void applyLabelSettings() {
        // Unlike applyImageSettings, the device type is saved as value and name joined by a colon,
        // and the line maximum is set to 32, the count getLineMaxBytes gives for any printer size
        // other than 80.
        SharePrefManager.getInstance().getAppPrefs()
                .put("app_label_device_type", DeviceType.PDA_S60.getValue() + ":" + DeviceType.PDA_S60.getName())
                .put("app_label_protocol", "1:TSC")
                .put("app_label_enable_image", true)
                .put("app_print_enable_image", true)
                .put("app_print_area", 376)
                .put("app_print_line_max", 32)
                .commit();
    }

    public void printLabels(final AppCompatActivity activity, RxManager mRxManager, final PrintUtil mPrinterUtil, final List<Product> products,
                            final PrintConfig mPrintConfig) {
        mRxManager.add(Observable.just("print").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String s) {
                // The result is kept in the instance field error, which the loop never changes, so
                // a fresh ErrData is returned; overlapping calls on one instance share that field.
                error = new ErrData();
                SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
                LabelHelper labelHelper = new LabelHelper(activity);
                int templateLevel = appPrefs.getInt("app_label_temp", 0);
                for (int i = 0; i < products.size(); i++) {
                    Product product = products.get(i);
                    // Each bitmap uses the template level read once before the loop, which
                    // defaults to 0.
                    Bitmap bm = labelHelper.createLabel(product, mPrintConfig, templateLevel);
                    if (mPrintConfig.protocol == LabelProtocol.TSC) {
                        int pollUnwindPaper = appPrefs.getInt("PDA_S60_DISTANCE", 120);
                        int evertedUnwindPaperLen = appPrefs.getInt("PDA_S60_DISTANCE_BACK", 60);
                        PrintUtil.setFeedPaperSpace(pollUnwindPaper);
                        PrintUtil.setUnwindPaperLen(evertedUnwindPaperLen);
                    }
                    PrintUtil.printBitmap(2, bm);

                    // For ESC the number of feed lines comes from app_label_feed_line, defaulting
                    // to 5, and is sent after the bitmap.
                    if (mPrintConfig.protocol == LabelProtocol.ESC) {
                        int feedLine = appPrefs.getInt("app_label_feed_line", 5);
                        PrintUtil.printLine(feedLine);
                    }
                    PrintUtil.start();
                    if (bm != null)
                        bm.recycle();
                }
                return error;
            }
        }).compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, activity.getString(com.priratix.pda.R.string.printing)) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                    @Override
                    public void _onNext(ErrData errData, int what) {
                        // Only a non-zero code produces a toast, so a successful run shows nothing
                        // here.
                        if (errData.code != 0) {
                            ToastUtil.getInstance().showToast(activity, errData.message);
                        }
                    }
                }));
    }
}
