/*
 * Dagger members injector that sets a BaseRnModule's retrofit and mSession fields from two
 * providers, in that order, each time injectMembers is called. Its public static setters let other
 * code assign a single field without building the injector.
 */
package com.telrera.manban.ui.reactnative.modules;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BaseRnModule_MembersInjector implements MembersInjector<BaseRnModule> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  public BaseRnModule_MembersInjector(Provider<Retrofit> retrofitProvider,
      Provider<MSession> mSessionProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  public static MembersInjector<BaseRnModule> create(Provider<Retrofit> retrofitProvider,
      Provider<MSession> mSessionProvider) {
    return new BaseRnModule_MembersInjector(retrofitProvider, mSessionProvider);
  }

  @Override
  public void injectMembers(BaseRnModule instance) {
    // Each call invokes get() on both providers, and the injector caches neither value.
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  public static void injectRetrofit(BaseRnModule instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(BaseRnModule instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
