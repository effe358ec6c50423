/*
 * Inflates the chat text-entry bar and forwards its user actions to one registered
 * InputPrimaryMenuListener. The init block inflates and adds the layout, fetches the
 * InputMethodManager and then wires the listeners, so hideKeyBoard has a manager from the first
 * click. The send button passes the current text. The extend button hides the keyboard and reports
 * the toggle 50 ms later, and both a click on the edit text and the edit text gaining focus report
 * onEditTextClicked. A text watcher keeps the send button enabled only while the field holds text.
 */
package com.lorvavik.phone.im.ui.widget

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.lorvavik.phone.im.ui.R

class OkChatInputField constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    var contentView: View? = null
    var inputMethodManager: InputMethodManager? = null
    /**
     * This stays null until registerInputMenuListener is called; each callback reads it at event
     * time, so events before registration are dropped.
     */
    var inputMenuListener: InputPrimaryMenuListener? = null
    init {
        // The layout is inflated with attachToRoot false and then added, so findViewById on this
        // view finds its children.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_okchat_input_field, this, false)
        addView(contentView)
        initMethodManager()
        initListener()
    }

    fun registerInputMenuListener(listener: InputPrimaryMenuListener?) {
        this.inputMenuListener = listener
    }

    fun initListener() {
        val ivSend = findViewById<TextView>(R.id.btn_send)
        ivSend?.setOnClickListener {
            // Copying the var to a local gives a stable value for the null check and the call.
            val inputMenuListener = inputMenuListener
            if (inputMenuListener != null) {
                val inputEditText = findViewById<EditText>(R.id.et_input)
                // The text is passed as-is, neither trimmed nor cleared; callers empty the field
                // through clearInputFieldText.
                inputMenuListener.onSendBtnClicked(inputEditText?.text!!.toString())
            }
        }

        val btnExtend = findViewById<Button>(R.id.btn_extend)
        btnExtend?.setOnClickListener {
            if (context != null) {
                hideKeyBoard(context as Activity)
                // The toggle is posted 50 ms after the hide request instead of running in the same
                // click.
                findViewById<Button>(R.id.btn_extend)?.postDelayed({
                    val inputMenuListener = inputMenuListener
                    inputMenuListener?.onToggleExtendClicked()
                }, 50)
            }
        }


        val inputEditText = findViewById<EditText>(R.id.et_input)
        inputEditText?.setOnClickListener {
            val inputMenuListener = inputMenuListener
            if (inputMenuListener != null) {
                inputMenuListener.onEditTextClicked()
            }
        }
        // Gaining focus also reports onEditTextClicked, so focus arriving without a tap still
        // notifies the listener.
        inputEditText?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val inputMenuListener = inputMenuListener
                if (inputMenuListener != null) {
                    inputMenuListener.onEditTextClicked()
                }
            }
        }
        inputEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val content = findViewById<EditText>(R.id.et_input)
                // Any length above zero enables sending, so text made only of whitespace counts as
                // content.
                if (content?.text!!.length > 0) {
                    val btnSend = findViewById<TextView>(R.id.btn_send)
                    btnSend?.isEnabled = true
                } else {
                    val btnSend = findViewById<TextView>(R.id.btn_send)
                    btnSend?.isEnabled = false
                }
            }

        })
        // The listener returns false for every action, so no editor action is consumed and default
        // IME handling continues.
        inputEditText?.setOnEditorActionListener { v, actionId, event ->
            if (actionId != EditorInfo.IME_ACTION_SEND) {
                if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                }
            }
            false
        }
    }
    //隐藏当前activity的软键盘
    fun hideKeyBoard(activity: Activity?) {
        activity?.let {
            // Hiding needs the window token of the focused view; with no focused view nothing is
            // hidden.
            if (it.window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (activity.currentFocus != null) {
                    inputMethodManager?.hideSoftInputFromWindow(
                        activity.currentFocus!!.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        }
    }

    fun initMethodManager() {
        // The cast is nullable, so a missing service leaves the manager null and hideKeyBoard does
        // nothing.
        inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    }

    fun clearInputFieldText() {
        // Setting empty text fires afterTextChanged, which disables the send button.
        findViewById<EditText>(R.id.et_input)?.setText("")
    }

    fun getInPutEditText(): EditText? = findViewById<EditText>(R.id.et_input)

    interface InputPrimaryMenuListener {
        fun onSendBtnClicked(content: String)
        fun onToggleExtendClicked()
        fun onEditTextClicked()
    }
}
