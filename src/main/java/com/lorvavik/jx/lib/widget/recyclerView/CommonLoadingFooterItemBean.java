/*
 * Holds only the display text for a loading footer item in a list.
 */
package com.lorvavik.jx.lib.widget.recyclerView;

public class CommonLoadingFooterItemBean {
    public String text;
}
