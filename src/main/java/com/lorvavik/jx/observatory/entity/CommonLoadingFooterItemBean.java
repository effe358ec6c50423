/*
 * Bean holding a single public text string for a loading footer item.
 */
package com.lorvavik.jx.observatory.entity;

public class CommonLoadingFooterItemBean {
    public String text;
}
