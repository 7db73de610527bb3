// Stand-in for the base Application class of an in-house helper library (package base.lib), which no registry
// serves: only what the app's MbApplication uses.
package base.lib;

import android.app.Application;

/**
 * The Application base of the app: keeps the running instance.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
