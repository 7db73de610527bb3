/*
 * Receives the framework's activity lifecycle callbacks and forwards each one unchanged to the
 * LifecycleDispatcher singleton. It also turns a count of started activities into app-level
 * foreground and background events. The framework delivers these callbacks on the main thread,
 * which the dispatcher requires; it throws otherwise. Nothing is forwarded until the instance is
 * registered with the Application.
 */
package com.alibaba.ha.protocol.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleForwarder implements Application.ActivityLifecycleCallbacks {

    /**
     * Counts started minus stopped activities as seen by this forwarder. It is separate from the
     * dispatcher's counters and decides the foreground and background events. For example: A
     * starts (0 to 1, foreground), B starts (1 to 2), A stops (2 to 1), B stops (1 to 0,
     * background).
     */
    private int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LifecycleDispatcher.getInstance().dispatchActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LifecycleDispatcher.getInstance().dispatchActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LifecycleDispatcher.getInstance().dispatchActivityPaused(activity);
    }

    @Override
    public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
        LifecycleDispatcher.getInstance().dispatchActivityPostCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityPostDestroyed(Activity activity) {
        LifecycleDispatcher.getInstance().dispatchActivityPostDestroyed(activity);
    }

    @Override
    public void onActivityPostPaused(Activity activity) {
        LifecycleDispatcher.getInstance().dispatchActivityPostPaused(activity);
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        LifecycleDispatcher.getInstance().dispatchActivityPostResumed(activity);
    }

    @Override
    public void onActivityPostSaveInstanceState(Activity activity, Bundle outState) {
        LifecycleDispatcher.getInstance().dispatchActivityPostSaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        LifecycleDispatcher.getInstance().dispatchActivityPostStarted(activity);
    }

    @Override
    public void onActivityPostStopped(Activity activity) {
        LifecycleDispatcher.getInstance().dispatchActivityPostStopped(activity);
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        LifecycleDispatcher.getInstance().dispatchActivityPreCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityPreDestroyed(Activity activity) {
        LifecycleDispatcher.getInstance().dispatchActivityPreDestroyed(activity);
    }

    @Override
    public void onActivityPrePaused(Activity activity) {
        LifecycleDispatcher.getInstance().dispatchActivityPrePaused(activity);
    }

    @Override
    public void onActivityPreResumed(Activity activity) {
        LifecycleDispatcher.getInstance().dispatchActivityPreResumed(activity);
    }

    @Override
    public void onActivityPreSaveInstanceState(Activity activity, Bundle outState) {
        LifecycleDispatcher.getInstance().dispatchActivityPreSaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityPreStarted(Activity activity) {
        LifecycleDispatcher.getInstance().dispatchActivityPreStarted(activity);
    }

    @Override
    public void onActivityPreStopped(Activity activity) {
        LifecycleDispatcher.getInstance().dispatchActivityPreStopped(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LifecycleDispatcher.getInstance().dispatchActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LifecycleDispatcher.getInstance().dispatchActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LifecycleDispatcher.getInstance().dispatchActivityStarted(activity);
        // The check comes before the increment, so only the move away from zero raises foreground.
        // Listeners receive onActivityStarted before onForeground.
        if (startedCount == 0) {
            LifecycleDispatcher.getInstance().dispatchForeground(activity);
        }
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LifecycleDispatcher.getInstance().dispatchActivityStopped(activity);
        // The count is decremented before the check, so the stop that takes it from one to zero
        // raises background, after onActivityStopped has been sent.
        startedCount--;
        if (startedCount == 0) {
            LifecycleDispatcher.getInstance().dispatchBackground(activity);
        }
    }
}
