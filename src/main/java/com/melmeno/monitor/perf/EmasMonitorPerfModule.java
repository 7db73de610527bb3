/*
 * Measures React Native page load timing and reports it through per-page PerfProcedure objects. JS
 * calls pageStart, then optionally pageUpdate, then pageEnd with the same page name, and each call
 * looks up that page's procedure in a shared concurrent map keyed by page name. pageStart creates
 * and stamps a procedure, pageUpdate records the moment the page became interactive once, and
 * pageEnd fills in that moment if it was never recorded, stops the procedure and removes it from
 * the map. Calls for a page with no entry in the map are logged and ignored.
 */
package com.melmeno.monitor.perf;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.melmeno.monitor.perf.procedure.DefaultPerfProcedure;
import com.melmeno.monitor.perf.procedure.PerfProcedure;
import com.melmeno.monitor.perf.util.PerfClock;
import com.melmeno.monitor.perf.util.PerfLogger;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import com.alibaba.motu.tbrest.SendService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@ReactModule(name = EmasMonitorPerfModule.MODULE_NAME)
public class EmasMonitorPerfModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "EmasMonitorPerf";
    private final Context mContext;

    /**
     * Holds one procedure per page name from pageStart until pageEnd removes it; a concurrent map
     * is used because the three bridge methods all read and write it.
     */
    private final Map<String, PerfProcedure> mProcedureMap = new ConcurrentHashMap<>();

    public EmasMonitorPerfModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext.getApplicationContext();
    }

    @ReactMethod
    public void pageEnd(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            PerfLogger.info(MODULE_NAME, "pageName is empty");
            return;
        }
        // Every call is dropped while SendService.getInstance().appKey is empty. pageStart also passes that value to each
        // new procedure.
        if (TextUtils.isEmpty(SendService.getInstance().appKey)) {
            PerfLogger.error(MODULE_NAME, "appKey is empty, can't send data, should init SendService first");
            return;
        }
        // A pageEnd without an earlier pageStart for the same name finds nothing here and only
        // logs.
        PerfProcedure perfProcedure = mProcedureMap.get(pageName);
        if (perfProcedure == null) {
            PerfLogger.info(MODULE_NAME, "pageEnd procedure is null");
            return;
        }

        // If pageUpdate never ran, the end moment doubles as the interactive moment so both
        // durations are still reported; if it did run, the earlier values are kept.
        if (!perfProcedure.isUpdated()) {
            long currentTime = PerfClock.now();
            long duration = currentTime - perfProcedure.getStartTime();
            perfProcedure.putAttribute("interactiveDuration", duration);
            perfProcedure.putAttribute("loadDuration", duration);
            perfProcedure.putTime("interactiveTime", currentTime);
            perfProcedure.setUpdated(true);
        }
        perfProcedure.putTime("procedureEndTime", PerfClock.now());

        // The procedure is deactivated and dropped from the map after stopping, so a later
        // pageStart with the same name builds a fresh procedure.
        perfProcedure.stop();
        perfProcedure.setActive(false);
        mProcedureMap.remove(pageName);
    }

    @ReactMethod
    public void pageStart(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            PerfLogger.error(MODULE_NAME, "pageStart pageName is empty");
            return;
        }
        if (TextUtils.isEmpty(SendService.getInstance().appKey)) {
            PerfLogger.error(MODULE_NAME, "appKey is empty, can't send data, should init SendService first");
            return;
        }
        // An existing entry means the page was started and not yet ended; it is still active, so
        // the check below returns without restamping its start times.
        PerfProcedure perfProcedure;
        if (mProcedureMap.containsKey(pageName)) {
            perfProcedure = mProcedureMap.get(pageName);
        } else {
            // The procedure is bound to whatever appKey SendService has at creation time.
            perfProcedure = new DefaultPerfProcedure(mContext, SendService.getInstance().appKey);
            mProcedureMap.put(pageName, perfProcedure);
        }
        if (perfProcedure.isActive()) {
            PerfLogger.info(MODULE_NAME, "pageStart procedure is start");
            return;
        }
        perfProcedure.setActive(true);
        perfProcedure.putAttribute("loadType", "push");
        perfProcedure.putTime("procedureStartTime", PerfClock.now());
        perfProcedure.putAttribute("errorCode", 0);
        perfProcedure.putAttribute("installType", "UPDATE");
        perfProcedure.putAttribute("pageName", pageName);
        perfProcedure.putTime("loadStartTime", PerfClock.now());
    }

    @ReactMethod
    public void pageUpdate(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            PerfLogger.info(MODULE_NAME, "pageName is empty");
            return;
        }
        if (TextUtils.isEmpty(SendService.getInstance().appKey)) {
            PerfLogger.error(MODULE_NAME, "appKey is empty, can't send data, should init SendService first");
            return;
        }
        PerfProcedure perfProcedure = mProcedureMap.get(pageName);
        if (perfProcedure == null) {
            PerfLogger.info(MODULE_NAME, "procedure is null");
            return;
        }
        // Only the first pageUpdate per procedure counts; later calls are logged and leave the
        // recorded interactive time unchanged.
        if (perfProcedure.isUpdated()) {
            PerfLogger.info(MODULE_NAME, "pageUpdate procedure has already update");
            return;
        }
        long currentTime = PerfClock.now();
        // Measured from the procedure's start time; if getStartTime gives 1000 and now is 1800,
        // both interactiveDuration and loadDuration become 800.
        long duration = currentTime - perfProcedure.getStartTime();
        perfProcedure.putAttribute("interactiveDuration", duration);
        perfProcedure.putAttribute("loadDuration", duration);
        perfProcedure.putTime("interactiveTime", currentTime);
        perfProcedure.setUpdated(true);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
