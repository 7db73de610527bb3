package com.telrera.manban.app.net_module;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.KeyManagementException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS context for the app's OkHttp clients. Certificates are checked by a trust manager built from
 * the given key store when it has been loaded, else from the system's trusted CAs; the host is
 * checked separately by the caller's hostname verifier.
 */
public class SSLSocketFactoryImp {

    private final SSLContext sslContext;
    private final X509TrustManager trustManager;

    public SSLSocketFactoryImp(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(isLoaded(keyStore) ? keyStore : null);
        X509TrustManager found = null;
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                found = (X509TrustManager) tm;
                break;
            }
        }
        if (found == null) throw new KeyStoreException("no X509TrustManager");
        trustManager = found;
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{trustManager}, null);
    }

    /** A key store that was never loaded has no entries to trust. */
    private static boolean isLoaded(KeyStore keyStore) {
        try {
            return keyStore != null && keyStore.size() > 0;
        } catch (KeyStoreException e) {
            return false;
        }
    }

    public SSLContext getSSLContext() {
        return sslContext;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
