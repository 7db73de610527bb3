/*
 * Fills the two injected fields of SearchPopupByAssignment from Dagger providers. injectMembers
 * asks each provider for a value on every call and assigns Retrofit before MSession. The static
 * inject methods assign the fields directly, which works because those fields are protected and
 * sit in the same package.
 */
package com.telrera.manban.ui.workbench.popup;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SearchPopupByAssignment_MembersInjector implements MembersInjector<SearchPopupByAssignment> {
    private final Provider<MSession> mSessionProvider;
    private final Provider<Retrofit> retrofitProvider;

    /**
     * Takes Retrofit first, and the create factory below keeps that parameter order.
     */
    public SearchPopupByAssignment_MembersInjector(Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
        this.retrofitProvider = retrofitProvider;
        this.mSessionProvider = mSessionProvider;
    }

    public static MembersInjector<SearchPopupByAssignment> create(Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
        return new SearchPopupByAssignment_MembersInjector(retrofitProvider, mSessionProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(SearchPopupByAssignment instance) {
        injectRetrofit(instance, this.retrofitProvider.get());
        injectMSession(instance, this.mSessionProvider.get());
    }

    public static void injectRetrofit(SearchPopupByAssignment instance, Retrofit retrofit) {
        instance.retrofit = retrofit;
    }

    public static void injectMSession(SearchPopupByAssignment instance, MSession mSession) {
        instance.mSession = mSession;
    }
}
