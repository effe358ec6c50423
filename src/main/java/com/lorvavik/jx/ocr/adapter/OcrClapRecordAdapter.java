/*
 * Shows recorded photos as a list of rows, each with a time heading and up to three square photo
 * cells. setDatas turns a map of grouped records into the flat row list through
 * OcrClapRecordDataHandler. onBindViewHolder sizes each row's cells, then fillMagicItem fills them
 * according to how many photos the row has. Each used cell carries its ClapDetailData as a view
 * tag, which onClick reads to open the detail screen along with the list kept by setOriginData and
 * appendOriginData. setOriginData has to run before appendOriginData or any click, since
 * originData starts out null.
 */
package com.lorvavik.jx.ocr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvavik.jx.ocr.R;
import com.lorvavik.jx.ocr.model.bean.ClapDetailData;
import com.lorvavik.jx.ocr.model.bean.OcrAnyRecordViewBean;
import com.lorvavik.jx.ocr.util.OcrClapRecordDataHandler;
import com.lorvavik.jx.ocr.view.OcrClapRecordDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The adapter is its own click listener for the three cells of every row.
 */
public class OcrClapRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Flat row list built from datasMap; getItemCount and binding both read it, so it must be
     * rebuilt whenever the map is replaced.
     */
    private List<Object> mdatas;
    /**
     * Grouped records as last given to setDatas; getMdatas hands back this map, not the flat list.
     */
    private HashMap<String, ArrayList<OcrAnyRecordViewBean>> datasMap;
    /**
     * Records handed to the detail screen on a click; null until setOriginData is called.
     */
    private ArrayList<ClapDetailData> originData;

    public OcrClapRecordAdapter(Context context) {
        this.mContext = context;
        mdatas = new ArrayList<>();
        datasMap = new HashMap<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ocr_item_clap_record, parent, false);
        return new MagicItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder is a MagicItem, because onCreateViewHolder inflates the same layout
        // whatever the view type.
        MagicItem item = (MagicItem) holder;
        // Only OcrAnyRecordViewBean entries are filled in; for any other entry the holder is left
        // as it is.
        if (mdatas.get(position) instanceof OcrAnyRecordViewBean) {
            OcrAnyRecordViewBean ocrAnyRecordViewBean = (OcrAnyRecordViewBean) mdatas.get(position);
            // Margins and cell sizes are set again on every bind, so each reused holder gets sizes
            // from the current screen width.
            setLayoutParams(holder);
            String thisYear = OcrClapRecordDataHandler.INSTANCE.getThisYear();
            // This takes the first five characters of timeText; a shorter one (the empty text of a
            // record without a time) is taken whole. The year check compares this prefix with
            // getThisYear(), so both must use the same five-character prefix format.
            String currentItemYear = ocrAnyRecordViewBean.timeText.length() < 5 ? ocrAnyRecordViewBean.timeText : ocrAnyRecordViewBean.timeText.substring(0, 5);
            if (ocrAnyRecordViewBean.isShowTime) {
                // If timeText starts with the same five characters that getThisYear() returns,
                // substring(5) shows only what follows them; a record from another year shows its
                // full text.
                if (currentItemYear.equals(thisYear)) {
                    //显示除去年份后的时间
                    item.tv_time.setText(ocrAnyRecordViewBean.timeText.substring(5));
                } else {
                    item.tv_time.setText(ocrAnyRecordViewBean.timeText);
                }
                item.tv_time.setVisibility(View.VISIBLE);
            } else {
                item.tv_time.setVisibility(View.GONE);
            }
            // The row's list holds its photos, and its size decides how many cells are shown.
            fillMagicItem(item, ocrAnyRecordViewBean.list, position);
        }
    }

    /**
     * Sets margins for the heading and the row, and makes the three cells squares of equal side
     * that span the width between the outer margins.
     */
    private void setLayoutParams(RecyclerView.ViewHolder holder) {
        MagicItem item = (MagicItem) holder;

        //设置时间布局参数
        ViewGroup.MarginLayoutParams tv_time_params = (ViewGroup.MarginLayoutParams) item.tv_time.getLayoutParams();
        tv_time_params.leftMargin = dp2px(15);
        item.tv_time.setLayoutParams(tv_time_params);

        //设置ll布局参数
        ViewGroup.MarginLayoutParams ll_params = (ViewGroup.MarginLayoutParams) item.ll.getLayoutParams();
        ll_params.leftMargin = dp2px(15);
        ll_params.rightMargin = dp2px(15);
        ll_params.topMargin = dp2px(9);
        item.ll.setLayoutParams(ll_params);

        //设置横向间距为10，左右各15，根据三块正方形区域，计算正方形宽度
        //设置第一张图片为正方形，宽高一样，设置高度
        int iWidth = phoneScreenWidth() - dp2px(50);
        int w = iWidth / 3;
        ViewGroup.LayoutParams params = item.rl0.getLayoutParams();
        params.width = w;
        params.height = w;
        item.rl0.setLayoutParams(params);

        //设置第二张图片为正方形，宽高一样，设置高度
        params = item.rl1.getLayoutParams();
        params.width = w;
        params.height = w;
        item.rl1.setLayoutParams(params);

        //设置第二个正方形的margin
        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) item.rl1.getLayoutParams();
        // These 10dp left margins on rl1 and rl2 are the two gaps counted in the 50dp above.
        params1.leftMargin = dp2px(10);
        item.rl1.setLayoutParams(params1);

        //设置第三张图片为正方形，宽高一样，设置高度
        params = item.rl2.getLayoutParams();
        params.width = w;
        params.height = w;
        item.rl2.setLayoutParams(params);

        //设置第三个正方形的margin
        ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) item.rl2.getLayoutParams();
        params2.leftMargin = dp2px(10);
        item.rl2.setLayoutParams(params2);
    }

    /**
     * Fills as many cells as the row has photos, hides the unused ones, and sets listeners and
     * tags on the used ones. A size of 0 or more than 3 leaves the holder unchanged, and rl0 is
     * never hidden here.
     */
    private void fillMagicItem(MagicItem magicItem, List<ClapDetailData> data, int position) {
        int size = data.size();
        if (size == 3) {
            magicItem.rl0.setOnClickListener(this);
            magicItem.rl1.setOnClickListener(this);
            magicItem.rl2.setOnClickListener(this);
            magicItem.rl1.setVisibility(View.VISIBLE);
            magicItem.rl2.setVisibility(View.VISIBLE);
            ClapDetailData yyType = data.get(0);
            // onClick reads this tag to find which record was tapped.
            magicItem.rl0.setTag(yyType);
            // The count text is hidden in every cell, whatever the row size.
            magicItem.tv_num0.setVisibility(View.GONE);
            setPhotoDesc(magicItem.tvPhotoDesc0, yyType.getPhotoDesc());
            // Status 1, 0 and 2 pick the success, waiting and failed icons; any other value leaves
            // the state icon and its visibility as the last bind set them.
            if (yyType.status == 1) {
                magicItem.ivState0.setVisibility(View.VISIBLE);
                magicItem.ivState0.setImageResource(R.drawable.ocr_ic_jk_result_success_small);
            }
            if (yyType.status == 0) {
                magicItem.ivState0.setVisibility(View.VISIBLE);
                magicItem.ivState0.setImageResource(R.drawable.orc_ic_jk_await_result_small);
            }
            if (yyType.status == 2) {
                magicItem.ivState0.setVisibility(View.VISIBLE);
                magicItem.ivState0.setImageResource(R.drawable.ocr_ic_jk_result_failed_small);
            }
            // In a three-photo row only this first cell loads photoThumbnail; every other cell
            // here and in smaller rows loads photoUrl. The default image shows while loading and
            // when loading fails.
            Glide.with(mContext).load(yyType.photoThumbnail).placeholder(R.drawable.ocr_image_default).error(R.drawable.ocr_image_default).into(magicItem.ivMagic0);

            ClapDetailData tSType = data.get(1);
            magicItem.rl1.setTag(tSType);
            magicItem.tv_num1.setVisibility(View.GONE);
            setPhotoDesc(magicItem.tvPhotoDesc1, tSType.getPhotoDesc());
            if (tSType.status == 1) {
                magicItem.ivState1.setVisibility(View.VISIBLE);
                magicItem.ivState1.setImageResource(R.drawable.ocr_ic_jk_result_success_small);
            }
            if (tSType.status == 0) {
                magicItem.ivState1.setVisibility(View.VISIBLE);
                magicItem.ivState1.setImageResource(R.drawable.orc_ic_jk_await_result_small);
            }
            if (tSType.status == 2) {
                magicItem.ivState1.setVisibility(View.VISIBLE);
                magicItem.ivState1.setImageResource(R.drawable.ocr_ic_jk_result_failed_small);
            }
            Glide.with(mContext).load(tSType.photoUrl).placeholder(R.drawable.ocr_image_default).error(R.drawable.ocr_image_default).into(magicItem.ivMagic1);

            ClapDetailData clapDetailData = data.get(2);
            magicItem.rl2.setTag(clapDetailData);
            magicItem.tv_num2.setVisibility(View.GONE);
            setPhotoDesc(magicItem.tvPhotoDesc2, clapDetailData.getPhotoDesc());
            if (clapDetailData.status == 1) {
                magicItem.ivState2.setVisibility(View.VISIBLE);
                magicItem.ivState2.setImageResource(R.drawable.ocr_ic_jk_result_success_small);
            }
            if (clapDetailData.status == 0) {
                magicItem.ivState2.setVisibility(View.VISIBLE);
                magicItem.ivState2.setImageResource(R.drawable.orc_ic_jk_await_result_small);
            }
            if (clapDetailData.status == 2) {
                magicItem.ivState2.setVisibility(View.VISIBLE);
                magicItem.ivState2.setImageResource(R.drawable.ocr_ic_jk_result_failed_small);
            }
            Glide.with(mContext).load(clapDetailData.photoUrl).placeholder(R.drawable.ocr_image_default).error(R.drawable.ocr_image_default).into(magicItem.ivMagic2);

        } else if (size == 2) {
            magicItem.rl0.setOnClickListener(this);
            magicItem.rl1.setOnClickListener(this);
            magicItem.rl1.setVisibility(View.VISIBLE);
            magicItem.rl2.setVisibility(View.GONE);
            ClapDetailData yyType = data.get(0);
            magicItem.rl0.setTag(yyType);
            magicItem.tv_num0.setVisibility(View.GONE);
            setPhotoDesc(magicItem.tvPhotoDesc0, yyType.getPhotoDesc());
            if (yyType.status == 1) {
                magicItem.ivState0.setVisibility(View.VISIBLE);
                magicItem.ivState0.setImageResource(R.drawable.ocr_ic_jk_result_success_small);
            }
            if (yyType.status == 0) {
                magicItem.ivState0.setVisibility(View.VISIBLE);
                magicItem.ivState0.setImageResource(R.drawable.orc_ic_jk_await_result_small);
            }
            if (yyType.status == 2) {
                magicItem.ivState0.setVisibility(View.VISIBLE);
                magicItem.ivState0.setImageResource(R.drawable.ocr_ic_jk_result_failed_small);
            }
            Glide.with(mContext).load(yyType.photoUrl).placeholder(R.drawable.ocr_image_default).error(R.drawable.ocr_image_default).into(magicItem.ivMagic0);

            ClapDetailData tSType = data.get(1);
            setPhotoDesc(magicItem.tvPhotoDesc1, tSType.getPhotoDesc());
            magicItem.rl1.setTag(tSType);
            magicItem.tv_num1.setVisibility(View.GONE);
            if (tSType.status == 1) {
                magicItem.ivState1.setVisibility(View.VISIBLE);
                magicItem.ivState1.setImageResource(R.drawable.ocr_ic_jk_result_success_small);
            }
            if (tSType.status == 0) {
                magicItem.ivState1.setVisibility(View.VISIBLE);
                magicItem.ivState1.setImageResource(R.drawable.orc_ic_jk_await_result_small);
            }
            if (tSType.status == 2) {
                magicItem.ivState1.setVisibility(View.VISIBLE);
                magicItem.ivState1.setImageResource(R.drawable.ocr_ic_jk_result_failed_small);
            }
            Glide.with(mContext).load(tSType.photoUrl).placeholder(R.drawable.ocr_image_default).error(R.drawable.ocr_image_default).into(magicItem.ivMagic1);

        } else if (size == 1) {
            magicItem.rl0.setOnClickListener(this);
            magicItem.rl1.setVisibility(View.GONE);
            magicItem.rl2.setVisibility(View.GONE);
            ClapDetailData yyType = data.get(0);
            setPhotoDesc(magicItem.tvPhotoDesc0, yyType.getPhotoDesc());
            magicItem.rl0.setTag(yyType);
            magicItem.tv_num0.setVisibility(View.GONE);
            if (yyType.status == 1) {
                magicItem.ivState0.setVisibility(View.VISIBLE);
                magicItem.ivState0.setImageResource(R.drawable.ocr_ic_jk_result_success_small);
            }
            if (yyType.status == 0) {
                magicItem.ivState0.setVisibility(View.VISIBLE);
                magicItem.ivState0.setImageResource(R.drawable.orc_ic_jk_await_result_small);
            }
            if (yyType.status == 2) {
                magicItem.ivState0.setVisibility(View.VISIBLE);
                magicItem.ivState0.setImageResource(R.drawable.ocr_ic_jk_result_failed_small);
            }
            Glide.with(mContext).load(yyType.photoUrl).placeholder(R.drawable.ocr_image_default).error(R.drawable.ocr_image_default).into(magicItem.ivMagic0);

        }
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    /**
     * A null map is ignored and the current rows stay. Otherwise the map is kept, the row list is
     * rebuilt from it and the whole list is redrawn.
     */
    public void setDatas(HashMap<String, ArrayList<OcrAnyRecordViewBean>> datas) {
        if (datas == null) {
            return;
        }
        this.datasMap = datas;
        mdatas = OcrClapRecordDataHandler.INSTANCE.getViewListData(datasMap);
        notifyDataSetChanged();
    }

    /**
     * Returns the grouped map from setDatas, not the flat rows that getItemCount counts.
     */
    public HashMap<String, ArrayList<OcrAnyRecordViewBean>> getMdatas() {
        return datasMap;
    }



    /**
     * Holds the row's views, looked up once: the heading, the row layout, and for each of cells 0
     * to 2 its container, photo, status icon, count text and description.
     */
    static class MagicItem extends RecyclerView.ViewHolder {
        TextView tv_time;
        LinearLayout ll;
        RelativeLayout rl0;
        ImageView ivMagic0;
        ImageView ivState0;
        TextView tv_num0;
        RelativeLayout rl1;
        ImageView ivMagic1;
        ImageView ivState1;
        TextView tv_num1;
        RelativeLayout rl2;
        ImageView ivMagic2;
        ImageView ivState2;
        TextView tv_num2;
        TextView tvPhotoDesc0;
        TextView tvPhotoDesc1;
        TextView tvPhotoDesc2;

        public MagicItem(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            ll = itemView.findViewById(R.id.ll);
            rl0 = itemView.findViewById(R.id.rl0);
            ivMagic0 = itemView.findViewById(R.id.ivMagic0);
            ivState0 = itemView.findViewById(R.id.ivState0);
            tv_num0 = itemView.findViewById(R.id.tv_num0);
            rl1 = itemView.findViewById(R.id.rl1);
            ivMagic1 = itemView.findViewById(R.id.ivMagic1);
            ivState1 = itemView.findViewById(R.id.ivState1);
            tv_num1 = itemView.findViewById(R.id.tv_num1);
            rl2 = itemView.findViewById(R.id.rl2);
            ivMagic2 = itemView.findViewById(R.id.ivMagic2);
            ivState2 = itemView.findViewById(R.id.ivState2);
            tv_num2 = itemView.findViewById(R.id.tv_num2);
            tvPhotoDesc0 = itemView.findViewById(R.id.tv_photo_desc_0);
            tvPhotoDesc1 = itemView.findViewById(R.id.tv_photo_desc_1);
            tvPhotoDesc2 = itemView.findViewById(R.id.tv_photo_desc_2);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three cell containers get this listener in fillMagicItem, and the id check
        // tells them apart.
        int id = v.getId();
        if (id == R.id.rl0 || id == R.id.rl1 || id == R.id.rl2) {
            ClapDetailData data = (ClapDetailData) v.getTag();
            // The tag set in fillMagicItem gives the tapped record; its photoId and the whole
            // originData list go to the detail screen.
            OcrClapRecordDetailActivity.Companion.launcherActivityFromRecordList(v.getContext(), data.photoId, originData);
        }
    }

    /**
     * Replaces the list handed to the detail screen; it must be called before appendOriginData.
     */
    public void setOriginData(@NotNull ArrayList<ClapDetailData> data) {
        originData=data;
    }

    public void appendOriginData(@NotNull ArrayList<ClapDetailData> data) {
        // Adds the new records to the list from setOriginData in place.
        originData.addAll(data);
    }
    /**
     * Converts dp to pixels with the screen density, rounding to nearest. For example, 15dp at
     * density 2.75 gives 41.25 + 0.5 = 41.75, which is cut to 41.
     */
    private int dp2px( int dp) {
        float scale = mContext.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Width of the display in pixels, read from the application's resources.
     */
    private int phoneScreenWidth() {
        //屏幕宽度
        return mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    private boolean stringIsNotNullOrEmpty(String str) {
        return str != null && !str.isEmpty();
    }

    /**
     * Shows the text when it has at least one character; a null or empty text hides the view so it
     * takes no space.
     */
    private void setPhotoDesc(TextView tv, String text) {
        if (stringIsNotNullOrEmpty(text)) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }
}
