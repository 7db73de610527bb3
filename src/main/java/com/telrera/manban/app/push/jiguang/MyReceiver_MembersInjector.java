package com.telrera.manban.app.push.jiguang;

import com.telrera.manban.app.MSession;

import javax.inject.Provider;

import k.g_2;

import p.s;

/**
 * Fills both fields of a receiver instance.
 */
public final class MyReceiver_MembersInjector implements g_2<MyReceiver> {
  private final Provider<MSession> mSessionProvider;

  private final Provider<s> retrofitProvider;

  public MyReceiver_MembersInjector(
      Provider<MSession> mSessionProvider, Provider<s> retrofitProvider) {
    this.mSessionProvider = mSessionProvider;
    this.retrofitProvider = retrofitProvider;
  }

  public static g_2<MyReceiver> create(
      Provider<MSession> mSessionProvider, Provider<s> retrofitProvider) {
    return new MyReceiver_MembersInjector(mSessionProvider, retrofitProvider);
  }

  /**
   * Every injection re-queries both providers; whether instances are shared depends on provider
   * scoping. The session is assigned first.
   */
  @Override
  public void injectMembers(MyReceiver instance) {
    injectMSession(instance, mSessionProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
  }

  /**
   * Direct field write; the receiver's field must stay visible to this package.
   */
  public static void injectMSession(MyReceiver instance, MSession mSession) {
    instance.mSession = mSession;
  }

  public static void injectRetrofit(MyReceiver instance, s retrofit) {
    instance.retrofit = retrofit;
  }
}
