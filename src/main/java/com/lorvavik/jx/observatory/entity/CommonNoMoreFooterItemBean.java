/*
 * Bean holding a single public text string for a no-more footer item.
 */
package com.lorvavik.jx.observatory.entity;

public class CommonNoMoreFooterItemBean {
    public String text;
}
