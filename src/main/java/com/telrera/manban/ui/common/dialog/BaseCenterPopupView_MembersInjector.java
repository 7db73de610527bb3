/*
 * Sets the Retrofit and MSession fields of a BaseCenterPopupView from two Dagger providers. The
 * constructor or create stores the providers; injectMembers then takes one value from each and
 * writes it through the static setters. Callers that already hold the values can call those
 * setters on their own.
 */
package com.telrera.manban.ui.common.dialog;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BaseCenterPopupView_MembersInjector implements MembersInjector<BaseCenterPopupView> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<MSession> mSessionProvider;

    public BaseCenterPopupView_MembersInjector(Provider<Retrofit> retrofitProvider,
            Provider<MSession> mSessionProvider) {
        this.retrofitProvider = retrofitProvider;
        this.mSessionProvider = mSessionProvider;
    }

    public static MembersInjector<BaseCenterPopupView> create(
            Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
        return new BaseCenterPopupView_MembersInjector(retrofitProvider, mSessionProvider);
    }

    @Override
    public void injectMembers(BaseCenterPopupView instance) {
        // Each call asks the providers again, so whether two popups share one Retrofit depends on
        // how the provider is scoped.
        injectRetrofit(instance, retrofitProvider.get());
        injectMSession(instance, mSessionProvider.get());
    }

    public static void injectRetrofit(BaseCenterPopupView instance, Retrofit retrofit) {
        instance.retrofit = retrofit;
    }

    public static void injectMSession(BaseCenterPopupView instance, MSession mSession) {
        instance.mSession = mSession;
    }
}
