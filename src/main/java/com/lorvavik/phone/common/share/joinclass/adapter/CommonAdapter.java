package com.lorvavik.phone.common.share.joinclass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorvavik.phone.common.share.joinclass.base.BaseAdapter;

import java.util.List;

/**
 * desc: RecyclerView adapter class
 */
public abstract class CommonAdapter<T> extends BaseAdapter<T> {
    protected Context         mContext;
    private OnItemClickListener<T> onItemClickListener;
    private OnItemLongClickListener<T> onItemLongClickListener;
    /**
     * clickTime is shared by every row, so a click on any item blocks clicks on all items for
     * blockTime.
     */
    Long clickTime = 0L;//--Time of the last accepted click
    /**
     * Milliseconds; a click is accepted only when more than this has passed since the last
     * accepted one.
     */
    int blockTime = 1000;//--Blocking time

    public CommonAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Get the layout ID
     * @return
     */
    protected abstract int getLayoutId();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent,getLayoutId());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //--Register the click event
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Time since the last accepted click
                long currentTime = Math.abs(System.currentTimeMillis() - clickTime);
                // Ignore clicks within blockTime of the previous one
                if (currentTime > blockTime){
                    // The timestamp is taken only for accepted clicks, so ignored taps do not
                    // extend the block.
                    clickTime = System.currentTimeMillis();
                    int pos = holder.getAdapterPosition();
                    if (onItemClickListener != null && pos >= 0 && pos < mList.size()) {
                        // pos is read from the holder at click time, so it follows list changes
                        // made without a rebind.
                        onItemClickListener.onItemClick(holder, mList.get(pos), pos);
                    }
                }
            }
        });

        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int pos = holder.getAdapterPosition();
                if (onItemLongClickListener != null && pos >= 0 && pos < mList.size()) {
                    onItemLongClickListener.onItemLongClick(holder, mList.get(pos), pos);
                }
                // Returning true consumes the long press even with no listener set, so no normal
                // click follows it.
                return true;
            }
        });
        //--Data model
        T t = mList.get(position);
        //--Layout processing
        convert(holder, t, position);
    }

    protected abstract void convert(ViewHolder holder, T t, int position);


    @Override
    public int getItemCount() {
        // mList can be null after upDataList(null); an empty count keeps RecyclerView from
        // binding.
        return mList == null ? 0 : mList.size();
    }


    //-----------------------------Public methods--------------------------------------------

    /**
     * Click monitor
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Long press listener
     * @param onItemLongClickListener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener){
        this.onItemLongClickListener=onItemLongClickListener;
    }
}
