// Stand-in for the logger of an in-house logging library (package lib.log.core), which no registry serves: the
// filters MbApplication adds (addAdapter) decide whether a message goes to android.util.Log.
package lib.log.core;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LogUtil {

    private static final String TAG = "LogUtil";
    private static final List<LogFilter> filters = new CopyOnWriteArrayList<>();

    private LogUtil() {
    }

    public static void addAdapter(LogFilter filter) {
        filters.add(filter);
    }

    /** Logs when every filter added lets the message through. */
    public static void log(int level, String message) {
        for (LogFilter filter : filters) {
            if (!filter.isLoggable(level, message)) return;
        }
        Log.println(level, TAG, String.valueOf(message));
    }
}
