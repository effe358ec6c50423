/*
 * Opens with a single image string in the Intent and loads it with Glide into pageImage, under a
 * title bar that only offers a back arrow.
 */
package com.lorvavik.jx.ocr.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity
import com.lorvavik.jx.ocr.R
import com.lorvavik.ui.resouces.ui.CommonTitleLayout

/**
 * One exam record: its submitted picture, whole.
 */
class OCR_CommitHistoryMixedDetailActivity : OkayBaseActivity() {

    companion object {
        private const val KEY_IMAGE = "image"

        fun start(context: Context, image: String) {
            context.startActivity(Intent(context, OCR_CommitHistoryMixedDetailActivity::class.java).putExtra(KEY_IMAGE, image))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ocr_activity_commit_history_mixed_detail)
        val titleLayout = findViewById<CommonTitleLayout>(R.id.titleLayout)
        // No title text is set here, so only the back arrow, which finishes the screen, is
        // configured.
        titleLayout.uiInfo.apply {
            showBackArrow = true
            backArrowPressed = { finish() }
        }
        titleLayout.notifyUIChanged()
        // A missing extra gives a null string, which is passed to Glide as it is.
        Glide.with(this).load(intent.getStringExtra(KEY_IMAGE)).into(findViewById<ImageView>(R.id.pageImage))
    }
}
