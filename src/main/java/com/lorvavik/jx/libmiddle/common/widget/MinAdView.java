/*
 * Builds a small ad banner whose image is loaded by Glide from a URL, scaled to fit and rounded,
 * with a close control revealed only after the image arrives. Everything is set up in the
 * constructor: the layout is inflated, the load is started, and click handlers are attached. Image
 * clicks go to an optional ViewClick. Closing, whether by the close control or cancleView, hides
 * the ad area while MinAdView itself stays attached.
 */
package com.lorvavik.jx.libmiddle.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;

public class MinAdView extends RelativeLayout {


    private RelativeLayout mRlView;
    private RelativeLayout mRlclose;
    private ImageView mAdView;

    public MinAdView(Context context, String url, ViewClick viewClick, ViewCloseClick closeClick) {
        super(context);
        initView(context,url,viewClick,closeClick);
    }

    /**
     * attrs only reach the superclass; the layout and behaviour come from initView.
     */
    public MinAdView(Context context, String url, ViewClick viewClick, ViewCloseClick closeClick,AttributeSet attrs) {
        super(context, attrs);
        initView(context,url,viewClick,closeClick);
    }
    private void initView(Context context, String url, ViewClick viewClick, ViewCloseClick closeClick){
        LayoutInflater inflater = (LayoutInflater)AppContext.getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout_ attributes are not applied; addView
        // attaches it at the end.
        View view = inflater.inflate(R.layout.min_ad, null);
        view.setFocusable(true);
        mRlclose = view.findViewById(R.id.rl_close);
        mRlView = view.findViewById(R.id.rl_ad);
        mAdView = view.findViewById(R.id.iv_ad);
        // The drawable is set by hand and the close control becomes visible only when Glide
        // delivers a resource.
        SimpleTarget target = new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(@NonNull Drawable resource,
                                        @Nullable Transition<? super Drawable> transition) {
                mAdView.setImageDrawable(resource);
                mRlclose.setVisibility(View.VISIBLE);
            }
        };
        // FitCenter runs before the rounding transform. The result is cached on disk for both
        // source and transformed forms and shown with a cross-fade.
        RequestBuilder requestBuilder = Glide.with(context)
                .load(url)
                .transform(new FitCenter(),
                        new GlideRoundTransform(LibMiddleApplicationLogic.getInstance().getApp(),
                                true));
        ((RequestBuilder) requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL)).transition(DrawableTransitionOptions.withCrossFade()).into(target);
        mRlclose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches hide the ad area; with a callback it runs first, receiving the
                // close view.
                if (closeClick!=null){
                    closeClick.onClick(v);
                    mRlView.setVisibility(GONE);
                }else {
                    mRlView.setVisibility(GONE);
                }

            }
        });
        mAdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback, image taps do nothing.
                if (viewClick!=null)
                    viewClick.onClick(v);
            }
        });
        addView(view);

    }

    /**
     * Hides the ad area without calling the close callback.
     */
    public void cancleView(){
        mRlView.setVisibility(GONE);
    }

    public interface ViewClick{

        void onClick(View v);
    }

    public interface ViewCloseClick{

        void onClick(View v);
    }
}
