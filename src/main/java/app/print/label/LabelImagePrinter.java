/*
 * Stores preferences for a PDA_S60 label device in TSC image mode and prints a list of products as
 * bitmap labels. printImageLabels does its work inside one Rx map step: it reads the template
 * level once, renders each product with LabelHelper, sets feed and unwind lengths for TSC, prints
 * through static PrintUtil calls, feeds extra lines for ESC and starts each label as its own job.
 * The returned ErrData reaches the subscriber, which toasts its message when the code is non-zero
 * and toasts errors directly.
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
import com.priratix.pos.print.label.LabelHelperESC;
import com.priratix.pos.print.label.LabelHelperTSC;

import app.context.SharePrefManager;
import app.enums.DeviceType;
import app.enums.LabelProtocol;
import app.print.PrintConfig;
import app.printer.command.PrintPageBuilder;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Prints one bitmap label per product, but only when enableImage is enabled in the config.
 */
public class LabelImagePrinter {

    private ErrData error;

    //PDA-S60配置
    public void applyImageSettings() {
        // The device type is stored as the name alone, while LabelTscPrinter.applyLabelSettings
        // stores value and name joined by a colon; the print area is set to 376.
        SharePrefManager.getInstance().getAppPrefs()
                .put("app_label_device_type", DeviceType.PDA_S60.getName())
                .put("app_label_protocol", "1:TSC")
                .put("app_label_enable_image", true)
                .put("app_print_enable_image", true)
                .put("app_print_area", 376)
                .commit();
    }

    public void printImageLabels(final AppCompatActivity activity, RxManager mRxManager, final PrintUtil mPrinterUtil, final List<Product> products,
                            final PrintConfig mPrintConfig) {
        // The emitted "print" string is only a trigger; all printing happens in map, and its
        // ErrData result is what the subscriber receives.
        mRxManager.add(Observable.just("print").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String s) {
                ErrData error = new ErrData();
                SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();
                LabelHelper labelHelper = new LabelHelper(activity);
                LabelHelperESC mLabelHelperESC = new LabelHelperESC(activity);
                LabelHelperTSC mLabelHelperTSC = new LabelHelperTSC(activity);
                PrintPageBuilder mPrintPageBuilder = new PrintPageBuilder();
                // The template level defaults to 0 and is read once, so every label in the batch
                // uses the same template.
                int templateLevel = appPrefs.getInt("app_label_temp", 0);
                for (int i = 0; i < products.size(); i++) {
                    Product product = products.get(i);
                    if (mPrintConfig.enableImage) {
                        Bitmap bm = labelHelper.createLabel(product, mPrintConfig, templateLevel);
                        if (mPrintConfig.protocol == LabelProtocol.TSC) {
                            // Feed and back-unwind lengths default to 120 and 60 and are set again
                            // before every TSC label.
                            int pollUnwindPaper = appPrefs.getInt("PDA_S60_DISTANCE", 120);
                            int evertedUnwindPaperLen = appPrefs.getInt("PDA_S60_DISTANCE_BACK", 60);
                            PrintUtil.setFeedPaperSpace(pollUnwindPaper);
                            PrintUtil.setUnwindPaperLen(evertedUnwindPaperLen);
                        }
                        PrintUtil.printBitmap(2, bm);

                        if (mPrintConfig.protocol == LabelProtocol.ESC) {
                            int feedLine = appPrefs.getInt("app_label_feed_line", 5);
                            PrintUtil.printLine(feedLine);
                        }
                        // start runs once per product, after the bitmap and any feed lines, and
                        // the bitmap is recycled only after that.
                        PrintUtil.start();
                        if (bm != null)
                            bm.recycle();
                    } else {
                        // With enableImage off, nothing is printed and this message is returned, to
                        // be shown if its code is non-zero.
                        error = new ErrData("请在标签设置中启用图打模式");
                    }
                }
                // With an empty list, or with enableImage on, the ErrData built at the top is
                // returned unchanged.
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
                        if (errData.code != 0) {
                            ToastUtil.getInstance().showToast(activity, errData.message);
                        }
                    }
                }));
    }
}
