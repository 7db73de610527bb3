/*
 * Fills LoginActivity's injected fields from three providers, calling get on each one once per
 * injectMembers call. Retrofit and the session go through BaseActivity_MembersInjector's setters,
 * and the host interceptor is written straight into the field. onCreate calls inject before
 * retrofit.create, so retrofit must be set by then.
 */
package com.telrera.manban.ui.me.activity;

import com.telrera.manban.app.MSession;
import com.telrera.manban.app.okhttp_interceptor.HostSelectionInterceptor;
import com.telrera.manban.ui.common.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {

    private final Provider<HostSelectionInterceptor> hostSelInterceptorProvider;

    /**
     * The provider arguments must come in the same order as in create: retrofit, session,
     * interceptor.
     */
    public LoginActivity_MembersInjector(Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider,
                                         Provider<HostSelectionInterceptor> hostSelInterceptorProvider) {
        this.retrofitProvider = retrofitProvider;
        this.mSessionProvider = mSessionProvider;
        this.hostSelInterceptorProvider = hostSelInterceptorProvider;
    }

    public static MembersInjector<LoginActivity> create(Provider<Retrofit> retrofitProvider,
                                                        Provider<MSession> mSessionProvider,
                                                        Provider<HostSelectionInterceptor> hostSelInterceptorProvider) {
        return new LoginActivity_MembersInjector(retrofitProvider, mSessionProvider, hostSelInterceptorProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        BaseActivity_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
        BaseActivity_MembersInjector.injectMSession(instance, mSessionProvider.get());
        injectHostSelInterceptor(instance, hostSelInterceptorProvider.get());
    }

    private final Provider<MSession> mSessionProvider;

    /**
     * Static and package-level, so it can fill the protected field from this package without an
     * injector instance.
     */
    public static void injectHostSelInterceptor(LoginActivity instance, HostSelectionInterceptor hostSelInterceptor) {
        instance.hostSelInterceptor = hostSelInterceptor;
    }

    private final Provider<Retrofit> retrofitProvider;
}
