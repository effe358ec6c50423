/*
 * Shows a header row with a circular avatar, a name, a bound-state button and an info line,
 * inflated from view_dynamic_head. Each constructor calls initView, which fills the four view
 * fields that the public setters later write into. Strings, colors, drawables and dimensions come
 * from the application object of ParentApplicationLogic, not from the view's own context. Clicks
 * on the bound button reach onClick here, and setOnClickListener only keeps its argument in
 * mClickListener.
 */
package com.lorvavik.jx.module.parent.common.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;
import com.lorvavik.jx.libmiddle.common.utils.glide.GlideCircleTransform;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic;

public class DynamicHeadView extends LinearLayout implements View.OnClickListener {

    /**
     * Set only by setOnClickListener and null until then.
     */
    private View.OnClickListener mClickListener = null;

    private ImageView mUserhead;
    private TextView mUserName;
    private TextView mRecommondBound;
    private TextView mRecommondInfo;

    public DynamicHeadView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DynamicHeadView(@NonNull Context context,
                           @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DynamicHeadView(@NonNull Context context,
                           @Nullable AttributeSet attrs,
                           @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setUserName(String userName) {
        mUserName.setText(userName);
    }

    /**
     * Fills the two placeholders of dynamic_child_info. The first gets infoText; the second gets
     * "/" plus recommondInfoText, or an empty string when that is null. For example, "A" and "B"
     * give "A" and "/B", while "A" and null give "A" and "". Both branches set the same color and
     * differ only in size: size_12 when the second value is present and size_13 when it is not.
     */
    public void setmRecommondBoundInfoText(String infoText, String recommondInfoText) {
        String info = ParentApplicationLogic.getInstance().getApplication().getResources().
                getString(R.string.dynamic_child_info);
        if (recommondInfoText != null) {
            info = String.format(info, infoText, "/" + recommondInfoText);
            mRecommondInfo.setTextColor(ParentApplicationLogic.getInstance().getApplication().getResources().getColor(R.color.okay_libm_profess_text_color));
            // The dimension's pixel size goes through SizeComomUtils.Px2Dp before setTextSize,
            // which reads a bare float as scaled pixels.
            mRecommondInfo.setTextSize(SizeComomUtils.Px2Dp(ParentApplicationLogic.getInstance().getApplication(), ParentApplicationLogic.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.size_12)));
        } else {
            info = String.format(info, infoText, "");
            mRecommondInfo.setTextColor(ParentApplicationLogic.getInstance().getApplication().getResources().getColor(R.color.okay_libm_profess_text_color));
            mRecommondInfo.setTextSize(SizeComomUtils.Px2Dp(ParentApplicationLogic.getInstance().getApplication(), ParentApplicationLogic.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.size_13)));
        }
        mRecommondInfo.setText(info);
    }


    /**
     * Needed because the true branch calls getDrawable(int) on a Context.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setmRecommondBoundText(boolean result) {
        // True disables the button, shows the has-bound text and applies the stroke background at
        // size_11. False re-enables it with the go-bound text at size_15. The false branch sets no
        // background, so after a true call the stroke background stays in place.
        if (result) {
            mRecommondBound.setEnabled(false);
            mRecommondBound.setText(ParentApplicationLogic.getInstance().getApplication().getResources().
                    getString(R.string.dynamic_child_has_bound));
            mRecommondBound.setBackground(ParentApplicationLogic.getInstance().getApplication().getDrawable(R.drawable.btn_blue_stroke_dynamic_selector));

            mRecommondBound.setTextColor(ParentApplicationLogic.getInstance().getApplication().getResources().getColor(R.color.dynamic_bond_chilid_text));
            mRecommondBound.setTextSize(SizeComomUtils.Px2Dp(ParentApplicationLogic.getInstance().getApplication(), ParentApplicationLogic.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.size_11)));
        } else {
            mRecommondBound.setEnabled(true);
            mRecommondBound.setText(ParentApplicationLogic.getInstance().getApplication().getResources().
                    getString(R.string.dynamic_child_go_bound));
            mRecommondBound.setTextColor(ParentApplicationLogic.getInstance().getApplication().getResources().getColor(R.color.dynamic_bond_chilid_text));
            mRecommondBound.setTextSize(SizeComomUtils.Px2Dp(ParentApplicationLogic.getInstance().getApplication(), ParentApplicationLogic.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.size_15)));
        }
    }


    public void setUserhead(String headUrl) {
        // A null or empty URL loads the bundled default head instead, so the avatar always gets a
        // circle-cropped image.
        if (headUrl != null && headUrl.length() > 0) {
            Glide.with(ParentApplicationLogic.getInstance().getApplication()).
                    load(headUrl).
                    placeholder(R.drawable.dynamic_not_login_default_head).
                    transform(new GlideCircleTransform(ParentApplicationLogic.getInstance().getApplication())).
                    into(mUserhead);
        } else {
            Glide.with(ParentApplicationLogic.getInstance().getApplication()).
                    load(R.drawable.dynamic_not_login_default_head).
                    placeholder(R.drawable.dynamic_not_login_default_head).
                    transform(new GlideCircleTransform(ParentApplicationLogic.getInstance().getApplication())).
                    into(mUserhead);
        }
    }

    /**
     * Overrides the View method without calling super, so the listener is only stored and not
     * attached to this layout.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    private void initView(@NonNull Context context) {
        // Passing this as the root attaches the inflated children to this view, which the
        // findViewById calls below depend on.
        inflate(context, R.layout.view_dynamic_head, this);
        mUserhead = findViewById(R.id.iv_userhead);
        mUserName = findViewById(R.id.tv_tel);
        mRecommondBound = findViewById(R.id.tv_dynamic_bound);
        mRecommondInfo = findViewById(R.id.tv_recommond_bound_info);
        // Only the bound button is wired to this view's onClick; the avatar, name and info text
        // are not.
        mRecommondBound.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; no id has a case.
        switch (view.getId()) {

        }
    }
}
