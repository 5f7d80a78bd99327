package app.ui.animation;

import androidx.recyclerview.widget.RecyclerView;

import b.w.a.h_2;
import b.w.a.z;

/**
 * Every method here reads getItemAnimator() and calls it or casts it, so the list must already
 * have an item animator or these calls throw.
 */
public class AnimatorHelper {
    public void disableAnimations(RecyclerView listView) {
        ((h_2) listView.getItemAnimator()).a(false);
        ((z) listView.getItemAnimator()).a(false);
        listView.getItemAnimator().b(0L);
    }

    public void applyDefaultAnimations(RecyclerView listView) {
        listView.getItemAnimator().a(120L);
        listView.getItemAnimator().b(250L);
        listView.getItemAnimator().c(250L);
        listView.getItemAnimator().d(120L);
        ((z) listView.getItemAnimator()).a(true);
    }
}
