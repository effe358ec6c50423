/*
 * Implements a single-line input field that draws its layout from a view binding and takes its
 * settings from XML attributes into a mutable UIInfo holder, which onUIInfoChanged then applies to
 * the EditText. A clear button tracks the text through a TextWatcher and a focus listener, and the
 * focus listener also recolors the bottom line from the current skin theme. An optional eye icon
 * calls showPwd, which flips the shared isShow flag and swaps the icon. Callers that change uiInfo
 * must call notifyUIChanged for the changes to reach the view.
 */
package com.lorvavik.phone.common.widgets.textfield

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.lorvavik.phone.common.utils.AndroidUtils
import com.lorvavik.phone.common.viewbinding.ViewBindingOwner
import com.lorvavik.phone.common.viewbinding.ViewBindingUtils
import com.lorvavik.phone.common.widgets.R
import com.lorvavik.phone.common.widgets.databinding.CommonWidgetsLayoutTextfield1Binding
import com.lorvavik.phone.common.widgets.skin.SkinResource
import com.lorvavik.phone.common.widgets.utils.setPasswordType

class TextField1(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), ViewBindingOwner<CommonWidgetsLayoutTextfield1Binding> {
    /**
     * Inflated and attached to this layout on first access, which the init block triggers through
     * input, so every child lookup goes through this one inflation.
     */
    override val binding: CommonWidgetsLayoutTextfield1Binding by lazy {
        ViewBindingUtils.inflate(this, LayoutInflater.from(context), this, true)
    }
    /**
     * Tracks the eye state for showPwd; it starts equal to isPasswordInput when attributes are
     * present, otherwise false.
     */
    protected var isShow = false
    val uiInfo = UIInfo()
    private val contentView: View get() = binding.root


    val input: EditText get() = binding.input

    private val close: View get() = binding.close

