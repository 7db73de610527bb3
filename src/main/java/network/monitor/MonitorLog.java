/*
 * Forwards info, warning and debug messages to each Logger returned by the NetworkMonitorManager
 * singleton, prefixing each tag with EmasNetwork.
 */
package network.monitor;

import com.alibaba.sdk.android.networkmonitor.NetworkMonitorManager;
import com.alibaba.sdk.android.networkmonitor.utils.Logger;

import java.util.List;

/**
 *
 * adapt logger to emas logger<p>
 *
 */
public abstract class MonitorLog {

    /**
     * The logger list is fetched on every call, so loggers registered later are picked up; the tag
     * "Req" is logged as "EmasNetwork.Req".
     */
    public static void logInfo(String tag, String msg) {
        List<Logger> loggers = NetworkMonitorManager.getInstance().getLoggers();
        // When the manager returns null, the message is dropped without error.
        if (loggers != null) {
            for (Logger logger : loggers) {
                logger.logi("EmasNetwork." + tag, msg);
            }
        }
    }

    public static void logWarn(String tag, String msg) {
        List<Logger> loggers = NetworkMonitorManager.getInstance().getLoggers();
        if (loggers != null) {
            for (Logger logger : loggers) {
                logger.logw("EmasNetwork." + tag, msg);
            }
        }
    }

    public static void logDebug(String tag, String msg) {
        List<Logger> loggers = NetworkMonitorManager.getInstance().getLoggers();
        if (loggers != null) {
            for (Logger logger : loggers) {
                logger.logd("EmasNetwork." + tag, msg);
            }
        }
    }

}
