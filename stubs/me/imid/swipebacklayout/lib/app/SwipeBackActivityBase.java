// Stand-in for SwipeBackLayout 1.1 (me.imid.swipebacklayout.lib, ikew0ng), which no registry here serves: only
// the members this app calls.
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/** What an activity that can be swiped away offers. */
public interface SwipeBackActivityBase {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /** Slides the activity away and finishes it. */
    void scrollToFinishActivity();
}
