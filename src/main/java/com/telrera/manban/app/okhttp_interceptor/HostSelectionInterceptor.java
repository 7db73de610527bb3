/*
 * Rewrites the scheme and host of each outgoing OkHttp request to the values last given to setHost
 * and setScheme, keeping the path and query. Until a host is set, or if the scheme is set to null,
 * requests pass through untouched. The scheme starts as https, and both fields are volatile so a
 * setter called on one thread is seen by requests running on others.
 */
package com.telrera.manban.app.okhttp_interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HostSelectionInterceptor implements Interceptor {
  private volatile String host;
  private volatile String scheme = "https";

  public String getHost() {
    return host;
  }

  public String getScheme() {
    return scheme;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    // Each field is read once into a local so that the null check and the rewrite see the same
    // value even if a setter runs in between.
    String host = this.host;
    String scheme = this.scheme;
    if (host != null && scheme != null) {
      //用于动态设置域名的拦截器
      HttpUrl newUrl = request.url().newBuilder()
          .scheme(scheme)//动态改变scheme
          .host(host)//修改域名
          .build();
      request = request.newBuilder()
          .url(newUrl)//设置请求的路径
          .build();
    }
    return chain.proceed(request);
  }

  public void setHost(String host) {
    this.host = host;
  }

  public void setScheme(String scheme) {
    this.scheme = scheme;
  }

}
