package com.telrera.manban.ui.common.dialog;

import com.telrera.manban.app.MSession;

import j.g_2;

import javax.inject.Provider;

import p.s;

/**
 * Fills the retrofit and mSession fields of a BaseFullScreenPopupView from the two providers.
 */
public final class BaseFullScreenPopupView_MembersInjector implements g_2<BaseFullScreenPopupView> {
    private final Provider<s> retrofitProvider;

    private final Provider<MSession> mSessionProvider;

    public BaseFullScreenPopupView_MembersInjector(Provider<s> retrofitProvider,
            Provider<MSession> mSessionProvider) {
        this.retrofitProvider = retrofitProvider;
        this.mSessionProvider = mSessionProvider;
    }

    public static g_2<BaseFullScreenPopupView> create(
            Provider<s> retrofitProvider, Provider<MSession> mSessionProvider) {
        return new BaseFullScreenPopupView_MembersInjector(retrofitProvider, mSessionProvider);
    }

    @Override
    public void injectMembers(BaseFullScreenPopupView instance) {
        // Each call reads both providers again; the two assignments are independent, so swapping
        // them changes nothing.
        injectRetrofit(instance, retrofitProvider.get());
        injectMSession(instance, mSessionProvider.get());
    }

    public static void injectRetrofit(BaseFullScreenPopupView instance, s retrofit) {
        instance.retrofit = retrofit;
    }

    public static void injectMSession(BaseFullScreenPopupView instance, MSession mSession) {
        instance.mSession = mSession;
    }
}
