/*
 * Reads the task name and the papers list from the Intent, fills the title bar and a horizontal
 * thumbnail list, and shows a paper's paperSource in pageImage. All selection goes through
 * showPage: it marks the item in OCR_CommitHistoryAnswerDetailAdapter and then loads its image, so
 * the thumbnail highlight and the large picture stay in step.
 */
package com.lorvavik.jx.ocr.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.adapter.OCR_CommitHistoryAnswerDetailAdapter
import com.lorvavik.jx.ocr.model.bean.OCRCardCommitHistoryResponse
import com.lorvavik.ui.resouces.ui.CommonTitleLayout

/**
 * One answer-card record: the selected page large, every page as a thumbnail below; tapping a
 * thumbnail shows its page. The first page is shown on open.
 */
class OCR_CommitHistoryAnswerDetailActivity : OkayBaseActivity() {

    companion object {
        private const val KEY_TASK_NAME = "taskName"
        private const val KEY_PAPERS = "papers"

        /**
         * papers travels as a single Serializable extra, the same form that getSerializableExtra
         * reads back in onCreate.
         */
        fun start(context: Context, taskName: String, papers: ArrayList<OCRCardCommitHistoryResponse.PaperItem>) {
            val intent = Intent(context, OCR_CommitHistoryAnswerDetailActivity::class.java)
                .putExtra(KEY_TASK_NAME, taskName)
                .putExtra(KEY_PAPERS, papers)
            context.startActivity(intent)
        }
    }

    private val adapter = OCR_CommitHistoryAnswerDetailAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ocr_activity_commit_history_answer_detail)
        val titleLayout = findViewById<CommonTitleLayout>(R.id.titleLayout)
        titleLayout.uiInfo.apply {
            showBackArrow = true
            backArrowPressed = { finish() }
            title = intent.getStringExtra(KEY_TASK_NAME) ?: ""
        }
        titleLayout.notifyUIChanged()

        // A missing or wrongly typed extra becomes an empty list, which means no thumbnails and no
        // page loaded.
        @Suppress("UNCHECKED_CAST")
        val papers = intent.getSerializableExtra(KEY_PAPERS) as? ArrayList<OCRCardCommitHistoryResponse.PaperItem>
            ?: arrayListOf()
        val pages = findViewById<RecyclerView>(R.id.pageList)
        pages.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        pages.adapter = adapter
        adapter.setList(papers)
        adapter.setOnItemClickListener { _, _, position -> showPage(position) }
        // This is guarded because showPage indexes adapter.data, which has no position 0 when the
        // list is empty.
        if (papers.isNotEmpty()) {
            showPage(0)
        }
    }

    private fun showPage(position: Int) {
        adapter.selectPageByPosition(position)
        // Glide.with(this) ties the load to this activity's lifecycle, and a quick second tap
        // replaces the earlier request on the same ImageView.
        Glide.with(this).load(adapter.data[position].paperSource).into(findViewById<ImageView>(R.id.pageImage))
    }
}
