package com.melmeno;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.melmeno.jserror.reporter.EmasJsErrorReporterModule;
import com.melmeno.monitor.perf.EmasMonitorPerfModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The React package of the EMAS module: registers its JS error reporter and its page performance
 * monitor with the JS side. It has no views.
 */
public class EmasPackage implements ReactPackage {
    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new EmasJsErrorReporterModule(reactContext), new EmasMonitorPerfModule(reactContext));
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
