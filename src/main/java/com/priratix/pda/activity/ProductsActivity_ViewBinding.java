/*
 * Connects ProductsActivity's widgets to views found under a root view, sends their clicks to the
 * activity's clickEvent, and later undoes that wiring. The constructor looks up each required id.
 * Where the activity keeps a typed field, it casts the view into that field, and it attaches a
 * debouncing click listener to every looked-up view. The raw views are kept in this object's
 * fields so that unbind can detach those listeners. unbind can succeed only once; a second call
 * throws because the activity reference is already null.
 */
package com.priratix.pda.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class ProductsActivity_ViewBinding implements Unbinder {
    public ProductsActivity activity;
    /**
     * Raw views kept so unbind can remove their listeners, including iv_scan and iv_voice0, which
     * have no activity field.
     */
    public View ivVoiceView, ivOnlineView, ivPrinterView, ivAddView, cartButtonView, ivDisplayView, ivScanView, ivVoiceAltView;

    @UiThread
    public ProductsActivity_ViewBinding(ProductsActivity activity) {
        // Uses the window's decor view as the search root, so ids are found anywhere in the
        // activity's window.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ProductsActivity_ViewBinding(ProductsActivity activity, View view) {
        this.activity = activity;

        // Bind views and set listeners
        activity.et = Utils.findRequiredViewAsType(view, R.id.et, "field 'et'", EditText.class);
        // The description string goes into the error Butterknife raises when the id is absent from
        // the tree, naming the field and method that needed it.
        ivVoiceView = Utils.findRequiredView(view, R.id.iv_voice, "field 'ivVoice' and method 'clickEvent'");
        activity.ivVoice = Utils.castView(ivVoiceView, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
        // Butterknife's debouncing wrapper suppresses rapid repeat clicks before calling doClick.
        ivVoiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener calls the same clickEvent with the clicked view, so the activity
                // must tell sources apart by the view's id.
                activity.clickEvent(v);
            }
        });

        ivOnlineView = Utils.findRequiredView(view, R.id.iv_online, "field 'ivOnline' and method 'clickEvent'");
        activity.ivOnline = Utils.castView(ivOnlineView, R.id.iv_online, "field 'ivOnline'", ImageView.class);
        ivOnlineView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickEvent(v);
            }
        });

        ivPrinterView = Utils.findRequiredView(view, R.id.iv_printer, "field 'iv_printer' and method 'clickEvent'");
        activity.iv_printer = Utils.castView(ivPrinterView, R.id.iv_printer, "field 'iv_printer'", ImageView.class);
        ivPrinterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickEvent(v);
            }
        });

        ivAddView = Utils.findRequiredView(view, R.id.iv_add, "field 'iv_add' and method 'clickEvent'");
        activity.iv_add = Utils.castView(ivAddView, R.id.iv_add, "field 'iv_add'", ImageView.class);
        ivAddView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickEvent(v);
            }
        });

        activity.tvNumber = Utils.findRequiredViewAsType(view, R.id.tv_number, "field 'tvNumber'", TextView.class);
        cartButtonView = Utils.findRequiredView(view, R.id.btn_shopping_cart, "field 'btn_shopping_cart' and method 'clickEvent'");
        // Unlike the other clickable widgets, the cart button is cast to FrameLayout, so its
        // layout element must be a FrameLayout or the cast check fails.
        activity.btn_shopping_cart = Utils.castView(cartButtonView, R.id.btn_shopping_cart, "field 'btn_shopping_cart'", FrameLayout.class);
        cartButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickEvent(v);
            }
        });

        ivDisplayView = Utils.findRequiredView(view, R.id.iv_display, "field 'iv_display' and method 'clickEvent'");
        activity.iv_display = Utils.castView(ivDisplayView, R.id.iv_display, "field 'iv_display'", ImageView.class);
        ivDisplayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickEvent(v);
            }
        });

        // Only a listener is attached here; the activity gets no field for this view.
        ivScanView = Utils.findRequiredView(view, R.id.iv_scan, "method 'clickEvent'");
        ivScanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickEvent(v);
            }
        });

        ivVoiceAltView = Utils.findRequiredView(view, R.id.iv_voice0, "method 'clickEvent'");
        ivVoiceAltView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clickEvent(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductsActivity activity = this.activity;
        // A null activity means unbind already ran, since the constructor always sets it.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before anything else so a repeated call reaches the throw above.
            this.activity = null;
            activity.et = null;
            activity.ivVoice = null;
            activity.ivOnline = null;
            activity.iv_printer = null;
            activity.iv_add = null;
            activity.tvNumber = null;
            activity.btn_shopping_cart = null;
            activity.iv_display = null;

            // 解除事件绑定
            ivVoiceView.setOnClickListener(null);
            // Each anonymous listener captured the constructor's activity parameter, so detaching
            // it stops the view from keeping the activity reachable.
            ivVoiceView = null;
            ivOnlineView.setOnClickListener(null);
            ivOnlineView = null;
            ivPrinterView.setOnClickListener(null);
            ivPrinterView = null;
            ivAddView.setOnClickListener(null);
            ivAddView = null;
            cartButtonView.setOnClickListener(null);
            cartButtonView = null;
            ivDisplayView.setOnClickListener(null);
            ivDisplayView = null;
            // For iv_scan and iv_voice0 this detach is the only cleanup, as no activity field
            // refers to them.
            ivScanView.setOnClickListener(null);
            ivScanView = null;
            ivVoiceAltView.setOnClickListener(null);
            ivVoiceAltView = null;
        }
    }
}
