/*
 * Deprecated presenter with two independent actions: picking a store through a StoreDialog, and
 * switching the app between the night skin and the last non-night skin. toggleTheme reads the
 * current theme from AppSettings and writes theme state through SharePreferenceUtils under
 * "AppTheme" and "AppTheme_sun".
 */
package app.pos.presenter;

import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pda.R;

import app.data.manager.AppSettings;
import app.dialog2.StoreDialog;
import app.enums.ThemeMode;
import app.product.view.StoreView;
import skin.support.SkinCompatManager;

@Deprecated
public class ThemePresenter extends BasePresenter<StoreView> {

  /**
   * 选择门店
   */
  public void selectStore(final AppCompatActivity context) {
    // Without network the dialog is not opened; a chosen store is forwarded to the view's
    // showStore.
    if (NetUtil.isNetworkAvailable(context)) {
      final StoreDialog dlg = new StoreDialog(context);
      dlg.show();
      dlg.setListener(store -> getView().showStore(store));
    } else {
      //没有网，无需操作
      ToastUtil.getInstance().showToast(context, context.getString(R.string.no_network));
    }
  }

  /**
   * 切换深夜模式
   */
  public void toggleTheme(SharePreferenceUtils utils, ImageView ivTheme) {
    String theme = AppSettings.getInstance().getAppTheme();
    String targetTheme = ThemeMode.Night.getName();
    String newTheme;
    // At this point targetTheme holds the night theme name. Going to night saves the current theme
    // under AppTheme_sun so it can be restored later.
    if (!theme.equalsIgnoreCase(targetTheme)) {
      utils.put("AppTheme_sun", theme).commit();
      ivTheme.setImageResource(R.mipmap.sun);
      newTheme = targetTheme.toLowerCase();
    } else {
      ivTheme.setImageResource(R.mipmap.moon_night);
      // Brings back the theme saved when going to night, falling back to the default name if none
      // was saved. Example: saved "Blue" is stored and loaded as "blue".
      targetTheme = utils.getString("AppTheme_sun", ThemeMode.Default.getName());
      newTheme = targetTheme.toLowerCase();
      // The default theme is restored directly rather than loaded as a skin, so the method saves
      // its name and returns early.
      if (targetTheme.equalsIgnoreCase(ThemeMode.Default.getName())) {
        //直接启用默认主题
        SkinCompatManager.getInstance()
            .restoreDefaultTheme();
        utils.put("AppTheme", newTheme).commit();
        return;
      }
    }
    utils.put("AppTheme", newTheme).commit();
    // Skin names are lower-cased before saving and loading; the listener callbacks do nothing.
    SkinCompatManager.getInstance()
        .loadSkin(newTheme,
            new SkinCompatManager.SkinLoaderListener() {
              @Override
              public void onFailed(String message) {
              }

              @Override
              public void onStart() {
              }

              @Override
              public void onSuccess() {
              }
            }, 1);
  }
}
