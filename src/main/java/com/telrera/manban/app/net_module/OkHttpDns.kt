/*
 * Resolves hostnames for OkHttp through Alibaba Cloud HttpDNS once a non-empty "init_sdks" value
 * is stored, and otherwise uses the system resolver. The HttpDNS service is built lazily on the
 * first lookup after consent, set to pre-resolve the two configured hosts, and kept in a volatile
 * field. getInstance keeps the first instance it creates, built from the application context.
 */
package com.telrera.manban.app.net_module

import android.content.Context
import android.text.TextUtils
import com.alibaba.sdk.android.httpdns.HttpDns
import com.alibaba.sdk.android.httpdns.HttpDnsService
import com.telrera.manban.R
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ext.utils.SpUtils
import com.orhanobut.logger.Logger
import okhttp3.Dns
import java.net.InetAddress

/**
 * 使用阿里云 HttpDNS 解析域名，未同意隐私协议或解析不到时使用系统 DNS
 */
class OkHttpDns private constructor(context: Context) : Dns {
    private val appContext: Context

    @Volatile
    private var httpDns: HttpDnsService? = null

    /**
     * Double-checked locking: the unlocked read skips the lock once the service exists, and the
     * re-check inside the lock stops two threads from each building and configuring a service.
     */
    private fun ensureHttpDns(): HttpDnsService = httpDns ?: synchronized(this) {
        httpDns?.let { return it }

        val service = HttpDns.getService(appContext, appContext.getString(R.string.ali_emas_httpdns_account_id))
        val hostList = arrayListOf(appContext.getString(R.string.host), appContext.getString(R.string.img_host))
        Logger.e("OkHttpDns : hostList:$hostList")
        service.setCachedIPEnabled(false)
        service.setExpiredIPEnabled(true)
        service.setPreResolveAfterNetworkChanged(true)
        service.setHTTPSRequestEnabled(true)
        service.setPreResolveHosts(hostList)
        httpDns = service
        service
    }

    private fun hasPrivacyConsent(): Boolean = !TextUtils.isEmpty(SpUtils.forRN(appContext).getString("init_sdks"))

    init {
        // Only the application context is kept, so the long-lived instance holds no Activity.
        appContext = context.applicationContext
    }

    override fun lookup(hostname: String): List<InetAddress> {
        if(!hasPrivacyConsent()) return Dns.SYSTEM.lookup(hostname)
        // When no IP comes back, the null branch sends the lookup to the system resolver.
        // getAllByName on an IP literal only parses it and does no further DNS query.
        return ensureHttpDns().getIpByHostAsync(hostname)?.let { Ip ->
            InetAddress.getAllByName(Ip).toList().apply {
                Logger.e("OkHttpDns : Ip:$Ip")
                Logger.e("OkHttpDns : inetAddresses:$this")
            }
        } ?: run {
            Logger.e("OkHttpDns : inetAddresses: null null null ")
            Dns.SYSTEM.lookup(hostname)
        }
    }

    companion object {
        private var instance: OkHttpDns? = null
        fun getInstance(context: Context = MbApplication.getMbApplication()) = (instance
                ?: OkHttpDns(context).also { instance = it })
    }
}
