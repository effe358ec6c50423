/*
 * Builds a request id from a two-digit prefix and a random number, returning an empty string for
 * any prefix outside 01 through 10.
 */
package com.lorvavik.jx.core.logprint;

import java.util.UUID;

public class OKCreatRequestId {

    /**
     * Each accepted prefix goes in front of ten digits taken from the absolute hash of a fresh
     * random UUID, padded with leading zeros; prefix 01 and hash -12345 give 010000012345, twelve
     * characters. A null or unknown prefix, such as 1 or 11, matches no branch and leaves the
     * empty default.
     */
    public static String createRequst(String prefix) {
        String requestId = "";

        if ("01".equals(prefix)) {
            requestId = String.format("01%010d", Math.abs(UUID.randomUUID().hashCode()));
        } else if ("02".equals(prefix)) {
            requestId = String.format("02%010d", Math.abs(UUID.randomUUID().hashCode()));
        } else if ("03".equals(prefix)) {
            requestId = String.format("03%010d", Math.abs(UUID.randomUUID().hashCode()));
        } else if ("04".equals(prefix)) {
            requestId = String.format("04%010d", Math.abs(UUID.randomUUID().hashCode()));
        } else if ("05".equals(prefix)) {
            requestId = String.format("05%010d", Math.abs(UUID.randomUUID().hashCode()));
        } else if ("06".equals(prefix)) {
            requestId = String.format("06%010d", Math.abs(UUID.randomUUID().hashCode()));
        } else if ("07".equals(prefix)) {
            requestId = String.format("07%010d", Math.abs(UUID.randomUUID().hashCode()));
        } else if ("08".equals(prefix)) {
            requestId = String.format("08%010d", Math.abs(UUID.randomUUID().hashCode()));
        } else if ("09".equals(prefix)) {
            requestId = String.format("09%010d", Math.abs(UUID.randomUUID().hashCode()));
        } else if ("10".equals(prefix)) {
            requestId = String.format("10%010d", Math.abs(UUID.randomUUID().hashCode()));
        }
        return requestId;
    }
}
