// Stand-in for the app monitor of an in-house library (package lib.monitor.base), which no registry serves:
// MbApplication installs it once at start; it watches nothing here.
package lib.monitor.base;

import android.app.Application;

public final class AppMonitor {

    private static volatile boolean installed;

    private AppMonitor() {
    }

    public static void install(Application application) {
        installed = true;
    }
}
