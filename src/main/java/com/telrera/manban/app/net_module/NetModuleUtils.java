/*
 * Holds the base URLs of several service environments as constants, plus a helper that points a
 * HostSelectionInterceptor at a host. Each call with a non-null interceptor sets the host
 * a.service.example and the scheme https.
 */
package com.telrera.manban.app.net_module;

import android.app.Activity;
import android.text.TextUtils;

import com.telrera.manban.app.okhttp_interceptor.HostSelectionInterceptor;
import com.telrera.manban.ext.utils.SpUtils;

public class NetModuleUtils {

    public static final String I_WHOLE_HOST = "https://deva.service.example";
    public static final String A_WHOLE_HOST = "https://a.service.example";
    public static final String SAE_WHOLE_HOST = "https://sae.service.example";
    public static final String TEST_A_WHOLE_HOST = "https://testa.service.example";
    public static final String SANTA_WHOLE_HOST = "https://branch.service.example";
    public static final String PKU_WHOLE_HOST = "https://campus.service.example";

    /**
     * 改变host
     *
     * @param hostSelInterceptor
     */
    public static void setCurrentScheme(Activity activity, HostSelectionInterceptor hostSelInterceptor) {

        // A null interceptor leaves the host selection unchanged.
        if (hostSelInterceptor == null) return;

        String apiUrl = SpUtils.forRN(activity).getString("api_url");
        TextUtils.isEmpty(apiUrl);
        // The host is given without a scheme, and the scheme is set on its own. NetModule's
        // hostname verifier checks certificates against this host once it is set.
        hostSelInterceptor.setHost("a.service.example");
        hostSelInterceptor.setScheme("https");
    }
}
