/*
 * When injectMembers is called, sets MbApplication's mSession field to the value from an MSession
 * Provider.
 */
package com.telrera.manban.app;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MbApplication_MembersInjector implements MembersInjector<MbApplication> {
  private final Provider<MSession> mSessionProvider;

  public MbApplication_MembersInjector(Provider<MSession> mSessionProvider) {
    this.mSessionProvider = mSessionProvider;
  }

  public static MembersInjector<MbApplication> create(Provider<MSession> mSessionProvider) {
    return new MbApplication_MembersInjector(mSessionProvider);
  }

  @Override
  public void injectMembers(MbApplication instance) {
    // The provider is asked once per call. Whether the same MSession is reused depends on its
    // scope; NetModule marks provideMSession as @Singleton.
    injectMSession(instance, mSessionProvider.get());
  }

  public static void injectMSession(MbApplication instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
