package com.lorvavik.jx.libmiddle.common.utils.serializable;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a map of page settings (title, url, data ...) through an Intent's extras under "MAP".
 */
public class SerializableMap implements Serializable {
    private Map<String, Object> map;

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
