package com.lorvavik.android.okrouter.template;

import com.lorvavik.android.okrouter.annotation.model.RouterMeta;

import java.util.Map;

/**
 * Group element.
 */
public interface IRouterGroup {

    /**
     * Load router map.
     */
    void loadInto(Map<String, RouterMeta> atlas);
}
