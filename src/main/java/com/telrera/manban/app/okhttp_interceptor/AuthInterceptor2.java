package com.telrera.manban.app.okhttp_interceptor;

import com.telrera.manban.app.AuthInterceptor;
import com.telrera.manban.app.MbApplication;
import com.telrera.manban.ext.utils.SpUtils;

/**
 * The app's auth interceptor since login moved to the React Native side: the same headers as
 * AuthInterceptor, with the token read from the RN preferences, where the JS login (and
 * SplashActivity.handleRNLogin) keeps it; the org id still comes from the default ones.
 */
public class AuthInterceptor2 extends AuthInterceptor {

    private final MbApplication application;

    public AuthInterceptor2(MbApplication application) {
        super(application);
        this.application = application;
    }

    @Override
    protected String authToken(SpUtils sp) {
        return SpUtils.forRN(application).getString("auth_token");
    }
}
