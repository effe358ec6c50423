/*
 * Unchecked exception, documented as an initialization error, that carries only a message.
 */
package com.lorvavik.android.okrouter.exception;

/**
 * 初始化异常
 */
public class InitException extends RuntimeException {
    public InitException(String message) {
        super(message);
    }
}
