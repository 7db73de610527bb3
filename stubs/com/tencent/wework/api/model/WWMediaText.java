// Stand-in for the WeCom (WeWork) open API (lib_wwapi), which no registry here serves: only the members this app
// calls.
package com.tencent.wework.api.model;

public class WWMediaText extends BaseMessage {
  public String text;

  public WWMediaText(String text) {
    this.text = text;
  }
}
