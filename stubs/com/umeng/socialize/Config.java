// Stand-in for Umeng Share 7.1 (com.umeng.umsdk:share-core), which no registry here serves: only the members
// this app calls.
package com.umeng.socialize;

public class Config {
  /** The WeChat mini program type shared by UMMin: the released program (setMini) or the preview one. */
  public static int wxMiniProgramType = 1;

  public static void setMini() {
    wxMiniProgramType = 0;
  }
}
