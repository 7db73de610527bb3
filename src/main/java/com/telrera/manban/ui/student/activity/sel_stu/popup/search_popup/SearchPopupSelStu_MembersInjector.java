/*
 * Fills the retrofit and mSession fields of a SearchPopupSelStu from two Dagger providers.
 * injectMembers pulls one value from each provider, retrofit first. It passes each value to a
 * static setter that assigns the field directly. The setters can also be called alone with values
 * obtained elsewhere.
 */
package com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SearchPopupSelStu_MembersInjector implements MembersInjector<SearchPopupSelStu> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  public SearchPopupSelStu_MembersInjector(Provider<Retrofit> retrofitProvider,
      Provider<MSession> mSessionProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  public static MembersInjector<SearchPopupSelStu> create(Provider<Retrofit> retrofitProvider,
      Provider<MSession> mSessionProvider) {
    return new SearchPopupSelStu_MembersInjector(retrofitProvider, mSessionProvider);
  }

  @Override
  public void injectMembers(SearchPopupSelStu instance) {
    // A value is fetched from each provider on every injection rather than once at construction.
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  public static void injectRetrofit(SearchPopupSelStu instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(SearchPopupSelStu instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
