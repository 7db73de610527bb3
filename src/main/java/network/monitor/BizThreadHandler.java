/*
 * Starts one background HandlerThread named Network-Monitor-Biz and hands out a Handler bound to
 * its Looper, so callers can post work onto that single thread.
 */
package network.monitor;

import android.os.Handler;
import android.os.HandlerThread;

/**
 *
 * Network-Monitor-Biz 线程的 Handler 单例<p>
 *
 */
public class BizThreadHandler {

    private volatile Handler handler;

    private BizThreadHandler() {
        HandlerThread thread = new HandlerThread("Network-Monitor-Biz");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static BizThreadHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the thread starts then and
     * only once.
     */
    private static abstract class InstanceHolder {
        static final BizThreadHandler INSTANCE = new BizThreadHandler();
    }
}
