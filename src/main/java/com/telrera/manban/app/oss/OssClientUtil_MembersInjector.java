package com.telrera.manban.app.oss;

import com.telrera.manban.app.MSession;
import com.telrera.manban.app.okhttp_interceptor.HostSelectionInterceptor;

import j.g_2;

import javax.inject.Provider;

import p.s;

/**
 * Writes the three injected fields directly on an existing OssClientUtil, so those fields must
 * stay visible from this package.
 */
public final class OssClientUtil_MembersInjector implements g_2<OssClientUtil> {
  private final Provider<HostSelectionInterceptor> hostSelInterceptorProvider;

  private final Provider<s> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  public OssClientUtil_MembersInjector(Provider<HostSelectionInterceptor> hostSelInterceptorProvider, Provider<s> retrofitProvider, Provider<MSession> mSessionProvider) {
    this.hostSelInterceptorProvider = hostSelInterceptorProvider;
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  public static g_2<OssClientUtil> create(Provider<HostSelectionInterceptor> hostSelInterceptorProvider, Provider<s> retrofitProvider, Provider<MSession> mSessionProvider) {
    return new OssClientUtil_MembersInjector(hostSelInterceptorProvider, retrofitProvider, mSessionProvider);
  }

  @Override
  public void injectMembers(OssClientUtil instance) {
    // Every call asks each provider again. Whether the same instances come back depends on how the
    // providers are bound.
    injectHostSelInterceptor(instance, hostSelInterceptorProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  public static void injectHostSelInterceptor(OssClientUtil instance, HostSelectionInterceptor hostSelInterceptor) {
    instance.hostSelInterceptor = hostSelInterceptor;
  }

  public static void injectRetrofit(OssClientUtil instance, s retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(OssClientUtil instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
