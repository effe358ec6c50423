/*
 * ViewHolder with a per-row cache of child views keyed by id. The setters find views through
 * getView and return this so that calls can be chained, and setImageByUrl loads pictures with
 * Glide.
 */
package com.lorvavik.jx.libmiddle.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;

/**
 * A RecyclerView row that finds its views once by id and sets them by id.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Filled on the first use of each id; an id that is not found stores null and is looked up
     * again next time.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;
    private final View convertView;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.convertView = itemView;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * Unchecked cast: asking for the wrong view type fails with ClassCastException where the
     * result is used.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * The casts in these setters throw if the id names a view of another type, and a view that is
     * not found makes them throw NullPointerException.
     */
    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public RecyclerViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    /** size in sp. */
    public RecyclerViewHolder setTextSize(int viewId, float size) {
        ((TextView) getView(viewId)).setTextSize(size);
        return this;
    }

    public RecyclerViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public RecyclerViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    /** Loads url into the image view, showing placeholder until it comes; transformation may be null. */
    public RecyclerViewHolder setImageByUrl(int viewId, String url, int placeholder, Transformation<Bitmap> transformation) {
        // The placeholder also stands in on error, so a failed load leaves it showing; Glide ties
        // the request to the lifecycle of context.
        RequestBuilder<android.graphics.drawable.Drawable> builder = Glide.with(context).load(url).placeholder(placeholder).error(placeholder);
        if (transformation != null) {
            builder = builder.transform(transformation);
        }
        // into replaces any earlier request on the same ImageView, so a recycled row does not show
        // the previous row's picture.
        builder.into((ImageView) getView(viewId));
        return this;
    }
}
