/*
 * Supplies the footer row for the comment list by inflating item_my_comment_no_more into this
 * frame, and gives the frame full width and content height when no layout params exist yet.
 */
package com.lorvavik.jx.module.parent.mvvm.mine

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import com.lorvavik.jx.module.parent.R

internal class MyCommentNoMoreItemLayout : FrameLayout {
    constructor(context: Context) : super(context) {
        // A newly constructed view has null layoutParams, so this default keeps the footer
        // full-width even if it is added without params. Params passed in by a parent still
        // replace it.
        if (null == layoutParams) {

            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        LayoutInflater.from(context).inflate(R.layout.item_my_comment_no_more, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (null == layoutParams) {

            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        LayoutInflater.from(context).inflate(R.layout.item_my_comment_no_more, this)
    }
}
