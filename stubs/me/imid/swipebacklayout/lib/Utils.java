// Stand-in for SwipeBackLayout 1.1 (me.imid.swipebacklayout.lib, ikew0ng), which no registry here serves: only
// the members this app calls.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public final class Utils {
    private Utils() {
    }

    /** Lets the screen below show through while the activity is swiped away. */
    public static void convertActivityToTranslucent(Activity activity) {
        if (activity.getWindow() != null) {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (android.os.Build.VERSION.SDK_INT >= 30) activity.setTranslucent(true);
    }
}
