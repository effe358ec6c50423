package com.lorvavik.android.okrouter.annotation.model;

import com.lorvavik.android.okrouter.annotation.enums.RouterType;

/**
 * 一个路由节点: 类型, 目标类, 路径, 组
 */
public class RouterMeta {

    private RouterType type;
    private Class<?> destination;
    private String path;
    private String group;

    public RouterMeta() {
    }

    public RouterMeta(RouterType type, Class<?> destination, String path, String group) {
        this.type = type;
        this.destination = destination;
        this.path = path;
        this.group = group;
    }

    public static RouterMeta build(RouterType type, Class<?> destination, String path, String group) {
        return new RouterMeta(type, destination, path, group);
    }

    public RouterType getType() {
        return type;
    }

    public RouterMeta setType(RouterType type) {
        this.type = type;
        return this;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public RouterMeta setDestination(Class<?> destination) {
        this.destination = destination;
        return this;
    }

    public String getPath() {
        return path;
    }

    public RouterMeta setPath(String path) {
        this.path = path;
        return this;
    }

    public String getGroup() {
        return group;
    }

    public RouterMeta setGroup(String group) {
        this.group = group;
        return this;
    }

    @Override
    public String toString() {
        return "RouterMeta{type=" + type + ", destination=" + destination + ", path='" + path + "', group='" + group + "'}";
    }
}
