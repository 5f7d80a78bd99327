/*
 * Skin-load listener that, once a skin finishes loading, records the chosen menu position on the
 * activity and refreshes its menu adapter; start and failure do nothing, so a failed load keeps
 * the old selection.
 */
package app.activity.refresh;

import com.priratix.pos.activity.app.CommonActivity;

import skin.support.SkinCompatManager;

public class ActivityRefreshCallback implements SkinCompatManager.SkinLoaderListener {
    public final CommonActivity activity;
    public final int position;

    public ActivityRefreshCallback(CommonActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess() {
        activity.selectedPosition = position;
        activity.menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed(String s) {
    }
}
