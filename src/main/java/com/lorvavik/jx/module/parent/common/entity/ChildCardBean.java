package com.lorvavik.jx.module.parent.common.entity;

/**
 * One shortcut card of the parent's mine page (child archives, child membership): its icon
 * drawable and its text.
 */
public class ChildCardBean {
    public int iconUrl;
    public String textIndro;
}
