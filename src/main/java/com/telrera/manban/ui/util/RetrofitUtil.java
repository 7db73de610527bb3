/*
 * Builds a new Retrofit instance on each call. Its OkHttp client uses a custom DNS lookup and runs
 * timeout, auth, host-selection and logging interceptors, in the order they are added. It also
 * uses a custom SSL socket factory and a hostname verifier that checks the certificate against the
 * host picked by the host-selection interceptor rather than the name used to connect. Gson parses
 * responses with custom deserializers for Org and FormatBigDecimal, and calls are adapted to
 * RxJava 2 types. The scheme and host of the base URL come from string resources.
 */
package com.telrera.manban.ui.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.FormatBigDecimal;
import com.telrera.manban.api.bean.base.FormatBigDecimalJsonDeserializer;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.deserialize.OrgDeserialize;
import com.telrera.manban.app.MbApplication;
import com.telrera.manban.app.net_module.OkHttpDns;
import com.telrera.manban.app.net_module.SSLSocketFactoryImp;
import com.telrera.manban.app.okhttp_interceptor.AuthInterceptor2;
import com.telrera.manban.app.okhttp_interceptor.HostSelectionInterceptor;
import com.telrera.manban.app.okhttp_interceptor.TimeoutInterceptor;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * retrofit 实例
 */
public class RetrofitUtil {

    public static Retrofit getRetrofit() {
        // The callback ignores each message it receives, so the BODY-level lines are not written
        // anywhere.
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor(message -> { });
        logger.setLevel(HttpLoggingInterceptor.Level.BODY);

        // This single instance is both added to the chain and read by the hostname verifier below,
        // so the verifier sees the host this interceptor chose.
        HostSelectionInterceptor hostSelectionInterceptor = new HostSelectionInterceptor();

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dns(OkHttpDns.Companion.getInstance(MbApplication.getMbApplication()))
                .addInterceptor(new TimeoutInterceptor())
                .addInterceptor(new AuthInterceptor2(MbApplication.getMbApplication()))
                .addInterceptor(hostSelectionInterceptor)
                .addInterceptor(logger);

        try {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(null, null); // no resource, just initializing
            String customTrustStoreType = KeyStore.getDefaultType();
            KeyStore trustStore = KeyStore.getInstance(customTrustStoreType);

            SSLSocketFactoryImp sslSocketFactoryImp = new SSLSocketFactoryImp(trustStore);

            // The socket factory and trust manager come from the same SSLSocketFactoryImp, so
            // handshakes are checked by that trust manager.
            builder.sslSocketFactory(sslSocketFactoryImp.getSSLContext().getSocketFactory(), sslSocketFactoryImp.getTrustManager());

            // 校验证书时使用实际要访问的 host，而不是连接时的 hostName
            HostnameVerifier hostnameVerifier = (hostName, session) -> {

                String verifyHost = "";
                // TextUtils.isEmpty treats both null and "" as empty, and in that case the
                // verifier falls back to the host string resource used for the base URL.
                if (TextUtils.isEmpty(hostSelectionInterceptor.getHost())) {
                    verifyHost = MbApplication.getMbApplication().getString(R.string.host);
                }
                else {
                    verifyHost = hostSelectionInterceptor.getHost();
                }

                // The platform's default verifier does the actual certificate check, given the
                // chosen host in place of the connected hostName.
                boolean verify = HttpsURLConnection.getDefaultHostnameVerifier().verify(verifyHost, session);

                Log.e("验证结果：", "verify: " + verify +
                        "     当前hostName：" + hostName +
                        "    当前去验证的hostName：" + verifyHost +
                        "       当前session：" + session);

                return verify;
            };

            builder.hostnameVerifier(hostnameVerifier);

        } catch (Exception e) {
            // If any step of the SSL setup throws, the error is only printed, and the client is
            // still built with whatever has been set on the builder by then.
            e.printStackTrace();
        }

        OkHttpClient client = builder.build();

        // 反序列化默认处理
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Org.class, new OrgDeserialize())
                .registerTypeAdapter(FormatBigDecimal.class, new FormatBigDecimalJsonDeserializer())
                .create();

        // Only the scheme and host are set, so the base URL path is "/" and endpoint paths are
        // resolved against it.
        HttpUrl url = new HttpUrl.Builder()
                .scheme(MbApplication.getMbApplication().getString(R.string.scheme))
                .host(MbApplication.getMbApplication().getString(R.string.host))
                .build();

        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //对应rxJava版本
                .build();
    }
}
