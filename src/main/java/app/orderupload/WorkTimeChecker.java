/*
 * Checks whether the current time falls inside the working hours stored in the sale preferences
 * and, when it does not, shows a blocking dialog. getWorkTimeStatus computes a pass flag and a
 * display label. checkWorkTime reads them and either calls the callback with true at once or
 * leaves the outcome to the dialog's buttons.
 */
package app.orderupload;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity2;
import com.priratix.pda.activity.LoginActivity2;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;

import java.util.HashMap;
import java.util.Map;

public class WorkTimeChecker {
    /**
     * Working hours are stored as minutes since midnight and default to 0 through 1440, so every
     * time passes. The current time is reduced to minutes with seconds dropped: 13:45:10 gives
     * 825, which passes a 480 to 1080 window. Both ends are inclusive, so 18:00:59 still passes an
     * end of 1080.
     */
    public Map<String, String> getWorkTimeStatus() {
        Map<String, String> map = new HashMap<>();
        SharePreferenceUtils salePrefs = SharePrefManager.getInstance().getSalePrefs();
        int workingTimeEnd = salePrefs.getInt("workingTimeEnd", 24 * 60);
        int workingTimeStart = salePrefs.getInt("workingTimeStart", 0);
        String nowHm = DateUtil.getCurDateStr("HH:mm:ss");
        String hh = nowHm.split("\\:")[0];
        String mm = nowHm.split("\\:")[1];
        int timeValue = Integer.parseInt(hh) * 60 + Integer.parseInt(mm);
        if (timeValue >= workingTimeStart && timeValue <= workingTimeEnd) {
            map.put("pass", "1");
        } else {
            map.put("pass", "0");
        }
        map.put("time", DateUtil.toHHmm(workingTimeStart) + "-" + DateUtil.toHHmm(workingTimeEnd));
        return map;
    }
    public interface WorkTimeCallback {
        void onResult(boolean passCheck);
    }

    /**
     * Outside working hours, the back key and outside touches cannot dismiss the dialog. The
     * callback gets false only from the select button, which exists only when checkBtn is true and
     * is hidden without a network; when checkBtn is false, a failed check never calls the
     * callback.
     */
    public void checkWorkTime(Activity context, boolean checkBtn, WorkTimeCallback callback) {
        Map<String, String> map = getWorkTimeStatus();
        if (map.get("pass").equalsIgnoreCase("0")) {
            View view = LayoutInflater.from(context).inflate(R.layout.erp_dialog_worktime, null);
            Dialog dialog = new Dialog(context, R.style.StandardDialog);
            dialog.setContentView(view);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

            int widthPixels = DensityUtils.getScreenWidth(context);
            // Makes the dialog the screen width minus 80 dp.
            int dialogWidth = widthPixels - DensityUtils.dip2px(context, 80.0F);

            Window window = dialog.getWindow();
            window.setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            // With checkBtn, confirm opens the login screen and terminates the caller, which must
            // then be a Home2Activity2 for the cast to succeed.
            view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
                if (checkBtn) {
                    UIHelper.jumpActivity(context, LoginActivity2.class);
                    ((Home2Activity2) context).terminate(null);
                }
                dialog.dismiss();
            });

            if (checkBtn) {
                TextView tvSelect = view.findViewById(R.id.btn_select);
                tvSelect.setVisibility(NetUtil.isNetworkAvailable(context) ? View.VISIBLE : View.GONE);

                tvSelect.setOnClickListener(v -> {
                    callback.onResult(false);
                    dialog.dismiss();
                });
            }

            TextView tvTime = dialog.findViewById(R.id.tv_worktime);
            tvTime.setText(map.get("time"));
            TextView tvStore = dialog.findViewById(R.id.tv_storeName);
            tvStore.setText(SharePrefManager.getInstance().getSalePrefs().getString("storeName", "") +
                    "\n" + AppSettings.getInstance().getDisplayName());
        } else {
            callback.onResult(true);
        }
    }
}
