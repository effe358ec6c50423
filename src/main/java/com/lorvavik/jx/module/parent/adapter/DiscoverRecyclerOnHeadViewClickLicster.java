/*
 * Receives clicks on a list row's head area with the row's position.
 */
package com.lorvavik.jx.module.parent.adapter;

import android.view.View;

public interface DiscoverRecyclerOnHeadViewClickLicster {

    void onHeadViewClick(final View view, int positon);
}
