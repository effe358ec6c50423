/*
 * Builds a TLS socket factory together with its X509 trust manager, the pair that
 * OkHttpClient.Builder.sslSocketFactory takes.
 */
package com.lorvavik.phone.common.api.utils

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object HttpsUtils {

    class SSLParams(val sSLSocketFactory: SSLSocketFactory, val trustManager: X509TrustManager)

    /**
     * TLS over the platform's trusted certificates
     */
    @JvmStatic
    fun getSslSocketFactory(): SSLParams {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        /**
         * first() throws NoSuchElementException if the platform offers no X509 trust manager.
         */
        val trustManager = factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        val context = SSLContext.getInstance("TLS")
        /**
         * No key managers are given, so no client certificate is presented; the null random source
         * selects the default one.
         */
        context.init(null, arrayOf(trustManager), null)
        return SSLParams(context.socketFactory, trustManager)
    }
}
