/*
 * A Dagger members injector that fills SearchPopupByCardType's protected retrofit and mSession
 * fields from their providers. The popup's constructor runs it through the app component before it
 * calls retrofit.create. Each injectMembers call takes one instance from each provider. It lives
 * in the same package so it can reach those protected fields.
 */
package com.telrera.manban.ui.me.activity.popup;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SearchPopupByCardType_MembersInjector implements MembersInjector<SearchPopupByCardType> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  public SearchPopupByCardType_MembersInjector(Provider<Retrofit> retrofitProvider,
      Provider<MSession> mSessionProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  public static MembersInjector<SearchPopupByCardType> create(Provider<Retrofit> retrofitProvider,
      Provider<MSession> mSessionProvider) {
    return new SearchPopupByCardType_MembersInjector(retrofitProvider, mSessionProvider);
  }

  /**
   * Injects retrofit before mSession, each from a fresh provider get.
   */
  @Override
  public void injectMembers(SearchPopupByCardType instance) {
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  public static void injectRetrofit(SearchPopupByCardType instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(SearchPopupByCardType instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
