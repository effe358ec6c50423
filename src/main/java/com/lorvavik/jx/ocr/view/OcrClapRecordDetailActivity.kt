/*
 * Shows the photos of a clap record in a pager, and where they come from depends on what the
 * launching intent carries. With a list extra, the helper fills the adapter's first page from that
 * list, and the pager jumps to the photo whose id matches. Without one, only the photo id is sent
 * to the detail request, and its single result becomes the only page. The HttpCancel handle ties
 * that request to this activity and is cancelled in onDestroy.
 */
package com.lorvavik.jx.ocr.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.adapter.OcrDetailViewPagerAdapter
import com.lorvavik.jx.ocr.model.bean.ClapDetailData
import com.lorvavik.jx.ocr.model.bean.OcrClapRecordDetailHelper
import com.lorvavik.jx.ocr.model.http.OcrClapHttp
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.internal.toastOnFailed

/**
 * One clap record's photos. From the record list the list's photos are paged, starting at the one
 * tapped; from a push only the photo id is known and its detail is fetched.
 */
class OcrClapRecordDetailActivity : AppCompatActivity() {

    companion object {
        private const val KEY_PHOTO_ID = "photoId"
        private const val KEY_LIST = "list"

        /**
         * A null photoId is stored as 0L, the same default onCreate reads back. The list travels
         * as a Serializable extra, so its elements must be serializable too.
         */
        fun launcherActivityFromRecordList(context: Context, photoId: Long?, list: ArrayList<ClapDetailData>?) {
            start(context, Intent(context, OcrClapRecordDetailActivity::class.java)
                .putExtra(KEY_PHOTO_ID, photoId ?: 0L)
                .putExtra(KEY_LIST, list))
        }

        fun launcherActivityFromPush(context: Context, photoId: Long) {
            start(context, Intent(context, OcrClapRecordDetailActivity::class.java).putExtra(KEY_PHOTO_ID, photoId))
        }

        private fun start(context: Context, intent: Intent) {
            // A non-activity context, such as the one a push handler may hold, has no task to
            // start into, so NEW_TASK is required there.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val cancelHandle = HttpCancel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ocr_activity_record_detail)
        findViewById<View>(R.id.detailBack).setOnClickListener { finish() }
        val viewPager = findViewById<ViewPager>(R.id.detailViewPager)
        val adapter = OcrDetailViewPagerAdapter(this)
        viewPager.adapter = adapter
        val photoId = intent.getLongExtra(KEY_PHOTO_ID, 0L)
        @Suppress("UNCHECKED_CAST")
        val list = intent.getSerializableExtra(KEY_LIST) as? ArrayList<ClapDetailData>
        if (list != null) {
            OcrClapRecordDetailHelper.getFirstPage(adapter, list)
            // indexOfFirst gives -1 when no item has that id, for example id 0 from a null
            // photoId. coerceAtLeast turns that into page 0.
            viewPager.currentItem = list.indexOfFirst { it.photoId == photoId }.coerceAtLeast(0)
        } else {
            // A null result leaves the pager empty, and a failure only shows a toast.
            OcrClapHttp.fetchDetail(photoId, cancelHandle, { data ->
                if (data != null) OcrClapRecordDetailHelper.getFirstPage(adapter, listOf(data))
            }, { msg, _ -> toastOnFailed(msg) })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelHandle.cancel()
    }
}
