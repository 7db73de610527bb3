// Stand-in for Skeleton 1.1 (com.ethanhua:skeleton), which no registry here serves: only the members this app
// calls.
package com.ethanhua.skeleton;

import android.view.View;

public final class Skeleton {
    private Skeleton() {
    }

    /** Starts a skeleton that will stand in place of the view. */
    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
