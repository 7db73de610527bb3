/*
 * Dagger members injector for SwipeBackFragmentActivity. injectMembers takes a value from each of
 * the three providers and writes it into the matching protected field, in the order Retrofit,
 * session, host-selection interceptor. The static inject methods set a single field, and create
 * wraps the providers in a new injector.
 */
package com.telrera.manban.ui.common.base;

import com.telrera.manban.app.MSession;
import com.telrera.manban.app.okhttp_interceptor.HostSelectionInterceptor;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SwipeBackFragmentActivity_MembersInjector implements MembersInjector<SwipeBackFragmentActivity> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  private final Provider<HostSelectionInterceptor> hostSelInterceptorProvider;

  public SwipeBackFragmentActivity_MembersInjector(Provider<Retrofit> retrofitProvider,
      Provider<MSession> mSessionProvider,
      Provider<HostSelectionInterceptor> hostSelInterceptorProvider) {
    // Providers are kept rather than values, so each injectMembers call may get different
    // instances, depending on their scope.
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
    this.hostSelInterceptorProvider = hostSelInterceptorProvider;
  }

  public static MembersInjector<SwipeBackFragmentActivity> create(Provider<Retrofit> retrofitProvider,
      Provider<MSession> mSessionProvider,
      Provider<HostSelectionInterceptor> hostSelInterceptorProvider) {
    return new SwipeBackFragmentActivity_MembersInjector(retrofitProvider, mSessionProvider, hostSelInterceptorProvider);
  }

  @Override
  public void injectMembers(SwipeBackFragmentActivity instance) {
    // When this runs through the component's inject call in onCreate, all three fields are set
    // before the activity reads the org id from the session.
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
    injectHostSelInterceptor(instance, hostSelInterceptorProvider.get());
  }

  public static void injectRetrofit(SwipeBackFragmentActivity instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(SwipeBackFragmentActivity instance, MSession mSession) {
    instance.mSession = mSession;
  }

  public static void injectHostSelInterceptor(SwipeBackFragmentActivity instance,
      HostSelectionInterceptor hostSelInterceptor) {
    instance.hostSelInterceptor = hostSelInterceptor;
  }
}
