/*
 * Shows a row of picked images as thumbnails and marks the one currently being previewed. setData
 * supplies the list, setPreImageItem names the previewed item, and each bound row compares its
 * path with that item's path to show or hide its highlight frame. Tapping a row hands its item to
 * the IPreListenner set by the owner. The row layout comes from the global
 * PickerConfigs.MOBIEL_CATE, and thumbnails are drawn by the loader held by the PickerImagePicker
 * singleton.
 */
package com.lorvavik.photopicker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavik.photopicker.PickerImagePicker;
import com.lorvavik.photopicker.R;
import com.lorvavik.photopicker.bean.PickerImageItem;
import com.lorvavik.photopicker.config.PickerConfigs;
import com.lorvavik.photopicker.loader.PickerImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PickerImagedapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    List<PickerImageItem> datas;
    Activity activity;

    PickerImageItem prePickerImageItem;
    private IPreListenner iPreListenner;

    public interface IPreListenner {
        void onPreSelected(PickerImageItem pickerImageItem);
    }

    public PickerImagedapter(Activity activity) {
        this.activity = activity;
        datas = new ArrayList<>();
    }

    /**
     * A null list is ignored and the old data stays; otherwise the given list itself is kept and
     * all rows are redrawn.
     */
    public void setData(List<PickerImageItem> datas) {
        if (datas != null) {
            this.datas = datas;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Only a value of 0 picks the phone layout; any other value, including the default 1,
        // picks the pad layout.
        if (PickerConfigs.MOBIEL_CATE == 0) {
            view = LayoutInflater.from(activity).inflate(R.layout.picker_preview_item_mobile, parent, false);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.picker_preview_item_pad, parent, false);
        }
        return new PreviewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PreviewHolder) {
            PickerImageItem pickerImageItem = datas.get(position);
            PreviewHolder previewHolder = (PreviewHolder) holder;
            PickerImageLoader pickerImageLoader = PickerImagePicker.getInstance().getPickerImageLoader();
            if (pickerImageLoader != null) {
                // Width and height are passed as 0; if no loader is registered, the row keeps
                // whatever image its view already had.
                pickerImageLoader.displayImage(activity, pickerImageItem.path, previewHolder.iv, 0, 0);
            }
            // Until a previewed item is set, rows get no click listener or tag, so taps do
            // nothing.
            if (prePickerImageItem == null) {
                return;
            }
            previewHolder.rlContainer.setOnClickListener(this);
            previewHolder.rlContainer.setTag(pickerImageItem);
            // Rows match by path string, not object identity, so an equal copy of the item is also
            // highlighted; INVISIBLE hides the frame but keeps its space.
            if (pickerImageItem.path.equals(prePickerImageItem.path)) {
                previewHolder.flContainer.setVisibility(View.VISIBLE);
            } else {
                previewHolder.flContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * With notify false, rows already on screen keep their old highlight until the caller
     * refreshes the adapter.
     */
    public void setPreImageItem(PickerImageItem prePickerImageItem, boolean notify) {
        this.prePickerImageItem = prePickerImageItem;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class PreviewHolder extends RecyclerView.ViewHolder {

        FrameLayout flContainer;
        RelativeLayout rlContainer;
        ImageView iv;

        public PreviewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_preview);
            flContainer = itemView.findViewById(R.id.fl_container);
            rlContainer = itemView.findViewById(R.id.rl_container);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag read here is the item stored by onBindViewHolder for that row.
        if (v.getId() == R.id.rl_container) {
            PickerImageItem item = (PickerImageItem) v.getTag();
            if (iPreListenner != null) {
                iPreListenner.onPreSelected(item);
            }
        }
    }

    public void setiPreListenner(IPreListenner iPreListenner) {
        this.iPreListenner = iPreListenner;
    }
}
