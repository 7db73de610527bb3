/*
 * Supplies a HostSelectionInterceptor from NetModule.provideHostSelInterceptor. get() delegates to
 * a static helper that rejects a null result.
 */
package com.telrera.manban.app.net_module;

import com.telrera.manban.app.okhttp_interceptor.HostSelectionInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_ProvideHostSelInterceptorFactory implements Factory<HostSelectionInterceptor> {
  private final NetModule module;

  public NetModule_ProvideHostSelInterceptorFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public HostSelectionInterceptor get() {
    return provideHostSelInterceptor(module);
  }

  public static NetModule_ProvideHostSelInterceptorFactory create(NetModule module) {
    return new NetModule_ProvideHostSelInterceptorFactory(module);
  }

  /**
   * Each call builds a new interceptor, and this factory caches nothing. Sharing one instance
   * between the client and setCurrentScheme therefore depends on how this factory is scoped.
   */
  public static HostSelectionInterceptor provideHostSelInterceptor(NetModule instance) {
    return Preconditions.checkNotNull(instance.provideHostSelInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
