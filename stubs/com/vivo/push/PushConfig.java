// Stand-in for the vivo push SDK (vivo's vendor jar, Umeng's com.umeng.umsdk:vivo-push), which no registry here
// serves: only the members this app calls.
package com.vivo.push;

public class PushConfig {
  private final boolean agreePrivacyStatement;

  private PushConfig(boolean agreePrivacyStatement) {
    this.agreePrivacyStatement = agreePrivacyStatement;
  }

  public boolean isAgreePrivacyStatement() {
    return agreePrivacyStatement;
  }

  public static class Builder {
    private boolean agreePrivacyStatement;

    public Builder agreePrivacyStatement(boolean agree) {
      this.agreePrivacyStatement = agree;
      return this;
    }

    public PushConfig build() {
      return new PushConfig(agreePrivacyStatement);
    }
  }
}
