// Stand-in for Aliyun HTTPDNS (com.aliyun.ams:alicloud-android-httpdns, Aliyun's own repository), which no
// registry here serves: only the members this app calls. Aliyun's HTTP resolver is not reachable here, so the
// service resolves through the system's DNS, in the background, and answers from its cache as HTTPDNS does:
// a host not yet resolved answers null, and an expired address is still answered when expired IPs are enabled.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDns {
  private static final Map<String, HttpDnsService> services = new HashMap<>();

  public static synchronized HttpDnsService getService(Context context, String accountId) {
    HttpDnsService service = services.get(accountId);
    if (service == null) {
      service = new SystemDnsService();
      services.put(accountId, service);
    }
    return service;
  }

  private static final class SystemDnsService implements HttpDnsService {
    private static final long TTL_MS = 60_000;
    private final Map<String, String> ips = new ConcurrentHashMap<>();
    private final Map<String, Long> resolvedAt = new ConcurrentHashMap<>();
    private final Set<String> resolving = ConcurrentHashMap.newKeySet();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
      Thread t = new Thread(r, "httpdns-system");
      t.setDaemon(true);
      return t;
    });
    private volatile boolean expiredIpEnabled;

    @Override
    public void setCachedIPEnabled(boolean enabled) {
      // the cache lives in memory only
    }

    @Override
    public void setExpiredIPEnabled(boolean enabled) {
      expiredIpEnabled = enabled;
    }

    @Override
    public void setPreResolveAfterNetworkChanged(boolean enabled) {
      // no network change is watched here
    }

    @Override
    public void setHTTPSRequestEnabled(boolean enabled) {
      // the system's DNS is asked, not an HTTP resolver
    }

    @Override
    public void setPreResolveHosts(ArrayList<String> hosts) {
      if (hosts != null) {
        for (String host : hosts) {
          resolve(host);
        }
      }
    }

    @Override
    public String getIpByHostAsync(String host) {
      String ip = ips.get(host);
      Long at = resolvedAt.get(host);
      boolean fresh = at != null && System.currentTimeMillis() - at < TTL_MS;
      if (!fresh) {
        resolve(host);
      }
      return fresh || expiredIpEnabled ? ip : null;
    }

    private void resolve(final String host) {
      if (host == null || host.isEmpty() || !resolving.add(host)) {
        return;
      }
      executor.execute(() -> {
        try {
          ips.put(host, InetAddress.getByName(host).getHostAddress());
          resolvedAt.put(host, System.currentTimeMillis());
        } catch (Exception e) {
          // unresolved: the caller falls back to its own lookup
        } finally {
          resolving.remove(host);
        }
      });
    }
  }
}
