// Stand-in for the EMAS HA protocol (com.alibaba.ha.protocol, in the HA SDKs from Aliyun's own repository), which
// no registry here serves: the request type this app's ParamsProvider is handed.
package com.alibaba.ha.protocol.request;

public class RequestInfo {
}
