/*
 * Dagger module that builds the network stack from the MbApplication passed to its constructor. It
 * provides the application context, an MSession, three OkHttp interceptors, an OkHttpClient and a
 * Retrofit instance, each marked @Singleton. The client runs the timeout, auth, host-selection and
 * logging interceptors in that order, uses a custom DNS, and checks certificates against the host
 * held by the shared HostSelectionInterceptor. Retrofit takes its base URL from the scheme and
 * host string resources, and its Gson has custom adapters for Org and FormatBigDecimal.
 */
package com.telrera.manban.app.net_module;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.FormatBigDecimal;
import com.telrera.manban.api.bean.base.FormatBigDecimalJsonDeserializer;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.deserialize.OrgDeserialize;
import com.telrera.manban.app.MSession;
import com.telrera.manban.app.MbApplication;
import com.telrera.manban.app.okhttp_interceptor.AuthInterceptor2;
import com.telrera.manban.app.okhttp_interceptor.HostSelectionInterceptor;
import com.telrera.manban.app.okhttp_interceptor.TimeoutInterceptor;

import dagger.Module;
import dagger.Provides;

import java.security.KeyStore;

import javax.inject.Singleton;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class NetModule {

    private final MbApplication application;

    public NetModule(MbApplication application) {
        this.application = application;
    }


    @Provides
    @Singleton
    Context provideApplicationContext() {
        return application;
    }

    @Provides
    @Singleton
    MSession provideMSession() {
        return new MSession(application);
    }

    @Provides
    @Singleton
    HostSelectionInterceptor provideHostSelInterceptor() {
        return new HostSelectionInterceptor();
    }

    @Provides
    @Singleton
    AuthInterceptor2 provideAuthInterceptor2() {
        return new AuthInterceptor2(application);
    }


    @Provides
    @Singleton
    TimeoutInterceptor provideTimeoutInterceptor() {
        return new TimeoutInterceptor();
    }


    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(AuthInterceptor2 authInterceptor2, TimeoutInterceptor timeoutInterceptor, HostSelectionInterceptor hostSelInterceptor) {

        // 日志内容不输出
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // OkHttp runs application interceptors in the order they are added, so logging comes last
        // and sees each request as the first three leave it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dns(OkHttpDns.Companion.getInstance(MbApplication.getMbApplication()))
                .addInterceptor(timeoutInterceptor)
                .addInterceptor(authInterceptor2)
                .addInterceptor(hostSelInterceptor)
                .addInterceptor(loggingInterceptor);


        // Any exception during TLS setup is only printed. If it happens before the socket factory
        // is set, the client is built with OkHttp's default socket factory and hostname verifier.
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);


            SSLSocketFactoryImp sf = new SSLSocketFactoryImp(KeyStore.getInstance(KeyStore.getDefaultType()));

            // 以当前选择的host（未选择时为默认host）校验证书
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {

                @Override
                public boolean verify(String hostname, SSLSession session) {

                    String host;
                    // Uses the interceptor's host when it is non-empty, otherwise the
                    // R.string.host resource. The hostname argument is only logged. Example: after
                    // setHost("a.service.example"), a session passes only if its certificate
                    // matches a.service.example.
                    if (TextUtils.isEmpty(hostSelInterceptor.getHost()))
                        host = application.getString(R.string.host);
                    else {
                        host = hostSelInterceptor.getHost();
                    }

                    HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();

                    // Delegates to the platform default verifier, and writes the result and both
                    // names to the error log on each verify call.
                    boolean ret = hv.verify(host, session); //验证
                    Log.e("验证结果：", "verify: " + ret + "     当前hostName：" + hostname + "    当前去验证的hostName：" + host +
                            "       当前session：" + session);
                    return ret;
                }

            };
            builder.sslSocketFactory(sf.getSSLContext().getSocketFactory(), sf.getTrustManager());
            builder.hostnameVerifier(hostnameVerifier);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder.build();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        // These adapters apply only to Retrofit's converter; MSession parses with a plain Gson.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Org.class, new OrgDeserialize())
                .registerTypeAdapter(FormatBigDecimal.class, new FormatBigDecimalJsonDeserializer())
                .create();
        // HttpUrl.Builder rejects schemes other than http and https, and build() throws when the
        // scheme or host is missing, so both resources must hold valid values.
        HttpUrl httpUrl = new HttpUrl.Builder().scheme(application.getString(R.string.scheme))
                .host(application.getString(R.string.host)).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(httpUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit;
    }

}
