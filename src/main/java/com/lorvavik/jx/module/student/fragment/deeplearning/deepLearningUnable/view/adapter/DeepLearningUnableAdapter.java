/*
 * Holds its own copy of the knowledge points, which setData replaces. Each row is a fresh
 * DeepLearningUnableView filled through init. A row's click listener looks up the row's current
 * position and point at the moment of the tap, so the listener gets what the row shows then.
 */
package com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.model.bean.DeepLearningUnableBean;
import com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.view.DeepLearningUnableView;

import java.util.ArrayList;
import java.util.List;

/**
 * The knowledge points that the student has not mastered yet, one DeepLearningUnableView a row; a tap on a row
 * hands its point to the listener.
 */
public class DeepLearningUnableAdapter extends RecyclerView.Adapter<DeepLearningUnableAdapter.Holder> {

    public interface DLUnableAdapterOnItemClickLicster {
        void onItemClick(int position, DeepLearningUnableBean.Kp kp);
    }

    private final Context context;
    /**
     * Owned by the adapter: setData copies into it, so the bean's list can change without touching
     * the rows.
     */
    private final List<DeepLearningUnableBean.Kp> items = new ArrayList<>();
    /**
     * Read when a row is tapped, so it can be set before or after the rows are bound; while it is
     * null, taps do nothing.
     */
    private DLUnableAdapterOnItemClickLicster listener;

    public DeepLearningUnableAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(DLUnableAdapterOnItemClickLicster listener) {
        this.listener = listener;
    }

    /**
     * The presenter keeps the whole list (loaded pages appended), so the rows are replaced by it; whether more
     * can be loaded is the refresh layout's business.
     */
    public void setData(DeepLearningUnableBean data, boolean haveLoadMore) {
        items.clear();
        // Null data or a null list leaves the rows empty.
        if (data != null && data.list != null) {
            items.addAll(data.list);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DeepLearningUnableView view = new DeepLearningUnableView(context);
        // The view is built without a parent, so it gets its row params here: full width, with
        // height taken from its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final DeepLearningUnableBean.Kp kp = items.get(position);
        holder.view.init(kp);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than taken from the bound position, so a row that has
                // moved reports where it is now. NO_POSITION, which comes back while the row is
                // being removed or is not yet laid out, is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onItemClick(adapterPosition, items.get(adapterPosition));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final DeepLearningUnableView view;

        Holder(DeepLearningUnableView view) {
            super(view);
            this.view = view;
        }
    }
}
