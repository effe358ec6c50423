/*
 * Combines the input field with an expandable extension panel and relays both to one
 * OkChatInputMenuListener. The init block inflates the layout, looks up the field, panel container
 * and OkExtendMenu, adds the view, then hooks the field callbacks and extension item clicks. Send
 * passes text straight through, and the extend button toggles the panel. A click on the text hides
 * the panel and then notifies the listener.
 */
package com.lorvavik.phone.im.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

import com.lorvavik.phone.im.ui.R

class OkChatInputMenu constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var contentView: View? = null
    private var inputField: OkChatInputField? = null
    private var extendContainer: FrameLayout? = null
    private var extendMenu: OkExtendMenu? = null
    private var inputMenuListener: OkChatInputMenuListener? = null

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_okchat_input_menu, this, false)
        // Views are looked up through contentView; an id missing from the layout leaves its field
        // null, and calls through it then do nothing.
        inputField = contentView?.findViewById(R.id.input_field)
        extendContainer = contentView?.findViewById(R.id.fl_extend)
        extendMenu = contentView?.findViewById(R.id.okextendMenu)
        addView(contentView)
        initSubListener()
    }

    fun setExtendData(datas: List<OkExtendMenu.OkExtendMenuBean>?) {
        extendMenu?.setData(datas)
    }

    fun registerOkChatInputMenuListener(listener: OkChatInputMenuListener?) {
        this.inputMenuListener = listener

    }

    private fun initSubListener() {
        //注册 输入Menu 回调
        registerInputMenuListener()
        //注册 拓展Menu 回调
        initOnItemClick {
            // Items are matched by display text: only "相册" calls onPhotoSelect and only "拍摄" calls
            // onPicCapture. A null item or any other name does nothing.
            when (it?.tvName) {
                "相册" -> {
                    inputMenuListener?.onPhotoSelect()
                }

                "拍摄" -> {
                    inputMenuListener?.onPicCapture()
                }
            }
        }
    }

    private fun initOnItemClick(listener: (OkExtendMenu.OkExtendMenuBean?) -> Unit) {
        extendMenu?.initOnItemClick(listener)
    }

    private fun registerInputMenuListener() {
        inputField?.registerInputMenuListener(object : OkChatInputField.InputPrimaryMenuListener {
            override fun onSendBtnClicked(content: String) {
                inputMenuListener?.onSendBtnClicked(content)
            }

            override fun onToggleExtendClicked() {
                // Toggling changes only the panel, and the outer listener is not told.
                toggleExtendContainer()
            }

            override fun onEditTextClicked() {
                // The panel is hidden first, and the outer listener is notified afterwards.
                handleExtendContainerVisible(false)
                inputMenuListener?.onEditTextClicked()
            }
        })

    }

    private fun toggleExtendContainer() {
        // Any state other than VISIBLE, including INVISIBLE or a null container, counts as hidden,
        // so the toggle shows the panel.
        if (extendContainer?.visibility == View.VISIBLE) {
            handleExtendContainerVisible(false)
        } else {
            handleExtendContainerVisible(true)
        }
    }

    fun handleExtendContainerVisible(isShow: Boolean) {
        if (isShow) {
            extendContainer?.visibility = View.VISIBLE
        } else {
            extendContainer?.visibility = View.GONE
        }
    }

    fun hideKeyboard() {
        // Focus is cleared first, then the keyboard is hidden using this view's window token with
        // no flags.
        clearFocus()
        val inputMethodManager: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }


    fun clearInputFieldText() {
        inputField?.clearInputFieldText()
    }

    /**
     * Returns null when either the field or its edit text is missing.
     */
    fun getInPutEditText(): EditText? = inputField?.getInPutEditText()

    interface OkChatInputMenuListener {
        fun onSendBtnClicked(content: String)
        fun onEditTextClicked()

        fun onPhotoSelect()
        fun onPicCapture()

    }
}
