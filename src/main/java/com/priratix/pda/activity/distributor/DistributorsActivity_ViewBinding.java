package com.priratix.pda.activity.distributor;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvatia.core.widget.ClearEditText;
import com.priratix.pda.R;

/**
 * Binds only the search field. No click handlers exist, so unbind has no listeners to remove.
 */
public class DistributorsActivity_ViewBinding implements Unbinder {
  public DistributorsActivity target;



  @UiThread
  public DistributorsActivity_ViewBinding(DistributorsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistributorsActivity_ViewBinding(DistributorsActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks R.id.et or it is not a ClearEditText.
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", ClearEditText.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is cleared on the first.
    DistributorsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
    }

    target.et = null;

  }
}
