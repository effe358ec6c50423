/*
 * Holds only the display text for an error footer item in a list.
 */
package com.lorvavik.jx.lib.widget.recyclerView;

public class CommonErrorFooterItemBean {
    public String text;
}
