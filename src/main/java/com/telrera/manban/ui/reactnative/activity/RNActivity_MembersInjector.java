/*
 * Dagger members injector for RNActivity. It fills the MSession and Retrofit fields inherited from
 * PreLoadReactActivity by reusing that class's static setters, then sets RNActivity's own
 * hostSelInterceptor. The three providers are fixed at construction and queried on every
 * injectMembers call.
 */
package com.telrera.manban.ui.reactnative.activity;

import com.telrera.manban.app.MSession;
import com.telrera.manban.app.okhttp_interceptor.HostSelectionInterceptor;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RNActivity_MembersInjector implements MembersInjector<RNActivity> {
  private final Provider<MSession> mSessionProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<HostSelectionInterceptor> hostSelInterceptorProvider;

  public RNActivity_MembersInjector(Provider<MSession> mSessionProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<HostSelectionInterceptor> hostSelInterceptorProvider) {
    this.mSessionProvider = mSessionProvider;
    this.retrofitProvider = retrofitProvider;
    this.hostSelInterceptorProvider = hostSelInterceptorProvider;
  }

  public static MembersInjector<RNActivity> create(Provider<MSession> mSessionProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<HostSelectionInterceptor> hostSelInterceptorProvider) {
    return new RNActivity_MembersInjector(mSessionProvider, retrofitProvider, hostSelInterceptorProvider);
  }

  @Override
  public void injectMembers(RNActivity instance) {
    // The inherited fields are set first, through the parent injector's setters, so both classes
    // assign those fields the same way. hostSelInterceptor is set last.
    PreLoadReactActivity_MembersInjector.injectMSession(instance, mSessionProvider.get());
    PreLoadReactActivity_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
    injectHostSelInterceptor(instance, hostSelInterceptorProvider.get());
  }

  /**
   * Public and static, so it can set this one field on any RNActivity without building an injector
   * instance.
   */
  public static void injectHostSelInterceptor(RNActivity instance,
      HostSelectionInterceptor hostSelInterceptor) {
    instance.hostSelInterceptor = hostSelInterceptor;
  }
}
