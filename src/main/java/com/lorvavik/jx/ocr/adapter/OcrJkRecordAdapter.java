/*
 * Shows a list of records, each as a card with a background photo, a title, content text, a photo
 * count and subject tags, and opens the record's thumbnail list when a card is tapped. setDatas
 * swaps in the list. onBindViewHolder fills each card and stores its position on the card
 * container. onClick reads that position back to find the record.
 */
package com.lorvavik.jx.ocr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvavik.jx.ocr.R;
import com.lorvavik.jx.ocr.model.bean.OcrJkRecordResp;
import com.lorvavik.jx.ocr.view.OcrJkRecordThumbnailImageListActivity;

import java.util.ArrayList;
import java.util.List;

public class OcrJkRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Entries may be of any type, but only OcrJkRecordResp.Item entries are bound.
     */
    private List<Object> mdatas;

    public OcrJkRecordAdapter(Context context) {
        this.mContext = context;
        mdatas = new ArrayList();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ocr_item_jk_record, parent, false);
        return new MagicItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MagicItem) {
            MagicItem magicItem = (MagicItem) holder;
            // The position tag lets the one shared listener find the record; it is set on every
            // bind, so a reused holder carries its current position.
            magicItem.rlContainer.setTag(position);
            magicItem.rlContainer.setOnClickListener(this);
            if (mdatas.get(position) instanceof OcrJkRecordResp.Item) {
                OcrJkRecordResp.Item item = (OcrJkRecordResp.Item) mdatas.get(position);
                // The count shows only for more than one photo: photoNum 3 shows "3 张", while 0 or
                // 1 hides it.
                if (item.photoNum > 1) {
                    magicItem.tv_num.setText(item.photoNum + " 张");
                    magicItem.tv_num.setVisibility(View.VISIBLE);
                } else {
                    magicItem.tv_num.setVisibility(View.GONE);
                }
                magicItem.tv_title.setText(item.name);
                magicItem.tv_content.setText(item.content);
                Glide.with(mContext).load(item.photoUrl).placeholder(R.drawable.ocr_image_default).error(R.drawable.ocr_image_default).into(magicItem.iv_bg);
                // 多科
                SubjectViewBuilder.INSTANCE.makeSubject(item,
                        holder.itemView.findViewById(R.id.subjectContainer));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    /**
     * Keeps the given list itself, so later changes to it appear after the next notify; a null
     * list is ignored.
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlContainer) {
            // The clicked position's entry is cast to Item, so it must be one. The title passed on
            // is item.title, while the card shows item.name.
            int position = (int) v.getTag();
            OcrJkRecordResp.Item item = (OcrJkRecordResp.Item) mdatas.get(position);
            OcrJkRecordThumbnailImageListActivity.Companion.launch(mContext, item.instructId, item.title);
        }
    }

    static class MagicItem extends RecyclerView.ViewHolder {
        ImageView iv_bg;
        TextView tv_num;
        TextView tv_title;
        TextView tv_content;
        RelativeLayout rlContainer;

        public MagicItem(View itemView) {
            super(itemView);
            rlContainer = itemView.findViewById(R.id.rlContainer);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
