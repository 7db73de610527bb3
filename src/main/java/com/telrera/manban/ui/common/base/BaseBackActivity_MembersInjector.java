/*
 * Injects the retrofit and mSession fields of BaseBackActivity from the two providers passed to
 * the constructor or to create. Each injectMembers call takes one value from each provider; the
 * public static setters write a single field for callers that already hold a value.
 */
package com.telrera.manban.ui.common.base;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BaseBackActivity_MembersInjector implements MembersInjector<BaseBackActivity> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  public BaseBackActivity_MembersInjector(
      Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  public static MembersInjector<BaseBackActivity> create(
      Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    return new BaseBackActivity_MembersInjector(retrofitProvider, mSessionProvider);
  }

  @Override
  public void injectMembers(BaseBackActivity instance) {
    // BaseBackActivity.onCreate reads mSession to get orgId, so injection must run before that
    // read.
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  public static void injectRetrofit(
      BaseBackActivity instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(
      BaseBackActivity instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
