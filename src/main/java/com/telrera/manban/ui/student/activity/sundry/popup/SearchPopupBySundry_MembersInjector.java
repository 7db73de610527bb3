/*
 * Fills the popup's two @Inject fields from Dagger providers, setting Retrofit first and then
 * MSession, with a fresh get() from each provider on every injectMembers call.
 */
package com.telrera.manban.ui.student.activity.sundry.popup;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SearchPopupBySundry_MembersInjector implements MembersInjector<SearchPopupBySundry> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  public SearchPopupBySundry_MembersInjector(Provider<Retrofit> retrofitProvider,
      Provider<MSession> mSessionProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  public static MembersInjector<SearchPopupBySundry> create(Provider<Retrofit> retrofitProvider,
      Provider<MSession> mSessionProvider) {
    return new SearchPopupBySundry_MembersInjector(retrofitProvider, mSessionProvider);
  }

  /**
   * The popup's constructor calls retrofit.create straight after injection, so the Retrofit field
   * must be set by then.
   */
  @Override
  public void injectMembers(SearchPopupBySundry instance) {
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  public static void injectRetrofit(SearchPopupBySundry instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(SearchPopupBySundry instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
