package com.telrera.manban.app.push;

import com.telrera.manban.app.MSession;

import j.g_2;

import javax.inject.Provider;

import p.s;

/**
 * Writes retrofit and mSession straight into the activity, so those fields must stay non-private.
 */
public final class MfrMessageActivity_MembersInjector implements g_2<MfrMessageActivity> {
  private final Provider<s> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  public MfrMessageActivity_MembersInjector(Provider<s> retrofitProvider, Provider<MSession> mSessionProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  public static g_2<MfrMessageActivity> create(Provider<s> retrofitProvider, Provider<MSession> mSessionProvider) {
    return new MfrMessageActivity_MembersInjector(retrofitProvider, mSessionProvider);
  }

  @Override
  public void injectMembers(MfrMessageActivity instance) {
    // Each call asks the providers again, and fields are set in declaration order.
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  public static void injectRetrofit(MfrMessageActivity instance, s retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(MfrMessageActivity instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
