package com.priratix.pda.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import b.b.h1;
import b.b.i_2;

import butterknife.Unbinder;

import c.c.c_2;
import c.c.g_2;

import com.priratix.pda.R;

/**
 * Keeps each clickable view so unbind can detach its listener; the activity's own fields are
 * nulled separately.
 */
public class ProductsActivity_ViewBinding implements Unbinder {
    public ProductsActivity activity;
    public View ivVoiceView, ivOnlineView, ivPrinterView, ivAddView, cartButtonView, ivDisplayView, ivScanView, ivVoiceAltView;

    @h1
    public ProductsActivity_ViewBinding(ProductsActivity activity) {
        // Lookups search the whole window, so the activity's content must already be set when this
        // runs.
        this(activity, activity.getWindow().getDecorView());
    }

    @h1
    public ProductsActivity_ViewBinding(ProductsActivity activity, View view) {
        // A non-null activity means "bound"; unbind relies on this.
        this.activity = activity;

        // Bind views and set listeners
        activity.et = g_2.c(view, R.id.et, "field 'et'", EditText.class);
        // The view is found once, kept for listener removal, then passed again to fill the typed
        // activity field.
        ivVoiceView = g_2.a(view, R.id.iv_voice, "field 'ivVoice' and method 'clickEvent'");
        activity.ivVoice = g_2.a(ivVoiceView, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
        ivVoiceView.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                // All eight listeners call the same method, so clickEvent must tell sources apart
                // by the view it receives.
                activity.clickEvent(v);
            }
        });

        ivOnlineView = g_2.a(view, R.id.iv_online, "field 'ivOnline' and method 'clickEvent'");
        activity.ivOnline = g_2.a(ivOnlineView, R.id.iv_online, "field 'ivOnline'", ImageView.class);
        ivOnlineView.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                activity.clickEvent(v);
            }
        });

        ivPrinterView = g_2.a(view, R.id.iv_printer, "field 'iv_printer' and method 'clickEvent'");
        activity.iv_printer = g_2.a(ivPrinterView, R.id.iv_printer, "field 'iv_printer'", ImageView.class);
        ivPrinterView.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                activity.clickEvent(v);
            }
        });

        ivAddView = g_2.a(view, R.id.iv_add, "field 'iv_add' and method 'clickEvent'");
        activity.iv_add = g_2.a(ivAddView, R.id.iv_add, "field 'iv_add'", ImageView.class);
        ivAddView.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                activity.clickEvent(v);
            }
        });

        // No listener here, so no view is kept; unbind only nulls the field.
        activity.tvNumber = g_2.c(view, R.id.tv_number, "field 'tvNumber'", TextView.class);
        cartButtonView = g_2.a(view, R.id.btn_shopping_cart, "field 'btn_shopping_cart' and method 'clickEvent'");
        activity.btn_shopping_cart = g_2.a(cartButtonView, R.id.btn_shopping_cart, "field 'btn_shopping_cart'", FrameLayout.class);
        cartButtonView.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                activity.clickEvent(v);
            }
        });

        ivDisplayView = g_2.a(view, R.id.iv_display, "field 'iv_display' and method 'clickEvent'");
        activity.iv_display = g_2.a(ivDisplayView, R.id.iv_display, "field 'iv_display'", ImageView.class);
        ivDisplayView.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                activity.clickEvent(v);
            }
        });

        // Listener only: no activity field exists for iv_scan or iv_voice0.
        ivScanView = g_2.a(view, R.id.iv_scan, "method 'clickEvent'");
        ivScanView.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                activity.clickEvent(v);
            }
        });

        ivVoiceAltView = g_2.a(view, R.id.iv_voice0, "method 'clickEvent'");
        ivVoiceAltView.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                activity.clickEvent(v);
            }
        });
    }

    @Override
    @i_2
    public void unbind() {
        ProductsActivity activity = this.activity;
        // A second unbind throws rather than silently doing nothing.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared first so any later call reaches the check above.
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
            ivVoiceView = null;
            // The listeners capture the activity, so clearing them stops the views from keeping it
            // reachable.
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
            ivScanView.setOnClickListener(null);
            ivScanView = null;
            ivVoiceAltView.setOnClickListener(null);
            ivVoiceAltView = null;
        }
    }
}
