/*
 * A compound RelativeLayout row built from the same layout and attribute set as the selectable
 * variant. It styles the left text, circular middle image and right text from XML, and leaves its
 * own background untouched. Text colors resolve from skin keys through SkinResource, P key first,
 * then S key, then a color resource. That color step runs after the texts are set, so it overrides
 * the white that setting a text applies. The red-point indicator is not a separate view here but a
 * small drawable in the right compound slot of the left text.
 */
package com.lorvavik.jx.libmiddle.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.common.utils.DipPixUtil;
import com.lorvavik.jx.libmiddle.common.utils.glide.GlideCircleTransform;
import com.lorvavik.ui.resouces.skin.SkinResource;

public class OkayMineBtnWithoutSelect extends RelativeLayout {

    /**
     * Used by the setMiddleImage overloads as the Glide load context.
     */
    Context context;
    AttributeSet attrs;

    private TextView mTvLeft;
    private ImageView mIvMiddle;
    private TextView mTvRight;

    public OkayMineBtnWithoutSelect(Context context) {
        this(context, null);
    }

    public OkayMineBtnWithoutSelect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OkayMineBtnWithoutSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        this.attrs = attrs;

        // Must precede the attribute code, which writes into the views this looks up.
        init();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.mine_btn_attrs, 0, 0);
        if (null != ta) {
            String leftTextColorPKey = ta.getString(R.styleable.mine_btn_attrs_mine_btn_p_left_text_color_key);
            String leftTextColorSKey = ta.getString(R.styleable.mine_btn_attrs_mine_btn_s_left_text_color_key);

            String rightTextColorPKey = ta.getString(R.styleable.mine_btn_attrs_mine_btn_p_right_text_color_key);
            String rightTextColorSKey = ta.getString(R.styleable.mine_btn_attrs_mine_btn_s_right_text_color_key);

            ta.getString(R.styleable.mine_btn_attrs_mine_btn_p_bg_color_key);
            ta.getString(R.styleable.mine_btn_attrs_mine_btn_s_bg_color_key);

            int rightIconS = ta.getResourceId(R.styleable.mine_btn_attrs_mine_btn_s_right_icon, 0);
            int rightIconP = ta.getResourceId(R.styleable.mine_btn_attrs_right_icon, 0);
            int rightTextId = ta.getResourceId(R.styleable.mine_btn_attrs_right_text, 0);
            int rightTextSize = ta.getResourceId(R.styleable.mine_btn_attrs_right_text_size, 0);
            int leftIcon = ta.getResourceId(R.styleable.mine_btn_attrs_left_icon, 0);
            int leftTextId = ta.getResourceId(R.styleable.mine_btn_attrs_left_text, 0);

            int leftTextColor = ta.getResourceId(R.styleable.mine_btn_attrs_left_text_color, android.R.color.white);

            int rightTextColor = ta.getResourceId(R.styleable.mine_btn_attrs_right_text_color, android.R.color.white);
            int middleIcon = ta.getResourceId(R.styleable.mine_btn_attrs_middle_icon, 0);
            int textImageSpacing = ta.getInt(R.styleable.mine_btn_attrs_text_image_spacing, 0);
            int paddingLeft = ta.getInt(R.styleable.mine_btn_attrs_padding_left, 0);

            if (0 != leftIcon) {
                Drawable drawable = getResources().getDrawable(leftIcon);
                if (null != drawable) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvLeft.setCompoundDrawables(drawable, null, null, null);
                }
            }
            if(0!= leftTextId){
                // Setting the text also sets white, but the color block near the end of the
                // constructor runs later and always replaces this color.
                mTvLeft.setText(getResources().getString(leftTextId));
                mTvLeft.setTextColor(Color.parseColor("#ffffff"));
            }

            //setRightIcon
            if (0 != rightIconP) {
                Drawable drawable = getResources().getDrawable(rightIconP);
                if (null != drawable) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvRight.setCompoundDrawables(null, null, drawable, null);
                }
            }
            // Applied after the P icon, and since every setCompoundDrawables call resets all four
            // slots, the S icon wins when both are given.
            if (0 != rightIconS) {
                Drawable drawable = getResources().getDrawable(rightIconS);
                if (null != drawable) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvRight.setCompoundDrawables(null, null, drawable, null);
                }
            }
            //end setRightIcon

            if(0 != rightTextId){
                mTvRight.setText(getResources().getString(rightTextId));
                mTvRight.setTextColor(Color.parseColor("#ffffff"));
            }
            if (0 != rightTextSize) {
                // The attribute is a dimension resource id, applied in raw pixels so no extra
                // scaling occurs.
                mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(rightTextSize));
            }

            if (0 != middleIcon) {
                Glide.with(context)
                        .load(middleIcon)
                        .transform(new GlideCircleTransform())
                        .into(mIvMiddle);
            }

            if (0 != textImageSpacing) {
                int dipPos = DipPixUtil.dip2px(textImageSpacing);
                mTvLeft.setCompoundDrawablePadding(dipPos);
            }

            // Left padding comes from dp; the other three paddings are forced to 0.
            if (0 != paddingLeft) {
                setPadding(DipPixUtil.dip2px(paddingLeft), 0, 0, 0);
            }

            // Runs after all text setup so it decides the final colors. With no key set, it uses
            // the color resource, which defaults to the platform white resource when the attribute
            // is missing.
            if (!TextUtils.isEmpty(leftTextColorPKey)) {
                mTvLeft.setTextColor(SkinResource.INSTANCE.getColor(leftTextColorPKey));
            } else if (!TextUtils.isEmpty(leftTextColorSKey)) {
                mTvLeft.setTextColor(SkinResource.INSTANCE.getColor(leftTextColorSKey));
            } else {
                mTvLeft.setTextColor(getResources().getColor(leftTextColor));
            }

            if (!TextUtils.isEmpty(rightTextColorPKey)) {
                mTvRight.setTextColor(SkinResource.INSTANCE.getColor(rightTextColorPKey));
            } else if (!TextUtils.isEmpty(rightTextColorSKey)) {
                mTvRight.setTextColor(SkinResource.INSTANCE.getColor(rightTextColorSKey));
            } else {
                mTvRight.setTextColor(getResources().getColor(rightTextColor));
            }

            // Released only after the last attribute read above.
            ta.recycle();
        }
    }

    public void init() {
        // Same layout as the selectable variant; iv_red_point is not looked up because the
        // indicator is drawn on mTvLeft instead.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_okay_mine_btn, this);
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mIvMiddle = (ImageView) findViewById(R.id.iv_middle);
        mTvRight = (TextView) findViewById(R.id.tv_right);
    }

    public void setRightText(String msg){
        mTvRight.setText(msg);
    }

    /**
     * Returns the right text's current content as a String, including text set by setRightText or
     * from the XML attribute.
     */
    public String getRightText(){
        return mTvRight.getText().toString();
    }

    public void setRightTextColor(int color){
        mTvRight.setTextColor(color);
    }

    public void setRightTextCompound(Drawable drawable){
        mTvRight.setCompoundDrawables(null, null, drawable, null);
    }

    public void setRightTextBackground(int resid){
        mTvRight.setBackgroundResource(resid);
    }

    public void setLeftText(String msg){
        mTvLeft.setText(msg);
    }

    public void setLeftTextColor(int color){
        mTvLeft.setTextColor(color);
    }


    /**
     * Edits only the right slot of mTvLeft's compound drawables, reading the current array first
     * so any left icon from the attributes survives. Showing uses a tips_textview_bg drawable
     * sized 15 by 15 pixels; hiding sets that slot to null.
     */
    public void setRedPointShow(boolean isShow) {
        if (isShow) {
            Drawable drawable = getResources().getDrawable(R.drawable.tips_textview_bg);
            if (null != drawable) {
                // The returned array is ordered left, top, right, bottom, so index 2 is the slot
                // right after the text.
                Drawable[] compoundDrawables = mTvLeft.getCompoundDrawables();
                drawable.setBounds(0, 0, 15, 15);
                compoundDrawables[2] = drawable;
                mTvLeft.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
            }
        } else {
            Drawable[] compoundDrawables = mTvLeft.getCompoundDrawables();
            compoundDrawables[2] = null;
            mTvLeft.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
        }

    }


    /**
     * A null or empty url shows the placeholder resource as the final image. Either way the middle
     * image becomes visible, and the left text gets a 30-pixel left margin, which requires tv_left
     * to sit inside a RelativeLayout.
     */
    public void setMiddleImage(String url, int placeHolder){
        if(url != null && url.length() > 0) {
            Glide.with(context)
                    .load(url)
                    .placeholder(placeHolder)
                    .transform(new GlideCircleTransform())
                    .into(mIvMiddle);
        } else {
            Glide.with(context)
                    .load(placeHolder)
                    .transform(new GlideCircleTransform())
                    .into(mIvMiddle);
        }

        mIvMiddle.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mTvLeft.getLayoutParams();
        lp.setMargins(30,0,0,0);
        mTvLeft.setLayoutParams(lp);
    }

    /**
     * Loads without a placeholder and leaves visibility and margins as they are.
     */
    public void setMiddleImage(String url){
        Glide.with(context)
                .load(url)
                .transform(new GlideCircleTransform())
                .into(mIvMiddle);
    }

    /**
     * The placeholder shows while the res resource loads and is circle-cropped.
     */
    public void setMiddleImage(int res, int placeHolder){
        Glide.with(context)
                .load(res)
                .placeholder(placeHolder)
                .transform(new GlideCircleTransform())
                .into(mIvMiddle);
    }

}
