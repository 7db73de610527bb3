// Stand-in for the vivo push SDK (vivo's vendor jar, Umeng's com.umeng.umsdk:vivo-push), which no registry here
// serves: only the members this app calls.
package com.vivo.push.util;

public class VivoPushException extends Exception {
  public VivoPushException(String message) {
    super(message);
  }
}
