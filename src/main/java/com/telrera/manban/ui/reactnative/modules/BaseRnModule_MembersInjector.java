package com.telrera.manban.ui.reactnative.modules;

import com.telrera.manban.app.MSession;

import j.g_2;

import javax.inject.Provider;

import p.s;

/**
 * Injects retrofit before mSession, the reverse order of the activity injectors. Each setter is a
 * plain field assignment.
 */
public final class BaseRnModule_MembersInjector implements g_2<BaseRnModule> {
  private final Provider<s> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  public BaseRnModule_MembersInjector(Provider<s> retrofitProvider,
      Provider<MSession> mSessionProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  public static g_2<BaseRnModule> create(Provider<s> retrofitProvider,
      Provider<MSession> mSessionProvider) {
    return new BaseRnModule_MembersInjector(retrofitProvider, mSessionProvider);
  }

  @Override
  public void injectMembers(BaseRnModule instance) {
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  /**
   * These setters are static, so other injectors can call them without an instance of this class.
   */
  public static void injectRetrofit(BaseRnModule instance, s retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(BaseRnModule instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
