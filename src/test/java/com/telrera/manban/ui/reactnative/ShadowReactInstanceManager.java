package com.telrera.manban.ui.reactnative;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JavaScriptExecutorFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The JS host's part of React Native's instance manager: where it would start a thread that creates the
 * JS runtime (Hermes or JSC, native, not loadable on this JVM), loads the bundle and runs the app of each
 * attached React root, this runs nothing, so no React context is made and the roots keep the page name and
 * launch options they were started with. The rest of ReactInstanceManager (its building, the roots
 * attached, the host's lifecycle) runs unchanged.
 */
@Implements(ReactInstanceManager.class)
public class ShadowReactInstanceManager {

    @Implementation
    protected void recreateReactContextInBackground(JavaScriptExecutorFactory jsExecutorFactory, JSBundleLoader jsBundleLoader) {
    }
}
