// Stand-in for the app-kit helper of an in-house library (package lib.kit.core), which no registry serves:
// only what MbApplication calls (init).
package lib.kit.core;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the kit's helpers.
 */
public final class AppKit {

    private static Context context;

    private AppKit() {
    }

    public static void init(Application application) {
        context = application.getApplicationContext();
    }
}
