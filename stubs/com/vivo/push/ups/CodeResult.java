// Stand-in for the vivo push SDK (vivo's vendor jar, Umeng's com.umeng.umsdk:vivo-push), which no registry here
// serves: only the members this app calls.
package com.vivo.push.ups;

public class CodeResult {
  private final int returnCode;

  public CodeResult(int returnCode) {
    this.returnCode = returnCode;
  }

  public int getReturnCode() {
    return returnCode;
  }
}
