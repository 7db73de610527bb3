// Stand-in for the EMAS HA protocol (com.alibaba.ha.protocol, in the HA SDKs from Aliyun's own repository), which
// no registry here serves: the error callback type this app passes to the crash and biz-error reporters.
package com.alibaba.ha.protocol.request;

public interface ErrorCallback {
}
