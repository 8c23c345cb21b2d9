/*
 * getSSLSocketFactory builds an SSL context whose single trust manager hands each server chain to
 * the platform's default X509 trust manager, which is looked up afresh on every check.
 * getHostnameVerifier wraps OkHttp's own verifier. The two are built independently and can be
 * asked for in any order.
 */
package com.raltetix.news.utils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

/** The SSL socket factory and host name verifier the app's OkHttp client is built with; they check certificates against the platform's trusted roots and host names as OkHttp does by default. */
public class SSLSocketClient {

    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            // Any failure in getting or initialising the context surfaces as an unchecked
            // RuntimeException.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, getTrustManager(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static TrustManager[] getTrustManager() {
        return new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    // The default manager's CertificateException is itself a
                    // GeneralSecurityException, so it is caught and wrapped again; failures of the
                    // factory lookup also end up as CertificateException, which fails the
                    // handshake.
                    getDefaultTrustManager().checkServerTrusted(chain, authType);
                } catch (GeneralSecurityException e) {
                    throw new CertificateException(e);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // Reports no accepted issuers; this list plays no part in the server check above.
                return new X509Certificate[]{};
            }
        }};
    }

    private static X509TrustManager getDefaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trust store.
        factory.init((KeyStore) null);
        // The first X509 manager the factory offers is used; if there is none, the
        // IllegalStateException below is not a GeneralSecurityException and escapes
        // checkServerTrusted uncaught.
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

    public static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Delegates every decision to OkHttp's default verifier, matching the host name
                // against the peer certificate.
                return OkHostnameVerifier.INSTANCE.verify(hostname, session);
            }
        };
    }
}
