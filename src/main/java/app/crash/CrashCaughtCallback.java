/*
 * Callback contract run when a crash is caught, returning extra key-value data to attach.
 */
package app.crash;

import java.util.Map;

public interface CrashCaughtCallback {

    /**
     * Crash被捕获时回调，返回需要附加上报的信息
     * @return Map<String, Object>
     */
    Map<String, Object> onCrashCaught(Thread thread, Throwable ex);
}
