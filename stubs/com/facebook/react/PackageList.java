// Stand-in for com.facebook.react.PackageList, the class React Native's autolinking (@react-native-community/cli)
// generates into each app's build; no package holds it. It lists the core package and the packages of the
// autolinked npm modules in the build (tools/npm-modules.sh), and the EMAS module whose native modules are in
// com.melmeno (its package class is not in the tree: EmasPackage stands for it). react-native-wheel-picker-android
// is added by hand (MbApplication).
package com.facebook.react;

import cn.reactnative.modules.update.UpdatePackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.melmeno.jserror.reporter.EmasJsErrorReporterModule;
import com.melmeno.monitor.perf.EmasMonitorPerfModule;
import org.devio.rn.splashscreen.SplashScreenReactPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PackageList {
  private final ReactNativeHost reactNativeHost;

  public PackageList(ReactNativeHost reactNativeHost) {
    this.reactNativeHost = reactNativeHost;
  }

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>(Arrays.<ReactPackage>asList(
        new MainReactPackage(),
        new UpdatePackage(),
        new SplashScreenReactPackage(),
        new EmasPackage()));
  }

  /** The EMAS module's package: its JS error reporter and page performance monitor. */
  static class EmasPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
      return Arrays.<NativeModule>asList(
          new EmasJsErrorReporterModule(reactContext), new EmasMonitorPerfModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
      return Collections.emptyList();
    }
  }
}
