/*
 * Receives clicks on a list row's content or update area, with position and topic.
 */
package com.lorvavik.jx.module.parent.adapter;

import android.view.View;

import com.lorvavik.jx.module.parent.discover.model.entity.Topic;

public interface DiscoverRecyclerOnItemClickLicster {
    void onItemClick(final View view, int positon,Topic topic);
}
