package com.lorvavik.phone.student.module.find.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.app.lib.common.mirror.widget.KnowledgeDetailTitle
import com.lorvavik.phone.student.module.find.databinding.StudentKnowledgePointDetailBinding

/**
 * The knowledge-point detail screen whose fragments (related points, wrong questions) style its
 * title bar: background colour, print button, text and arrow colours.
 */
class StudentKnowledgeDetailActivity : AppCompatActivity() {

    private lateinit var binding: StudentKnowledgePointDetailBinding

    val titleLayout: KnowledgeDetailTitle?
        get() = if (::binding.isInitialized) binding.titleLayout else null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StudentKnowledgePointDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI {
            backArrowPressed = { finish() }
        }
    }

    fun changeTitleItemBackground(color: Int) {
        titleLayout?.setTitleBackground(color)
    }

    fun setPrintShow(show: Boolean) {
        titleLayout?.setPrintShow(show)
    }
}
