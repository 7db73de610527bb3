package app.controller;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.ha.protocol.lifecycle.LifecycleDispatcher;
import com.alibaba.ha.protocol.lifecycle.LifecycleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's controllers (activities) through the HA lifecycle dispatcher: the one in front and the
 * path of those open, oldest first, for crash and watch reports. Both are null before any activity is
 * created.
 */
public class ControllerTracker implements LifecycleListener {

    private static class InstanceHolder {
        private static final ControllerTracker instance = new ControllerTracker();
    }

    public static ControllerTracker getInstance() {
        return InstanceHolder.instance;
    }

    private final List<String> path = new ArrayList<>();
    private volatile String currentController;

    private ControllerTracker() {
        LifecycleDispatcher.getInstance().addListener(this);
    }

    public String getCurrentController() {
        return currentController;
    }

    public synchronized String getControllerPath() {
        return path.isEmpty() ? null : String.join(">", path);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        path.add(activity.getClass().getName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentController = activity.getClass().getName();
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        int i = path.lastIndexOf(activity.getClass().getName());
        if (i >= 0) {
            path.remove(i);
        }
    }
}
