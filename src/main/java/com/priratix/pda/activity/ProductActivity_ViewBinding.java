/*
 * Connects a ProductActivity to its layout using Butter Knife. The constructor looks up each
 * required view by id, stores it in the activity's fields, and attaches click listeners that all
 * forward to the activity's single clickEvent method. Views that carry a listener are also kept in
 * this object's own fields so that unbind can detach those listeners later. The instance holds the
 * activity in target until unbind clears it, and a second unbind call throws. Binding must happen
 * only once the activity's views exist, because any lookup that finds no view with the expected id
 * throws.
 */
package com.priratix.pda.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;
import com.priratix.widget.VoiceEditText;

/**
 * Implements Unbinder so the owner can release every view reference and listener with one unbind
 * call.
 */
public class ProductActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, non-null from construction until unbind. unbind uses a null value here to
   * detect a repeated call.
   */
  public ProductActivity target;

  /**
   * These nine click-wired views are kept because unbind must clear their listeners. rl_category,
   * rl_supplier, iv_gen, iv_add, btn_look and btn_add have no matching activity field, so these
   * fields are the only references to them.
   */
  public View rlVideoView;
  public View btnView;
  public View printView;
  public View categoryView;
  public View supplierView;
  public View genView;
  public View addItemView;
  public View lookView;
  public View addButtonView;

  /**
   * Convenience constructor for an activity whose content is already set.
   */
  @UiThread
  public ProductActivity_ViewBinding(ProductActivity target) {
    // Binds against the window's decor view, which contains the whole activity layout, so ids
    // anywhere in the content view can be found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Must run on the UI thread because it reads views and sets their listeners.
   */
  @UiThread
  public ProductActivity_ViewBinding(final ProductActivity target, View source) {
    this.target = target;
    View view;

    // Each lookup throws IllegalStateException, naming the quoted field, if the id is absent or
    // the view is not of the given class. Binding stops at the first failure, and the fields
    // assigned before it stay set.
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
    target.et_productNumber = Utils.findRequiredViewAsType(source, R.id.et_productNumber, "field 'et_productNumber'", EditText.class);
    // The barcode, title, memo and description fields must be VoiceEditText. A plain EditText with
    // one of these ids would fail the type check and abort binding.
    target.et_barcode1 = Utils.findRequiredViewAsType(source, R.id.et_barcode1, "field 'et_barcode1'", VoiceEditText.class);
    target.et_barcode2 = Utils.findRequiredViewAsType(source, R.id.et_barcode2, "field 'et_barcode2'", VoiceEditText.class);
    target.et_unitPrice = Utils.findRequiredViewAsType(source, R.id.et_unitPrice, "field 'et_unitPrice'", EditText.class);
    target.tv_costPrice = Utils.findRequiredViewAsType(source, R.id.tv_costPrice, "field 'tv_costPrice'", TextView.class);
    target.et_costPrice = Utils.findRequiredViewAsType(source, R.id.et_costPrice, "field 'et_costPrice'", EditText.class);
    target.et_boxPrice = Utils.findRequiredViewAsType(source, R.id.et_boxPrice, "field 'et_boxPrice'", EditText.class);
    target.et_bigBagPrice = Utils.findRequiredViewAsType(source, R.id.et_bigBagPrice, "field 'et_bigBagPrice'", EditText.class);
    target.et_bagPrice = Utils.findRequiredViewAsType(source, R.id.et_bagPrice, "field 'et_bagPrice'", EditText.class);
    target.et_price5 = Utils.findRequiredViewAsType(source, R.id.et_price5, "field 'et_price5'", EditText.class);
    target.et_price6 = Utils.findRequiredViewAsType(source, R.id.et_price6, "field 'et_price6'", EditText.class);
    target.et_promoPrice = Utils.findRequiredViewAsType(source, R.id.et_promoPrice, "field 'et_promoPrice'", EditText.class);
    target.tvStartDateTime = Utils.findRequiredViewAsType(source, R.id.tv_startDateTime, "field 'tvStartDateTime'", TextView.class);
    target.flStartDateTime = Utils.findRequiredViewAsType(source, R.id.fl_startDateTime, "field 'flStartDateTime'", FrameLayout.class);
    target.tvEndDateTime = Utils.findRequiredViewAsType(source, R.id.tv_endDateTime, "field 'tvEndDateTime'", TextView.class);
    target.tvExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_expireDate, "field 'tvExpireDate'", TextView.class);
    target.flEndDateTime = Utils.findRequiredViewAsType(source, R.id.fl_endDateTime, "field 'flEndDateTime'", FrameLayout.class);
    target.flExpireDate = Utils.findRequiredViewAsType(source, R.id.fl_expireDate, "field 'flExpireDate'", FrameLayout.class);
    target.et_title1 = Utils.findRequiredViewAsType(source, R.id.et_title1, "field 'et_title1'", VoiceEditText.class);
    target.et_title2 = Utils.findRequiredViewAsType(source, R.id.et_title2, "field 'et_title2'", VoiceEditText.class);
    target.et_title3 = Utils.findRequiredViewAsType(source, R.id.et_title3, "field 'et_title3'", VoiceEditText.class);
    target.et_packingBox = Utils.findRequiredViewAsType(source, R.id.et_packingBox, "field 'et_packingBox'", EditText.class);
    target.et_packingBigBag = Utils.findRequiredViewAsType(source, R.id.et_packingBigBag, "field 'et_packingBigBag'", EditText.class);
    target.et_packingBag = Utils.findRequiredViewAsType(source, R.id.et_packingBag, "field 'et_packingBag'", EditText.class);
    target.et_packingDb = Utils.findRequiredViewAsType(source, R.id.et_packingDb, "field 'et_packingDb'", EditText.class);
    target.et_unitWeight = Utils.findRequiredViewAsType(source, R.id.et_unitWeight, "field 'et_unitWeight'", EditText.class);
    target.et_unitVolume = Utils.findRequiredViewAsType(source, R.id.et_unitVolume, "field 'et_unitVolume'", EditText.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
    target.et_memo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'et_memo'", VoiceEditText.class);
    target.et_desc1 = Utils.findRequiredViewAsType(source, R.id.et_desc1, "field 'et_desc1'", VoiceEditText.class);
    target.et_desc2 = Utils.findRequiredViewAsType(source, R.id.et_desc2, "field 'et_desc2'", VoiceEditText.class);
    target.et_desc3 = Utils.findRequiredViewAsType(source, R.id.et_desc3, "field 'et_desc3'", VoiceEditText.class);
    // The sc_ and cb_ fields are all typed SwitchCompat, so the layout must use switches for every
    // one of these ids.
    target.sc_priceChangeable = Utils.findRequiredViewAsType(source, R.id.sc_priceChangeable, "field 'sc_priceChangeable'", SwitchCompat.class);
    target.sc_saleable = Utils.findRequiredViewAsType(source, R.id.sc_saleable, "field 'sc_saleable'", SwitchCompat.class);
    target.cb_inWebshop = Utils.findRequiredViewAsType(source, R.id.cb_inWebshop, "field 'cb_inWebshop'", SwitchCompat.class);
    target.cb_isNew = Utils.findRequiredViewAsType(source, R.id.cb_isNew, "field 'cb_isNew'", SwitchCompat.class);
    target.cb_isRecommend = Utils.findRequiredViewAsType(source, R.id.cb_isRecommend, "field 'cb_isRecommend'", SwitchCompat.class);
    target.cb_isSpecialPrice = Utils.findRequiredViewAsType(source, R.id.cb_isSpecialPrice, "field 'cb_isSpecialPrice'", SwitchCompat.class);
    target.cb_outofStock = Utils.findRequiredViewAsType(source, R.id.cb_outofStock, "field 'cb_outofStock'", SwitchCompat.class);
    target.cb_needWeighted = Utils.findRequiredViewAsType(source, R.id.cb_needWeighted, "field 'cb_needWeighted'", SwitchCompat.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvStock'", TextView.class);
    target.btnAll = Utils.findRequiredViewAsType(source, R.id.btn_all, "field 'btnAll'", TextView.class);
    target.iv_collapse = Utils.findRequiredViewAsType(source, R.id.iv_collapse, "field 'iv_collapse'", ImageView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.etTaxRate = Utils.findRequiredViewAsType(source, R.id.et_taxRate, "field 'etTaxRate'", EditText.class);
    target.etStockAlarm = Utils.findRequiredViewAsType(source, R.id.et_stockAlarm, "field 'etStockAlarm'", EditText.class);
    // For a view that is both a field and a click target, the view is fetched once untyped and
    // then cast for the field, so the field and the listener share one object. The description
    // names both uses so that a failure message points at either one.
    view = Utils.findRequiredView(source, R.id.rl_video, "field 'rl_video' and method 'clickEvent'");
    target.rl_video = Utils.castView(view, R.id.rl_video, "field 'rl_video'", RelativeLayout.class);
    // Keeping the raw view lets unbind remove the listener even after the activity's field has
    // been nulled.
    rlVideoView = view;
    // DebouncingOnClickListener filters rapid repeated clicks and then passes the clicked view to
    // clickEvent. Because all nine views share that method, clickEvent has to tell them apart from
    // the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'clickEvent'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_print, "field 'iv_print' and method 'clickEvent'");
    target.iv_print = Utils.castView(view, R.id.iv_print, "field 'iv_print'", ImageView.class);
    printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // Only the listener is needed here, so there is no cast and no activity field. categoryView is
    // the only reference unbind can use for this view.
    view = Utils.findRequiredView(source, R.id.rl_category, "method 'clickEvent'");
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_supplier, "method 'clickEvent'");
    supplierView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gen, "method 'clickEvent'");
    genView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'clickEvent'");
    addItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_look, "method 'clickEvent'");
    lookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'clickEvent'");
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductActivity target = this.target;
    // Guards against a double unbind, because the second call finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so any later call hits the guard above.
    this.target = null;

    // Nulls every view field on the activity so the activity no longer holds its views after
    // unbinding. The three fields that are also click targets are cleared here, and their
    // listeners are removed below.
    target.rvImages = null;
    target.et_productNumber = null;
    target.et_barcode1 = null;
    target.et_barcode2 = null;
    target.et_unitPrice = null;
    target.tv_costPrice = null;
    target.et_costPrice = null;
    target.et_boxPrice = null;
    target.et_bigBagPrice = null;
    target.et_bagPrice = null;
    target.et_price5 = null;
    target.et_price6 = null;
    target.et_promoPrice = null;
    target.tvStartDateTime = null;
    target.flStartDateTime = null;
    target.tvEndDateTime = null;
    target.tvExpireDate = null;
    target.flEndDateTime = null;
    target.flExpireDate = null;
    target.et_title1 = null;
    target.et_title2 = null;
    target.et_title3 = null;
    target.et_packingBox = null;
    target.et_packingBigBag = null;
    target.et_packingBag = null;
    target.et_packingDb = null;
    target.et_unitWeight = null;
    target.et_unitVolume = null;
    target.tvCategory = null;
    target.tvSupplier = null;
    target.et_memo = null;
    target.et_desc1 = null;
    target.et_desc2 = null;
    target.et_desc3 = null;
    target.sc_priceChangeable = null;
    target.sc_saleable = null;
    target.cb_inWebshop = null;
    target.cb_isNew = null;
    target.cb_isRecommend = null;
    target.cb_isSpecialPrice = null;
    target.cb_outofStock = null;
    target.cb_needWeighted = null;
    target.ll_container = null;
    target.tvStock = null;
    target.btnAll = null;
    target.iv_collapse = null;
    target.rv = null;
    target.etTaxRate = null;
    target.etStockAlarm = null;
    target.rl_video = null;
    target.btn = null;
    target.iv_print = null;

    // Each anonymous listener captures target. Leaving one attached would keep the activity
    // reachable from its view, so each retained view has its listener removed before its reference
    // is dropped.
    rlVideoView.setOnClickListener(null);
    rlVideoView = null;
    btnView.setOnClickListener(null);
    btnView = null;
    printView.setOnClickListener(null);
    printView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
    supplierView.setOnClickListener(null);
    supplierView = null;
    genView.setOnClickListener(null);
    genView = null;
    addItemView.setOnClickListener(null);
    addItemView = null;
    lookView.setOnClickListener(null);
    lookView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
