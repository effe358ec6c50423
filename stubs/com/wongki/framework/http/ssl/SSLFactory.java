// Stand-in for the wongki framework: TLS settings for HTTP clients; the default one is the platform's own trust and host name check.
package com.wongki.framework.http.ssl;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class SSLFactory {

    public static final SSLFactory INSTANCE = new SSLFactory();

    private final SSLConfig DEFAULT = new SSLConfig();

    private SSLFactory() {
    }

    public SSLConfig getDEFAULT() {
        return DEFAULT;
    }

    /** A socket factory and host name verifier to hand to an HTTP client. */
    public static final class SSLConfig {

        public SSLSocketFactory getSSLSocketFactory() {
            try {
                return SSLContext.getDefault().getSocketFactory();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        public HostnameVerifier getHostnameVerifier() {
            return HttpsURLConnection.getDefaultHostnameVerifier();
        }
    }
}
