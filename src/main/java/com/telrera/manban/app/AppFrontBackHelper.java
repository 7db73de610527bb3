/*
 * register stores one listener and hooks a callbacks object into the Application. Only the started
 * and stopped callbacks act: they move a shared counter up and down, and the listener fires when
 * the counter goes from 0 to 1 and from 1 to 0. All other lifecycle events are ignored.
 */
package com.telrera.manban.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the foreground (its first activity starts) and goes to the
 * background (its last started activity stops), by counting started activities.
 */
public class AppFrontBackHelper {

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }

    private OnAppStatusListener listener;
    /**
     * Started minus stopped activities since register. For example, A starts (1, onFront), B
     * starts (2), A stops (1), then B stops (0, onBack).
     */
    private int startedActivities = 0;

    public void register(Application application, OnAppStatusListener listener) {
        this.listener = listener;
        // Only starts and stops after this call change the counter.
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            // Fires only on the first start, and the null check lets register be given a null
            // listener.
            if (startedActivities == 1 && listener != null) {
                listener.onFront();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
            // Fires only when the last started activity stops.
            if (startedActivities == 0 && listener != null) {
                listener.onBack();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
