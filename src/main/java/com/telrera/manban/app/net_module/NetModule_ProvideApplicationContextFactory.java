/*
 * Supplies the application Context from NetModule.provideApplicationContext. get() delegates to a
 * static helper that rejects a null result.
 */
package com.telrera.manban.app.net_module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final NetModule module;

  public NetModule_ProvideApplicationContextFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static NetModule_ProvideApplicationContextFactory create(NetModule module) {
    return new NetModule_ProvideApplicationContextFactory(module);
  }

  public static Context provideApplicationContext(NetModule instance) {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // returns null. The value is the MbApplication given to NetModule.
    return Preconditions.checkNotNull(instance.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
