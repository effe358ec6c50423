/*
 * Builds a composite text field by inflating a layout with an EditText and a clear button, then
 * configures the EditText from a UIInfo holder. Settings flow one way. XML attributes or caller
 * edits fill uiInfo, and onUIInfoChanged pushes them onto the EditText: input type, masking,
 * length cap, text, and a hint whose tail can be drawn smaller. A text watcher shows the clear
 * button only while there is text. The measured height is pinned to the inflated layout's own
 * height.
 */
package com.lorvavik.ui.resouces.ui.textfield

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.lorvavik.ui.resouces.R

class TextField1 @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    /**
     * Mutable settings that nothing observes; after changing them a caller must call
     * notifyUIChanged for them to take effect.
     */
    val uiInfo = UIInfo()

    private val contentView: View
    val input: EditText
    private val close: View

    class UIInfo {
        var hint: String? = null
        var hintSmall: String? = null
        /**
         * Applied as AbsoluteSizeSpan with dip = true, so 10 means 10 dip; the XML default is also
         * 10.
         */
        var hintSmallSize: Int = 10
        var text: String? = null
        var isNumberInput: Boolean = false
        var isPasswordInput: Boolean = false
        /**
         * Zero or less means no limit (see onUIInfoChanged).
         */
        var maxLength: Int = -1
    }

    init {
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_textfield1, this, false)
        input = contentView.findViewById(R.id.input)!!
        // Both lookups are forced non-null, so the layout must contain ids input and close or
        // construction throws.
        close = contentView.findViewById(R.id.close)!!
        addView(contentView)
        // Registered before attributes are applied, so the setText in onUIInfoChanged already runs
        // it and syncs the button with the initial text.
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val length = input.text.length
                // INVISIBLE keeps the button's space, so the input width does not jump as text
                // appears or empties.
                close.visibility = if (length > 0) View.VISIBLE else View.INVISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                input.setText("")
            }
        })
        setUIInfoFromAttribute(attrs)
    }


    private fun setUIInfoFromAttribute(attrs: AttributeSet?) {
        // With null attrs nothing is read and onUIInfoChanged is not called, so the defaults stay
        // unapplied until notifyUIChanged.
        attrs?.let {
            val obtainStyledAttributes =
                context.obtainStyledAttributes(attrs, R.styleable.TextField1)
            uiInfo.hint = obtainStyledAttributes.getString(R.styleable.TextField1_tf1_hint)
            uiInfo.hintSmall =
                obtainStyledAttributes.getString(R.styleable.TextField1_tf1_hintSmall)
            uiInfo.hintSmallSize =
                obtainStyledAttributes.getInteger(R.styleable.TextField1_tf1_hintSmallSize, 10)
            uiInfo.text = obtainStyledAttributes.getString(R.styleable.TextField1_tf1_text)
            uiInfo.isNumberInput =
                obtainStyledAttributes.getBoolean(R.styleable.TextField1_tf1_type_number, false)
            uiInfo.isPasswordInput =
                obtainStyledAttributes.getBoolean(R.styleable.TextField1_tf1_type_password, false)
            uiInfo.maxLength = obtainStyledAttributes.getInt(R.styleable.TextField1_tf1_max_length, -1)
            obtainStyledAttributes.recycle()
            onUIInfoChanged()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is replaced by an EXACTLY spec from the content view's layout
        // height, so a root height of 96 px measures this view at 96 px whatever the parent
        // offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentView.layoutParams.height, MeasureSpec.EXACTLY))
    }
    private fun onUIInfoChanged() {
        if (uiInfo.isNumberInput) {
            input.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            input.inputType = InputType.TYPE_CLASS_TEXT
        }
        if (uiInfo.isPasswordInput) {
            // This overrides the number class set above, so with both flags set the field is a
            // text password field.
            input.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            // Set after inputType, so this masking is the last one applied.
            input.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            input.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        if (uiInfo.maxLength > 0) {
            // Replaces the whole filters array, dropping any filters set earlier on input.
            input.filters = arrayOf(InputFilter.LengthFilter(uiInfo.maxLength))
        } else {
            // maxLength of 0 or -1 gives a cap of Int.MAX_VALUE, in effect none.
            input.filters = arrayOf(InputFilter.LengthFilter(Int.MAX_VALUE))
        }
        // Overwrites whatever the user typed, so notifyUIChanged also resets the content.
        input.setText(uiInfo.text ?: "")
        if (uiInfo.hintSmall == null || uiInfo.hintSmall!!.isEmpty()) {
            input.hint = uiInfo.hint ?: ""
        } else {
            // Example: hint "Phone" plus hintSmall "(optional)" gives "Phone(optional)", and the
            // span over indices 5 to 15 shrinks only "(optional)".
            val smallHint: String = uiInfo.hint ?: ""
            val widgetNewsAuthor = SpannableStringBuilder()
                .append(smallHint)
                .append(uiInfo.hintSmall)
            val sizeSpan = AbsoluteSizeSpan(uiInfo.hintSmallSize, true)
            widgetNewsAuthor.setSpan(sizeSpan,smallHint.length,widgetNewsAuthor.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            input.hint = SpannedString(widgetNewsAuthor)
        }
    }


    fun notifyUIChanged() {
        onUIInfoChanged()
    }

    /**
     * Returns a String snapshot of the current content.
     */
    fun getText(): String {
        return input.text.toString()
    }

}
