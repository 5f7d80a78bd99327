// Stand-in for Skeleton's com.ethanhua.skeleton.SkeletonScreen (com.ethanhua:skeleton, not
// served by a registry).
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
