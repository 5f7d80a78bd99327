/*
 * Plays a short fly animation: a given view is put on a transparent full-window layer at another
 * view's on-screen position, then slides left and vertically toward a target and disappears at the
 * end. animateToTarget drives the work, using createOverlay to attach a LinearLayout to the
 * window's decor view and positionView to offset the flying view by margins. Each call attaches a
 * new layer and stores it in overlayContainer, the only state kept between calls.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FlyToViewAnimator {
    public ViewGroup overlayContainer;

    public void animateToTarget(final Context context, Window window, final View flyView, View sourceView, TextView destinationView) {
        // Get the source location in window coordinates
        int srcPos[] = new int[2];
        sourceView.getLocationInWindow(srcPos);

        // Create an overlay
        overlayContainer = null;
        overlayContainer = createOverlay(context, window);
        overlayContainer.addView(flyView);

        // Position at the source location
        final View myView = positionView(overlayContainer, flyView, srcPos);

        // Get the destination location in window coordinates
        int sourceLocation[] = new int[2];
        destinationView.getLocationInWindow(sourceLocation);

        // Create the translate animations for x and y
        int toX = 0 - srcPos[0] + 40;
        int toY = sourceLocation[1] - srcPos[1];

        TranslateAnimation anim;
        anim = new TranslateAnimation(0, toX, 0, 0);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(0);
        anim.setFillAfter(true);

        TranslateAnimation anim2;
        anim2 = new TranslateAnimation(0, 0, 0, toY);
        anim2.setInterpolator(new AccelerateInterpolator());
        anim2.setRepeatCount(0);
        anim2.setFillAfter(true);

        // false lets each child keep its own interpolator, so x moves at constant speed while y
        // speeds up, which bends the path into a curve; the 200 ms duration set on the set is
        // pushed down to both children.
        AnimationSet animSet = new AnimationSet(false);
        animSet.setFillAfter(false);
        animSet.addAnimation(anim2);
        animSet.addAnimation(anim);

        animSet.setDuration(200);

        // Play the animation; the listener shows the view while it runs and hides it at the end
        myView.startAnimation(animSet);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                flyView.setVisibility(View.VISIBLE);
            }
            public void onAnimationRepeat(Animation animation) {
            }
            // GONE hides the view once it lands; the view and its layer stay attached to the decor
            // view.
            public void onAnimationEnd(Animation animation) {
                flyView.setVisibility(View.GONE);
            };
        });
    }

    private ViewGroup createOverlay(Context context, Window window) {
        ViewGroup mDecorView = (ViewGroup) window.getDecorView();

        ViewGroup overlayContainer = new LinearLayout(context);

        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        overlayContainer.setLayoutParams(lp);
        // Fixed id given to every layer this class creates.
        overlayContainer.setId(Integer.MAX_VALUE - 1);
        overlayContainer.setBackgroundResource(android.R.color.transparent);
        mDecorView.addView(overlayContainer);
        return overlayContainer;
    }

    private View positionView(ViewGroup overlay, View view, int position[]) {
        int x = position[0];
        int y = position[1];

        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) lp).setMargins(x, y, 0, 0);

        view.setLayoutParams(lp);
        return view;
    }
}
