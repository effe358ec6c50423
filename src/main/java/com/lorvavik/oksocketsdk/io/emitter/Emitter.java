/*
 * Lets SDK users write listeners without importing socket.io's own emitter type.
 */
package com.lorvavik.oksocketsdk.io.emitter;

/**
 * Event listener type of the SDK's socket; {@link com.lorvavik.oksocketsdk.io.client.Socket} hands
 * each one on to the socket.io client.
 */
public class Emitter {

    public interface Listener {

        void call(Object... args);
    }
}
