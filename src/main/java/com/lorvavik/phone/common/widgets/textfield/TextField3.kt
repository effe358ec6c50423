/*
 * Text input widget with a clear button, an optional left label, an optional bottom line and a
 * clickable right-hand view. The layout is inflated by hand in init, and its views are looked up
 * by ID. XML attributes are copied into uiInfo and applied by onUIInfoChanged, which
 * notifyUIChanged reruns after callers edit uiInfo. There is no focus handling here, so the clear
 * button depends only on whether the field has text.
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
import android.widget.EditText
import android.widget.FrameLayout

import com.lorvavik.phone.common.widgets.R
import com.lorvavik.phone.common.widgets.skin.OKTextView

class TextField3 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val uiInfo: UIInfo = UIInfo()
    /**
     * Null when the layout has no view with that ID; every later use goes through a safe call.
     */
    var leftText: OKTextView? = null
    var bottomLine: View? = null

    private val contentView: View
    val input: EditText
    private val close: View
    private val rightView: View


    init {
        // Passing this as root with attachToRoot false still gives contentView FrameLayout layout
        // params, which addView keeps and onMeasure later reads.
        contentView = LayoutInflater.from(context).inflate(R.layout.common_widgets_layout_textfield3, this, false)
        addView(contentView)
        // These three views must exist in the layout; a missing ID throws a NullPointerException
        // here.
        input = contentView.findViewById<EditText>(R.id.input)!!
        close = contentView.findViewById<View>(R.id.close)!!
        rightView = contentView.findViewById<View>(R.id.iv_scan)!!
        leftText = contentView.findViewById(R.id.stv_lefttext)
        bottomLine = contentView.findViewById(R.id.bottom_line)
        // Shows the clear button whenever the field has text, whether typed or set by code;
        // clicking it clears the text, which hides it again.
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

        setUIInfoFromAttribute(attrs)
    }

    val text: String get() = input.text.toString()

    private fun setUIInfoFromAttribute(attrs: AttributeSet?) {
        // With no attributes uiInfo is never applied, so the EditText keeps the layout's own
        // settings until notifyUIChanged is called.
        if (attrs == null) return

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextField3)
        uiInfo.hint = typedArray.getString(R.styleable.TextField3_tf3_hint)
        uiInfo.text = typedArray.getString(R.styleable.TextField3_tf3_text)
        uiInfo.isNumberInput = typedArray.getBoolean(R.styleable.TextField3_tf3_type_number, false)
        uiInfo.isPasswordInput = typedArray.getBoolean(R.styleable.TextField3_tf3_type_password, false)
        uiInfo.maxLength = typedArray.getInt(R.styleable.TextField3_tf3_max_length, -1)
        uiInfo.isShowLine = typedArray.getBoolean(R.styleable.TextField3_tf3_showLine, false)
        uiInfo.left_text = typedArray.getString(R.styleable.TextField3_tf3_left_text)
        typedArray.recycle()
        onUIInfoChanged()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Forces the height to the inflated root's declared layout height, ignoring the parent's
        // height spec.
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

        // The default -1, like 0, removes any practical limit via Int.MAX_VALUE.
        if (uiInfo.maxLength > 0) {
            input.filters = arrayOf(InputFilter.LengthFilter(uiInfo.maxLength))
        } else {
            input.filters = arrayOf(InputFilter.LengthFilter(Int.MAX_VALUE))
        }

        // Attributes default isShowLine to false, so the bottom line is hidden unless tf3_showLine
        // is set.
        if (uiInfo.isShowLine == true) {
            bottomLine?.visibility = View.VISIBLE
        } else {
            bottomLine?.visibility = View.GONE
        }

        leftText?.setText(uiInfo.left_text ?: "")
        // Overwrites any typed text with uiInfo.text, or with empty text when it is null.
        input.setText(uiInfo.text ?: "")
        input.hint = uiInfo.hint ?: ""
    }

    class UIInfo {
        var hint: String? = null
        var text: String? = null
        var isNumberInput: Boolean = false
        var isPasswordInput: Boolean = false
        var maxLength: Int = -1
        var isShowLine: Boolean = false
        var left_text: String? = null
    }

    fun notifyUIChanged() {
        onUIInfoChanged()
    }

    fun setRightViewListener(listener: OnClickListener) {
        rightView.setOnClickListener(listener)
    }

}
