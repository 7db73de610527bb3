package com.telrera.manban.ui.reactnative.view.custom_progress;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.telrera.manban.ui.common.view.SignCircle;

/**
 * Lets RN pages show the native sign-in progress circle (SignCircle). The props the JS side sets on it
 * are not in the tree, so it exposes none.
 */
public class SignCircleViewManager extends SimpleViewManager<SignCircle> {

    @NonNull
    @Override
    public String getName() {
        return "SignCircle";
    }

    @NonNull
    @Override
    protected SignCircle createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new SignCircle(reactContext);
    }
}
