package com.lorvavik.android.okrouter.template;

import java.util.Map;

/**
 * Router Root element.
 */
public interface IRouterRoot {

    /**
     * Load router to input
     */
    void loadInto(Map<String, Class<? extends IRouterGroup>> routes);
}
