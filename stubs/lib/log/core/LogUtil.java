// Stand-in for the logger of an in-house logging library (package lib.log.core), which no registry serves: only
// what MbApplication calls (addAdapter, which keeps the filter that decides what is logged).
package lib.log.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LogUtil {

    private static final List<LogFilter> filters = new CopyOnWriteArrayList<>();

    private LogUtil() {
    }

    public static void addAdapter(LogFilter filter) {
        filters.add(filter);
    }
}
