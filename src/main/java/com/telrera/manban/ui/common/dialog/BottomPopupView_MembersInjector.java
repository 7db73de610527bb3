/*
 * Assigns the retrofit and mSession fields of a BottomPopupView from Dagger providers held since
 * construction. injectMembers fetches one value per provider on every call and hands each to its
 * static setter. The setters simply overwrite the field, so injecting twice replaces the earlier
 * values.
 */
package com.telrera.manban.ui.common.dialog;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BottomPopupView_MembersInjector implements MembersInjector<BottomPopupView> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<MSession> mSessionProvider;

    public BottomPopupView_MembersInjector(Provider<Retrofit> retrofitProvider,
            Provider<MSession> mSessionProvider) {
        this.retrofitProvider = retrofitProvider;
        this.mSessionProvider = mSessionProvider;
    }

    public static MembersInjector<BottomPopupView> create(
            Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
        return new BottomPopupView_MembersInjector(retrofitProvider, mSessionProvider);
    }

    @Override
    public void injectMembers(BottomPopupView instance) {
        // Each get() may return a new object or a shared one, depending on how the provider is
        // scoped.
        injectRetrofit(instance, retrofitProvider.get());
        injectMSession(instance, mSessionProvider.get());
    }

    public static void injectRetrofit(BottomPopupView instance, Retrofit retrofit) {
        instance.retrofit = retrofit;
    }

    public static void injectMSession(BottomPopupView instance, MSession mSession) {
        instance.mSession = mSession;
    }
}
