package com.telrera.manban.testing;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Puts SoLoader in its test mode before Robolectric creates the application: there are no native
 * libraries (and no native library dir) under Robolectric, so MbApplication.onCreate's SoLoader.init
 * then finds SoLoader set up instead of failing on the missing dir, and React Native's loadLibrary
 * calls load nothing.
 */
public class SoLoaderTestMode implements TestEnvironmentLifecyclePlugin {
  @Override
  public void onSetupApplicationState() {
    SoLoader.setInTestMode();
  }
}
