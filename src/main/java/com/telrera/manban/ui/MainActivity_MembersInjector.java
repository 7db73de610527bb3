/*
 * Dagger member injector that fills MainActivity's injected fields from three providers.
 * injectMembers first sets the fields inherited from SwipeBackFragmentActivity through its
 * injector, then sets MainActivity's own mSession and retrofit. Each provider's get() is called
 * once per field, so MSession and Retrofit are each requested twice per injection.
 */
package com.telrera.manban.ui;

import com.telrera.manban.app.MSession;
import com.telrera.manban.app.okhttp_interceptor.HostSelectionInterceptor;
import com.telrera.manban.ui.common.base.SwipeBackFragmentActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  private final Provider<HostSelectionInterceptor> hostSelInterceptorProvider;

  public MainActivity_MembersInjector(Provider<Retrofit> retrofitProvider,
      Provider<MSession> mSessionProvider,
      Provider<HostSelectionInterceptor> hostSelInterceptorProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
    this.hostSelInterceptorProvider = hostSelInterceptorProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The base class fields are filled before the subclass's own fields.
    SwipeBackFragmentActivity_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
    SwipeBackFragmentActivity_MembersInjector.injectMSession(instance, mSessionProvider.get());
    SwipeBackFragmentActivity_MembersInjector.injectHostSelInterceptor(instance, hostSelInterceptorProvider.get());
    // These assign MainActivity's own fields, which are separate from the base class fields set
    // above.
    injectMSession(instance, mSessionProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
  }

  /**
   * Factory used in place of the constructor; it stores the same three providers.
   */
  public static MembersInjector<MainActivity> create(Provider<Retrofit> retrofitProvider,
      Provider<MSession> mSessionProvider,
      Provider<HostSelectionInterceptor> hostSelInterceptorProvider) {
    return new MainActivity_MembersInjector(retrofitProvider, mSessionProvider, hostSelInterceptorProvider);
  }

  /**
   * Writes directly to the package-visible field, so MainActivity must keep it non-private.
   */
  public static void injectMSession(MainActivity instance, MSession mSession) {
    instance.mSession = mSession;
  }

  public static void injectRetrofit(MainActivity instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
