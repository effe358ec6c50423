/*
 * Builds socket options that carry a TLS SSLContext, initialised with default key and trust
 * managers, and the platform's default HostnameVerifier. Both values are set on fields inherited
 * from OKSocketDefaultOption.
 */
package com.lorvavik.oksocketsdk;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

public class OkSocketSslOption extends OKSocketDefaultOption {

    public OkSocketSslOption() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // null trust managers select the platform's default certificate validation
            sslContext.init(null, null, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        SSLEngine sslEngine = sslContext.createSSLEngine();
        sslEngine.setUseClientMode(false);
        sslEngine.setNeedClientAuth(false);
        // The default verifier checks that the server's host name matches its certificate.
        hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        this.sslContext = sslContext;
    }
}
