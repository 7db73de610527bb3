/*
 * Supplies a map of string parameters for a request, built from its RequestInfo.
 */
package com.alibaba.ha.protocol.request;

import java.util.Map;

public interface ParamsProvider {

    Map<String, String> getParams(RequestInfo requestInfo);

}
