// Stand-in for SmartRefreshLayout 1.x: a view shown below the content while it is pulled up and loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /** Tells the footer whether all data is loaded; returns true when the footer shows that state itself. */
    default boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
