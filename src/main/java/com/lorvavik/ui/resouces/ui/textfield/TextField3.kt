/*
 * Composite text field that inflates a layout with an EditText, a clear button, a right-side view,
 * optional left text and an optional underline. All of these are configured from a UIInfo holder.
 * XML attributes fill uiInfo, and onUIInfoChanged applies input type, masking, length cap,
 * underline visibility, left text, text and hint. Edits made later need notifyUIChanged. A text
 * watcher shows the clear button while there is text. Clicks on the right view go to a listener
 * supplied through setRightViewListener, and the height is pinned to the inflated layout's height.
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
import com.lorvavik.ui.resouces.R
import com.lorvavik.ui.resouces.skin.SkinAbleTextView
import com.lorvavik.ui.resouces.skin.SkinAbleView

class TextField3 @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Holder that is not observed; reapply it with notifyUIChanged after any change.
     */
    val uiInfo = UIInfo()

    private val contentView: View
    val input: EditText //输入框
    private val close: View //清空输入的叉叉
    private val rightView: View
    var leftText:SkinAbleTextView? = null //输入框左侧字段
    var bottomLine :SkinAbleView? =null; //输入框下划线

    class UIInfo { //UI信息
        var hint: String? = null
        var text: String? = null
        var isNumberInput: Boolean = false
        var isPasswordInput: Boolean = false
        var maxLength: Int = -1
        var isShowLine :Boolean=false
        var left_text :String? =null
    }

    init {
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_textfield3, this, false)
        input = contentView.findViewById(R.id.input)!!
        close = contentView.findViewById(R.id.close)!!
        // Forced non-null, so the layout must have iv_scan; only setRightViewListener attaches
        // behavior to it.
        rightView = contentView.findViewById(R.id.iv_scan)!!
        // Unlike the views above, these lookups are not forced; if the ids are absent, the fields
        // stay null and the ?. calls in onUIInfoChanged skip them.
        leftText = contentView.findViewById(R.id.stv_lefttext)
        bottomLine = contentView.findViewById(R.id.bottom_line);
        addView(contentView)
        // Added before attributes are applied, so the initial setText syncs the clear button.
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val length = input.text.length
                // INVISIBLE keeps the button's space so the layout does not shift.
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
        // Null attrs skips both reading and onUIInfoChanged, leaving defaults unapplied until
        // notifyUIChanged.
        attrs?.let {
            val obtainStyledAttributes =
                context.obtainStyledAttributes(attrs, R.styleable.TextField3)
            uiInfo.hint = obtainStyledAttributes.getString(R.styleable.TextField3_tf3_hint)
            uiInfo.text = obtainStyledAttributes.getString(R.styleable.TextField3_tf3_text)
            uiInfo.isNumberInput =
                obtainStyledAttributes.getBoolean(R.styleable.TextField3_tf3_type_number, false)
            uiInfo.isPasswordInput =
                obtainStyledAttributes.getBoolean(R.styleable.TextField3_tf3_type_password, false)
            uiInfo.maxLength = obtainStyledAttributes.getInt(R.styleable.TextField3_tf3_max_length, -1)
            // Defaults to false, so the underline is hidden unless the attribute enables it.
            uiInfo.isShowLine = obtainStyledAttributes.getBoolean(R.styleable.TextField3_tf3_showLine, false)
            uiInfo.left_text = obtainStyledAttributes.getString(R.styleable.TextField3_tf3_left_text)

            obtainStyledAttributes.recycle()
            onUIInfoChanged()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is replaced by an exact spec from the content view's layout
        // height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentView.layoutParams.height, MeasureSpec.EXACTLY))
    }
    private fun onUIInfoChanged() {
        if (uiInfo.isNumberInput) {
            input.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            input.inputType = InputType.TYPE_CLASS_TEXT
        }
        if (uiInfo.isPasswordInput) {
            // Only masking changes, so number and password together give masked digits.
            input.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            input.transformationMethod = HideReturnsTransformationMethod.getInstance()

        }
        if (uiInfo.maxLength > 0) {
            input.filters = arrayOf(InputFilter.LengthFilter(uiInfo.maxLength))
        } else {
            // Non-positive maxLength means an Int.MAX_VALUE cap, in effect none; earlier filters
            // are replaced.
            input.filters = arrayOf(InputFilter.LengthFilter(Int.MAX_VALUE))
        }
        if(uiInfo.isShowLine){
            bottomLine?.visibility= View.VISIBLE
        }else{
            // GONE removes the line's space entirely.
            bottomLine?.visibility= View.GONE
        }
        // A null left_text clears the label instead of keeping the layout's text.
        leftText?.setText(uiInfo.left_text ?: "")

        // Overwrites user input, so notifyUIChanged also resets the content.
        input.setText(uiInfo.text ?: "")
        input.hint = uiInfo.hint ?: ""

    }

    fun notifyUIChanged() {
        onUIInfoChanged()
    }

    fun getText(): String {
        return input.text.toString()
    }

    /**
     * 右侧点击事件
     */
    fun setRightViewListener(listener:OnClickListener){
        // A view holds one click listener, so each call replaces the previous one.
        rightView.setOnClickListener(listener)
    }

}
