/*
 * Singleton that fans activity lifecycle events out to registered LifecycleListener objects in
 * registration order, and keeps two counters of started activities. Events arrive from
 * ActivityLifecycleForwarder. Each dispatch method first checks that it runs on the main thread
 * and throws IllegalStateException otherwise. Listeners may be added or removed from any thread,
 * but the change is always carried out on the main thread, so the list is touched only there and
 * needs no lock.
 */
package com.alibaba.ha.protocol.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LifecycleDispatcher {

    private LifecycleDispatcher() {
    }

    /**
     * The holder class is loaded, and the instance built, on the first getInstance call. Class
     * initialization makes that creation happen once, even when several threads call at the same
     * time.
     */
    private static class InstanceHolder {
        private static LifecycleDispatcher instance = new LifecycleDispatcher();
    }

    public static LifecycleDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Read and changed only on the main thread. A listener added twice is called twice for each
     * event, and removeListener takes out one occurrence.
     */
    private ArrayList<LifecycleListener> listeners = new ArrayList<>();

    /**
     * Started minus stopped activities.
     */
    private int activeCount = 0;
    /**
     * Counts every start and is never decremented, so it only grows.
     */
    private int startCount = 0;

    public void dispatchActivityStarted(Activity activity) {
        checkMainThread();
        // The counters change before listeners run, so a listener that reads getActiveCount inside
        // onActivityStarted already sees the new value.
        activeCount++;
        startCount++;
        for (LifecycleListener listener : listeners) {
            listener.onActivityStarted(activity);
        }
    }

    public void dispatchActivityStopped(Activity activity) {
        checkMainThread();
        // Decremented before onActivityStopped is delivered, matching the order used for start.
        activeCount--;
        for (LifecycleListener listener : listeners) {
            listener.onActivityStopped(activity);
        }
    }

    /**
     * Does no count check of its own. The forwarder calls it when its own started count reaches
     * zero, and calls dispatchForeground when that count leaves zero.
     */
    public void dispatchBackground(Activity activity) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onBackground(activity);
        }
    }

    public void dispatchForeground(Activity activity) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onForeground(activity);
        }
    }


    public void removeListener(final LifecycleListener listener) {
        // From a worker thread the removal is posted and done later, so events dispatched before
        // it runs still reach the listener.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listeners.remove(listener);
            }
        });
    }

    /**
     * 添加activity生命周期监听
     */
    public void addListener(final LifecycleListener listener) {
        // From a worker thread the add is posted and runs later, and events dispatched before then
        // are not seen by the listener. On the main thread the add is complete before this method
        // returns.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listeners.add(listener);
            }
        });
    }

    /**
     * 获取已启动且未停止的activity数量
     */
    public int getActiveCount() {
        // Both counters are written only on the main thread, without synchronization; read them
        // there to get current values.
        return activeCount;
    }

    public int getStartCount() {
        return startCount;
    }

    private void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            // A Handler bound to the main looper is made on each call. Post queues the runnable
            // behind any messages already waiting.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        }
    }

    private void checkMainThread() {
        // Compares against the main looper's thread. A dispatch from any other thread stops here,
        // before any counter or listener is touched.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException();
        }
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
    /**
     * This and each remaining dispatch method follow one pattern: check the main thread, then call
     * the matching method on each listener in list order. If a listener throws, the listeners
     * after it miss that event.
     */
    public void dispatchActivityCreated(Activity activity, Bundle savedInstanceState) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onActivityCreated(activity, savedInstanceState);
        }
    }

    public void dispatchActivityDestroyed(Activity activity) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onActivityDestroyed(activity);
        }
    }

    public void dispatchActivityPaused(Activity activity) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    /**
     * Pre and Post events reach here only on platform versions where the framework sends them to
     * the forwarder.
     */
    public void dispatchActivityPostCreated(Activity activity, Bundle savedInstanceState) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onActivityPostCreated(activity, savedInstanceState);
        }
    }

    public void dispatchActivityPostDestroyed(Activity activity) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onActivityPostDestroyed(activity);
        }
    }

    public void dispatchActivityPostPaused(Activity activity) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onActivityPostPaused(activity);
        }
    }

    public void dispatchActivityPostResumed(Activity activity) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onActivityPostResumed(activity);
        }
    }

    public void dispatchActivityPostSaveInstanceState(Activity activity, Bundle outState) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onActivityPostSaveInstanceState(activity, outState);
        }
    }

    public void dispatchActivityPostStarted(Activity activity) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onActivityPostStarted(activity);
        }
    }

    public void dispatchActivityPostStopped(Activity activity) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onActivityPostStopped(activity);
        }
    }

    public void dispatchActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onActivityPreCreated(activity, savedInstanceState);
        }
    }

    public void dispatchActivityPreDestroyed(Activity activity) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onActivityPreDestroyed(activity);
        }
    }

    public void dispatchActivityPrePaused(Activity activity) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onActivityPrePaused(activity);
        }
    }

    public void dispatchActivityPreResumed(Activity activity) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onActivityPreResumed(activity);
        }
    }

    public void dispatchActivityPreSaveInstanceState(Activity activity, Bundle outState) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onActivityPreSaveInstanceState(activity, outState);
        }
    }

    public void dispatchActivityPreStarted(Activity activity) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onActivityPreStarted(activity);
        }
    }

    public void dispatchActivityPreStopped(Activity activity) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onActivityPreStopped(activity);
        }
    }

    public void dispatchActivityResumed(Activity activity) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    public void dispatchActivitySaveInstanceState(Activity activity, Bundle outState) {
        checkMainThread();
        for (LifecycleListener listener : listeners) {
            listener.onActivitySaveInstanceState(activity, outState);
        }
    }

}
