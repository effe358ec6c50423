/*
 * The caller stores the drawable in a static field, then starts this activity with a scale-up
 * animation from the thumbnail. onCreate reads that field and builds a full-screen image on a
 * colored background in code. A tap on the image or the background closes it with the exit
 * transition. The field is cleared only when the activity is really finishing, so a re-created
 * instance still finds the drawable.
 */
package com.lorvavik.phone.im.ui.activity

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * 聊天图片的大图查看：从聊天列表中的缩略图放大打开，点击关闭。
 */
class ChatImageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val drawable = pendingDrawable
        if (drawable == null) {
            // Nothing to show, e.g. after the process was re-created.
            finish()
            return
        }
        val imageView = ImageView(this).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageDrawable(drawable)
            setOnClickListener { finishAfterTransition() }
        }
        val root = FrameLayout(this).apply {
            // A missing extra falls back to opaque black.
            setBackgroundColor(intent.getIntExtra(EXTRA_BG_COLOR, 0xFF000000.toInt()))
            addView(imageView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ))
            setOnClickListener { finishAfterTransition() }
        }
        setContentView(root)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            pendingDrawable = null
        }
    }

    companion object {
        private const val EXTRA_BG_COLOR = "bg_color"

        /** A Drawable cannot travel in an Intent; the one being opened waits here. */
        private var pendingDrawable: Drawable? = null

        /**
         * 从 img 的位置放大打开 drawable，背景为 bgColor；界面已开始打开时调用 onStarted。
         */
        fun startWithAnimation(
            activity: Activity, drawable: Drawable, img: ImageView, bgColor: Int, onStarted: () -> Unit
        ) {
            pendingDrawable = drawable
            val intent = Intent(activity, ChatImageActivity::class.java)
            intent.putExtra(EXTRA_BG_COLOR, bgColor)
            // The animation starts from the thumbnail's own bounds: offset 0,0 and its current
            // width and height.
            val options = ActivityOptions.makeScaleUpAnimation(img, 0, 0, img.width, img.height)
            activity.startActivity(intent, options.toBundle())
            // Runs right after startActivity returns, before the new activity is created.
            onStarted()
        }
    }
}