    init {
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Shows close while any text exists and hides it with GONE, whatever the focus state;
            // the focus listener below uses INVISIBLE instead.
            override fun afterTextChanged(s: Editable?) {
                val length = input.text.length > 0
                close.visibility = if (length) View.VISIBLE else View.GONE
            }
        })

        close.setOnClickListener {
            input.setText("")
        }

        binding.hideEye.setOnClickListener {
            showPwd(input, binding.hideEye)
        }
        // Runs before the focus listener and bottom-line color are set, so the text applied by
        // onUIInfoChanged does not depend on them.
        setUIInfoFromAttribute(attrs)
        input.setOnFocusChangeListener(object : OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    binding.bottomLine.setBackgroundColor(
                        SkinResource.currentTheme.colorBox.strokeMain
                    )
                } else {
                    binding.bottomLine.setBackgroundColor(
                        SkinResource.currentTheme.colorBox.strokeHint
                    )
                }

                close.visibility = if (hasFocus && input.text.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }

        })
        binding.bottomLine.setBackgroundColor(
            SkinResource.currentTheme.colorBox.strokeHint
        )
    }

    /**
     * With null attrs nothing is read and onUIInfoChanged is not called, so the field keeps the
     * EditText defaults until notifyUIChanged. Unset attributes fall back to a small-hint size of
     * 10 and a maxLength of -1.
     */
    private fun setUIInfoFromAttribute(attrs: AttributeSet?) {
        attrs?.apply {
            val typedArray = context.obtainStyledAttributes(this, R.styleable.TextField1)
            uiInfo.hint = typedArray.getString(R.styleable.TextField1_tf1_hint)
            uiInfo.hintSmall = typedArray.getString(R.styleable.TextField1_tf1_hintSmall)
            uiInfo.hintSmallSize =
                typedArray.getInteger(R.styleable.TextField1_tf1_hintSmallSize, 10)
            uiInfo.text = typedArray.getString(R.styleable.TextField1_tf1_text)
            uiInfo.isNumberInput =
                typedArray.getBoolean(R.styleable.TextField1_tf1_type_number, false)
            uiInfo.isPasswordInput =
                typedArray.getBoolean(R.styleable.TextField1_tf1_type_password, false)
            uiInfo.maxLength = typedArray.getInt(R.styleable.TextField1_tf1_max_length, -1)
            uiInfo.showEye = typedArray.getBoolean(R.styleable.TextField1_tf1_show_eye, false)
            isShow = uiInfo.isPasswordInput
            typedArray.recycle()
            onUIInfoChanged()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 高度固定取自内容布局的高度
        val height = contentView.layoutParams.height
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    /**
     * Rebuilds the input state from uiInfo each time it runs: input type, length filter, text,
     * hint and the eye and margin layout.
     */
    private fun onUIInfoChanged() {
        if (uiInfo.isNumberInput) {
            input.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            input.inputType = InputType.TYPE_CLASS_TEXT
        }
        // This runs after the number/text branch; a non-password field keeps the number or text
        // type chosen by isNumberInput.
        if (uiInfo.isPasswordInput) {
            input.setPasswordType(false);
        } else {
            input.inputType = if (uiInfo.isNumberInput) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT;
        }

        // Replaces the whole filter array. A maxLength of 0 or below, including the default -1,
        // installs a LengthFilter of Int.MAX_VALUE.
        if (uiInfo.maxLength > 0) {
            input.filters = arrayOf(
                InputFilter.LengthFilter(uiInfo.maxLength)
            )
        } else {
            input.filters = arrayOf(
                InputFilter.LengthFilter(Int.MAX_VALUE)
            )
        }

        // Overwrites whatever the user typed with uiInfo.text, or empties the field when that is
        // null, on every call.
        input.setText(uiInfo.text ?: "")
        if (uiInfo.hintSmall.isNullOrEmpty()) {
            input.hint = uiInfo.hint ?: ""
        } else {
            // The small part is sized from the end of hint to the end of the builder. For example,
            // hint "Amount" and hintSmall "(opt)" give a span from 6 to 11 at hintSmallSize dip,
            // since the span's second argument is true.
            val hint = uiInfo.hint ?: ""
            val hintSmall = uiInfo.hintSmall
            val span = SpannableStringBuilder()
                .append(hint)
                .append(hintSmall)
            span.setSpan(
                AbsoluteSizeSpan(uiInfo.hintSmallSize, true),
                hint.length,
                span.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            input.setHint(SpannedString(span))
        }
        // With the eye shown, close sits 36dp from the right and the input ends 61dp from the
        // right so neither overlaps the icon. Without it, close moves to 0dp and the input to
        // 25dp.
        if (uiInfo.showEye) {
            (close.layoutParams as MarginLayoutParams).apply {
                rightMargin = AndroidUtils.dp2px(36)
                close.layoutParams = this
            }
            (input.layoutParams as MarginLayoutParams).apply {
                rightMargin = AndroidUtils.dp2px(61)
                input.layoutParams = this
            }
            binding.hideEye.visibility = View.VISIBLE
            // The initial icon matches the initial isShow value, so the first tap in showPwd swaps
            // to the other drawable.
            if (uiInfo.isPasswordInput) {
                binding.hideEye.setImageDrawable(
                    resources.getDrawable(
                        R.drawable.common_widgets_psd_hide
                    )
                )
            } else {
                binding.hideEye.setImageDrawable(
                    resources.getDrawable(
                        R.drawable.common_widgets_psd_show
                    )
                )
            }
        } else {
            binding.hideEye.visibility = View.GONE
            (close.layoutParams as MarginLayoutParams).apply {
                rightMargin = AndroidUtils.dp2px(0)
                close.layoutParams = this
            }
            (input.layoutParams as MarginLayoutParams).apply {
                rightMargin = AndroidUtils.dp2px(25)
                input.layoutParams = this
            }
        }
    }

    /**
     * Public entry point that applies the current uiInfo, including its text reset.
     */
    fun notifyUIChanged() {
        onUIInfoChanged()
    }

    /**
     * Returns a snapshot String of the current input, not a live view of it.
     */
    val text: String get() = input.text.toString()

    /**
     * Plain mutable settings holder. Assigning fields has no effect on the view until
     * notifyUIChanged runs.
     */
    class UIInfo {
        var hint: String? = null
        var hintSmall: String? = null
        var hintSmallSize: Int = 10

        var text: String? = null
        var isNumberInput: Boolean = false
        var isPasswordInput: Boolean = false
        var maxLength: Int = -1
        var showEye: Boolean = false
    }

    /**
     * Masks text by wrapping it in PasswordCharSequence; a null source throws at the non-null
     * assertion.
     */
    inner class AsteriskPasswordTransformationMethod : PasswordTransformationMethod() {
        override fun getTransformation(source: CharSequence?, view: View?): CharSequence {
            return PasswordCharSequence(source!!);
        }

        inner class PasswordCharSequence(private val source: CharSequence) : CharSequence {

            override val length: Int
                get() = source.length

            /**
             * Every index reads as '*', so a 4-character source renders as "****" while its length
             * stays 4.
             */
            override fun get(index: Int): Char {
                return '*'
            }

            /**
             * Returns the unmasked characters of the source, unlike get.
             */
            override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
                return source.subSequence(startIndex, endIndex)
            }
        }
    }

    /**
     * Branches on isShow before flipping it. When true it calls setPasswordType(true) and shows
     * the "show" icon, otherwise setPasswordType(false) and the "hide" icon, so repeated taps
     * alternate.
     */
    protected fun showPwd(editText: EditText, showImageView: ImageView) {
        if (isShow) {
            editText.setPasswordType(true)
            showImageView.setImageResource(R.drawable.common_widgets_psd_show)
        } else {
            editText.setPasswordType(false);
            showImageView.setImageResource(R.drawable.common_widgets_psd_hide)
        }
        isShow = !isShow
        editText.postInvalidate()
        // Puts the cursor at the end of the text after the type change, for example at 5 for a
        // 5-character entry; a non-Spannable text is left as is.
        val charSequence: CharSequence = editText.text
        if (charSequence is Spannable) {
            Selection.setSelection(charSequence, charSequence.length)
        }
    }
}
