/*
 * Compound input field: a label TextView beside a ClearEditText, inflated from the layout named by
 * the layout_id attribute or from a default layout. The constructor reads the XML attributes,
 * looks up both views, then applies max length (default 11), input type (default phone), label
 * text, hint, an optional left drawable, and text, input and hint colors. For each color, a p skin
 * key wins over an s skin key, which wins over a plain color resource; if none is set, the color
 * is left alone. A text watcher keeps hasContent current and forwards each finished edit to the
 * registered TextChangedLinster.
 */
package com.lorvavik.jx.libmiddle.common.widget.clearedit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.ui.resouces.skin.SkinResource;

public class ClearEditTextWithText extends RelativeLayout {
    /**
     * Values of the inputType attribute that setTextViewType handles; phone is the default.
     */
    public static final int CLEAR_EDIT_TEXT_PHONE = 0;
    public static final int CLEAR_EDIT_TEXT_TEXT_PASSWORD = 1;
    public static final int CLEAR_EDIT_TEXT_NUMBER = 2;
    public static final int CLEAR_EDIT_TEXT_TEXT = 3;
    /**
     * Default maximum input length when the inputLength attribute is absent.
     */
    private static final int INPUT_MAX = 11;
    private ClearEditText mClearEditText;
    private TextView mTextView;
    /**
     * True while the edit text holds at least one character; updated on every change.
     */
    private boolean hasContent = false;
    private TextChangedLinster mTextChangedLinster;

    public ClearEditTextWithText(Context context) {
        this(context, null);
    }

    public ClearEditTextWithText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearEditTextWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every value is read up front; the array is recycled only after the last use at the end
        // of the constructor.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearEditTextWithText, 0, 0);
        String clearEditTextwithText_p_text_hint_color_key = mTypedArray.getString(R.styleable.ClearEditTextWithText_p_text_hint_color_key);
        String clearEditTextwithText_s_text_hint_color_key = mTypedArray.getString(R.styleable.ClearEditTextWithText_s_text_hint_color_key);
        String clearEditTextWithText_p_edittext_color_key = mTypedArray.getString(R.styleable.ClearEditTextWithText_p_edittext__color_key);
        String clearEditTextWithText_s_edittext_color_key = mTypedArray.getString(R.styleable.ClearEditTextWithText_s_edittext_color_key);
        String clearEditTextWithText_s_textview_color_key = mTypedArray.getString(R.styleable.ClearEditTextWithText_s_textview__color_key);
        String clearEditTextWithText_p_textview_color_key = mTypedArray.getString(R.styleable.ClearEditTextWithText_p_textview__color_key);
        // A resource id of 0 means the attribute was not set; the checks below rely on that.
        int leftDrawable_p_id = mTypedArray.getResourceId(R.styleable.ClearEditTextWithText_p_leftDrawable, 0);
        int leftDrawable_s_id = mTypedArray.getResourceId(R.styleable.ClearEditTextWithText_s_leftDrawable, 0);

        String text = mTypedArray.getString(R.styleable.ClearEditTextWithText_text);
        int leftDrawable = mTypedArray.getResourceId(R.styleable.ClearEditTextWithText_leftDrawable, 0);
        int textColor = mTypedArray.getResourceId(R.styleable.ClearEditTextWithText_text_color, 0);
        int textViewColor = mTypedArray.getResourceId(R.styleable.ClearEditTextWithText_textview_color, 0);
        int hintColor = mTypedArray.getResourceId(R.styleable.ClearEditTextWithText_hint_color, 0);

        String hint = mTypedArray.getString(R.styleable.ClearEditTextWithText_hint);
        int mInputMaxLength = mTypedArray.getInteger(R.styleable.ClearEditTextWithText_inputLength, INPUT_MAX);
        int mInputType = mTypedArray.getInteger(R.styleable.ClearEditTextWithText_inputType, CLEAR_EDIT_TEXT_PHONE);
        int layout_resource = mTypedArray.getResourceId(R.styleable.ClearEditTextWithText_layout_id, 0);
        // A custom layout must contain views with ids clearEdittext and tv_content, or initialize
        // finds null and the calls below fail.
        if (layout_resource != 0) {
            LayoutInflater.from(getContext()).inflate(layout_resource, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.widget_clear_edittext_with_text, this);
        }

