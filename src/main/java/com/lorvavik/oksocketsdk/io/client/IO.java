/*
 * Wraps socket.io's IO.socket so the SDK's option fields reach the transport. When the option asks
 * for TLS settings or extra headers and has no call factory yet, one OkHttp client is built and
 * set as both callFactory and webSocketFactory, so polling and WebSocket traffic share it. The
 * socket.io socket that comes back is wrapped in the SDK's Socket.
 */
package com.lorvavik.oksocketsdk.io.client;

import com.lorvavik.oksocketsdk.OKSocketDefaultOption;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Makes the SDK's sockets through the socket.io client; the option's TLS setup and headers go to
 * the OkHttp client that carries the connection.
 */
public class IO {

    public static Socket socket(String uri, OKSocketDefaultOption option) throws URISyntaxException {
        // Example: a first call with headers set and callFactory null builds a client and stores
        // it in the option. A second call with the same option finds callFactory set and reuses
        // that client, so later changes to sslContext, hostnameVerifier or headers no longer
        // affect it.
        if (option.callFactory == null && (option.sslContext != null || option.hostnameVerifier != null
                || (option.headers != null && !option.headers.isEmpty()))) {
            OkHttpClient client = client(option);
            option.callFactory = client;
            option.webSocketFactory = client;
        }
        return new Socket(io.socket.client.IO.socket(uri, option));
    }

    private static OkHttpClient client(OKSocketDefaultOption option) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (option.sslContext != null) {
            // The context was set up with the platform's trust managers; OkHttp is given the same.
            builder.sslSocketFactory(option.sslContext.getSocketFactory(), defaultTrustManager());
        }
        if (option.hostnameVerifier != null) {
            builder.hostnameVerifier(option.hostnameVerifier);
        }
        final Map<String, String> headers = option.headers;
        if (headers != null && !headers.isEmpty()) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder request = chain.request().newBuilder();
                    // The map is read on every request through the captured reference, and
                    // header() replaces any value already set under the same name.
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        request.header(entry.getKey(), entry.getValue());
                    }
                    return chain.proceed(request.build());
                }
            });
        }
        return builder.build();
    }

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store; the first
            // X509TrustManager found is used.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both when no X509TrustManager exists and after a lookup failure has been
        // printed, so client() never receives null.
        throw new IllegalStateException("no X509TrustManager");
    }
}
