/*
 * Dagger members injector for OssClientUtil. It keeps providers for the host-selection
 * interceptor, Retrofit and MSession. injectMembers pulls one value from each and assigns it
 * straight into the matching field of the given instance. The static inject methods each set one
 * field and can be called on their own, and create simply calls the constructor.
 */
package com.telrera.manban.app.oss;

import com.telrera.manban.app.MSession;
import com.telrera.manban.app.okhttp_interceptor.HostSelectionInterceptor;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class OssClientUtil_MembersInjector implements MembersInjector<OssClientUtil> {
  private final Provider<HostSelectionInterceptor> hostSelInterceptorProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  public OssClientUtil_MembersInjector(Provider<HostSelectionInterceptor> hostSelInterceptorProvider, Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    this.hostSelInterceptorProvider = hostSelInterceptorProvider;
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  public static MembersInjector<OssClientUtil> create(Provider<HostSelectionInterceptor> hostSelInterceptorProvider, Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    return new OssClientUtil_MembersInjector(hostSelInterceptorProvider, retrofitProvider, mSessionProvider);
  }

  @Override
  public void injectMembers(OssClientUtil instance) {
    // Fields are set in the order interceptor, Retrofit, session. Each provider's get is called
    // once per injection, so whether instances are shared depends on how each provider is scoped.
    injectHostSelInterceptor(instance, hostSelInterceptorProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  public static void injectHostSelInterceptor(OssClientUtil instance, HostSelectionInterceptor hostSelInterceptor) {
    instance.hostSelInterceptor = hostSelInterceptor;
  }

  public static void injectRetrofit(OssClientUtil instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(OssClientUtil instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
