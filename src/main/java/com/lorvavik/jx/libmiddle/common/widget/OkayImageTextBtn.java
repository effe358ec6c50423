/*
 * A compound button that inflates an icon, a title and a red-circle indicator into a
 * RelativeLayout. When it is declared in XML, styled attributes set the starting image, title,
 * title colour and circle visibility. OkayBottomBar creates these buttons in code and later
 * changes the icon, title colour and circle through the setters.
 */
package com.lorvavik.jx.libmiddle.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.OkayUser;

public class OkayImageTextBtn extends RelativeLayout {

    private ImageView iv_img;
    private TextView tvTitle;
    private TextView tv_red;
    /**
     * This is the red-circle indicator that setShowRedCircle and the redcircle attribute show or
     * hide.
     */
    private ImageView iv_redc;

    public ImageView getIcon(){
        return iv_img;
    }

    Context context;
    AttributeSet attrs;

    public OkayImageTextBtn(Context context) {
        this(context, null);
    }

    public OkayImageTextBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OkayImageTextBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        this.attrs = attrs;

        // init must run first, because the attribute handling below writes into the views that
        // init looks up.
        init();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.image_text_btn_attrs, 0, 0);
        if (ta != null) {
            // If the attribute is missing, the image falls back to bg_comm_header. A title id of 0
            // means no title attribute, so the inflated text is left unchanged.
            int imageRes = ta.getResourceId(R.styleable.image_text_btn_attrs_btn_image, R.drawable.bg_comm_header);
            int titleRes = ta.getResourceId(R.styleable.image_text_btn_attrs_btn_title, 0);
            int titleColor;
            // An explicit title colour attribute wins. Without one, the default colour depends on
            // whether the user's role is "0".
            if(OkayUser.getInstance().getRole().equals("0")){
                titleColor = ta.getResourceId(R.styleable.image_text_btn_attrs_btn_title_color, R.color.tabbar_title_normal_parent_color);
            }else{
                titleColor = ta.getResourceId(R.styleable.image_text_btn_attrs_btn_title_color, R.color.tabbar_title_normal_color);
            }

            boolean showRedcircle = ta.getBoolean(R.styleable.image_text_btn_attrs_btn_redcircle_visibility, false);
            if(showRedcircle){
                iv_redc.setVisibility(View.VISIBLE);
            }else{
                iv_redc.setVisibility(View.GONE);
            }


            iv_img.setImageResource(imageRes);
            if (titleRes != 0) {
                tvTitle.setText(getResources().getString(titleRes));
            }
            tvTitle.setTextColor(getResources().getColor(titleColor));

            // Recycling happens after the last read, because the TypedArray must not be used once
            // it is recycled.
            ta.recycle();
        }
    }

    public void init() {
        // Passing this as the root attaches the inflated children directly to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_image_text_btn, this);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        iv_redc = (ImageView) findViewById(R.id.iv_RedCircle);
        tv_red = (TextView) findViewById(R.id.tv_red);
    }

    public void setImageResource(int res) {
        iv_img.setImageResource(res);
    }

    /**
     * The argument is a colour resource id, such as the R.color values OkayBottomBar passes, not
     * an ARGB value. It is resolved through getResources().
     */
    public void setTitleColor(int color) {
        tvTitle.setTextColor(getResources().getColor(color));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * GONE hides the circle without leaving space for it in the layout.
     */
    public void setShowRedCircle(boolean isShow){
        if(isShow){
            iv_redc.setVisibility(View.VISIBLE);
        }else{
            iv_redc.setVisibility(View.GONE);
        }
    }
}
