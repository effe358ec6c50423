/*
 * Builds its two children in code: a numeric single-line input that takes the remaining width, and
 * a padded right text that starts in the tappable state. setTextActive and setTextNegative change
 * the enabled state and the colour together. startCountDown drives the right text with a
 * CountDownTimer, and onDetachedFromWindow cancels that timer; callers attach the tap handler with
 * setTextClickListener.
 */
package com.lorvavik.ui.resouces.ui.textfield

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Verify-code field: the code input and, on its right, the text that asks for a code; while a
 * count-down runs that text shows the seconds left and cannot be tapped.
 */
class TextFieldVerifyCode @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val input: EditText = EditText(context)
    private val rightText: TextView = TextView(context)
    private var countDownTimer: CountDownTimer? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        input.inputType = InputType.TYPE_CLASS_NUMBER
        input.setSingleLine()
        input.background = null
        input.hint = "请输入验证码"
        // Zero width with weight 1 makes the input fill whatever width the right text leaves.
        addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // Converts 12 dp to pixels for the screen density and truncates the result; at density 2
        // the padding is 24 px.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
        rightText.setPadding(padding, 0, padding, 0)
        rightText.gravity = Gravity.CENTER
        addView(rightText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        rightText.text = GET_CODE
        setTextActive()
    }

    fun getRightText(): TextView = rightText

    fun setRightText(text: String?) {
        rightText.text = text
    }

    /** The right text can be tapped. */
    fun setTextActive() {
        rightText.isEnabled = true
        rightText.setTextColor(COLOR_ACTIVE)
    }

    /** The right text is greyed and cannot be tapped. */
    fun setTextNegative() {
        rightText.isEnabled = false
        rightText.setTextColor(COLOR_NEGATIVE)
    }

    fun setTextClickListener(listener: View.OnClickListener?) {
        rightText.setOnClickListener(listener)
    }

    /**
     * Counts down from seconds, showing "Ns" on the right text, which cannot be tapped meanwhile;
     * at the end the text asks for a code again and onEnd runs (it decides whether it can be tapped).
     */
    fun startCountDown(seconds: Int, onEnd: Runnable?) {
        // Cancelling first means only one timer writes the text when a count-down is restarted.
        countDownTimer?.cancel()
        setTextNegative()
        rightText.text = "${seconds}s"
        // Multiplying by 1000L does the arithmetic in Long, so a large seconds value cannot
        // overflow Int; for example, 60 gives a 60,000 ms timer that ticks every second.
        countDownTimer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up so the label never shows 0s before onFinish runs: 2,400 ms left shows
                // 3s, and 999 ms left shows 1s.
                rightText.text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() {
                // Clears the field so a later restart or detach does not cancel this finished
                // timer.
                countDownTimer = null
                rightText.text = GET_CODE
                // The text is still disabled from setTextNegative, so with a null onEnd it stays
                // untappable until setTextActive is called.
                onEnd?.run()
            }
        }.start()
    }

    fun getText(): String = input.text.toString()

    fun setText(text: String?) {
        // Null clears the input, because it is mapped to an empty string.
        input.setText(text ?: "")
    }

    override fun onDetachedFromWindow() {
        // Stops the timer so its callbacks no longer update a view that has left the window.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDetachedFromWindow()
    }

    private companion object {
        const val GET_CODE = "获取验证码"
        val COLOR_ACTIVE = Color.parseColor("#FF0088FF")
        val COLOR_NEGATIVE = Color.parseColor("#FF999999")
    }
}
