// Stand-in for BlurKit 1.1 (io.alterac.blurkit), which no registry here serves: only the members this app calls.
package io.alterac.blurkit;

import android.content.Context;

/** The blur engine; the app initialises it once per screen that may blur. */
public final class BlurKit {
    private static BlurKit instance;
    private final Context context;

    private BlurKit(Context context) {
        this.context = context;
    }

    /** Makes the shared instance, bound to the application context; later calls keep the first. */
    public static void init(Context context) {
        if (instance == null) instance = new BlurKit(context.getApplicationContext());
    }

    public static BlurKit getInstance() {
        if (instance == null) throw new IllegalStateException("BlurKit not initialized: call BlurKit.init(context)");
        return instance;
    }
}
