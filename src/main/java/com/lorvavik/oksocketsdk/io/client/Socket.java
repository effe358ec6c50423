/*
 * Thin delegate over socket.io's Socket; every method returns this, so calls can be chained.
 */
package com.lorvavik.oksocketsdk.io.client;

import com.lorvavik.oksocketsdk.io.emitter.Emitter;

/**
 * The SDK's socket: hands each call on to the socket.io client's socket.
 */
public class Socket {

    private final io.socket.client.Socket socket;

    Socket(io.socket.client.Socket socket) {
        this.socket = socket;
    }

    public Socket on(String event, final Emitter.Listener listener) {
        // Each SDK listener is wrapped in a new adapter that is not kept, so it cannot be removed
        // on its own; off(event) is the only way to drop it.
        socket.on(event, new io.socket.emitter.Emitter.Listener() {
            @Override
            public void call(Object... args) {
                listener.call(args);
            }
        });
        return this;
    }

    /**
     * Removes every listener of the event.
     */
    public Socket off(String event) {
        socket.off(event);
        return this;
    }

    public Socket emit(String event, Object... args) {
        // args is passed on as the varargs array itself, so the receiver sees the same elements.
        socket.emit(event, args);
        return this;
    }

    public Socket connect() {
        socket.connect();
        return this;
    }

    public Socket disconnect() {
        socket.disconnect();
        return this;
    }
}
