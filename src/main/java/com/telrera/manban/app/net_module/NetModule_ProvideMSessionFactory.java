/*
 * Supplies an MSession from NetModule.provideMSession. get() delegates to a static helper that
 * rejects a null result.
 */
package com.telrera.manban.app.net_module;

import com.telrera.manban.app.MSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_ProvideMSessionFactory implements Factory<MSession> {
  private final NetModule module;

  public NetModule_ProvideMSessionFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public MSession get() {
    return provideMSession(module);
  }

  public static NetModule_ProvideMSessionFactory create(NetModule module) {
    return new NetModule_ProvideMSessionFactory(module);
  }

  /**
   * Each call constructs a new MSession, which reads staff and tabs from preferences on
   * construction.
   */
  public static MSession provideMSession(NetModule instance) {
    return Preconditions.checkNotNull(instance.provideMSession(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
