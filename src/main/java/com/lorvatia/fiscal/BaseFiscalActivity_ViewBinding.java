/*
 * Connects a BaseFiscalActivity to its layout. Each construction looks up eleven text, input,
 * spinner and checkbox views and stores them into the activity's fields. It then finds thirteen
 * buttons and routes every button's clicks to the activity's clickEvent2. The button views are
 * kept here so unbind can detach their listeners later. Construct it after the layout is set and
 * call unbind once; the stored target marks whether bindings are live.
 */
package com.lorvatia.fiscal;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class BaseFiscalActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind clears it first, so a second unbind call throws
   * instead of touching the fields again.
   */
  public BaseFiscalActivity target;

  /**
   * Button views are held only so unbind can detach their listeners; each pairs with one button id
   * looked up in the constructor.
   */
  public View selectView;

  public View usbView;

  public View serialView;

  public View bluetoothView;

  public View usbSendView;

  public View usbOpenView;

  public View btSendView;

  public View serialConn1View;

  public View serialConn2View;

  public View serialClose1View;

  public View serialClose2View;

  public View serialSend11View;

  public View serialSend21View;

  @UiThread
  public BaseFiscalActivity_ViewBinding(BaseFiscalActivity target) {
    // Uses the window's decor view as the lookup root, so any id in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id, so passing a view other than the decor view limits
   * lookups to that subtree.
   */
  @UiThread
  public BaseFiscalActivity_ViewBinding(final BaseFiscalActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException when the id is absent or, for the typed
    // form, the view has a different class; the quoted text names the field in that message.
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.etPath = Utils.findRequiredViewAsType(source, R.id.et_path, "field 'etPath'", EditText.class);
    target.etBaudrate = Utils.findRequiredViewAsType(source, R.id.et_baudrate, "field 'etBaudrate'", EditText.class);
    target.etParity = Utils.findRequiredViewAsType(source, R.id.et_parity, "field 'etParity'", EditText.class);
    target.etDataBits = Utils.findRequiredViewAsType(source, R.id.et_dataBits, "field 'etDataBits'", EditText.class);
    target.etStopBits = Utils.findRequiredViewAsType(source, R.id.et_stopBits, "field 'etStopBits'", EditText.class);
    target.sp_charset = Utils.findRequiredViewAsType(source, R.id.sp_charset, "field 'sp_charset'", Spinner.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb, "field 'checkBox'", CheckBox.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.cbStepSend = Utils.findRequiredViewAsType(source, R.id.cbStepSend, "field 'cbStepSend'", CheckBox.class);
    // All thirteen buttons call the same clickEvent2, which receives the clicked view so it can
    // tell them apart.
    view = Utils.findRequiredView(source, R.id.btn_select, "method 'clickEvent2'");
    selectView = view;
    // The debouncing listener swallows further clicks on any debounced view until the main thread
    // re-enables it, so a fast double tap runs clickEvent2 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent2(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_usb, "method 'clickEvent2'");
    usbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent2(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_serial, "method 'clickEvent2'");
    serialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent2(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bluetooth, "method 'clickEvent2'");
    bluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent2(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_usb_send, "method 'clickEvent2'");
    usbSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent2(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_usb_open, "method 'clickEvent2'");
    usbOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent2(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bt_send, "method 'clickEvent2'");
    btSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent2(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_serial_conn1, "method 'clickEvent2'");
    serialConn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent2(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_serial_conn2, "method 'clickEvent2'");
    serialConn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent2(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_serial_close1, "method 'clickEvent2'");
    serialClose1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent2(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_serial_close2, "method 'clickEvent2'");
    serialClose2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent2(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_serial_send1_1, "method 'clickEvent2'");
    serialSend11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent2(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_serial_send2_1, "method 'clickEvent2'");
    serialSend21View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent2(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared at once while the activity's fields are still reset
    // through it.
    BaseFiscalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the old views, so they read null
    // after unbind.
    target.tvResult = null;
    target.tvMsg = null;
    target.etPath = null;
    target.etBaudrate = null;
    target.etParity = null;
    target.etDataBits = null;
    target.etStopBits = null;
    target.sp_charset = null;
    target.checkBox = null;
    target.et = null;
    target.cbStepSend = null;

    // Removing each listener drops the reference to the activity that the anonymous listener
    // holds.
    selectView.setOnClickListener(null);
    selectView = null;
    usbView.setOnClickListener(null);
    usbView = null;
    serialView.setOnClickListener(null);
    serialView = null;
    bluetoothView.setOnClickListener(null);
    bluetoothView = null;
    usbSendView.setOnClickListener(null);
    usbSendView = null;
    usbOpenView.setOnClickListener(null);
    usbOpenView = null;
    btSendView.setOnClickListener(null);
    btSendView = null;
    serialConn1View.setOnClickListener(null);
    serialConn1View = null;
    serialConn2View.setOnClickListener(null);
    serialConn2View = null;
    serialClose1View.setOnClickListener(null);
    serialClose1View = null;
    serialClose2View.setOnClickListener(null);
    serialClose2View = null;
    serialSend11View.setOnClickListener(null);
    serialSend11View = null;
    serialSend21View.setOnClickListener(null);
    serialSend21View = null;
  }
}
