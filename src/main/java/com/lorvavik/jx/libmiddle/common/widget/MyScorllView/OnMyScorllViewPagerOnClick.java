/*
 * Callback receiving the real image index of a tapped carousel page.
 */
package com.lorvavik.jx.libmiddle.common.widget.MyScorllView;

public interface OnMyScorllViewPagerOnClick {
    void OnMyScorllViewPager(int position);
}
