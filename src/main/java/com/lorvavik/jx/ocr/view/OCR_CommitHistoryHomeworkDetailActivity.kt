/*
 * Starts from a publish id and a title in the Intent, asks OCRHomeworkDetailPresenter for the
 * pictures, and fills the same layout as the answer-card detail. The presenter answers through an
 * anonymous OCRHomeworkDetailView, which is set before the request. Both a successful load and a
 * thumbnail tap go through showPage, which selects the item and loads its imageUrl into the large
 * image.
 */
package com.lorvavik.jx.ocr.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.adapter.OCR_CommitHistoryHomeworkDetailAdapter
import com.lorvavik.jx.ocr.model.OCR_HomeworkDetailModel
import com.lorvavik.jx.ocr.model.bean.OCR_HomeworkDetailResponse
import com.lorvavik.ui.resouces.ui.CommonTitleLayout

/**
 * One handwritten-homework record: its pictures, fetched by the homework's publish id, the selected
 * one large and all as thumbnails below.
 */
class OCR_CommitHistoryHomeworkDetailActivity : OkayBaseActivity() {

    companion object {
        private const val KEY_PUBLISH_ID = "publishId"
        private const val KEY_TITLE = "title"

        /**
         * Either value may be null; a null publishId reaches getHomeworkDetail unchanged.
         */
        fun start(context: Context, publishId: String?, title: String?) {
            context.startActivity(Intent(context, OCR_CommitHistoryHomeworkDetailActivity::class.java)
                .putExtra(KEY_PUBLISH_ID, publishId)
                .putExtra(KEY_TITLE, title))
        }
    }

    private val adapter = OCR_CommitHistoryHomeworkDetailAdapter()

    /**
     * Created together with the activity using OCR_HomeworkDetailModel, and released in onDestroy.
     */
    private val presenter = OCRHomeworkDetailPresenter(OCR_HomeworkDetailModel)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ocr_activity_commit_history_answer_detail)
        val titleLayout = findViewById<CommonTitleLayout>(R.id.titleLayout)
        titleLayout.uiInfo.apply {
            showBackArrow = true
            backArrowPressed = { finish() }
            title = intent.getStringExtra(KEY_TITLE) ?: ""
        }
        titleLayout.notifyUIChanged()

        val pages = findViewById<RecyclerView>(R.id.pageList)
        pages.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        pages.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> showPage(position) }
        presenter.view = object : OCRHomeworkDetailView {
            override fun onSuccess(data: ArrayList<OCR_HomeworkDetailResponse.Item>?) {
                // The list is set before showPage, because showPage reads adapter.data; null or
                // empty data leaves nothing selected and pageImage empty.
                adapter.setList(data)
                if (!data.isNullOrEmpty()) {
                    showPage(0)
                }
            }

            override fun onError(msg: String?) {
                // A null message falls back to the generic network error toast.
                if (msg == null) ToastUtils.showNetworkError() else ToastUtils.show(msg)
            }
        }
        // The id is taken straight from the Intent, with no check for absence.
        presenter.getHomeworkDetail(intent.getStringExtra(KEY_PUBLISH_ID))
    }

    private fun showPage(position: Int) {
        adapter.selectPageByPosition(position)
        Glide.with(this).load(adapter.data[position].imageUrl).into(findViewById<ImageView>(R.id.pageImage))
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
    }
}
