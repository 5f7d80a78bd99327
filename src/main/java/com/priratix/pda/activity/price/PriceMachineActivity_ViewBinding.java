/*
 * Assigns PriceMachineActivity's view fields and routes clicks to its clickEvent, using views
 * found under a root view; unbind reverses this. The login and logout thumbnails get both a field
 * and a listener, iv_big_quit only a listener, and the three overlay views only fields. Every
 * listener forwards to clickEvent, which switches on the view id. The clickable views are kept in
 * fields so unbind can detach their listeners.
 */
package com.priratix.pda.activity.price;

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

public class PriceMachineActivity_ViewBinding implements Unbinder {
    public PriceMachineActivity target;

    public View view2131296956;
    public View view2131296957;
    public View view2131296883;

    @UiThread
    public PriceMachineActivity_ViewBinding(PriceMachineActivity target) {
        // Uses the window's decor view as the root, so any id in the activity layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PriceMachineActivity_ViewBinding(final PriceMachineActivity target, View source) {
        this.target = target;

        View view;
        // Fails if the layout lacks this id; the message names the field and method for the error.
        view = Utils.findRequiredView(source, R.id.iv_qrcode_login, "field 'iv_qrcode_login' and method 'clickEvent'");
        target.iv_qrcode_login = Utils.castView(view, R.id.iv_qrcode_login, "field 'iv_qrcode_login'", ImageView.class);
        view2131296956 = view;
        // The debouncing listener filters repeated taps before handing the view to clickEvent.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qrcode_quit, "field 'iv_qrcode_quit' and method 'clickEvent'");
        target.iv_qrcode_quit = Utils.castView(view, R.id.iv_qrcode_quit, "field 'iv_qrcode_quit'", ImageView.class);
        view2131296957 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        // The overlay views are only assigned and get no listener, so unbind has nothing to detach
        // for them.
        target.rl_big_image = Utils.findRequiredViewAsType(source, R.id.rl_big_image, "field 'rl_big_image'", RelativeLayout.class);
        target.iv_big_image = Utils.findRequiredViewAsType(source, R.id.iv_big_image, "field 'iv_big_image'", ImageView.class);
        target.tv_big_image_text = Utils.findRequiredViewAsType(source, R.id.tv_big_image_text, "field 'tv_big_image_text'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_big_quit, "method 'clickEvent'");
        view2131296883 = view;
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
        PriceMachineActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_qrcode_login = null;
        target.iv_qrcode_quit = null;
        target.rl_big_image = null;
        target.iv_big_image = null;
        target.tv_big_image_text = null;

        // Listeners are removed so the views stop referring to the activity through the anonymous
        // listeners.
        view2131296956.setOnClickListener(null);
        view2131296956 = null;
        view2131296957.setOnClickListener(null);
        view2131296957 = null;
        view2131296883.setOnClickListener(null);
        view2131296883 = null;
    }
}
