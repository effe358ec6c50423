/*
 * Binds a list of DiscoversBean into rows of two view kinds, chosen by isOkItem and built at full
 * screen width. Binding writes a colour mark of position mod 4 into each bean, fills the row view,
 * and wires head, content and update-area clicks to the listener fields. Click handlers read the
 * position and topic at click time. setData only stores the list, so the caller must notify the
 * adapter before rows rebind.
 */
package com.lorvavik.jx.module.parent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavik.jx.libmiddle.common.utils.ComomUtils;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.common.widget.OkItemView;
import com.lorvavik.jx.module.parent.common.widget.OkNoItemView;
import com.lorvavik.jx.module.parent.discover.model.entity.DiscoversBean;
import com.lorvavik.jx.module.parent.discover.model.entity.Topic;

import java.util.List;

public class DiscoverRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used to create row views and to measure screen width in the holders.
     */
    private Context mContext;
    /**
     * Null until setData; item count and view type treat null as an empty list.
     */
    private List<DiscoversBean> discoversBeanList;


    /**
     * Checked at click time, so a listener set after binding still receives clicks, and clicks are
     * dropped while it is null.
     */
    private DiscoverRecyclerOnItemClickLicster mOnItemClickListener;
    private DiscoverRecyclerOnHeadViewClickLicster mOnHeadViewClickListener;

    public DiscoverRecyclerViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the caller's list reference and does not notify the adapter.
     */
    public void setData(List<DiscoversBean> discoversBeanList) {
        this.discoversBeanList = discoversBeanList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are enum ordinals, 0 for OK_NOITEM and 1 for OK_ITEM; any other value builds
        // an OkItemHolder.
        if (viewType == OK_DISCOVER_TYPE.OK_NOITEM.ordinal()) {
            return new OkNoItemHolder(new OkNoItemView(mContext));
        } else {
            return new OkItemHolder(new OkItemView(mContext));
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (null == discoversBeanList) {
            return;
        }
        DiscoversBean discoversBean = discoversBeanList.get(position);
        // Written into the bean itself and cycling through 0 to 3; for example, position 6 gives 6
        // % 4 = 2, and the mark changes if the bean rebinds at another position.
        discoversBean.setColorMark(position % 4);
        if (holder instanceof OkNoItemHolder) {
            ((OkNoItemHolder) holder).build(discoversBean);
            // No-item rows get click handlers only when the bean has a topic.
            if (discoversBean.getTopic() != null) {
                RelativeLayout headView = holder.itemView.findViewById(R.id.rl_headView);
                headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnHeadViewClickListener != null) {
                            // The position is read at click time instead of using the bound
                            // position, so rows moved since binding report where they are now.
                            int position = holder.getLayoutPosition();
                            mOnHeadViewClickListener.onHeadViewClick(headView, position);
                        }
                    }
                });

                final RelativeLayout contentView = holder.itemView.findViewById(R.id.rl_content);

                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            int position = holder.getLayoutPosition();
                            // The topic is re-read from the list when clicked; a null topic drops
                            // the click.
                            Topic topic = discoversBeanList.get(position).getTopic();
                            if (topic == null) {
                                return;
                            }
                            mOnItemClickListener.onItemClick(contentView, position,topic);
                        }
                    }
                });

                // The update area behaves like the content area but passes its own view to the
                // listener.
                final LinearLayout updateview = holder.itemView.findViewById(R.id.rl_updateview);
                updateview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            int position = holder.getLayoutPosition();
                            Topic topic = discoversBeanList.get(position).getTopic();
                            if (topic == null) {
                                return;
                            }
                            mOnItemClickListener.onItemClick(updateview, position,topic);
                        }
                    }
                });
            }

        } else if (holder instanceof OkItemHolder) {
            ((OkItemHolder) holder).build(discoversBean);
            // Item rows wire all three handlers whatever the topic is, and the null-topic check
            // happens at click time.
            RelativeLayout headView = holder.itemView.findViewById(R.id.rl_headView);
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnHeadViewClickListener != null) {
                        int position = holder.getLayoutPosition();
                        mOnHeadViewClickListener.onHeadViewClick(headView, position);
                    }
                }
            });

            final RelativeLayout contentView = holder.itemView.findViewById(R.id.rl_content);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        int position = holder.getLayoutPosition();
                        Topic topic = discoversBeanList.get(position).getTopic();
                        if (topic == null) {
                            return;
                        }
                        mOnItemClickListener.onItemClick(contentView, position,topic);
                    }
                }
            });

            final LinearLayout updateview = holder.itemView.findViewById(R.id.rl_updateview);
            updateview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        int position = holder.getLayoutPosition();
                        Topic topic = discoversBeanList.get(position).getTopic();
                        if (topic == null) {
                            return;
                        }
                        mOnItemClickListener.onItemClick(updateview, position,topic);
                    }
                }
            });


        }
    }


    @Override
    public int getItemCount() {
        // Returns zero while the list is null, so nothing binds before setData.
        if (discoversBeanList == null) {
            return 0;
        } else {
            return discoversBeanList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (null == discoversBeanList) {
            return 0;
        }
        DiscoversBean discoversBean = discoversBeanList.get(position);
        // Must agree with onCreateViewHolder: beans with isOkItem false map to OK_NOITEM, the rest
        // to OK_ITEM.
        if (!discoversBean.isOkItem()) {
            return OK_DISCOVER_TYPE.OK_NOITEM.ordinal();
        } else {
            return OK_DISCOVER_TYPE.OK_ITEM.ordinal();
        }

    }


    /**
     * 两种型
     */
    public enum OK_DISCOVER_TYPE {
        OK_NOITEM,
        OK_ITEM
    }


    /**
     * Forces the row to screen width, keeping any existing height params and otherwise using
     * WRAP_CONTENT.
     */
    class OkNoItemHolder extends RecyclerView.ViewHolder {
        public OkNoItemHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams params;
            if (itemView.getLayoutParams() == null) {
                params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params = itemView.getLayoutParams();
            }
            // Replaces the MATCH_PARENT default with the screen width in pixels.
            params.width = ComomUtils.getScreenWidth(mContext);
            itemView.setLayoutParams(params);
        }

        public void build(DiscoversBean discoversBean) {
            // Fills the view only when both the view class and the bean kind match this holder,
            // then asks it to refresh.
            if (itemView instanceof OkNoItemView) {
                if (!discoversBean.isOkItem()) {
                    ((OkNoItemView) itemView).init(discoversBean);
                    ((OkNoItemView) itemView).notifyDataChanged();
                }
            }
        }
    }


    class OkItemHolder extends RecyclerView.ViewHolder {
        public OkItemHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams params;
            if (itemView.getLayoutParams() == null) {
                params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params = itemView.getLayoutParams();
            }
            params.width = ComomUtils.getScreenWidth(mContext);
            itemView.setLayoutParams(params);
        }

        public void build(DiscoversBean discoversBean) {
            if (itemView instanceof OkItemView) {
                if (discoversBean.isOkItem()) {
                    ((OkItemView) itemView).init(discoversBean);
                    ((OkItemView) itemView).notifyDataChanged();
                }
            }
        }
    }


    /**
     * Replaces any earlier listener; handlers already bound pick up the new one because they read
     * the field on each click.
     */
    public void setOnItemClickListener(DiscoverRecyclerOnItemClickLicster listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnHeadViewClickListener(DiscoverRecyclerOnHeadViewClickLicster licster) {

    }

}
