/*
 * Composite text field that inflates a layout with an EditText, a side text view and a clear
 * button, and configures them from a UIInfo holder. Attributes are read into uiInfo at
 * construction. onUIInfoChanged then applies input type, masking, length cap, text, hint and the
 * side text. Callers that later edit uiInfo reapply it through notifyUIChanged. A text watcher
 * keeps the clear button present only while the field holds text, and the height is fixed to the
 * inflated layout's height.
 */
package com.lorvavik.ui.resouces.ui.textfield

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
import android.widget.TextView
import com.lorvavik.ui.resouces.R

class TextField2 @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Plain holder that is not observed; changes need notifyUIChanged.
     */
    val uiInfo = UIInfo()

    private val contentView: View
    val input: EditText
    private val extraText: TextView
    private val clearView: View

    class UIInfo {
        var hint: String? = null
        var text: String? = null
        var isNumberInput: Boolean = false
        var isPasswordInput: Boolean = false
        var maxLength: Int = -1
        var extraText: String? = null
    }

    init {
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_textfield2, this, false)
        input = contentView.findViewById(R.id.input)!!
        extraText = contentView.findViewById(R.id.text)!!
        // All three lookups are forced non-null, so ids input, text and close must exist in the
        // layout.
        clearView = contentView.findViewById(R.id.close)!!
        addView(contentView)
        // Added before setUIInfoFromAttributes, so the initial setText already updates the clear
        // button.
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // GONE frees the button's space, so the input can use the full width while empty.
                clearView.visibility = if (input.text.length > 0) View.VISIBLE else View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        // Starts hidden so an empty field shows no button before any text change has fired the
        // watcher.
        clearView.visibility = View.GONE
        clearView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                input.setText("")
            }
        })
        setUIInfoFromAttributes(attrs)
    }

    private fun setUIInfoFromAttributes(attrs: AttributeSet?) {
        // Called on every construction, so uiInfo is always applied once here.
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TextField2)
        uiInfo.hint = obtainStyledAttributes.getString(R.styleable.TextField2_tf2_hint)
        uiInfo.text = obtainStyledAttributes.getString(R.styleable.TextField2_tf2_text)
        uiInfo.isNumberInput =
            obtainStyledAttributes.getBoolean(R.styleable.TextField2_tf2_type_number, false)
        uiInfo.isPasswordInput =
            obtainStyledAttributes.getBoolean(R.styleable.TextField2_tf2_type_password, false)
        uiInfo.maxLength = obtainStyledAttributes.getInt(R.styleable.TextField2_tf2_max_length, -1)
        // Shown in the separate text view; null clears it in onUIInfoChanged.
        uiInfo.extraText = obtainStyledAttributes.getString(R.styleable.TextField2_tf2_text_extra)
        obtainStyledAttributes.recycle()
        onUIInfoChanged()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height comes from the content view's layout height as an exact size, ignoring the
        // parent's height spec; the width is measured normally.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentView.layoutParams.height, MeasureSpec.EXACTLY))
    }

    private fun onUIInfoChanged() {
        if (uiInfo.isNumberInput) {
            input.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            input.inputType = InputType.TYPE_CLASS_TEXT
        }
        if (uiInfo.isPasswordInput) {
            // Only the masking changes here and inputType is left as set above, so with both flags
            // a numeric field shows masked digits.
            input.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            input.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        if (uiInfo.maxLength > 0) {
            input.filters = arrayOf(InputFilter.LengthFilter(uiInfo.maxLength))
        } else {
            // Non-positive maxLength becomes an Int.MAX_VALUE cap; the array replaces any earlier
            // filters.
            input.filters = arrayOf(InputFilter.LengthFilter(Int.MAX_VALUE))
        }
        // Resets any typed content to uiInfo.text and fires the watcher.
        input.setText(uiInfo.text ?: "")
        input.hint = uiInfo.hint ?: ""
        extraText.text = uiInfo.extraText ?: ""
    }

    fun notifyUIChanged() {
        onUIInfoChanged()
    }

}
