/*
 * Lists the main navigation tabs, each pairing a key string with its display label.
 */
package com.lorvavik.phone.app.lib.common

/**
 * 导航tab配置项列表
 */
enum class MainTabConfig(val key: String, val tabText: String) {
    AI_SERVICE("ais", "AI服务"),
    SHOP("shop", "商城"),
    MESSAGE("message", "消息"),
    MINE("mine", "我的"),
    FIND("find", "发现")
}
