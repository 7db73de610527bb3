/*
 * Sets the @Inject fields retrofit and mSession of BaseBackActivity2 from two Dagger providers.
 * injectMembers calls get on each provider once per call and passes the results to the static
 * setters, which can also be used alone.
 */
package com.telrera.manban.ui.common.base;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BaseBackActivity2_MembersInjector implements MembersInjector<BaseBackActivity2> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  public BaseBackActivity2_MembersInjector(
      Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  public static MembersInjector<BaseBackActivity2> create(
      Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    return new BaseBackActivity2_MembersInjector(retrofitProvider, mSessionProvider);
  }

  @Override
  public void injectMembers(BaseBackActivity2 instance) {
    // The setters are plain field writes with no null check, so whatever a provider returns is
    // stored as it is.
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  public static void injectRetrofit(
      BaseBackActivity2 instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(
      BaseBackActivity2 instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
