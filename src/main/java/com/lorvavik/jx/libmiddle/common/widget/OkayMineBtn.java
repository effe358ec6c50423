/*
 * A compound RelativeLayout row that inflates one shared layout and then styles its children from
 * the mine_btn_attrs XML attributes. The children are a left text, a circular middle image, a
 * right text and a red-point image. Text and background colors can come from skin keys resolved
 * through SkinResource, and fall back to color resources when no key is set. After construction,
 * the public setters change the texts, colors, red-point visibility and middle image, loading
 * images through Glide with a circle transform. init must run before any attribute handling or
 * setter, because those write into the child views it looks up.
 */
package com.lorvavik.jx.libmiddle.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

public class OkayMineBtn extends RelativeLayout {
    private String TAG = OkayMineBtn.class.getSimpleName();

    /**
     * Kept so the Glide calls in the setMiddleImage overloads can bind their loads to this
     * context.
     */
    Context context;
    AttributeSet attrs;

    private TextView mTvLeft;
    private RelativeLayout mRl_btninfo;
    private ImageView mIvMiddle;
    private TextView mTvRight;
    /**
     * Shown or removed by setRedPointShow; nothing else in this class touches it.
     */
    private ImageView mIvRedPoint;

    public OkayMineBtn(Context context) {
        this(context, null);
    }

    public OkayMineBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OkayMineBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        this.attrs = attrs;

