/*
 * Collects request headers through a Builder into a public map.
 */
package com.lorvavik.romhttp;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求头, 由 Builder 生成
 */
public class OkayHttpHead {

    public final Map<String, String> mHeadMap;

    private OkayHttpHead(Map<String, String> headMap) {
        mHeadMap = headMap;
    }

    public static class Builder {

        private final Map<String, String> headMap = new HashMap<>();

        public Builder setHeaders(Map<String, String> headers) {
            if (headers != null) {
                // Merges into the current headers; a repeated key keeps the newer value, and null
                // input is ignored.
                headMap.putAll(headers);
            }
            return this;
        }

        public Builder addHeader(String key, String value) {
            headMap.put(key, value);
            return this;
        }

        public OkayHttpHead build() {
            // The head keeps the builder's own map, so later builder calls also change it.
            return new OkayHttpHead(headMap);
        }
    }
}
