/*
 * Fetches the app's dependency component by casting the activity's Application to MbApplication,
 * so any other Application type throws ClassCastException.
 */
package com.telrera.manban.progress;

import android.app.Activity;

import com.telrera.manban.app.AppComponent;
import com.telrera.manban.app.MbApplication;

public class AppComponentProvider {
    public static AppComponent getAppComponent(Activity activity) {
        return ((MbApplication) activity.getApplication()).component();
    }
}
