/*
 * Fills the retrofit and mSession fields of a BaseFullScreenPopupView. The providers given at
 * construction are kept unchanged. Each injectMembers call takes one value from each provider and
 * assigns it through the matching static method, which callers holding the values can also use
 * directly.
 */
package com.telrera.manban.ui.common.dialog;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BaseFullScreenPopupView_MembersInjector implements MembersInjector<BaseFullScreenPopupView> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<MSession> mSessionProvider;

    public BaseFullScreenPopupView_MembersInjector(Provider<Retrofit> retrofitProvider,
            Provider<MSession> mSessionProvider) {
        this.retrofitProvider = retrofitProvider;
        this.mSessionProvider = mSessionProvider;
    }

    public static MembersInjector<BaseFullScreenPopupView> create(
            Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
        return new BaseFullScreenPopupView_MembersInjector(retrofitProvider, mSessionProvider);
    }

    @Override
    public void injectMembers(BaseFullScreenPopupView instance) {
        // Retrofit is written before MSession. Neither setter checks for null, so a provider that
        // returns null leaves that field null.
        injectRetrofit(instance, retrofitProvider.get());
        injectMSession(instance, mSessionProvider.get());
    }

    public static void injectRetrofit(BaseFullScreenPopupView instance, Retrofit retrofit) {
        instance.retrofit = retrofit;
    }

    public static void injectMSession(BaseFullScreenPopupView instance, MSession mSession) {
        instance.mSession = mSession;
    }
}
