package com.lorvavik.jx.lib.widget.recyclerView;

/**
 * <p> 通用的没有更多 Item 数据结构
 */
public class CommonNoMoreFooterItemBean {
    /**
     * text holds the message the footer row displays.
     */
    public String text;
}
