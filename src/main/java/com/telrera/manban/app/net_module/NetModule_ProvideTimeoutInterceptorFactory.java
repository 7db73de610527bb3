/*
 * Supplies a TimeoutInterceptor from NetModule.provideTimeoutInterceptor. get() delegates to a
 * static helper that rejects a null result.
 */
package com.telrera.manban.app.net_module;

import com.telrera.manban.app.okhttp_interceptor.TimeoutInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_ProvideTimeoutInterceptorFactory implements Factory<TimeoutInterceptor> {
  private final NetModule module;

  public NetModule_ProvideTimeoutInterceptorFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public TimeoutInterceptor get() {
    return provideTimeoutInterceptor(module);
  }

  public static NetModule_ProvideTimeoutInterceptorFactory create(NetModule module) {
    return new NetModule_ProvideTimeoutInterceptorFactory(module);
  }

  /**
   * Each call reaches the module method, which constructs a new TimeoutInterceptor. A null result
   * would throw NullPointerException with this message.
   */
  public static TimeoutInterceptor provideTimeoutInterceptor(NetModule instance) {
    return Preconditions.checkNotNull(instance.provideTimeoutInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
