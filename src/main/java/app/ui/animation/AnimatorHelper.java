/*
 * Adjusts a RecyclerView's item animator, turning change animations off or setting fixed add,
 * change, move and remove durations in milliseconds. Both methods cast the animator to
 * SimpleItemAnimator, so the view must already use such an animator.
 */
package app.ui.animation;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class AnimatorHelper {
    public void disableAnimations(RecyclerView listView) {
        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);
        listView.getItemAnimator().setChangeDuration(0L);
    }

    public void applyDefaultAnimations(RecyclerView listView) {
        listView.getItemAnimator().setAddDuration(120L);
        listView.getItemAnimator().setChangeDuration(250L);
        listView.getItemAnimator().setMoveDuration(250L);
        listView.getItemAnimator().setRemoveDuration(120L);
        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(true);
    }
}
