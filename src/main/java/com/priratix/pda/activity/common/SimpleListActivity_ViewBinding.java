/*
 * Binds SimpleListActivity's three EditText fields by view id after the base binding runs, and
 * clears them again on unbind.
 */
package com.priratix.pda.activity.common;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.priratix.pda.R;
import com.priratix.pda.activity.base.ERPTitleActivity_ViewBinding;

public class SimpleListActivity_ViewBinding extends ERPTitleActivity_ViewBinding {
    public SimpleListActivity target;

    @UiThread
    public SimpleListActivity_ViewBinding(SimpleListActivity target) {
        // Uses the window's decor view as the root to search for the views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SimpleListActivity_ViewBinding(SimpleListActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with an exception if the id is missing or is not an EditText.
        target.et_link = Utils.findRequiredViewAsType(source, R.id.et_link, "field 'et_link'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    }

    @Override
    public void unbind() {
        SimpleListActivity target = this.target;
        // A second unbind on the same binding throws, because target is nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.et_link = null;
        target.etEmail = null;
        target.etPassword = null;

        // The base class is unbound only after this class's own fields are cleared.
        super.unbind();
    }
}
