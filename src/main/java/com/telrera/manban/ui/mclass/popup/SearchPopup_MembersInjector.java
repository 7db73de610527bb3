/*
 * Fills SearchPopup's two @Inject fields from Dagger providers. injectMembers takes one Retrofit
 * and one MSession from their providers and assigns them straight to the fields. Direct assignment
 * works because the fields are protected and this class shares their package. The static inject
 * methods set either field from a value already in hand.
 */
package com.telrera.manban.ui.mclass.popup;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SearchPopup_MembersInjector implements MembersInjector<SearchPopup> {
  private final Provider<Retrofit> retrofitProvider;
  private final Provider<MSession> mSessionProvider;

  public SearchPopup_MembersInjector(Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  public static MembersInjector<SearchPopup> create(Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    return new SearchPopup_MembersInjector(retrofitProvider, mSessionProvider);
  }

  @Override
  public void injectMembers(SearchPopup instance) {
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  public static void injectRetrofit(SearchPopup instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(SearchPopup instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
