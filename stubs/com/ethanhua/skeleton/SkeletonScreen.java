// Stand-in for Skeleton 1.1 (com.ethanhua:skeleton), which no registry here serves: only the members this app
// calls.
package com.ethanhua.skeleton;

/** A placeholder shown over content while it loads. */
public interface SkeletonScreen {
    void show();

    void hide();
}
