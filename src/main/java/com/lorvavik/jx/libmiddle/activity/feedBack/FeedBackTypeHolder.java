/*
 * Holds one type cell's view for the grid adapter, together with the fragment that created it.
 */
package com.lorvavik.jx.libmiddle.activity.feedBack;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class FeedBackTypeHolder extends RecyclerView.ViewHolder {
    final FeedBackActivity.FeedBackFragment fragment;

    FeedBackTypeHolder(FeedBackActivity.FeedBackFragment fragment, @NonNull View itemView) {
        super(itemView);
        this.fragment = fragment;
    }
}
