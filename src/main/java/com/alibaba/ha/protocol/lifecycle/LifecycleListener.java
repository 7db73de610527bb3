/*
 * Callback set that LifecycleDispatcher calls for each activity lifecycle event, plus two
 * app-level events for moving to the foreground and background. Each method has an empty default
 * body, so an implementation overrides only the events it needs. All of them are invoked on the
 * main thread, because the dispatcher checks the thread before calling any listener.
 */
package com.alibaba.ha.protocol.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public interface LifecycleListener {

    default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    default void onActivityDestroyed(Activity activity) {
    }

    default void onActivityPaused(Activity activity) {
    }

    default void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
    }

    default void onActivityPostDestroyed(Activity activity) {
    }

    default void onActivityPostPaused(Activity activity) {
    }

    default void onActivityPostResumed(Activity activity) {
    }

    default void onActivityPostSaveInstanceState(Activity activity, Bundle outState) {
    }

    default void onActivityPostStarted(Activity activity) {
    }

    default void onActivityPostStopped(Activity activity) {
    }

    default void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
    }

    default void onActivityPreDestroyed(Activity activity) {
    }

    default void onActivityPrePaused(Activity activity) {
    }

    default void onActivityPreResumed(Activity activity) {
    }

    default void onActivityPreSaveInstanceState(Activity activity, Bundle outState) {
    }

    default void onActivityPreStarted(Activity activity) {
    }

    default void onActivityPreStopped(Activity activity) {
    }

    default void onActivityResumed(Activity activity) {
    }

    default void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * The dispatcher's counters are already updated when this runs.
     */
    default void onActivityStarted(Activity activity) {
    }

    default void onActivityStopped(Activity activity) {
    }

    /**
     * Sent after onActivityStopped, for the stop that brings the forwarder's count of started
     * activities to zero.
     */
    default void onBackground(Activity activity) {
    }

    /**
     * Sent after onActivityStarted, for the start that raises that count from zero.
     */
    default void onForeground(Activity activity) {
    }

}
