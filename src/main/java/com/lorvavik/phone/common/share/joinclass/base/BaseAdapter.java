package com.lorvavik.phone.common.share.joinclass.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavik.phone.common.share.joinclass.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public List<T> mList;
    public Context mContext;
    List<T> mHeaderCount = new ArrayList<T>();

    public BaseAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<T>();
    }

    //-----------------------------Public methods--------------------------------------------

    /**
     * Update data
     *
     * @param list
     */
    public void upDataList(List<T> list){
        // Stores the caller's list itself, so later changes the caller makes to it show up here
        // without a notify.
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Update data
     *
     * @param list
     */
    public void refreshHeader(List<T> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    public void addHeaderBean(List<T> list,int headerSize){
        // Once the list holds headerSize items, the first list.size() entries are overwritten in
        // place; otherwise the new items are prepended. No notify is sent in either case.
        if(mList.size()>=headerSize){
            if(list!=null&&list.size()>0){
                for(int i=0;i<list.size();i++){
                    // remove then add at the same index replaces element i without shifting the
                    // rest.
                    mList.remove(i);
                    mList.add(i,list.get(i));
                }
            }
        }else {
            // A null list throws here, since addAll needs a collection.
            mList.addAll(0,list);
        }
    }


    public List<T> getAddHeaderCount(int headerSize){
        // The same list object is cleared and refilled on each call, so a result from an earlier
        // call changes too.
        mHeaderCount.clear();
        // Returns an empty list when fewer than headerSize items exist.
        if(mList.size()>=headerSize){
            for(int i=0;i<headerSize;i++){
                mHeaderCount.add(i,mList.get(i));
            }
            return mHeaderCount;
        }
        return mHeaderCount;
    }

    /**
     * Position
     *
     * @param t
     * @return the last matching position, or -1 if not found
     */
    public int findPosition(T t) {
        int size = getCount();
        int position = -1;
        // Searches from the end so the last match wins; t must not be null.
        int i = size - 1;
        while (i >= 0) {
            T t1 = getItem(i);
            if (t.equals(t1)) {
                position = i;
                break;
            }
            i--;
        }
        return position;
    }

    /**
     * Update item single method
     *
     * @param position
     */
    public void refreshSingleItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Append data
     *
     * @param collection
     */
    public void loadMore(Collection<T> collection) {
        int startPos = mList.size();
        addCollection(collection);
        // Reports the appended range as inserted; for example, with 10 items and 5 added, it
        // covers positions 10 to 14.
        notifyItemRangeInserted(startPos, collection.size());
    }

    /**
     * Add data
     *
     * @param collection
     */
    public void addCollection(Collection<T> collection) {
        // None of the add and remove methods notify; callers must trigger a refresh themselves.
        mList.addAll(collection);
    }

    public void add(T t) {
        mList.add(t);
    }

    /**
     * Add data insert into the specified location
     *
     * @param t
     * @param pos
     */
    public void add(T t, int pos) {
        mList.add(pos, t);
    }

    /**
     * Delete a piece of data
     * @param position
     */
    public void remove(int position){
        mList.remove(position);
    }

    /**
     * Delete all the data
     */
    public void removeAll() {
        mList.clear();
    }

    /**
     * Empty the data
     */
    public void clear() {
        mList.clear();
    }


    /**
     * Gets the size of the data list
     */
    public int getCount(){
        return mList==null?0:mList.size();
    }

    /**
     * Gets data
     * @param position
     * @return
     */
    public T getItem(int position){
        // A negative position is not checked and throws from List.get.
        if (mList != null && position < mList.size()){
            return mList.get(position);
        }else {
            return null;
        }
    }

    /**
     * Gets the data list
     * @return
     */
    public List<T> getDataList() {
        return mList;
    }
}
