/*
 * Holds the router's shared static state: group names mapped to their group classes, and every
 * route entry keyed by string, with clear() emptying both maps.
 */
package com.lorvavik.android.okrouter.core;

import com.lorvavik.android.okrouter.annotation.model.RouterMeta;
import com.lorvavik.android.okrouter.template.IRouterGroup;

import java.util.HashMap;
import java.util.Map;

class Warehouse {
    /**
     * 路由Group分组
     */
    static Map<String, Class<? extends IRouterGroup>> groupsIndex = new HashMap<>();

    /**
     * 全部路由节点
     */
    static Map<String, RouterMeta> routes = new HashMap<>();

    static void clear() {
        routes.clear();
        groupsIndex.clear();
    }
}