        // The children must exist before the attributes are applied, since the code below calls
        // methods on mTvLeft, mTvRight and mIvMiddle; moving this later would make those calls
        // fail on null fields.
        init();
        // Both default style arguments are 0, so only values given in the XML tag or its style
        // attribute are read, not theme defaults.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.mine_btn_attrs, 0, 0);
        if (null != ta) {
            String leftTextColorPKey = ta.getString(R.styleable.mine_btn_attrs_mine_btn_p_left_text_color_key);
            String leftTextColorSKey = ta.getString(R.styleable.mine_btn_attrs_mine_btn_s_left_text_color_key);

            String rightTextColorPKey = ta.getString(R.styleable.mine_btn_attrs_mine_btn_p_right_text_color_key);
            String rightTextColorSKey = ta.getString(R.styleable.mine_btn_attrs_mine_btn_s_right_text_color_key);

            String mineBtnpBgColorKey = ta.getString(R.styleable.mine_btn_attrs_mine_btn_p_bg_color_key);
            String mineBtnsBgColorKey = ta.getString(R.styleable.mine_btn_attrs_mine_btn_s_bg_color_key);

            int rightIconS = ta.getResourceId(R.styleable.mine_btn_attrs_mine_btn_s_right_icon, 0);
            int rightIconP = ta.getResourceId(R.styleable.mine_btn_attrs_right_icon, 0);
            int rightTextId = ta.getResourceId(R.styleable.mine_btn_attrs_right_text, 0);
            int rightTextSize = ta.getResourceId(R.styleable.mine_btn_attrs_right_text_size, 0);
            int leftIcon = ta.getResourceId(R.styleable.mine_btn_attrs_left_icon, 0);
            int leftTextId = ta.getResourceId(R.styleable.mine_btn_attrs_left_text, 0);

            // Defaults to the platform white color resource, so when the attribute is absent the
            // resource fallback below still has a nonzero id and the hard-coded color branch is
            // skipped.
            int leftTextColor = ta.getResourceId(R.styleable.mine_btn_attrs_left_text_color, android.R.color.white);

            int rightTextColor = ta.getResourceId(R.styleable.mine_btn_attrs_right_text_color, android.R.color.white);
            int middleIcon = ta.getResourceId(R.styleable.mine_btn_attrs_middle_icon, 0);
            // Read as a plain integer in dp and converted to pixels only where it is used, for
            // example 8 becomes DipPixUtil.dip2px(8) for the left text's drawable padding.
            int textImageSpacing = ta.getInt(R.styleable.mine_btn_attrs_text_image_spacing, 0);
            int paddingLeft = ta.getInt(R.styleable.mine_btn_attrs_padding_left, 0);

            if (0 != leftIcon) {
                Drawable drawable = getResources().getDrawable(leftIcon);
                if (null != drawable) {
                    // setCompoundDrawables draws a drawable only within bounds already set on it,
                    // so the intrinsic minimum size is applied first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvLeft.setCompoundDrawables(drawable, null, null, null);
                }
            }
            if(0!= leftTextId){
                mTvLeft.setText(getResources().getString(leftTextId));
            }
            // Left text color precedence: the S key, then the P key, then the color resource; null
            // and empty keys both count as absent, so with both keys set the S key wins.
            if ((null != leftTextColorSKey) && (!"".equals(leftTextColorSKey))) {
                mTvLeft.setTextColor(SkinResource.INSTANCE.getColor(leftTextColorSKey));
            } else if ((null != leftTextColorPKey) && (!"".equals(leftTextColorPKey))) {
                mTvLeft.setTextColor(SkinResource.INSTANCE.getColor(leftTextColorPKey));
            } else {
                if(0 != leftTextColor){
                    mTvLeft.setTextColor(getResources().getColor(leftTextColor));
                }else {
                    mTvLeft.setTextColor(Color.parseColor("#ffffff"));
                }
            }


            // The right text checks the P key before the S key, the reverse of the left text's
            // order.
            if ((null != rightTextColorPKey) && (!"".equals(rightTextColorPKey))) {
                mTvRight.setTextColor(SkinResource.INSTANCE.getColor(rightTextColorPKey));
            } else if ((null != rightTextColorSKey) && (!"".equals(rightTextColorSKey))) {
                mTvRight.setTextColor(SkinResource.INSTANCE.getColor(rightTextColorSKey));
            } else {
                if(0 != rightTextColor){
                    mTvRight.setTextColor(getResources().getColor(rightTextColor));
                }else {
                    mTvRight.setTextColor(Color.parseColor("#ffffff"));
                }
            }

            //setRightIcon
            if (0 != rightIconP) {
                Drawable drawable = getResources().getDrawable(rightIconP);
                if (null != drawable) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvRight.setCompoundDrawables(null, null, drawable, null);
                }
            }
            // Runs after the P icon, and each setCompoundDrawables call replaces all four slots,
            // so when both attributes are set the S icon is the one shown.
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
            }
            if (0 != rightTextSize) {
                // The attribute holds a dimension resource id; its pixel value is applied with
                // COMPLEX_UNIT_PX, so it is not converted a second time as if it were sp.
                mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(rightTextSize));
            }

            if (0 != middleIcon) {
                // Glide loads the resource asynchronously and crops it to a circle before it
                // appears in the middle image.
                Glide.with(context)
                        .load(middleIcon)
                        .transform(new GlideCircleTransform())
                        .into(mIvMiddle);
            }

            if (0 != textImageSpacing) {
                int dipPos = DipPixUtil.dip2px(textImageSpacing);
                mTvLeft.setCompoundDrawablePadding(dipPos);
            }

            if (0 != paddingLeft) {
                // Replaces all four paddings, so any top, right or bottom padding from XML is
                // reset to 0.
                setPadding(DipPixUtil.dip2px(paddingLeft), 0, 0, 0);
            }
            // Recycled after the last TypedArray read; the background step below uses only strings
            // already copied out.
            ta.recycle();

            // Background precedence: the P key, then the S key, and otherwise the img_selector
            // drawable.
            if ((null != mineBtnpBgColorKey) && (!"".equals(mineBtnpBgColorKey))) {
                setBackgroundColor(SkinResource.INSTANCE.getColor(mineBtnpBgColorKey));
            }else if((null != mineBtnsBgColorKey) && (!"".equals(mineBtnsBgColorKey))){
                setBackgroundColor(SkinResource.INSTANCE.getColor(mineBtnsBgColorKey));
            }else {
                setBackground(getResources().getDrawable(R.drawable.img_selector));
            }

        }
    }

    public void init() {
        // Inflating with this as root attaches the layout's views as direct children, which is
        // what lets findViewById below locate them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_okay_mine_btn, this);
        mTvLeft = findViewById(R.id.tv_left);
        mRl_btninfo = findViewById(R.id.btn_info);
        mIvMiddle = findViewById(R.id.iv_middle);
        mTvRight = findViewById(R.id.tv_right);
        mIvRedPoint = findViewById(R.id.iv_red_point);
    }

    public void setRightText(String msg){
        mTvRight.setText(msg);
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


    public void setRedPointShow(boolean isShow) {
        if (isShow) {
            mIvRedPoint.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the indicator's space in the layout, unlike INVISIBLE.
            mIvRedPoint.setVisibility(View.GONE);
        }
    }


    /**
     * A null or empty url loads the placeholder resource directly as the image; otherwise the
     * placeholder shows while the url loads. In both cases the middle image is made visible, and
     * the left text gets a fixed left margin of 30 pixels. The cast requires tv_left's parent in
     * the layout to be a RelativeLayout.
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
     * Unlike the two-argument overload, this one sets no placeholder and changes neither
     * visibility nor the left text's margin.
     */
    public void setMiddleImage(String url){
        Glide.with(context)
                .load(url)
                .transform(new GlideCircleTransform())
                .into(mIvMiddle);
    }

    /**
     * Shows the placeholder resource until the res resource finishes loading through Glide.
     */
    public void setMiddleImage(int res, int placeHolder){
        Glide.with(context)
                .load(res)
                .placeholder(placeHolder)
                .transform(new GlideCircleTransform())
                .into(mIvMiddle);
    }

}
