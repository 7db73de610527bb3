/*
 * Builds the OkHttpClient by taking one interceptor from each of three providers and passing them
 * to NetModule.provideOkHttpClient. A null result is rejected with NullPointerException.
 */
package com.telrera.manban.app.net_module;

import com.telrera.manban.app.okhttp_interceptor.AuthInterceptor2;
import com.telrera.manban.app.okhttp_interceptor.HostSelectionInterceptor;
import com.telrera.manban.app.okhttp_interceptor.TimeoutInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  /**
   * Each provider is queried once per get() call.
   */
  private final Provider<AuthInterceptor2> authInterceptorProvider;

  private final Provider<TimeoutInterceptor> timeoutInterceptorProvider;

  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  public NetModule_ProvideOkHttpClientFactory(NetModule module,
      Provider<AuthInterceptor2> authInterceptorProvider,
      Provider<TimeoutInterceptor> timeoutInterceptorProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider) {
    this.module = module;
    this.authInterceptorProvider = authInterceptorProvider;
    this.timeoutInterceptorProvider = timeoutInterceptorProvider;
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are queried in the order auth, timeout, host selection, matching the parameter
    // order of provideOkHttpClient. The order of the client's interceptor chain is set inside
    // NetModule, where timeout comes first. The HostSelectionInterceptor passed here is the one
    // the client's hostname verifier reads, so later setHost calls on that same instance change
    // which host certificates are checked against.
    return provideOkHttpClient(module, authInterceptorProvider.get(), timeoutInterceptorProvider.get(), hostSelectionInterceptorProvider.get());
  }

  public static NetModule_ProvideOkHttpClientFactory create(NetModule module,
      Provider<AuthInterceptor2> authInterceptorProvider,
      Provider<TimeoutInterceptor> timeoutInterceptorProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider) {
    return new NetModule_ProvideOkHttpClientFactory(module, authInterceptorProvider, timeoutInterceptorProvider, hostSelectionInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetModule instance,
      AuthInterceptor2 authInterceptor2, TimeoutInterceptor timeoutInterceptor,
      HostSelectionInterceptor hostSelInterceptor) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(authInterceptor2, timeoutInterceptor, hostSelInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
