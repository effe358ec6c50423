/*
 * Builds banner pages. Each call inflates a fresh banner layout and has Glide load a drawable into
 * its image view, sized to the screen's pixel dimensions and never written to the disk cache. The
 * second overload can also show an experience button wired to the caller.
 */
package com.lorvavik.jx.common.widget.banner;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvavik.jx.R;

public class ViewFactory {
    public static View getImageView(Context context, @DrawableRes int resId) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        View view = LayoutInflater.from(context).inflate(R.layout.view_banner, null);
        ImageView imageView = view.findViewById(R.id.imageView);
        Glide.with(context)
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(dm.widthPixels, dm.heightPixels)
                .into(imageView);
        return view;
    }

    public static View getImageView(Context context, @DrawableRes int resId,boolean isShowExperience) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        View view = LayoutInflater.from(context).inflate(R.layout.view_banner, null);
        ImageView imageView = view.findViewById(R.id.imageView);
        Glide.with(context)
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(dm.widthPixels, dm.heightPixels)
                .into(imageView);
        if(isShowExperience){
         TextView experienceButton =    view.findViewById(R.id.btn_experience);
         experienceButton.setVisibility(View.VISIBLE);
         // The context doubles as the click handler. When isShowExperience is true, the caller
         // must pass a Context that implements View.OnClickListener, or this cast throws
         // ClassCastException.
         experienceButton.setOnClickListener((View.OnClickListener) context);
        }
        return view;
    }
}
