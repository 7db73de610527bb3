// Stand-in for the EMAS biz-error reporter (com.aliyun.ams:alicloud-android-ha-bizerrorreporter, Aliyun's own
// repository), which no registry here serves: only the members this app sets. Its aggregation type is the
// AggregationType this app declares in the reporter's package.
package com.alibaba.ha.bizerrorreporter.module;

import com.alibaba.ha.bizerrorreporter.aggregation.AggregationType;

public class BizErrorModule {
  public String businessType;
  public AggregationType aggregationType;
  public String exceptionId;
  public String exceptionCode;
  public String exceptionVersion;
  public String exceptionArg1;
  public String exceptionArg2;
  public String exceptionArg3;
  public String exceptionDetail;
  public Throwable throwable;
  public Thread thread;
  public int errorType;
}
