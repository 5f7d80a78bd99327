/*
 * Binds PLFiscalActivity the ButterKnife way. After the base binding, it finds five required
 * buttons in the source view, keeps each in a field and gives each a debouncing listener that
 * calls clickEvent. unbind undoes this. It clears target3 first, so a second call throws, then
 * detaches every listener, drops every button and finally calls the base unbind.
 */
package com.lorvatia.fiscal;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class PLFiscalActivity_ViewBinding extends BaseFiscalActivity_ViewBinding{
    /**
     * This field is non-null only while bound; unbind treats null as already cleared.
     */
    public PLFiscalActivity target3;

    public View filterButton;
    public View testButton;
    public View send2Button;
    public View sendButton;
    public View openDrawerButton;

    @UiThread
    public PLFiscalActivity_ViewBinding(PLFiscalActivity target3) {
        // The window's decor view is the root, so the buttons are looked up across the whole
        // activity view tree.
        this(target3, target3.getWindow().getDecorView());
    }

    @UiThread
    public PLFiscalActivity_ViewBinding(final PLFiscalActivity target3, View source) {
        // The base binding runs first; if one of its lookups throws, no listener below is
        // attached.
        super(target3, source);
        this.target3 = target3;

        View view;
        // findRequiredView throws if the id is not in the tree and puts this description in its
        // message, so a missing button stops construction.
        view = Utils.findRequiredView(source, R.id.btn_filter, "method 'clickEvent'");
        filterButton = view;
        // DebouncingOnClickListener drops clicks that come before the previous one has finished
        // being posted, so a fast double tap calls clickEvent once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target3.clickEvent(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_test, "method 'clickEvent'");
        testButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target3.clickEvent(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_send, "method 'clickEvent'");
        sendButton = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick (View p0){
                target3.clickEvent(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_send2, "method 'clickEvent'");
        send2Button = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick (View p0){
                target3.clickEvent(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_open_drawer, "method 'clickEvent'");
        openDrawerButton = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick (View p0){
                target3.clickEvent(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // This guard makes unbind work only once per binding.
        if (this.target3 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target3 = null;

            // Each listener is removed before its field is nulled, because the anonymous listeners
            // capture target3 and would otherwise stay reachable from the views.
            this.filterButton.setOnClickListener(null);
            this.filterButton = null;
            this.testButton.setOnClickListener(null);
            this.testButton = null;
            this.sendButton.setOnClickListener(null);
            this.sendButton = null;
            this.send2Button.setOnClickListener(null);
            this.send2Button = null;
            this.openDrawerButton.setOnClickListener(null);
            this.openDrawerButton = null;

            // The base unbind runs last, after this class has released its own views.
            super.unbind();
        }
    }

}
