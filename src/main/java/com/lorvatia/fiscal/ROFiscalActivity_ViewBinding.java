/*
 * Binds ROFiscalActivity the ButterKnife way. After the base binding, it finds four required
 * buttons in the source view, stores each and gives each a debouncing listener that calls
 * clickEvent. unbind clears target4 first, so a second call throws, then removes every listener
 * and reference before calling the base unbind.
 */
package com.lorvatia.fiscal;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class ROFiscalActivity_ViewBinding extends BaseFiscalActivity_ViewBinding{
    /**
     * This field is non-null only while bound, and unbind checks it for that.
     */
    public ROFiscalActivity target4;

    public View mainButton;
    public View wrapButton;
    public View fiscalNetEnButton;
    public View fiscalNetEn2Button;

    @UiThread
    public ROFiscalActivity_ViewBinding(ROFiscalActivity target4) {
        // The decor view is the lookup root, so the ids are searched across the whole activity
        // tree.
        this(target4, target4.getWindow().getDecorView());
    }

    @UiThread
    public ROFiscalActivity_ViewBinding(final ROFiscalActivity target4, View source) {
        super(target4, source);
        this.target4 = target4;

        View view;

        // findRequiredView throws if an id is missing, so the binding fails at construction and
        // not later, on a click.
        view = Utils.findRequiredView(source, R.id.btn, "method 'clickEvent'");
        mainButton = view;
        // The debouncing listener drops a click that comes while the previous one is still
        // pending, so one tap sends one command.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target4.clickEvent(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_fiscalNetEn, "method 'clickEvent'");
        fiscalNetEnButton = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick (View p0){
                target4.clickEvent(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_fiscalNetEn2, "method 'clickEvent'");
        fiscalNetEn2Button = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick (View p0){
                target4.clickEvent(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_wrap, "method 'clickEvent'");
        wrapButton = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick (View p0){
                target4.clickEvent(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // This guard stops a second unbind, which would otherwise hit the nulled button fields.
        if (this.target4 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target4 = null;

            // Listeners are detached before the fields are nulled, because each anonymous listener
            // captures target4.
            this.mainButton.setOnClickListener(null);
            this.mainButton = null;
            this.fiscalNetEnButton.setOnClickListener(null);
            this.fiscalNetEnButton = null;
            this.fiscalNetEn2Button.setOnClickListener(null);
            this.fiscalNetEn2Button = null;
            this.wrapButton.setOnClickListener(null);
            this.wrapButton = null;

            // The base unbind runs last, after this class has released its own buttons.
            super.unbind();
        }
    }

}
