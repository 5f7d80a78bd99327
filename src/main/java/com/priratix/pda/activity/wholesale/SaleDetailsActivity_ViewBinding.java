package com.priratix.pda.activity.wholesale;

import android.view.View;

import b.b.h1;
import b.b.i_2;

import butterknife.Unbinder;

import c.c.c_2;
import c.c.g_2;

import com.priratix.pda.R;

/**
 * Wires both print buttons of SaleDetailsActivity to clickEvent, and unwires them in a().
 */
public class SaleDetailsActivity_ViewBinding implements Unbinder {
    private SaleDetailsActivity target;

    private View ticketButton;
    private View a4Button;

    @h1
    public SaleDetailsActivity_ViewBinding(SaleDetailsActivity target) {
        // The buttons are looked up in the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @h1
    public SaleDetailsActivity_ViewBinding(final SaleDetailsActivity target, View source) {
        this.target = target;

        View view;
        view = g_2.a(source, R.id.btn_ticket, "method 'clickEvent'");
        ticketButton = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.clickEvent(v);
            }
        });
        view = g_2.a(source, R.id.btn_a4, "method 'clickEvent'");
        a4Button = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.clickEvent(v);
            }
        });
    }

    @i_2
    @Override
    public void a() {
        // A second call throws, because target is nulled on the first. Afterwards the buttons no
        // longer call into the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        ticketButton.setOnClickListener(null);
        ticketButton = null;
        a4Button.setOnClickListener(null);
        a4Button = null;
    }
}
