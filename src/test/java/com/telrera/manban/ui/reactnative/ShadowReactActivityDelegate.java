package com.telrera.manban.ui.reactnative;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactDelegate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The JS host's part of an RN screen: where React Native would start its JS runtime (native, not
 * loadable on this JVM) and run the component with the launch options the screen built, this keeps
 * the component name and those launch options, which the JS page reads as its props. The rest of
 * ReactActivityDelegate (launch options, lifecycle, back press) runs unchanged.
 */
@Implements(ReactActivityDelegate.class)
public class ShadowReactActivityDelegate {
    @RealObject
    private ReactActivityDelegate real;

    private String component;
    private Bundle launchOptions;

    @Implementation
    protected void loadApp(String appKey) {
        ReactDelegate delegate = ReflectionHelpers.getField(real, "mReactDelegate");
        component = appKey;
        launchOptions = ReflectionHelpers.getField(delegate, "mLaunchOptions");
    }

    /** The launch options the screen's JS page was started with (null when none was started). */
    static Bundle launchOptions(ReactActivity activity) {
        ReactActivityDelegate delegate = ReflectionHelpers.getField(activity, "mDelegate");
        return ((ShadowReactActivityDelegate) Shadow.extract(delegate)).launchOptions;
    }

    static String component(ReactActivity activity) {
        ReactActivityDelegate delegate = ReflectionHelpers.getField(activity, "mDelegate");
        return ((ShadowReactActivityDelegate) Shadow.extract(delegate)).component;
    }
}
