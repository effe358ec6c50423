/*
 * Fail-fast argument guards: a false check throws at once, and the message object becomes the
 * exception text through String.valueOf, so a null message reads "null".
 */
package com.lorvavik.jx.core.pay.utils;

/**
 * Argument checks for the pay and log-print requests: a failed check throws with the given message.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Returning the reference lets a caller check and assign in one expression.
     */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }
}
