/*
 * A font-size picker. A slider position maps to a scale that starts at 0.875 and rises in steps of
 * 0.125. Three sample texts are resized to preview the scale, and the scale is saved under
 * "FontScale". getResources pins the configuration font scale to 1.0, so the preview is scaled
 * only by the chosen factor.
 */
package com.priratix.pos.activity.app;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.FontSizeView;
import com.priratix.base.activity.BaseTitleDefActivity;
import com.priratix.pda.R;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;

public class FontSizeActivity extends BaseTitleDefActivity {

    @BindView(R.id.fsv_font_size)
    public FontSizeView fsvFontSize;

    @BindView(R.id.tv_font_size1)
    public TextView tv_font_size1;

    @BindView(R.id.tv_font_size2)
    public TextView tv_font_size2;

    @BindView(R.id.tv_font_size3)
    public TextView tv_font_size3;

    /**
     * The slider position at open time; compared with later positions to set sizeChanged.
     */
    public int selectedIndex;
    public boolean sizeChanged;
    public SharePreferenceUtils prefs;

    @Override
    public int getLayoutId() {
        return R.layout.font_size;
    }

    @Override
    public int getTitleId() {
        return R.string.font_size;
    }

    /**
     * The last scale chosen on the slider; it is written to prefs on every change.
     */
    public float fontScale;

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // Forcing fontScale to 1.0 on every call keeps the system font setting out of the
        // sp_stander size used for the preview.
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // prefs is set here, and initView calls initToolbar first, so the slider callback can rely
        // on it.
        prefs = SharePrefManager.getInstance().getAppPrefs();
    }

    @Override
    public void initView() {
        initToolbar();
        double fScale = AppSettings.getInstance().getFontScale();

        // slider positions map to scales in steps of 0.125, starting at 0.875
        if (fScale > 0.5) {
            // The cast truncates toward zero: 1.0 gives (0.125 / 0.125) = 1, and 1.125 gives 2.
            // Scales of 0.5 or less fall back to index 1.
            selectedIndex = (int) ((fScale - 0.875) / 0.125);
        } else {
            selectedIndex = 1;
        }

        fsvFontSize.setDefaultPosition(selectedIndex);
        fsvFontSize.setChangeCallbackListener(index -> {
            // The standard dimension is read in px, converted back to sp, and then multiplied by
            // the scale. For example, 16 sp at index 2 (scale 1.125) gives 18.
            int fontSize = getResources().getDimensionPixelSize(R.dimen.sp_stander);
            int realSize = (int) DensityUtils.px2sp(FontSizeActivity.this, fontSize);
            fontScale = (float) (0.875 + 0.125 * index);
            applyTextSize((int) (realSize * fontScale));
            // True only when the slider rests on a position other than the one it opened on.
            sizeChanged = index != selectedIndex;
            // The new scale is saved on every slider change. The toast says it takes effect after
            // a restart; only the three samples change now.
            prefs.put("FontScale", fontScale).commit();

            ToastUtil.getInstance().showLongToast(mActivity.getApplicationContext(),
                    getString(R.string.take_effect_after_restart));
        });
    }

    private void applyTextSize(int size) {
        // setTextSize(float) uses sp units, so size is applied as sp.
        tv_font_size1.setTextSize(size);
        tv_font_size2.setTextSize(size);
        tv_font_size3.setTextSize(size);
    }

}
