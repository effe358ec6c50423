/*
 * The watcher keeps the right compound drawable present exactly while there is text. onTouchEvent
 * uses that drawable's presence to decide whether a release near the right edge clears the text
 * instead of reaching normal editing.
 */
package com.lorvavik.phone.common.widgets.input

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit text with a clear button at its end, shown while it holds text; a tap on it empties the text.
 */
class ClearEditTextCore(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private val clearDrawable = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel)

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, if (s.isNullOrEmpty()) null else clearDrawable, null)
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // compoundDrawables is left, top, right, bottom; index 2 is the one the watcher sets or
        // removes.
        val clear = compoundDrawables[2]
        // Any release inside the right padding zone, which includes the drawable, counts at any
        // height; clearing fires the watcher, which then hides the button.
        if (clear != null && event.action == MotionEvent.ACTION_UP && event.x >= width - totalPaddingRight) {
            text?.clear()
            return true
        }
        return super.onTouchEvent(event)
    }
}
