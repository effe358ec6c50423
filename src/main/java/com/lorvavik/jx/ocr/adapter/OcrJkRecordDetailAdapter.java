/*
 * Lists knowledge points, each with a coloured level mark, and when showTip is true adds one tip
 * row after them. getItemCount and getItemViewType agree that the tip sits at index mdatas.size(),
 * one past the last entry, so it is never looked up in the list. onCreateViewHolder turns type 0
 * into the tip layout and type 1 into a KItem, and only KItems are bound.
 */
package com.lorvavik.jx.ocr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavik.jx.ocr.R;
import com.lorvavik.jx.ocr.model.bean.OcrJkAnalyseResultResp;

import java.util.ArrayList;
import java.util.List;

public class OcrJkRecordDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Object> mdatas;
    /**
     * Fixed at construction; when true it adds the trailing tip row.
     */
    private final boolean showTip;

    public OcrJkRecordDetailAdapter(Context context, boolean showTip) {
        this.mContext = context;
        this.showTip = showTip;
        mdatas = new ArrayList();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.ocr_item_magic_knowledges_tip, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }
            case 1: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.ocr_item_magic_knowledges, parent, false);
                return new KItem(view);
            }
        }

        // getItemViewType only returns 0 or 1, so this line is not reached.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof KItem) {
            KItem kItem = (KItem) holder;
            OcrJkAnalyseResultResp.Item item = (OcrJkAnalyseResultResp.Item) mdatas.get(position);
            kItem.tvKName.setText(item.kName);
            kItem.tvLevelContent.setText(item.kColorName);
            // kColor values 1 to 5 each pick their own mark; 0, -1 and any other value share the
            // last one.
            switch (item.kColor) {
                case 1:
                    kItem.kLevel.setBackgroundResource(R.drawable.ocr_find_circular_k_yi_zhang_wo);
                    break;
                case 2:
                    kItem.kLevel.setBackgroundResource(R.drawable.ocr_find_circular_k_dai_gong_ke);
                    break;
                case 3:
                    kItem.kLevel.setBackgroundResource(R.drawable.ocr_find_circular_k_dai_ba_gao);
                    break;
                case 4:
                    kItem.kLevel.setBackgroundResource(R.drawable.ocr_find_circular_k_dai_bu_ruo);
                    break;
                case 5:
                    kItem.kLevel.setBackgroundResource(R.drawable.ocr_find_circular_k_yi_gong_ke);
                    break;

                case 0:
                case -1:
                default:
                    kItem.kLevel.setBackgroundResource(R.drawable.ocr_find_circular_k_dai_lian_xi);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 4 entries with showTip give 5 rows, and row 4 is the tip.
        return showTip ? mdatas.size() + 1 : mdatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showTip && (mdatas == null || position == mdatas.size())) {
            return 0;
        } else {
            // An entry that is not an Item also gets the tip layout, which is never bound.
            if (mdatas.get(position) instanceof OcrJkAnalyseResultResp.Item) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Keeps the given list itself; a null list is ignored and the old list stays.
     */
    public void setDatas(List<Object> datas) {
        if (datas == null) {
            return;
        }
        this.mdatas = datas;
        notifyDataSetChanged();
    }

    public List<Object> getMdatas() {
        return mdatas;
    }

    /**
     * Empties the held list in place, which after setDatas is the caller's own list.
     */
    public void clear() {
        mdatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds the name text, level mark view and level text of one knowledge row.
     */
    static class KItem extends RecyclerView.ViewHolder {
        TextView tvKName;
        View kLevel;
        TextView tvLevelContent;

        public KItem(View itemView) {
            super(itemView);
            tvKName = itemView.findViewById(R.id.tvKName);
            kLevel = itemView.findViewById(R.id.kLevel);
            tvLevelContent = itemView.findViewById(R.id.tvLevelContent);
        }
    }


}