        // Must run right after inflation, since every following setter uses the two views it looks
        // up.
        initialize();
        setInputNumber(mInputMaxLength);
        setLeftString(text);
        setTextViewType(mInputType);
        mClearEditText.setHint(hint);
        // Drawable precedence mirrors the colors: p, then s, then the plain attribute. It runs
        // after setLeftString, so a drawable makes the label visible even with no text.
        if (leftDrawable_p_id != 0) {
            drawLeftDrawable(leftDrawable_p_id);
        } else if (leftDrawable_s_id != 0) {
            drawLeftDrawable(leftDrawable_s_id);
        } else if (leftDrawable != 0) {
            drawLeftDrawable(leftDrawable);
        }
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // onTextChanged runs before afterTextChanged, so the listener below already sees
                // the new isHasContent value.
                if (s.length() > 0) {
                    hasContent = true;
                } else {
                    hasContent = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A listener set after construction is still picked up, because the field is read
                // on every change.
                if (ClearEditTextWithText.this.mTextChangedLinster != null) {
                    ClearEditTextWithText.this.mTextChangedLinster.textChanged(s);
                }
            }
        });

        //p皮肤key与s皮肤key，p优于s，皮肤key优于xml色值，都未找到，不设置
        if (clearEditTextWithText_p_textview_color_key != null && !"".equals(clearEditTextWithText_p_textview_color_key)) {
            // Skin keys are tested for both null and empty, so an attribute set to an empty string
            // counts as absent and falls through to the next source.
            mTextView.setTextColor(SkinResource.INSTANCE.getColor(clearEditTextWithText_p_textview_color_key));

        } else if (clearEditTextWithText_s_textview_color_key != null && !"".equals(clearEditTextWithText_s_textview_color_key)) {
            mTextView.setTextColor(SkinResource.INSTANCE.getColor(clearEditTextWithText_s_textview_color_key));

        } else if (textViewColor != 0) {
            mTextView.setTextColor(getResources().getColor(textViewColor));
        }

        if (clearEditTextWithText_p_edittext_color_key != null && !"".equals(clearEditTextWithText_p_edittext_color_key)) { // 优先使用p皮肤包颜色key
            mClearEditText.setTextColor(SkinResource.INSTANCE.getColor(clearEditTextWithText_p_edittext_color_key));

        } else if (clearEditTextWithText_s_edittext_color_key != null && !"".equals(clearEditTextWithText_s_edittext_color_key)) {
            mClearEditText.setTextColor(SkinResource.INSTANCE.getColor(clearEditTextWithText_s_edittext_color_key));

        } else if (textColor != 0) {
            mClearEditText.setTextColor(getResources().getColor(textColor));
        }

        if (clearEditTextwithText_p_text_hint_color_key != null && !"".equals(clearEditTextwithText_p_text_hint_color_key)) {  // 优先使用p皮肤包颜色key
            mClearEditText.setHintTextColor(SkinResource.INSTANCE.getColor(clearEditTextwithText_p_text_hint_color_key));

        } else if (clearEditTextwithText_s_text_hint_color_key != null && !"".equals(clearEditTextwithText_s_text_hint_color_key)) {
            mClearEditText.setHintTextColor(SkinResource.INSTANCE.getColor(clearEditTextwithText_s_text_hint_color_key));

        } else if (hintColor != 0) {
            mClearEditText.setHintTextColor(getResources().getColor(hintColor));
        }

        // Returns the TypedArray for reuse; no attribute may be read from it after this.
        mTypedArray.recycle();

    }

    private void initialize() {
        mClearEditText = findViewById(R.id.clearEdittext);
        mTextView = findViewById(R.id.tv_content);
    }

    /**
     * 获取输入内容
     *
     * @return 内容字符串
     */
    public String getText() {
        // Returns null only if the edit text was not found in the inflated layout; an empty field
        // gives an empty string.
        if (mClearEditText != null) {
            return mClearEditText.getText().toString();
        }
        return null;
    }

    public void setText(String str) {
        if (mClearEditText != null) {
            mClearEditText.setText(str);
        }
    }

    public void setSelection(int index) {
        if (mClearEditText != null) {
            mClearEditText.setSelection(index);
        }
    }

    /**
     * 设置左侧文字的内容
     *
     * @param str 显示的内容
     */
    public void setLeftString(String str) {
        // Null or empty text hides the label with GONE, so it takes no space.
        if (str != null && str.length() > 0) {
            mTextView.setText(str);
            mTextView.setVisibility(View.VISIBLE);
        } else {
            mTextView.setVisibility(View.GONE);
        }
    }

    public void setHint(String str) {
        if (mClearEditText != null) {
            mClearEditText.setHint(str);
        }
    }

    public void setHintColor(int color) {
        if (mClearEditText != null) {
            mClearEditText.setHintTextColor(color);
        }
    }


    /**
     * 设置输入最大长度
     *
     * @param inputMaxLength 最大长度
     * @return 最大输入长度
     */
    public int setInputNumber(int inputMaxLength) {
        // Replaces every existing input filter with a single length filter, so any filters set
        // earlier are dropped; the argument is returned unchanged.
        mClearEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputMaxLength)});
        return inputMaxLength;
    }

    /**
     * 设置输入模式
     *
     * @param type 模式
     */
    public void setTextViewType(int type) {
        // Unknown values fall to default and leave the current input type as it is.
        switch (type) {
            case CLEAR_EDIT_TEXT_PHONE: {
                mClearEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            }
            break;
            case CLEAR_EDIT_TEXT_TEXT_PASSWORD: {
                // Combining the password variation with the text class makes the typed characters
                // display masked.
                mClearEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            break;
            case CLEAR_EDIT_TEXT_NUMBER: {
                mClearEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            break;
            case CLEAR_EDIT_TEXT_TEXT: {
                mClearEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            break;
            default:
                break;
        }
    }

    public ClearEditText getEditText() {
        return mClearEditText;
    }

    public void setTextChangedLinster(TextChangedLinster mTextChangedLinster) {
        this.mTextChangedLinster = mTextChangedLinster;
    }

    /**
     * Reflects the latest change seen by the watcher, including setText calls, since those also
     * fire it.
     */
    public boolean isHasContent() {
        return hasContent;
    }


    /**
     * 在输入框左侧显示内容
     *
     * @param resId 显示图片
     */
    public void drawLeftDrawable(int resId) {
        // The image goes on the left of the label TextView, not inside the edit text.
        Drawable drawable = getResources().getDrawable(resId);
        if (drawable != null) {
            mTextView.setVisibility(VISIBLE);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // setCompoundDrawables draws with the bounds set above rather than the intrinsic size,
            // so the minimum width and height fix the icon size.
            mTextView.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
