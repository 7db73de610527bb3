/*
 * Adds login and device headers to outgoing OkHttp requests whenever a stored auth token exists,
 * and leaves other requests untouched. Each call reads the token and current org id from
 * preferences and builds a Basic Authorization value from "token:orgId". It also sets an
 * Admin-Agent header from the device user agent and appends the device headers kept in a shared
 * map. That map is built once when the interceptor is constructed, and only its X-Net entry is
 * refreshed per request.
 */
package com.telrera.manban.app;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebSettings;

import com.telrera.manban.R;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.SpUtils;
import com.telrera.manban.ext.utils.ViewUtils;

import androidx.collection.ArrayMap;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    private Context context;
    /**
     * Built by initHeaders and reused by every intercept call, which rewrites X-Net each time;
     * every entry is appended to authenticated requests.
     */
    private Map<String, String> headers;

    private String getUserAgent() {
        String userAgent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Device headers are computed once here, so values such as version and device id stay fixed
     * for this instance's life.
     */
    public AuthInterceptor(Context context) {
        this.context = context;
        initHeaders();
    }

    private void initHeaders() {
        headers = new ArrayMap<>();
        headers.put("X-Version", ViewUtils.getVersionName(context));
        headers.put("X-Device-Model", ViewUtils.getDeviceModel());
        headers.put("X-Device-ID", ViewUtils.getDeviceId(context));
        headers.put("X-OS", ViewUtils.getOsVersion());
        headers.put("X-Net", ViewUtils.getNetworkType(context));
        headers.put("X-Custom", "");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read on every request, so a change of token or org takes effect on the next call without
        // rebuilding the interceptor.
        SpUtils sp = new SpUtils(context);
        int orgId = sp.getInt("current_org_id");
        String token = authToken(sp);
        // For example, token "abc" and org 7 give "abc:7", which encodes to "Basic YWJjOjc=".
        String username = token + ":" + orgId;

        // With no token, neither the Authorization header nor the device headers are added.
        if (!TextUtils.isEmpty(token)) {
            // If the map was emptied, it is rebuilt in full.
            if (CollectionUtils3.isEmpty(headers)) {
                initHeaders();
            } else {
                // 即将 X-Net 设置为当前网络连接状态
                headers.put("X-Net", ViewUtils.getNetworkType(context));
            }
            String tokenb64 = "Basic " + Base64.encodeToString(username.getBytes(),
                    Base64.NO_WRAP);

            Request oriRequest = chain.request();

            // header() replaces any existing Authorization. Removing Admin-Agent before adding it
            // leaves exactly one value.
            Request.Builder builder = oriRequest.newBuilder()
                    .header("Authorization", tokenb64)
                    .removeHeader("Admin-Agent")
                    .addHeader("Admin-Agent", getUserAgent())
                    .method(oriRequest.method(), oriRequest.body());

            // 根据请求信息，自己添加header信息
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Map.forEach exists only from API 24, hence the loop fallback; both branches
                // append every entry. addHeader appends rather than replaces, so a header already
                // on the request is sent twice.
                headers.forEach((headName, content) -> builder.addHeader(headName, content));
            } else {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }

            // 获取新的request
            Request newRequest = builder.build();

            // The org id is logged only for the current-org endpoint, to trace which org each such
            // call used.
            String requestUrl = newRequest.url().toString();
            if (requestUrl.contains("org/current_org")) {
                Logger.d("org/current_org\torgId=" + orgId);
            }

            // Header logging is gated by the debug boolean resource, not by the build type.
            if (context.getResources().getBoolean(R.bool.debug)) {// 在调试中打印请求信息
                logRequest(newRequest);
            }

            return chain.proceed(newRequest);
        }
        return chain.proceed(chain.request());
    }

    /**
     * The token this interceptor sends; read from the default preferences here.
     */
    protected String authToken(SpUtils sp) {
        // An empty or missing value makes intercept forward the request unchanged.
        return sp.getString("auth_token");
    }

    /**
     * Only the version-check and org-list requests have their full header set printed.
     */
    private void logRequest(Request request) {
        String url = request.url().toString();
        if (url.contains("versions/check_new/android") || url.contains("list_orgs")) {
            Logger.d(request.headers().toString());
        }
    }
}
