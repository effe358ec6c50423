/*
 * Pages through the photos taken for one JK record. The title extra goes straight into the header,
 * and the pager starts with an empty adapter. The record detail, fetched by instruction id, then
 * fills the adapter through the helper's first page. A null response or a null list leaves the
 * pager empty, failures only show a toast, and onDestroy cancels a request still in flight.
 */
package com.lorvavik.jx.ocr.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.adapter.OcrDetailViewPagerAdapter
import com.lorvavik.jx.ocr.model.http.OcrJkHttp
import com.lorvavik.jx.ocr.util.OcrJkRecordDetailHelper
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.internal.toastOnFailed

/**
 * The photos taken for one instruction (JK) record, paged, under the record's title.
 */
class OcrJkRecordThumbnailImageListActivity : AppCompatActivity() {

    companion object {
        private const val KEY_INSTRUCT_ID = "instructId"
        private const val KEY_TITLE = "title"

        fun launch(context: Context, instructId: Long, title: String?) {
            val intent = Intent(context, OcrJkRecordThumbnailImageListActivity::class.java)
                .putExtra(KEY_INSTRUCT_ID, instructId)
                .putExtra(KEY_TITLE, title)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val cancelHandle = HttpCancel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ocr_activity_record_detail)
        findViewById<View>(R.id.detailBack).setOnClickListener { finish() }
        // A null title leaves the header blank.
        findViewById<TextView>(R.id.detailTitle).text = intent.getStringExtra(KEY_TITLE)
        val adapter = OcrDetailViewPagerAdapter(this)
        findViewById<ViewPager>(R.id.detailViewPager).adapter = adapter
        // toMutableList gives the helper its own mutable copy rather than the response's list.
        OcrJkHttp.fetchDetail(intent.getLongExtra(KEY_INSTRUCT_ID, 0L), cancelHandle, { data ->
            data?.list?.let { OcrJkRecordDetailHelper.getFirstPage(adapter, it.toMutableList()) }
        }, { msg, _ -> toastOnFailed(msg) })
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelHandle.cancel()
    }
}
