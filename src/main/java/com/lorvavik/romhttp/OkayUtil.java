/*
 * Shared helpers reached through a lazily created singleton: random request ids, a null check and
 * a device-type flag.
 */
package com.lorvavik.romhttp;

import android.os.Build;

import java.util.UUID;

final class OkayUtil {
    private OkayUtil() {
    }

    /**
     * The holder class, and so INSTANCE, is initialized only on the first getInstance call, and
     * class initialization guarantees one instance across threads.
     */
    private static class OkayUtilHolder {
        private static final OkayUtil INSTANCE = new OkayUtil();
    }

    public static final OkayUtil getInstance() {
        return OkayUtilHolder.INSTANCE;
    }

    public String genRequestId(String prefix) {
        // The format pads the hash to at least ten digits, e.g. prefix req with hash 42 gives
        // req0000000042.
        return String.format(prefix + "%010d", Math.abs(UUID.randomUUID().hashCode()));
    }

    static <T> T checkNotNull(T reference, String errorMessage) {
        if(reference == null) {
            throw new NullPointerException(errorMessage);
        } else {
            return reference;
        }
    }

    public String getDeviceType() {
        if (Build.DISPLAY.contains("TC")) {
            return "t";
        }
        return "s";
    }


}
