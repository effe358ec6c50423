/*
 * An immutable set of connection settings made through Builder. Each Builder setter returns the
 * builder for chaining, and build copies its four values into a new option.
 */
package com.lorvavik.oksocketsdk.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Connection options: reconnect or not, the delay between attempts in milliseconds, how many
 * attempts, and the headers sent with the handshake.
 */
public class OkSocketSdkOption {

    private final boolean reconnect;
    private final long reconectInterval;
    private final int reconnectMax;
    private final Map<String, String> headers;

    private OkSocketSdkOption(Builder builder) {
        this.reconnect = builder.reconnect;
        this.reconectInterval = builder.reconnectInterval;
        this.reconnectMax = builder.reconnectMax;
        // The headers map is kept by reference, not copied, so changes the caller makes to it
        // after build show through getHeaders; headers(null) stores null.
        this.headers = builder.headers;
    }

    public boolean getReconnect() {
        return reconnect;
    }

    public long getReconectInterval() {
        return reconectInterval;
    }

    public int getReconnectMax() {
        return reconnectMax;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class Builder {
        /**
         * Defaults when no setter is called: reconnect on, 5000 between attempts,
         * Integer.MAX_VALUE attempts and an empty header map.
         */
        private boolean reconnect = true;
        private long reconnectInterval = 5000;
        private int reconnectMax = Integer.MAX_VALUE;
        private Map<String, String> headers = new HashMap<>();

        public Builder reconnect(boolean reconnect) {
            this.reconnect = reconnect;
            return this;
        }

        public Builder reconnectInterval(long reconnectInterval) {
            this.reconnectInterval = reconnectInterval;
            return this;
        }

        public Builder reconnectMax(int reconnectMax) {
            this.reconnectMax = reconnectMax;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * The builder can be reused: each build reads its current values, and two options built
         * from it share the same header map.
         */
        public OkSocketSdkOption build() {
            return new OkSocketSdkOption(this);
        }
    }
}
