package com.lorvavik.phone.common.share.joinclass.adapter;

/**
 * @des: This is a custom monitoring event for recyclerview
 */
public interface OnItemClickListener<T> {
    /**
     * The callback common adapter
     *
     * @param holder   ViewHolder
     * @param t        data of the clicked item
     * @param position position
     *
     */
    void onItemClick(ViewHolder holder, T t, int position);

}
