package com.telrera.manban.ui.reactnative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part of react-native-update's download task, whose class loads the module's native library
 * (rnupdate, its patcher; not loadable on this JVM) when first used: that load is left out, and the
 * task's Java code (the clean-up of old bundles that the update context starts) runs unchanged, an
 * AsyncTask as Robolectric runs one.
 */
@Implements(className = "cn.reactnative.modules.update.DownloadTask")
public class ShadowDownloadTask extends ShadowPausedAsyncTask<Object, long[], Void> {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
