/*
 * Full-size comment editing overlay: it inflates the input layout, keeps a public-comment toggle
 * and enables the send button only for text longer than three characters. Callers register
 * callbacks with onContentChange and onSentComment, then drive it through show, hide and reset.
 * All of these look up child views by id, so they rely on the inflate in the constructor having
 * run.
 */
package com.lorvavik.jx.module.parent.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvavik.jx.module.parent.R

class CommentImeEditLayout : ConstraintLayout {
    /**
     * 公开评论
     */
    var isPublic: Boolean = false
        set(value) {
            findViewById<ImageView>(R.id.iv_comment_public)!!.also {
                it.isSelected = value
            }
            field = value
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        if (layoutParams == null) {
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
        }
        LayoutInflater.from(context).inflate(R.layout.layout_comment_ime_edit, this)

        //不穿透点击
        findViewById<RelativeLayout>(R.id.comment_bottom_container)!!.setOnClickListener {

        }

        findViewById<TextView>(R.id.tv_comment_sent)!!.isEnabled = false

        setBackgroundColor(Color.parseColor("#66000000"))

        findViewById<LinearLayout>(R.id.checkbox_comment_public)!!.setOnClickListener {
            isPublic = !isPublic
        }
    }

    fun onContentChange(block: (content: String?) -> Unit) {
        findViewById<EditText>(R.id.et_comment_content)!!.apply {
            // Every call adds another watcher, so calling this twice runs both callbacks on each
            // change.
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(
                    content: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {

                    this@CommentImeEditLayout.findViewById<TextView>(R.id.tv_comment_sent)!!.apply {
                        // Sending needs at least four characters: "abc" leaves the button
                        // disabled, while "abcd" enables it.
                        isEnabled = content != null && content.length > 3
                    }

                    block(content?.toString())
                }


            })
        }
    }

    /**
     * 显示输入框
     */
    fun show(inputMethodManager: InputMethodManager) {
        findViewById<EditText>(R.id.et_comment_content)!!.apply {
            setSelection(text.length)
        }
        // The overlay is made visible before requesting focus, since a view that is GONE cannot
        // take focus and the keyboard would have no target.
        visibility = View.VISIBLE
        findViewById<EditText>(R.id.et_comment_content)!!.run {
            this.requestFocus()
            inputMethodManager.showSoftInput(
                findViewById(R.id.et_comment_content),
                0
            )
        }
    }

    fun hide() {
        visibility = View.GONE
    }

    fun onSentComment(block: () -> Unit) {
        findViewById<TextView>(R.id.tv_comment_sent)!!.setOnClickListener {
            block()
        }
    }

    /**
     * 获取评论内容
     */
    fun getCommentContent(): String = findViewById<EditText>(R.id.et_comment_content)!!.text.toString()

    fun reset() {
        // Reset switches to public, unlike the field's initial false. setText(null) fires the
        // watchers with empty text, so onContentChange callbacks also see the clear.
        isPublic = true
        findViewById<EditText>(R.id.et_comment_content)!!.apply {
            setText(null)
        }
        findViewById<TextView>(R.id.tv_comment_sent)!!.isEnabled = false

    }

    fun updateBottomMargin(keyBoardHeight: Int) {
        // The layout params given by the parent must be MarginLayoutParams, otherwise this cast
        // throws ClassCastException.
        layoutParams = (layoutParams as MarginLayoutParams).apply {
            bottomMargin = keyBoardHeight
        }
    }


}
