package com.lorvavik.phone.common.share.joinclass.adapter;

/**
 * Called on long press of an item; the adapter consumes the event whether or not this is set.
 */
public interface OnItemLongClickListener<T> {
    /**
     * Long press the callback commonly known as adapter
     *
     * @param holder   ViewHolder
     * @param t        data of the long-pressed item
     * @param position position
     */
    public void onItemLongClick(ViewHolder holder, T t, int position);
}
