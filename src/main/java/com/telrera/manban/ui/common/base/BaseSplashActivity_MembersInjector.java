/*
 * Fills a BaseSplashActivity's Retrofit and session fields from two providers, calling get() on
 * each provider for every activity it injects.
 */
package com.telrera.manban.ui.common.base;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BaseSplashActivity_MembersInjector implements MembersInjector<BaseSplashActivity> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  public BaseSplashActivity_MembersInjector(
      Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  public static MembersInjector<BaseSplashActivity> create(
      Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    // Returns a new injector on each call; it holds only the two providers and no injected values.
    return new BaseSplashActivity_MembersInjector(retrofitProvider, mSessionProvider);
  }

  @Override
  public void injectMembers(BaseSplashActivity instance) {
    // Retrofit is assigned first, then the session, and both are in place when injectMembers
    // returns.
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  /**
   * The static setters bypass the providers and assign the given value straight to the protected
   * field.
   */
  public static void injectRetrofit(BaseSplashActivity instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(BaseSplashActivity instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
