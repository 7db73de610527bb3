/*
 * Fills the two @Inject fields of BaseActivity from Dagger providers, calling get once on each
 * provider every time injectMembers runs. The static setters let a single field be set alone, and
 * create is a factory that matches the constructor.
 */
package com.telrera.manban.ui.common.base;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  public BaseActivity_MembersInjector(
      Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    return new BaseActivity_MembersInjector(retrofitProvider, mSessionProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Retrofit is set before mSession; neither value is read here, so the order has no effect.
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  public static void injectRetrofit(BaseActivity instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(BaseActivity instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
