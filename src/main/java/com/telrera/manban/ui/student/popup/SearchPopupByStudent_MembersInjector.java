/*
 * Dagger members injector for SearchPopupByStudent. injectMembers takes one Retrofit and then one
 * MSession from their providers and assigns them, through the static helpers, to the popup's
 * protected fields. The popup's constructor uses retrofit immediately after requesting injection,
 * so both fields must already be set by that point.
 */
package com.telrera.manban.ui.student.popup;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SearchPopupByStudent_MembersInjector implements MembersInjector<SearchPopupByStudent> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  public SearchPopupByStudent_MembersInjector(Provider<Retrofit> retrofitProvider,
      Provider<MSession> mSessionProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  public static MembersInjector<SearchPopupByStudent> create(Provider<Retrofit> retrofitProvider,
      Provider<MSession> mSessionProvider) {
    return new SearchPopupByStudent_MembersInjector(retrofitProvider, mSessionProvider);
  }

  /**
   * Both providers are queried on every call. Nothing is cached in this injector.
   */
  @Override
  public void injectMembers(SearchPopupByStudent instance) {
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  public static void injectRetrofit(SearchPopupByStudent instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(SearchPopupByStudent instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
