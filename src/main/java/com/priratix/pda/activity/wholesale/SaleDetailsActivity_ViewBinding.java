/*
 * Connects the ticket and A4 buttons of SaleDetailsActivity to its clickEvent through debouncing
 * listeners, and keeps both views so that unbind can detach them. The one-argument constructor
 * looks the buttons up in the activity window's decor view.
 */
package com.priratix.pda.activity.wholesale;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class SaleDetailsActivity_ViewBinding implements Unbinder {
    private SaleDetailsActivity target;

    private View ticketButton;
    private View a4Button;

    @UiThread
    public SaleDetailsActivity_ViewBinding(SaleDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SaleDetailsActivity_ViewBinding(final SaleDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the layout has no view with this id; the text names the
        // bound method for that error message.
        view = Utils.findRequiredView(source, R.id.btn_ticket, "method 'clickEvent'");
        ticketButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_a4, "method 'clickEvent'");
        a4Button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind throws because target is already null. Removing the listeners stops the
        // buttons from calling back into the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        ticketButton.setOnClickListener(null);
        ticketButton = null;
        a4Button.setOnClickListener(null);
        a4Button = null;
    }
}
