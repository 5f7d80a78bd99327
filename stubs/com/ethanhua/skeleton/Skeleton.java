// Stand-in for Skeleton's com.ethanhua.skeleton.Skeleton (com.ethanhua:skeleton, not served by a
// registry).
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {
    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
