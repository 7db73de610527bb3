// Stand-in for EMAS's report sender (com.alibaba.motu.tbrest, in the EMAS HA SDKs from Aliyun's own repository),
// which no registry here serves: only the members this app reads: the app key the HA adapter set it up with
// (AliHaAdapter.start), empty until then.
package com.alibaba.motu.tbrest;

public class SendService {
  private static final SendService instance = new SendService();

  public String appKey;
  public String appSecret;
  public String appVersion;
  public String channel;
  public String userNick;

  public static SendService getInstance() {
    return instance;
  }
}
