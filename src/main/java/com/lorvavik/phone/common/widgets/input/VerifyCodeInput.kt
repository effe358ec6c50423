/*
 * A verification-code input row: an EditText with a clear button and an underline, plus a send
 * button that runs a once-per-second countdown. Text and focus listeners set the clear button's
 * visibility and the underline color. startCountDown disables the send button and chains delayed
 * ticks on a background HandlerThread, and each tick posts its label change back to the view.
 * isCountingDown and isSendButtonEnabled together decide whether a click reaches
 * onSendButtonClicked. Attach and detach restart or quit the tick thread.
 */
package com.lorvavik.phone.common.widgets.input

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.lorvavik.phone.common.utils.setOnClickListener2
import com.lorvavik.phone.common.viewbinding.ViewBindingOwner
import com.lorvavik.phone.common.viewbinding.ViewBindingUtils
import com.lorvavik.phone.common.widgets.databinding.CommonWidgetsLwVerifyCodeInputBinding
import com.lorvavik.phone.common.widgets.skin.SkinResource

class VerifyCodeInput(context: Context, attrs: AttributeSet?):
    FrameLayout(context, attrs), ViewBindingOwner<CommonWidgetsLwVerifyCodeInputBinding> {

    /**
     * Set by startCountDown and cleared by cancel or the last tick; while true, send clicks are
     * ignored and enableSendCodeButton does nothing.
     */
    private var isCountingDown = false
    private var isSendButtonEnabled = false
    /**
     * A var because onDetachedFromWindow swaps in a new, unstarted thread, since a quit thread
     * cannot be started again.
     */
    private var handlerThread = HandlerThread("VerifyCodeInput")
    /**
     * Made from handlerThread's looper once handlerThread has started: in init, and again when a
     * view detached (whose thread has quit) is attached again.
     */
    private lateinit var timeHandler: Handler
    /**
     * Both send-button colors are read from the current theme once, when the view is built.
     */
    private val sendButtonEnableColor: Int = SkinResource.currentTheme.colorBox.main
    private val sendButtonDisableColor: Int = SkinResource.currentTheme.colorBox.textHint

    /**
     * Inflated on first access, which is the init block's first use of input.
     */
    override val binding by lazy {
        ViewBindingUtils.inflateMerge(this, LayoutInflater.from(context), this)
    }

    val input: EditText
        get() = binding.input

    init {
        handlerThread.start()
        timeHandler = Handler(handlerThread.looper)
        input.setTextColor(SkinResource.currentTheme.colorBox.textMain)
        input.setHintTextColor(SkinResource.currentTheme.colorBox.textHint)
        input.addTextChangedListener( object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the clear button whenever the text is non-empty, without checking focus;
                // the focus listener below hides it again on blur.
                binding.clear.visibility = when(binding.input.text!!.length) {
                    0 -> View.INVISIBLE
                    else -> View.VISIBLE
                }
            }
        })
        val colorNormal = SkinResource.currentTheme.colorBox.strokeHint
        val colorFocused = SkinResource.currentTheme.colorBox.strokeMain
        input.setOnFocusChangeListener { _, hasFocus ->
            binding.line.setBackgroundColor(if (hasFocus) {
                colorFocused
            } else {
                colorNormal
            })

            binding.clear.visibility = if (hasFocus && binding.input.text!!.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
        binding.clear.setOnClickListener2(500) {
            binding.input.setText("")
        }


        // Starts in the disabled color, matching isSendButtonEnabled being false.
        binding.sendBtn.setTextColor(sendButtonDisableColor)
        binding.sendBtn.setOnClickListener2(500) {
            // A click reaches onSendButtonClicked only when no countdown runs and the button has
            // been enabled.
            if (!isCountingDown()) {
                if (isSendButtonEnabled()) {
                    onSendButtonClicked()
                }
            }
        }
    }

    fun isCountingDown() = isCountingDown

    fun isSendButtonEnabled() = isSendButtonEnabled

    var onCountDownComplete: () -> Unit = {}

    var onSendButtonClicked: () -> Unit = {}

    fun startCountDown() {
        // cancel drops any pending ticks from an earlier countdown so two chains never overlap.
        cancel()
        // Must run while isCountingDown is still false; otherwise the early return would keep the
        // old enabled state.
        enableSendCodeButton(false)
        isCountingDown = true
        // The first tick runs at once and shows 59s, then 58s a second later, down to 1s at count
        // 58; at count 59, about 59 seconds in, the label resets and onCountDownComplete runs.
        updateTimeDelayed(0, 59, 0)
    }

    // Ticks run on the handler thread; text updates are posted back to the view.
    @SuppressLint("SetTextI18n")
    private fun updateTimeDelayed(currentCount: Int, totalCount: Int, delayMills: Long) {
        timeHandler.postDelayed({
            if (currentCount >= totalCount) {
                // isCountingDown is cleared on the view's thread, just before the completion
                // callback runs.
                this.post {
                    binding.sendBtn.setText("获取验证码")
                    isCountingDown = false
                    onCountDownComplete()
                }
            } else {
                this.post {
                    binding.sendBtn.setText("${totalCount - currentCount}s后重新发送")
                }
                // Each tick schedules the next one on the handler thread, so removing the pending
                // post stops the chain.
                updateTimeDelayed(currentCount + 1, totalCount, 1000)
            }
        }, delayMills)
    }

    fun enableSendCodeButton(enable: Boolean) {
        // Calls made during a countdown are dropped, not deferred, so the button stays disabled
        // after completion until something calls this again.
        if (isCountingDown) {
            return
        }
        isSendButtonEnabled = enable
        binding.sendBtn.setTextColor(
            if (enable) {
                sendButtonEnableColor
            } else {
                sendButtonDisableColor
            }
        )
    }

    fun cancel() {
        // A null token removes every pending tick; the enabled state is left as it is.
        timeHandler.removeCallbacksAndMessages(null)
        binding.sendBtn.setText("获取验证码")
        isCountingDown = false
    }

    /**
     * A view attached again after a detach starts the new tick thread that the detach left.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (handlerThread.state == Thread.State.NEW) {
            handlerThread.start()
            timeHandler = Handler(handlerThread.looper)
        }
    }

    /**
     * Stops ticks before detaching so none post label updates to a detached view, and quits the
     * tick thread, leaving an unstarted one for a later attach.
     */
    override fun onDetachedFromWindow() {
        cancel()
        handlerThread.quit()
        handlerThread = HandlerThread("VerifyCodeInput")
        super.onDetachedFromWindow()
    }
}
