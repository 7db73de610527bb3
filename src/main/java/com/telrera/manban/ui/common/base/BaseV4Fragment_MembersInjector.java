/*
 * Injects a BaseV4Fragment's Retrofit and session fields from two providers, asking each provider
 * for a value on every injectMembers call.
 */
package com.telrera.manban.ui.common.base;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BaseV4Fragment_MembersInjector implements MembersInjector<BaseV4Fragment> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  public BaseV4Fragment_MembersInjector(
      Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  /**
   * Returns a new injector on each call; it keeps the providers, not their values.
   */
  public static MembersInjector<BaseV4Fragment> create(
      Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    return new BaseV4Fragment_MembersInjector(retrofitProvider, mSessionProvider);
  }

  @Override
  public void injectMembers(BaseV4Fragment instance) {
    // Each provider's get() is called here once per injected instance, with Retrofit before the
    // session.
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  public static void injectRetrofit(BaseV4Fragment instance, Retrofit retrofit) {
    // The static setters write the protected fields directly, so they can fill an instance without
    // going through the providers.
    instance.retrofit = retrofit;
  }

  public static void injectMSession(BaseV4Fragment instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
