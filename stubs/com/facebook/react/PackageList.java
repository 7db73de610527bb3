// Stand-in for com.facebook.react.PackageList, the class React Native's autolinking (@react-native-community/cli)
// generates into each app's build; no package holds it. It lists the core package and the packages of the
// autolinked npm modules in the build (tools/npm-modules.sh), and the EMAS module's package (com.melmeno.EmasPackage,
// in the app's tree). react-native-wheel-picker-android is added by hand (MbApplication).
package com.facebook.react;

import cn.reactnative.modules.update.UpdatePackage;
import com.facebook.react.shell.MainReactPackage;
import com.melmeno.EmasPackage;
import org.devio.rn.splashscreen.SplashScreenReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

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
}
