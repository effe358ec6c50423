/*
 * Unchecked exception, documented as a route not being found, that carries only a message.
 */
package com.lorvavik.android.okrouter.exception;

/**
 * 路由没有发现
 */
public class NoRouteFoundException extends RuntimeException {
    public NoRouteFoundException(String message) {
        super(message);
    }
}
