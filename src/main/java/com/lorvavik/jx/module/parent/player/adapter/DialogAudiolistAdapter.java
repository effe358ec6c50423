/*
 * Shows a list of PlayInfo items as rows with a title and a ready-made duration text. The row
 * whose position equals AudioPlayManager's current play index gets skin color c1 and the rest get
 * c3. Each bound row gets its own click listener. Tapping the current row restarts playback by id
 * when the manager reports pause or completion, and tapping another row plays that item and
 * rebinds the whole list so the highlight moves. Positions in audioList are compared directly with
 * the manager's index, so both must use the same order.
 */
package com.lorvavik.jx.module.parent.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.player.v2.AudioPlayManager;
import com.lorvavik.jx.module.parent.player.v2.PlayInfo;
import com.lorvavik.jx.module.parent.player.v2.PlayStateCallback;
import com.lorvavik.ui.resouces.skin.SkinAbleTextView;
import com.lorvavik.ui.resouces.skin.SkinResource;

import java.text.SimpleDateFormat;
import java.util.List;

public class DialogAudiolistAdapter extends RecyclerView.Adapter<DialogAudiolistAdapter.ItemAudioViewHolder> implements View.OnClickListener {
    /**
     * Kept as passed in; getItemCount reads its size, so it must not be null.
     */
    private List<PlayInfo> audioList;
    private Context mContext;

    // 用来处理点击事件，默认为空
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * 构造函数
     *
     * @param context     上下文
     * @param audioList 数据源
     */
    public DialogAudiolistAdapter(Context context, List<PlayInfo> audioList) {
        mContext = context;
        this.audioList = audioList;
    }

    // 创建新View，被LayoutManager所调用
    @NonNull
    @Override
    public DialogAudiolistAdapter.ItemAudioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 给每个都添加点击事件
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_audio_list, parent, false);
        view.setOnClickListener(this);
        ItemAudioViewHolder viewHolder = new ItemAudioViewHolder(view);
        return viewHolder;
    }


    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(@NonNull final DialogAudiolistAdapter.ItemAudioViewHolder holder, final int position) {
        // A null entry leaves the title, time and color as they were last bound on this recycled
        // holder.
        final PlayInfo playInfo = audioList.get(position);
        if (playInfo != null) {
            holder.tvTitle.setText(playInfo.talkTitle);
            SimpleDateFormat format=new SimpleDateFormat("m分ss秒");
            holder.tvTime.setText(playInfo.audioTimeDesc);
            if (AudioPlayManager.INSTANCE.getCurrentPlayIndex()==position){
                //当前播放的条目使用不同的颜色
                holder.tvTitle.setTextColor(SkinResource.INSTANCE.getColor("c1"));
            }else {
                holder.tvTitle.setTextColor(SkinResource.INSTANCE.getColor("c3"));
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before play is called, so it still names the previously playing row.
                final int oldPosition = AudioPlayManager.INSTANCE.getCurrentPlayIndex();
                //要判断是否是本条
                if (oldPosition == position) {
                    //要判断当前播放状态，暂停中或完成中则重新播放
                    AudioPlayManager.INSTANCE.callbackCurrentState(new PlayStateCallback() {
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onReadyPlay() {

                        }

                        @Override
                        public void onPlaying() {

                        }

                        public void onPause() {
                            AudioPlayManager.INSTANCE.play(playInfo.id);
                        }

                        @Override
                        public void onComplete() {
                            AudioPlayManager.INSTANCE.play(playInfo.id);
                        }

                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onReleased() {

                        }
                    });
                } else {
                    // The old row is refreshed with a payload, then the tapped item starts, then
                    // every row is rebound so the new current index takes color c1.
                    notifyItemChanged(oldPosition,"1");
                    AudioPlayManager.INSTANCE.play(playInfo.id);
                    notifyDataSetChanged();
                }
            }
        });
        // 将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        return audioList.size();
    }

    /**
     * Reads the position stored in the tag during binding; the int cast needs that tag to be set.
     */
    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    /**
     * Caches the title and time views, found once per inflated row.
     */
    static class ItemAudioViewHolder extends RecyclerView.ViewHolder {
        SkinAbleTextView tvTitle;
        SkinAbleTextView tvTime;

        public ItemAudioViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    // 创建一个回调接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // 用来设置点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
