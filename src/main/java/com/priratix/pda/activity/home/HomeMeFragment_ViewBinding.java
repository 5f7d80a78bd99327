/*
 * Binds HomeMeFragment's layout: some ids are only stored in fragment fields, some are only wired
 * to clicks, and some get both. Every click listener passes the tapped view to the single
 * target.click method, so the fragment must tell the sources apart by the view it receives. The
 * binding also keeps each clickable view in a field of its own, which lets unbind() detach its
 * listener after nulling the fragment's fields. The constructor needs the inflated layout, and
 * unbind() may run only once.
 */
package com.priratix.pda.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class HomeMeFragment_ViewBinding implements Unbinder {
  public HomeMeFragment target;

  /**
   * Each ...View field holds a view that got a click listener, separate from the fragment's
   * fields, so unbind() can still reach it to remove the listener.
   */
  public View ivNightView;

  public View loginQrView;

  public View loginQrcodeView;

  public View rlLoginQrcodeView;

  public View settingsView;

  public View serviceView;

  public View storeView;

  public View downSettingsView;

  public View downDataView;

  public View clearView;

  public View posView;

  public View aboutView;

  public View closeLoginQrcodeView;

  public View langView;

  /**
   * target is final so the anonymous listeners can capture it; they call the fragment directly,
   * not through this.target, which unbind() clears.
   */
  @UiThread
  public HomeMeFragment_ViewBinding(final HomeMeFragment target, View source) {
    this.target = target;

    View view;
    // When a view is both stored and clickable, it is looked up first and then cast for the
    // fragment field, and the same uncast view gets the listener. The quoted text is what Butter
    // Knife puts in its error if the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_night, "field 'ivNight' and method 'click'");
    target.ivNight = Utils.castView(view, R.id.iv_night, "field 'ivNight'", ImageView.class);
    ivNightView = view;
    // Butter Knife's debouncing listener ignores further clicks until it re-enables itself after
    // the current one, so a fast double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These views are only stored for the fragment to fill in; they get no listener and have no
    // matching ...View field here.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tv_posId = Utils.findRequiredViewAsType(source, R.id.tv_posId, "field 'tv_posId'", TextView.class);
    target.tv_auth = Utils.findRequiredViewAsType(source, R.id.tv_auth, "field 'tv_auth'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.ivShop = Utils.findRequiredViewAsType(source, R.id.iv_shop, "field 'ivShop'", ImageView.class);
    target.tvSaleStore = Utils.findRequiredViewAsType(source, R.id.tv_sale_store, "field 'tvSaleStore'", TextView.class);
    target.tvGMT = Utils.findRequiredViewAsType(source, R.id.tv_gmt, "field 'tvGMT'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_loginQR, "field 'iv_loginQR' and method 'click'");
    target.iv_loginQR = Utils.castView(view, R.id.iv_loginQR, "field 'iv_loginQR'", ImageView.class);
    loginQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_qrcode, "field 'iv_login_qrcode' and method 'click'");
    target.iv_login_qrcode = Utils.castView(view, R.id.iv_login_qrcode, "field 'iv_login_qrcode'", ImageView.class);
    loginQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_login_qrcode, "field 'rl_login_qrcode' and method 'click'");
    target.rl_login_qrcode = Utils.castView(view, R.id.rl_login_qrcode, "field 'rl_login_qrcode'", RelativeLayout.class);
    rlLoginQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.rl_price = Utils.findRequiredViewAsType(source, R.id.rl_price, "field 'rl_price'", RelativeLayout.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    // The fragment field llBig is bound to the rl_big id, so renaming either side must keep this
    // pairing.
    target.llBig = Utils.findRequiredViewAsType(source, R.id.rl_big, "field 'llBig'", RelativeLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.iv_close2 = Utils.findRequiredViewAsType(source, R.id.iv_close2, "field 'iv_close2'", ImageView.class);
    target.iv_save2 = Utils.findRequiredViewAsType(source, R.id.iv_save2, "field 'iv_save2'", ImageView.class);
    target.iv_language = Utils.findRequiredViewAsType(source, R.id.iv_language, "field 'iv_language'", ImageView.class);
    // From here on, views are looked up only to attach the shared click handler. The fragment has
    // no field for them, so these binding fields are the only references kept.
    view = Utils.findRequiredView(source, R.id.rl_settings, "method 'click'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_service, "method 'click'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_store, "method 'click'");
    storeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_down_settings, "method 'click'");
    downSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_down_data, "method 'click'");
    downDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear, "method 'click'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pos, "method 'click'");
    posView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'click'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // iv_close_login_qrcode also routes to click, alongside iv_login_qrcode and rl_login_qrcode,
    // so click must tell the three apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.iv_close_login_qrcode, "method 'click'");
    closeLoginQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lang, "method 'click'");
    langView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMeFragment target = this.target;
    // A second unbind() finds target already null and throws here before touching any view, so the
    // listener fields are never read after being nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled first; the listener views below stay reachable because this
    // binding holds its own references to them.
    target.ivNight = null;
    target.tvCount = null;
    target.tv_posId = null;
    target.tv_auth = null;
    target.tv_type = null;
    target.ivShop = null;
    target.tvSaleStore = null;
    target.tvGMT = null;
    target.tvVersion = null;
    target.iv_loginQR = null;
    target.iv_login_qrcode = null;
    target.rl_login_qrcode = null;
    target.rl_price = null;
    target.tv_price = null;
    target.llBig = null;
    target.ivImage = null;
    target.iv_close2 = null;
    target.iv_save2 = null;
    target.iv_language = null;

    // Setting each listener to null drops the anonymous listener that captured the fragment, so a
    // view that outlives the fragment no longer keeps it alive or calls click.
    ivNightView.setOnClickListener(null);
    ivNightView = null;
    loginQrView.setOnClickListener(null);
    loginQrView = null;
    loginQrcodeView.setOnClickListener(null);
    loginQrcodeView = null;
    rlLoginQrcodeView.setOnClickListener(null);
    rlLoginQrcodeView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    storeView.setOnClickListener(null);
    storeView = null;
    downSettingsView.setOnClickListener(null);
    downSettingsView = null;
    downDataView.setOnClickListener(null);
    downDataView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    posView.setOnClickListener(null);
    posView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    closeLoginQrcodeView.setOnClickListener(null);
    closeLoginQrcodeView = null;
    langView.setOnClickListener(null);
    langView = null;
  }
}
