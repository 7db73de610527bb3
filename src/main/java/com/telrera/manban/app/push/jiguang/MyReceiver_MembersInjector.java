/*
 * Fills the mSession and retrofit fields of an existing MyReceiver from two Dagger providers.
 * injectMembers pulls one value from each provider and routes it through a static setter that is
 * also callable on its own.
 */
package com.telrera.manban.app.push.jiguang;

import com.telrera.manban.app.MSession;

import javax.inject.Provider;

import dagger.MembersInjector;

import retrofit2.Retrofit;

public final class MyReceiver_MembersInjector implements MembersInjector<MyReceiver> {
  private final Provider<MSession> mSessionProvider;

  private final Provider<Retrofit> retrofitProvider;

  public MyReceiver_MembersInjector(
      Provider<MSession> mSessionProvider, Provider<Retrofit> retrofitProvider) {
    this.mSessionProvider = mSessionProvider;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<MyReceiver> create(
      Provider<MSession> mSessionProvider, Provider<Retrofit> retrofitProvider) {
    return new MyReceiver_MembersInjector(mSessionProvider, retrofitProvider);
  }

  @Override
  public void injectMembers(MyReceiver instance) {
    // Each call fetches fresh values from the providers, so injecting the same receiver twice
    // overwrites both fields with whatever the providers return then.
    injectMSession(instance, mSessionProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectMSession(MyReceiver instance, MSession mSession) {
    instance.mSession = mSession;
  }

  public static void injectRetrofit(MyReceiver instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
