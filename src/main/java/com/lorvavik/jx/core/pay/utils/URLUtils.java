/*
 * Splits a url's query into a map at each '&' and at the first '=' of each pair. A null or empty
 * url gives an empty map, empty pairs are skipped, and a repeated key keeps its last value.
 */
package com.lorvavik.jx.core.pay.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the query of a pay url into a map; values stay encoded (the pay classes decode the ones they need).
 */
public final class URLUtils {

    private URLUtils() {
    }

    public static Map<String, String> getURLParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        int start = url.indexOf('?');
        // With no '?', the whole string is taken as the query, so "x=1" on its own parses too.
        String query = start < 0 ? url : url.substring(start + 1);
        int fragment = query.indexOf('#');
        if (fragment >= 0) {
            query = query.substring(0, fragment);
        }
        for (String pair : query.split("&")) {
            if (TextUtils.isEmpty(pair)) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else {
                // Worked: "a?x=1&y&z=2=3#f" drops "#f", then maps x to "1", y to "" and z to
                // "2=3".
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }
}
