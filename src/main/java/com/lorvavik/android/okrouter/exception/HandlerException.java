/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.lorvavik.android.okrouter.exception;

public class HandlerException extends RuntimeException {
    public HandlerException(String message) {
        super(message);
    }
}
