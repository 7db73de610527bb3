// Stand-in for the WeCom (WeWork) open API (lib_wwapi), which no registry here serves: only the members this app
// calls.
package com.tencent.wework.api.model;

public class WWMediaImage extends BaseMessage {
  public String fileName;
  public String filePath;
}
