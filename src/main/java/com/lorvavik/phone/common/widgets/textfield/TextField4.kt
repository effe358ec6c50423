/*
 * A custom text field that inflates a layout holding an input, an extra label and a clear button,
 * and sets them up from the mutable UIInfo object. At construction, XML attributes fill UIInfo and
 * onUIInfoChanged applies it to the views. Fields changed later reach the views only after
 * notifyUIChanged. A text watcher keeps the clear button visible only while the input has text,
 * and clicking the button empties the input.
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
import android.widget.TextView
import androidx.core.view.isVisible
import com.lorvavik.phone.common.widgets.R

class TextField4(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Editing these fields alone changes nothing on screen until notifyUIChanged is called.
     */
    val uiInfo = UIInfo()

    private val contentView: View

    val input: EditText

    private val extraText: TextView

    private val clearView: View

    init {
        // Not attached here, so the layout params read from the XML are kept for addView below and
        // for onMeasure.
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_textfield4, this, false)

        // The !! makes construction fail at once if the layout lacks any of these ids.
        input = contentView.findViewById<EditText>(R.id.input)!!
        extraText = contentView.findViewById<TextView>(R.id.text)!!
        clearView = contentView.findViewById<View>(R.id.close)!!
        addView(contentView)

        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, including setText from onUIInfoChanged and from the clear
                // button, so visibility follows the current text.
                clearView.isVisible = input.text.isNotEmpty()
            }

        })

        // Starts hidden, but the setText in onUIInfoChanged fires the watcher, so a non-empty
        // tf4_text shows the button.
        clearView.isVisible = false

        clearView.setOnClickListener {
            input.setText("")
        }

        setUIInfoFromAttributes(attrs)
    }

    private fun setUIInfoFromAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.TextField4).also { typedArray ->
            uiInfo.hint = typedArray.getString(R.styleable.TextField4_tf4_hint)
            uiInfo.text = typedArray.getString(R.styleable.TextField4_tf4_text)
            uiInfo.isNumberInput =
                typedArray.getBoolean(R.styleable.TextField4_tf4_type_number, false)
            uiInfo.isPasswordInput =
                typedArray.getBoolean(R.styleable.TextField4_tf4_type_password, false)
            // The -1 default means no length cap, as handled in onUIInfoChanged.
            uiInfo.maxLength = typedArray.getInt(R.styleable.TextField4_tf4_max_length, -1)
            uiInfo.extraText = typedArray.getString(R.styleable.TextField4_tf4_text_extra)
            typedArray.recycle()
        }

        onUIInfoChanged()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is ignored; the height is forced to the inflated layout's
        // declared height.
        super.onMeasure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                contentView.layoutParams.height, MeasureSpec.EXACTLY
            )
        )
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

        // For example, maxLength 8 caps input at 8 characters, while 0 or -1 gives an
        // Int.MAX_VALUE filter. Assigning the array replaces any other filters already on the
        // input.
        if (uiInfo.maxLength > 0) {
            input.filters = arrayOf(InputFilter.LengthFilter(uiInfo.maxLength))
        } else {
            input.filters = arrayOf(InputFilter.LengthFilter(Int.MAX_VALUE))
        }

        // Reapplying resets the input to uiInfo.text, with null giving an empty field, so typed
        // text is lost unless uiInfo.text was updated first.
        input.setText(uiInfo.text ?: "")
        input.hint = uiInfo.hint ?: ""
        extraText.text = uiInfo.extraText ?: ""
    }

    fun notifyUIChanged() {
        onUIInfoChanged()
    }

    class UIInfo {
        var hint: String? = null
        var text: String? = null
        var extraText: String? = null
        var isNumberInput = false
        var isPasswordInput = false
        var maxLength: Int = -1
    }
}
