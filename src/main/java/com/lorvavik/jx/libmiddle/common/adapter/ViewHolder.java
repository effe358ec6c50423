/*
 * Inflates a list row once and reuses it: get inflates a new row when the adapter has no view to
 * recycle and stores the holder in the row's tag, and otherwise returns the holder found in the
 * recycled view's tag. getView looks each id up with findViewById only on first use and serves it
 * from the SparseArray after that.
 */
package com.lorvavik.jx.libmiddle.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ListView row kept in its view's tag; finds its views once by id.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled view must carry a ViewHolder tag, or this cast throws.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // An id that is not found caches null, so later calls for it search again.
            views.put(viewId, view);
        }
        return (T) view;
    }
}
