/*
 * Supplies an AuthInterceptor2 from NetModule.provideAuthInterceptor2. get() delegates to a static
 * helper that rejects a null result.
 */
package com.telrera.manban.app.net_module;

import com.telrera.manban.app.okhttp_interceptor.AuthInterceptor2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_ProvideAuthInterceptor2Factory implements Factory<AuthInterceptor2> {
  private final NetModule module;

  public NetModule_ProvideAuthInterceptor2Factory(NetModule module) {
    this.module = module;
  }

  @Override
  public AuthInterceptor2 get() {
    return provideAuthInterceptor2(module);
  }

  public static NetModule_ProvideAuthInterceptor2Factory create(NetModule module) {
    return new NetModule_ProvideAuthInterceptor2Factory(module);
  }

  /**
   * Each call reaches the module method, which builds a new AuthInterceptor2; this factory keeps
   * no instance of its own.
   */
  public static AuthInterceptor2 provideAuthInterceptor2(NetModule instance) {
    return Preconditions.checkNotNull(instance.provideAuthInterceptor2(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
