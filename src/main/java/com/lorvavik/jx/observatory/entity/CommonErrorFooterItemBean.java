/*
 * Bean holding a single public text string for an error footer item.
 */
package com.lorvavik.jx.observatory.entity;

public class CommonErrorFooterItemBean {
    public String text;
}
