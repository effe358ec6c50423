/*
 * Single-line text input widget that wraps an EditText with a clear button, a bottom line and an
 * optional right-hand image. Attributes from XML are copied into uiInfo and pushed onto the
 * EditText by onUIInfoChanged. Code that edits uiInfo later must call notifyUIChanged for the
 * change to take effect. A text watcher and a focus listener together drive the clear button's
 * visibility and the bottom line's theme color. showRightView swaps the clear button's layout
 * params so that it occupies the image's slot when the image is hidden.
 */
package com.lorvavik.phone.common.widgets.textfield

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.lorvavik.phone.common.viewbinding.ViewBindingOwner
import com.lorvavik.phone.common.viewbinding.ViewBindingUtils
import com.lorvavik.phone.common.widgets.R
import com.lorvavik.phone.common.widgets.databinding.CommonWidgetsLayoutTextfield2Binding
import com.lorvavik.phone.common.widgets.skin.SkinResource

class TextField2 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?) : FrameLayout(context, attrs), ViewBindingOwner<CommonWidgetsLayoutTextfield2Binding> {

    /**
     * Holds the configuration that onUIInfoChanged applies; it starts with the UIInfo defaults and
     * is filled from XML only when attrs is non-null.
     */
    val uiInfo: UIInfo = UIInfo()

    override val binding: CommonWidgetsLayoutTextfield2Binding by lazy {
        ViewBindingUtils.inflate(this, LayoutInflater.from(context), this, true)
    }

    private val contentView: View
        get() = binding.root
    val input: EditText
        get() = binding.input

    private val close: View
        get() = binding.close

    /**
     * Saved copies of the original right-image and clear-button params, set together on the first
     * showRightView call; reading either before that throws because they are lateinit.
     */
    internal lateinit var layoutParamsForRightView: ViewGroup.LayoutParams
    private lateinit var layoutParamsForCloseView: ViewGroup.LayoutParams

    init {
        // Shows the clear button whenever the field has text, including text set by code, even
        // while the field lacks focus.
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val curTextLength = input.text.length
                close.visibility = if (curTextLength > 0) View.VISIBLE else View.INVISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        close.setOnClickListener { input.setText("") }

        // Runs after the watcher is attached, so setting the initial text here already updates the
        // clear button.
        setUIInfoFromAttribute(attrs)

        // On focus loss the clear button is hidden even with text present; regaining focus with
        // text shows it again.
        input.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.bottomLine.setBackgroundColor(SkinResource.currentTheme.colorBox.strokeMain)
            } else {
                binding.bottomLine.setBackgroundColor(SkinResource.currentTheme.colorBox.strokeHint)
            }
            close.visibility = if (hasFocus && input.text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }
        binding.bottomLine.setBackgroundColor(SkinResource.currentTheme.colorBox.strokeHint)
    }

    private fun setUIInfoFromAttribute(attrs: AttributeSet?) {
        if (attrs == null) return

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextField2)
        uiInfo.hint = typedArray.getString(R.styleable.TextField2_tf2_hint)
        uiInfo.text = typedArray.getString(R.styleable.TextField2_tf2_text)
        uiInfo.isNumberInput = typedArray.getBoolean(R.styleable.TextField2_tf2_type_number, false)
        uiInfo.isPasswordInput = typedArray.getBoolean(R.styleable.TextField2_tf2_type_password, false)
        // Set to -1 when the attribute is absent, which onUIInfoChanged treats as no length limit.
        uiInfo.maxLength = typedArray.getInt(R.styleable.TextField2_tf2_max_length, -1)
        typedArray.recycle()
        onUIInfoChanged()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is always the inflated root's declared layout height, so the parent's height spec
        // is ignored.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.contentView.layoutParams.height, MeasureSpec.EXACTLY))
    }

    private fun onUIInfoChanged() {
        if (uiInfo.isNumberInput) {
            input.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            input.inputType = InputType.TYPE_CLASS_TEXT
        }

        if (uiInfo.isPasswordInput) {
            input.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            input.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }

        // Zero or negative means unlimited; for example maxLength 11 installs LengthFilter(11),
        // and an extra typed character is dropped.
        if (uiInfo.maxLength > 0) {
            input.filters = arrayOf(InputFilter.LengthFilter(uiInfo.maxLength))
        } else {
            input.filters = arrayOf(InputFilter.LengthFilter(Int.MAX_VALUE))
        }

        // Replaces whatever the user typed, so notifyUIChanged resets the text to uiInfo.text or
        // to empty.
        input.setText(uiInfo.text ?: "")
        input.hint = uiInfo.hint ?: ""
    }

    class UIInfo {
        var hint: String? = null
        var text: String? = null
        var isNumberInput: Boolean = false
        var isPasswordInput: Boolean = false
        var maxLength: Int = -1
    }

    fun notifyUIChanged() {
        onUIInfoChanged()
    }

    val text: String get() = input.text.toString()

    fun setRightClickListener( click: OnClickListener ){
        binding.ivProblem.setOnClickListener { click.onClick(it) }
    }

    fun getRightView(): ImageView = binding.ivProblem

    fun showRightView( show: Boolean ){
        // The first call snapshots both layouts before any swap, so later calls can alternate
        // between them.
        if (!this::layoutParamsForRightView.isInitialized) {
            layoutParamsForRightView = LayoutParams(binding.ivProblem.layoutParams as FrameLayout.LayoutParams)
            layoutParamsForCloseView = LayoutParams(binding.close.layoutParams as FrameLayout.LayoutParams)
        }

        binding.ivProblem.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            binding.close.layoutParams = layoutParamsForCloseView
        } else {
            // with the right view hidden, the close button takes its place
            binding.close.layoutParams = layoutParamsForRightView
        }
    }
}
