/*
 * Lists lesson videos from pages of responses with no header, so adapter position equals the
 * flattened lesson index. Each item is made as tall as the RecyclerView passed in, and every
 * created holder gets its own controller and is kept in holders for callers. On bind, the lesson's
 * DataOffer goes onto the controller before bindData fills the view.
 */
package com.lorvavik.jx.libmiddle.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.DoubleCallback;
import com.lorvavik.jx.libmiddle.base.SingleCallback;
import com.lorvavik.jx.libmiddle.fragments.beans.LessonData;
import com.lorvavik.jx.libmiddle.fragments.beans.LessonResponse;
import com.lorvavik.jx.libmiddle.fragments.video.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 数字视频
 */
public class ObservatoryLessonAdapter extends RecyclerView.Adapter<LessonViewHolder> {

    /**
     * Replaced by reference in setList; null pages or pages without a data list are skipped when
     * counting and indexing.
     */
    private List<LessonResponse> list = new ArrayList<>(0);
    private List<LessonViewHolder> holders = new LinkedList<>();
    private final Context context;
    //用于指定 item 的 height
    private final RecyclerView view;

    public ObservatoryLessonAdapter(Context context, RecyclerView view) {
        this.context = context;
        this.view = view;
    }

    @NonNull
    public List<LessonViewHolder> getHolders() {
        return holders;
    }

    /**
     * The list is not copied and no change notification is sent here.
     */
    public void setList(List<LessonResponse> list) {
        this.list = list;
    }

    public SingleCallback<String> onContinueClick;

    public DoubleCallback<Integer, LessonData> onShareType;

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LessonViewHolder holder = new LessonViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_lesson_observatory, parent, false));
        // Uses the RecyclerView's height at creation time; before that view is laid out getHeight
        // returns 0.
        holder.itemView.getLayoutParams().height = view.getHeight();
        holder.setController(new TxVideoPlayerController(context));
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(LessonViewHolder holder, int position) {

        final LessonData data = getItem(position);

        holder.mController.dataOffer = Helper.getControllerDataOffer(data, onContinueClick, onShareType);
        holder.bindData(data);
    }

    /**
     * Walks pages in order counting lessons: with pages of 2 and 3, position 2 returns the first
     * lesson of the second page; past the end it returns null.
     */
    public LessonData getItem(int position) {
        int count = 0;
        for (LessonResponse lessonResponse : list) {
            if (lessonResponse == null || lessonResponse.data == null || lessonResponse.data.list == null) {
                continue;
            }
            for (LessonData listBean : lessonResponse.data.list) {
                if (count == position) {
                    return listBean;
                }
                count++;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (LessonResponse lessonResponse : list) {
            if (lessonResponse == null || lessonResponse.data == null || lessonResponse.data.list == null) {
                continue;
            }
            count += lessonResponse.data.list.size();
        }
        return count;
    }
}
