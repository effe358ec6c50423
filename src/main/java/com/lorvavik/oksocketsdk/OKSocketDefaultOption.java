/*
 * Extends the socket.io options with three public mutable fields. IO.socket reads them only while
 * callFactory is still null, and once it builds a client it stores that client back into this same
 * object.
 */
package com.lorvavik.oksocketsdk;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import io.socket.client.IO;

/**
 * Connection options of the socket: the socket.io client's own (reconnection, reconnectionDelay,
 * reconnectionDelayMax, reconnectionAttempts ...) plus the handshake headers and the TLS setup
 * that {@link com.lorvavik.oksocketsdk.io.client.IO} hands to the client's OkHttp.
 */
public class OKSocketDefaultOption extends IO.Options {

    public Map<String, String> headers;

    public SSLContext sslContext;

    public HostnameVerifier hostnameVerifier;
}
