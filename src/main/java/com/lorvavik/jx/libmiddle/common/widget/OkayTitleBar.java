/*
 * A title bar that inflates a fixed layout into itself, applies its XML attributes at construction
 * and passes taps to three optional listener interfaces. The constructor calls init() first to
 * inflate and find the child views. It then reads the styled attributes, picking skin colors or
 * fixed resources depending on SkinContext.isRoleStudent(). Back, close and right-container taps
 * go through onClick. Title taps go through the double-tap touch listener to the middle listener.
 * Calls to refresh and the setters made after construction overwrite what the attributes set.
 */
package com.lorvavik.jx.libmiddle.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.common.utils.DipPixUtil;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.lorvavik.ui.resouces.skin.SkinResource;

public class OkayTitleBar extends RelativeLayout implements View.OnClickListener {

    private String TAG = OkayTitleBar.class.getSimpleName();
    /**
     * Listeners set by callers through the setters at the end. Any of them may be null, and every
     * call site checks before invoking.
     */
    private IBarLeftClick iBarLeftClick;
    private IBarMiddClick iBarMiddClick;
    private IBarRightClick iBarRightClick;
    private TextView tvTitle;
    private ImageView ivTitle;
    private ImageView btnBack;// 左侧按钮
    private ImageView btnRight;
    private TextView tvRight;// 右侧按钮
    /**
     * Kept from the constructor so setBarBackgroundResource, setLeftBackground and
     * setRightBackground can read the XML attributes again after construction.
     */
    Context context;
    AttributeSet attrs;
    private LinearLayout containerLeft;
    private ImageView btnClose;
    private LinearLayout containerRight;


    /**
     * A bar built from code passes a null AttributeSet down to the three-argument constructor.
     */
    public OkayTitleBar(Context context) {
        this(context, null);
    }

