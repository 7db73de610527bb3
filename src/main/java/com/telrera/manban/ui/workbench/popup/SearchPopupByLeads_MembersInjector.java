/*
 * Fills the two injected fields of a SearchPopupByLeads from providers. create or the constructor
 * takes the Retrofit and MSession providers. injectMembers then reads each provider once per call
 * and hands the values to the static setters, retrofit first, then mSession.
 */
package com.telrera.manban.ui.workbench.popup;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SearchPopupByLeads_MembersInjector implements MembersInjector<SearchPopupByLeads> {
    private final Provider<MSession> mSessionProvider;
    private final Provider<Retrofit> retrofitProvider;

    public SearchPopupByLeads_MembersInjector(Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
        this.retrofitProvider = retrofitProvider;
        this.mSessionProvider = mSessionProvider;
    }

    public static MembersInjector<SearchPopupByLeads> create(Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
        return new SearchPopupByLeads_MembersInjector(retrofitProvider, mSessionProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(SearchPopupByLeads instance) {
        // Each injectMembers call asks both providers again.
        injectRetrofit(instance, this.retrofitProvider.get());
        injectMSession(instance, this.mSessionProvider.get());
    }

    /**
     * The field is protected, so this class must stay in SearchPopupByLeads's package to assign
     * it.
     */
    public static void injectRetrofit(SearchPopupByLeads instance, Retrofit retrofit) {
        instance.retrofit = retrofit;
    }

    public static void injectMSession(SearchPopupByLeads instance, MSession mSession) {
        instance.mSession = mSession;
    }
}
