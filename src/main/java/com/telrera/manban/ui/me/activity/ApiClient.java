package com.telrera.manban.ui.me.activity;

import com.telrera.manban.app.MbApplication;

/**
 * The app's Api interfaces for screens that don't get Retrofit injected: the one Retrofit of the
 * app's component (NetModule), the same the injected screens create their Api from.
 */
public final class ApiClient {

    private ApiClient() {
    }

    public static <T> T create(Class<T> service) {
        return MbApplication.getMbApplication().component().retrofit().create(service);
    }
}
