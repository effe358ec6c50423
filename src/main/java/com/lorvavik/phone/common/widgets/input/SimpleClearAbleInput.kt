/*
 * A themed single-line text field with an underline and a clear button. Text changes and focus
 * changes both set the clear button's visibility and the right padding or underline colour, and a
 * click on the clear button empties the text at most once per 500 ms.
 */
package com.lorvavik.phone.common.widgets.input

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.lorvavik.phone.common.utils.AndroidUtils
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue
import com.lorvavik.phone.common.viewbinding.ViewBindingOwner
import com.lorvavik.phone.common.viewbinding.ViewBindingUtils
import com.lorvavik.phone.common.widgets.databinding.CommonWidgetsLwSimpleClearAbleInputBinding
import com.lorvavik.phone.common.widgets.skin.SkinResource

class SimpleClearAbleInput(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
        ViewBindingOwner<CommonWidgetsLwSimpleClearAbleInputBinding> {
    /**
     * Inflated lazily on first access, which happens in init, and merged straight into this
     * FrameLayout.
     */
    override val binding: CommonWidgetsLwSimpleClearAbleInputBinding by lazy { ViewBindingUtils.inflateMerge(this, LayoutInflater.from(context), this) }
    val input: EditText get() = binding.input

    init {
        input.setTextColor(SkinResource.currentTheme.colorBox.textMain)
        input.setHintTextColor(SkinResource.currentTheme.colorBox.textHint)
        input.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.clear.visibility = if (input.text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                // Reserves 50dp on the right while there is text so that it does not run under the
                // clear button; this also sets the left, top and bottom padding to 0.
                input.setPadding(0, 0, if (input.text.isNotEmpty()) AndroidUtils.dp2px(50) else 0, 0)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        val colorNormal = SkinResource.currentTheme.colorBox.strokeHint
        val colorFocused = SkinResource.currentTheme.colorBox.strokeMain
        input.setOnFocusChangeListener { _, hasFocus ->
            binding.line.setBackgroundColor(if (hasFocus) colorFocused else colorNormal)
            // Unlike onTextChanged, this shows the clear button only while the field has focus.
            binding.clear.visibility = if (hasFocus && input.text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }
        binding.clear.setOnClickListener(object : View.OnClickListener {

            private val KEY = "_x-X_x-X-x-X-xx_x-XX_x_"


            override fun onClick(v: View) {
                val interval = 500L
                // clicks within the interval after the last clear are ignored
                val keyMore = "${KEY.hashCode()}__C_L._"
                // With no stored time this falls back to 0, so the first click always clears; for
                // example, clears at t, ignores t+300 and clears again at t+600.
                val time = KEY.getKeyValue(keyMore) as? Long ?: 0L
                val calendar = System.currentTimeMillis()
                if (calendar - time > interval) {
                    input.setText("")
                    KEY.setKeyValue(keyMore, calendar)
                }
            }
        })
    }

    fun setInputTypeNumber() {
        // Replaces the whole inputType value, so any other flags set before are dropped.
        input.inputType = InputType.TYPE_CLASS_NUMBER
    }

    fun setInputMaxLength(len: Int) {
        // Replaces every existing filter with this single length filter.
        input.filters = arrayOf(InputFilter.LengthFilter(len))
    }
}
