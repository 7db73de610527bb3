package com.telrera.manban.ui.reactnative.modules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The bridge module RnPackages registers under this name. The methods the JS side calls on it are not
 * in the tree, so it offers none.
 */
public class MultipleUploadMediaModule extends ReactContextBaseJavaModule {

    public MultipleUploadMediaModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "MultipleUploadMediaModule";
    }
}