    public OkayTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public OkayTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        // init() must run before the attribute handling below, because every branch writes into
        // views that init() inflates and looks up.
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.childtitlebar_attrs, 0, 0);
        if (typedArray != null) {
            String sKey = typedArray.getString(R.styleable.childtitlebar_attrs_s_text_color_key);
            String pTextKey = typedArray.getString(R.styleable.childtitlebar_attrs_p_text_color_key);
            String pBgKey = typedArray.getString(R.styleable.childtitlebar_attrs_p_bg_color_key);
            String sBgKey = typedArray.getString(R.styleable.childtitlebar_attrs_s_bg_color_key);
            // Attribute defaults. A close icon or right text of -1 means leave it unset. A title
            // image, right image or title text of 0 means none. The right container starts hidden
            // and the left one starts shown.
            int barbackground = typedArray.getResourceId(R.styleable.childtitlebar_attrs_childtitlebar_bg, R.drawable.bg_comm_header);
            int backImgId = typedArray.getResourceId(R.styleable.childtitlebar_attrs_childtitlebar_left_ic, R.drawable.bar_icon_back_selector);
            int backCloseId = typedArray.getResourceId(R.styleable.childtitlebar_attrs_childtitlebar_left_txt, -1);
            int titleImgId = typedArray.getResourceId(R.styleable.childtitlebar_attrs_childtitlebar_title_ic, 0);
            int rightImgId = typedArray.getResourceId(R.styleable.childtitlebar_attrs_childtitlebar_right_ic, 0);
            int rightId = typedArray.getResourceId(R.styleable.childtitlebar_attrs_childtitlebar_right_txt, -1);
            ColorStateList rColor = typedArray.getColorStateList(R.styleable.childtitlebar_attrs_childtitlebar_right_txt_color);
            int titleId = typedArray.getResourceId(R.styleable.childtitlebar_attrs_childtitlebar_title, 0);
            int titleColorId = typedArray.getResourceId(R.styleable.childtitlebar_attrs_childtitlebar_title_color, R.color.title_bar_title);
            boolean showRightText = typedArray.getBoolean(R.styleable.childtitlebar_attrs_childtitlebar_right_visible, false);
            boolean showLeft = typedArray.getBoolean(R.styleable.childtitlebar_attrs_childtitlebar_left_visible, true);

            // Background precedence: a non-empty pBgKey comes first, with the skin color for
            // non-students and common_style_light for students. Otherwise a non-empty sBgKey uses
            // the skin color for every role. Otherwise the bg resource is used, which defaults to
            // bg_comm_header.
            if (pBgKey != null && !"".equals(pBgKey)) {
                if (!SkinContext.isRoleStudent().invoke()) {
                    setBackgroundColor(SkinResource.INSTANCE.getColor(pBgKey));
                } else {
                    setBackgroundColor(context.getResources().getColor(R.color.common_style_light));
                }

            } else if (sBgKey != null && !"".equals(sBgKey)) {
                setBackgroundColor(SkinResource.INSTANCE.getColor(sBgKey));
            } else {
                setBackgroundResource(barbackground);

            }

            // Only non-student roles get the XML back icon. Students always get
            // bar_icon_back_selector.
            if (!SkinContext.isRoleStudent().invoke()) {
                // 如果是家长角色设置皮肤
                btnBack.setImageResource(backImgId);
            } else {
                btnBack.setImageResource(R.drawable.bar_icon_back_selector);
            }


            // The right image is applied only when the right part is shown and an image is given.
            // Students get btn_share_selector_p whatever image the XML names.
            if (showRightText && rightImgId != 0) {
                if (!SkinContext.isRoleStudent().invoke()) {
                    // 如果是家长角色设置皮肤
                    btnRight.setImageResource(rightImgId);
                } else {
                    btnRight.setImageResource(R.drawable.btn_share_selector_p);
                }
            }

            // The title image view is shown only when the attribute names a drawable, and is
            // hidden otherwise.
            if (titleImgId != 0) {
                ivTitle.setVisibility(VISIBLE);
                ivTitle.setImageResource(titleImgId);

            } else {
                ivTitle.setVisibility(GONE);
            }
            containerLeft.setVisibility(showLeft ? VISIBLE : GONE);
            containerRight.setVisibility(showRightText ? VISIBLE : GONE);

            // -1 leaves whatever the layout gives the close button and the right text.
            if (backCloseId != -1) {
                btnClose.setImageResource(backCloseId);
            }

            if (rightId != -1) {
                tvRight.setText(rightId);
            }

            // getColorStateList returns null when the attribute is absent, which keeps the
            // layout's right text color.
            if (rColor != null) {
                tvRight.setTextColor(rColor);
            }

            if (titleId != 0) {
                tvTitle.setText(getResources().getString(titleId));
            }

            //解析不同的key
            if (sKey != null && !"".equals(sKey)) {
                // Title color precedence: a non-empty sKey uses the skin color for every role. A
                // non-empty pTextKey uses the skin color only for non-students, and students fall
                // back to titleColorId. With neither key set, titleColorId is used, which defaults
                // to title_bar_title.
                tvTitle.setTextColor(SkinResource.INSTANCE.getColor(sKey));

            } else if (pTextKey != null && !"".equals(pTextKey)) {
                if (!SkinContext.isRoleStudent().invoke()) {
                    tvTitle.setTextColor(SkinResource.INSTANCE.getColor(pTextKey));
                } else {
                    tvTitle.setTextColor(getResources().getColor(titleColorId));
                }
            } else {
                tvTitle.setTextColor(getResources().getColor(titleColorId));
            }

            // The array is recycled only after every attribute has been read, because a recycled
            // TypedArray must not be read again.
            typedArray.recycle();

        }

    }


    public void init() {
        // Inflating with this as the root attaches the layout's children directly to the bar, so
        // the findViewById calls below search the bar itself.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_okay_childtitle_bar, this);
        btnBack = (ImageView) findViewById(R.id.btn_childtitlebar_left);
        btnRight = (ImageView) findViewById(R.id.btn_childtitlebar_right);
        tvTitle = (TextView) findViewById(R.id.tv_childtitlebar_title);
        ivTitle = (ImageView) findViewById(R.id.iv_childtitlebar_title);
        btnClose = (ImageView) findViewById(R.id.btn_childtitlebar_left_close);
        tvRight = (TextView) findViewById(R.id.tv_childtitlebar_right);
        containerLeft = (LinearLayout) findViewById(R.id.container_childtitlebar_left);
        containerRight = (LinearLayout) findViewById(R.id.container_childtitlebar_right);
        // The title gets a touch listener rather than a click listener so that two quick taps, not
        // one, trigger the middle action.
        tvTitle.setOnTouchListener(new onDoubleClick());

        // Only the close button, the back button and the right container are routed to onClick. A
        // tap anywhere in the right container reaches iBarRightClick.
        btnClose.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        containerRight.setOnClickListener(this);

    }

    /**
     * onLeftBtn is called for the back button and onLeftBtnSecond for the close button. Each
     * receives that button's view.
     */
    public interface IBarLeftClick {
        void onLeftBtn(View view);

        void onLeftBtnSecond(View view);
    }


    public interface IBarRightClick {
        void onRightBtn(View view);
    }

    public interface IBarMiddClick {
        void onMiddBtn(View view);
    }


    /**
     * An nTitle of -1 gives an empty title instead of a resource lookup. bgId is always -1, so
     * this overload never changes the background.
     */
    public void refresh(int nTitle, int nIconTitle, int nIconRight, int nIconLeft) {
        String strTitle = "";
        if (nTitle != -1) {
            strTitle = getResources().getString(nTitle);
        }
        refresh(strTitle, nIconTitle, nIconRight, nIconLeft, -1);
    }


    /**
     * Each icon argument uses -1 to mean none. For example, refresh("A", -1, R.drawable.x, -1, -1)
     * clears the title icon, shows and enables the right button with x, hides the back button and
     * keeps the background.
     */
    public void refresh(String strTitle, int nIconTitle, int nIconRight, int nIconLeft, int bgId) {
        tvTitle.setText(strTitle);
        if (nIconTitle != -1) {
            Drawable drawable = getResources().getDrawable(nIconTitle);
            if (drawable != null) {
                // setCompoundDrawables draws using the drawable's own bounds, so the bounds are
                // set before attaching it to the right of the title text.
                drawable.setBounds(0, 0, DipPixUtil.dip2px(getContext(), 9), DipPixUtil.dip2px(getContext(), 7));
                tvTitle.setCompoundDrawablePadding(DipPixUtil.dip2px(getContext(), 5));
                tvTitle.setCompoundDrawables(null, null, drawable, null);
            }

        } else {
            tvTitle.setCompoundDrawables(null, null, null, null);
        }

        // A missing right icon also disables containerRight, so taps there stop reaching onClick.
        // The container's own visibility is not changed, so tvRight can still show.
        if (nIconRight != -1) {
            btnRight.setVisibility(View.VISIBLE);
            setRightButtonEnable(true);
            btnRight.setImageResource(nIconRight);
        } else {
            setRightButtonEnable(false);
            btnRight.setVisibility(View.GONE);
        }
        //如果不需要返回按钮，就将其隐藏
        if (nIconLeft != -1) {
            // Only btnBack changes here. btnClose and containerLeft keep their current visibility.
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setImageResource(nIconLeft);
        } else {
            btnBack.setVisibility(View.GONE);
        }

        if (bgId != -1) {
            this.setBackgroundResource(bgId);
        }

    }

    /**
     * -1 means clear the text. Any other value is treated as a string resource id.
     */
    public void setRightText(int text) {
        if (text == -1) {
            tvRight.setText("");
        } else {
            tvRight.setText(text);
        }
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public void setRightTextColor(int textColor) {
        tvRight.setTextColor(textColor);
    }

    /**
     * The XML childtitlebar_bg attribute takes precedence. resid is used only when the layout did
     * not set that attribute.
     */
    public void setBarBackgroundResource(int resid) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.childtitlebar_attrs, 0, 0);
        int barbackground = typedArray.getResourceId(R.styleable.childtitlebar_attrs_childtitlebar_bg, resid);
        this.setBackgroundResource(barbackground);
    }

    /**
     * The XML left icon attribute takes precedence over resid, as in setBarBackgroundResource.
     */
    public void setLeftBackground(int resid) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.childtitlebar_attrs, 0, 0);
        int backX = typedArray.getResourceId(R.styleable.childtitlebar_attrs_childtitlebar_left_ic, resid);
        btnBack.setImageResource(backX);
    }

    /**
     * The XML right icon attribute takes precedence over resid.
     */
    public void setRightBackground(int resid) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.childtitlebar_attrs, 0, 0);
        int backX = typedArray.getResourceId(R.styleable.childtitlebar_attrs_childtitlebar_right_ic, resid);
        btnRight.setImageResource(backX);
    }

    /**
     * This applies the same title icon rule as refresh. -1 also removes any click listener on the
     * title.
     */
    public void setTextBackground(int nIconRight) {
        if (nIconRight != -1) {
            Drawable drawable = getResources().getDrawable(nIconRight);
            if (drawable != null) {
                drawable.setBounds(0, 0, DipPixUtil.dip2px(getContext(), 9), DipPixUtil.dip2px(getContext(), 7));
                tvTitle.setCompoundDrawablePadding(DipPixUtil.dip2px(getContext(), 5));
                tvTitle.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            tvTitle.setCompoundDrawables(null, null, null, null);
            tvTitle.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View view)   {
        // Dispatch is by view id. The right branch passes btnRight even though the tap landed on
        // its container.
        int id = view.getId();
        if (id == R.id.btn_childtitlebar_left) {
            if (iBarLeftClick != null)
                iBarLeftClick.onLeftBtn(btnBack);


        } else if (id == R.id.btn_childtitlebar_left_close) {
            if (iBarLeftClick != null)
                iBarLeftClick.onLeftBtnSecond(btnClose);

        } else if (id == R.id.container_childtitlebar_right) {
            if (iBarRightClick != null)
                iBarRightClick.onRightBtn(btnRight);

        } else if (id == R.id.tv_childtitlebar_title) {
            // init() does not register the title with this listener. Title taps normally reach
            // iBarMiddClick through onDoubleClick instead.
            if (iBarMiddClick != null)
                iBarMiddClick.onMiddBtn(tvTitle);


        }
    }

    /**
     * A double-tap detector on the title. It counts ACTION_DOWN events in pairs and fires
     * iBarMiddClick when the two presses are under 1000 ms apart.
     */
    class onDoubleClick implements View.OnTouchListener {

        int count = 0;
        int firClick = 0;
        int secClick = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Only presses are counted. Moves and releases fall through the switch
                    // unchanged.
                    count++;
                    if (count == 1) {
                        firClick = (int) System.currentTimeMillis();

                    } else if (count == 2) {
                        secClick = (int) System.currentTimeMillis();
                        // Example: presses at times 5000 and 5600 give 600, which fires. Presses
                        // at 5000 and 6500 give 1500, which does not fire.
                        if (secClick - firClick < 1000) { //两次点击小于1000ms 也就是连续点击
                            if (iBarMiddClick != null)
                                iBarMiddClick.onMiddBtn(tvTitle);
                        }
                        // The pair is reset whether or not it fired, so a third press always
                        // starts a new pair.
                        count = 0;
                        firClick = 0;
                        secClick = 0;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            // Returning true consumes every event, so the title's own touch handling, and any
            // click listener set on it, does not run.
            return true;
        }
    }

    public void setChildTitle(int titleId) {
        tvTitle.setText(titleId);
    }

    public void setChildTitle(String title) {
        tvTitle.setText(title);
    }

    public void setChildTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    /**
     * The null check lets this be called before the views exist. Disabling the container stops its
     * taps from producing clicks.
     */
    public void setRightButtonEnable(boolean isEnable) {
        if (containerRight != null) {
            containerRight.setEnabled(isEnable);
        }
    }

    /**
     * The supplied view replaces everything in the right container. btnRight and tvRight are
     * removed from the screen but still referenced by the fields, so setters that use them no
     * longer change what is shown. A null view is ignored.
     */
    public void setRightButtonView(View view) {
        if (view != null) {
            containerRight.removeAllViews();
            containerRight.addView(view);
        }
    }

    public boolean isRightButtonEnable() {
        return containerRight.isEnabled();
    }

    //左侧全部按钮可见性设置
    public void setLeftBtnVisible(int visibility) {
        btnBack.setVisibility(visibility);
        btnClose.setVisibility(visibility);
        containerLeft.setVisibility(visibility);
    }

    //左侧back按钮可见性
    public void setLeftBtnImageVisible(int visibility) {
        btnBack.setVisibility(visibility);
    }

    //左侧close按钮可见性
    public void setLeftBtnSecondVisiable(int visibility) {
        btnClose.setVisibility(visibility);
    }

    //右侧全部按钮可见性
    public void setRightBtnVisible(int visibility) {
        // Unlike setLeftBtnVisible, this one also changes the right text, so hiding here hides
        // both the right icon and the right text.
        btnRight.setVisibility(visibility);
        tvRight.setVisibility(visibility);
        containerRight.setVisibility(visibility);
    }

    /**
     * Unlike setRightButtonEnable, which touches only the container, this also enables or disables
     * btnRight and tvRight.
     */
    public void setRightBtnEnable(boolean enable) {
        btnRight.setEnabled(enable);
        tvRight.setEnabled(enable);
        containerRight.setEnabled(enable);
    }

    public IBarLeftClick getiBarLeftClick() {
        return iBarLeftClick;
    }

    /**
     * Passing null stops left-side callbacks, because onClick checks the listener before calling
     * it.
     */
    public void setiBarLeftClick(IBarLeftClick iBarLeftClick) {
        this.iBarLeftClick = iBarLeftClick;
    }

    public IBarMiddClick getBarMiddClick() {
        return iBarMiddClick;
    }

    public void setBarMiddClick(IBarMiddClick iBarMiddClick) {
        this.iBarMiddClick = iBarMiddClick;
    }

    public IBarRightClick getiBarRightClick() {
        return iBarRightClick;
    }

    public void setiBarRightClick(IBarRightClick iBarRightClick) {
        this.iBarRightClick = iBarRightClick;
    }
}
