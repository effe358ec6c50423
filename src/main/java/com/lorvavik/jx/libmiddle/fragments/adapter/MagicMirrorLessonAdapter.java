/*
 * Shows a knowledge point's level header followed by every lesson video from a list of response
 * pages, flattened into one scrolling list. Position 0 is always the header (view type 0), and
 * positions from 1 map to lesson index position minus 1 across all pages in order. Callers fill
 * the list returned by getList and read the created video holders through getHolders; the header's
 * bottom padding is cut once when the title takes two lines.
 */
package com.lorvavik.jx.libmiddle.fragments.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.DoubleCallback;
import com.lorvavik.jx.libmiddle.base.SingleCallback;
import com.lorvavik.jx.libmiddle.common.role.RoleUtil;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData;
import com.lorvavik.jx.libmiddle.fragments.beans.LessonData;
import com.lorvavik.jx.libmiddle.fragments.beans.LessonResponse;
import com.lorvavik.jx.libmiddle.fragments.util.OMHelper;
import com.lorvavik.jx.libmiddle.fragments.video.TxVideoPlayerController;
import com.lorvavik.jx.libmiddle.fragments.widget.LessonLevelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 魔镜的数字课程列表
 */
public class MagicMirrorLessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Pages of lessons; entries whose data or data.list is null add no rows.
     */
    private final List<LessonResponse> list = new ArrayList<>();

    /**
     * Every LessonViewHolder created is appended here; this class never removes them.
     */
    private List<LessonViewHolder> holders = new ArrayList<>();

    private KnowledgePointData data;

    public void setData(KnowledgePointData data) {
        this.data = data;
    }

    public List<LessonResponse> getList() {
        return list;
    }

    public List<LessonViewHolder> getHolders() {
        return holders;
    }

    private boolean isDoubleLineTitle;
    /**
     * Most recently inflated header view, kept so setTitleDoubleLine can adjust it after creation.
     */
    private View levelLayout;
    /**
     * Set once the padding cut is applied and not cleared in this class, so the 10dp reduction
     * happens at most once per adapter.
     */
    private boolean hasChangedLevelLayout = false;

    public void setTitleDoubleLine(boolean isDoubleLineTitle) {
        this.isDoubleLineTitle = isDoubleLineTitle;
        if (levelLayout != null) {
            changeLevelLayoutPadding(levelLayout);
        }
    }

    /**
     * Both setTitleDoubleLine and the header create and bind paths call this, so the cut applies
     * whichever happens first and the flag stops it repeating.
     */
    private void changeLevelLayoutPadding(@NonNull View holder) {

        if (!isDoubleLineTitle) { // 非两行标题时, 不用改变
            return;
        }
        if (hasChangedLevelLayout) { //改变过了
            return;
        }
        hasChangedLevelLayout = true;

        holder.setPadding(holder.getPaddingLeft(), holder.getPaddingTop(), holder.getPaddingRight(),
                holder.getPaddingBottom() - SizeComomUtils.Dp2Px(holder.getContext(), 10));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            levelLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lesson_level, parent, false);
            changeLevelLayoutPadding(levelLayout);
            // Only student roles see the analysis button; the listener reads onStudyAnalysisClick
            // at click time, so it can be set after the header is created.
            if (RoleUtil.isRoleStudentIgnoreNotLogin()) {
                View analysisBtn = levelLayout.findViewById(R.id.analysisBtn);
                analysisBtn.setVisibility(View.VISIBLE);
                analysisBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onStudyAnalysisClick != null) {
                            onStudyAnalysisClick.onClick(v);
                        }
                    }
                });
            }
            return new RecyclerView.ViewHolder(levelLayout) {
            };
        }
        LessonViewHolder holder = new LessonViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lesson_video, parent, false));
        holder.setController(new TxVideoPlayerController(parent.getContext()));
        holders.add(holder);
        return holder;
    }

    public SingleCallback<String> onContinueClick;

    public DoubleCallback<Integer, LessonData> onShareType;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LessonViewHolder) {
            // Shift by one for the header: with pages of 3 and 2 lessons, position 4 reads
            // flattened index 3, the first lesson of the second page.
            LessonData data = getItem(position - 1);
            ((LessonViewHolder) holder).mController.dataOffer = Helper.getControllerDataOffer(data, onContinueClick,onShareType);
            ((LessonViewHolder) holder).bindData(data);
        } else {
            String level = "";
            // data may be unset before setData is called, so a failure here leaves level at its
            // initial value.
            try {
                level = data.k_level;
            } catch (Exception e) {
                // ignored
            }

            LessonLevelView levelView = holder.itemView.findViewById(R.id.levelView);
            levelView.setLevel(OMHelper.getLessonLevelInt(level));

            changeLevelLayoutPadding(holder.itemView);
        }

    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (LessonResponse lessonResponse : list) {
            if (lessonResponse.data != null && lessonResponse.data.list != null) {
                count += lessonResponse.data.list.size();
            }
        }
        // Adds one row for the header, so an empty list still yields a count of 1.
        return count + 1;
    }

    private LessonData getItem(int position) {
        int count = 0;
        for (LessonResponse lessonResponse : list) {
            if (lessonResponse.data != null && lessonResponse.data.list != null) {
                for (LessonData listBean : lessonResponse.data.list) {
                    if (count == position) {
                        return listBean;
                    }
                    count++;
                }
            }
        }
        // Null when the index is past the last lesson.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    public View.OnClickListener onStudyAnalysisClick;
}
