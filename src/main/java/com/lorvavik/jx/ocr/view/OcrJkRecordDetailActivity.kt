/*
 * Shows the knowledge points of one JK photo as a vertical list. It reuses the record detail
 * layout, hides the pager and shows the RecyclerView instead. It then requests the analysis result
 * with the instruction and photo ids from the intent. The success callback hands the points to the
 * adapter, and the cancel handle stops the request when the activity is destroyed.
 */
package com.lorvavik.jx.ocr.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.adapter.OcrJkRecordDetailAdapter
import com.lorvavik.jx.ocr.model.http.OcrJkHttp
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.internal.toastOnFailed

/**
 * The analysis of one photo of an instruction (JK) record: its knowledge points, fetched by the
 * instruction id and the photo id.
 */
class OcrJkRecordDetailActivity : AppCompatActivity() {

    companion object {
        private const val KEY_INSTRUCT_ID = "instructId"
        private const val KEY_PHOTO_ID = "photoId"

        fun launcherActivityFromPush(context: Context, instructId: Long, photoId: Long) {
            val intent = Intent(context, OcrJkRecordDetailActivity::class.java)
                .putExtra(KEY_INSTRUCT_ID, instructId)
                .putExtra(KEY_PHOTO_ID, photoId)
            // Without an activity context, for example when started from a push, the start needs
            // NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val cancelHandle = HttpCancel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ocr_activity_record_detail)
        findViewById<View>(R.id.detailBack).setOnClickListener { finish() }
        // The shared layout holds both a pager and a list, and only the list is used here.
        findViewById<View>(R.id.detailViewPager).visibility = View.GONE
        val list = findViewById<RecyclerView>(R.id.detailList)
        list.visibility = View.VISIBLE
        list.layoutManager = LinearLayoutManager(this)
        val adapter = OcrJkRecordDetailAdapter(this, false)
        list.adapter = adapter
        // Missing extras read as 0L and are still sent. The callback copies knowLedgeDegree into a
        // new ArrayList, so the adapter does not hold the response's own list.
        OcrJkHttp.fetchAnalyseResult(
            intent.getLongExtra(KEY_INSTRUCT_ID, 0L),
            intent.getLongExtra(KEY_PHOTO_ID, 0L),
            cancelHandle,
            { data -> adapter.setDatas(ArrayList<Any>(data.knowLedgeDegree)) },
            { msg, _ -> toastOnFailed(msg) }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelHandle.cancel()
    }
}
