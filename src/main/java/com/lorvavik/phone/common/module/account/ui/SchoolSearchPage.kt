/*
 * Searches for a school by numeric id and hands the picked school to a callback kept in the
 * companion object. launch stores the callback and starts the page. The page starts on the tip
 * layout, searches on the keyboard's search or done action, and switches among the tip, result and
 * empty layouts. Tapping the result calls the stored callback once, clears it and closes the page.
 */
package com.lorvavik.phone.common.module.account.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.common.module.account.data.bean.SchoolSearchResp
import com.lorvavik.phone.common.module.account.data.remote.RegisterModel
import com.lorvavik.phone.common.module.account.databinding.CommonAccountActivitySearchSchoolBinding
import com.lorvavik.phone.common.widgets.toast.toast

/**
 * Find a teacher's school by its id; tapping the found school hands it back and closes the page.
 */
class SchoolSearchPage : AppCompatActivity() {

    /** A school picked here. */
    class School(val schoolId: Long, val schoolName: String, val orgType: Long)

    internal lateinit var binding: CommonAccountActivitySearchSchoolBinding

    private val model = RegisterModel()

    /**
     * The last school found. It is null before any hit and after an empty answer, and then tapping
     * the result does nothing. A failed request leaves it and the shown layout unchanged.
     */
    private var found: SchoolSearchResp.Data? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonAccountActivitySearchSchoolBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showOnly(binding.initTipLayout)
        binding.back.setOnClickListener { finish() }
        binding.clear.setOnClickListener { binding.input.setText("") }
        binding.input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) search()
            // Returning true consumes every editor action, not only search and done.
            true
        }
        binding.dataLayout.setOnClickListener {
            val data = found ?: return@setOnClickListener
            // Missing fields become 0 or an empty name.
            pending?.invoke(School(data.schoolId ?: 0L, data.schoolName ?: "", data.orgType ?: 0L))
            pending = null
            finish()
        }
    }

    internal fun search() {
        // " 1024 " gives 1024. Letters or an empty box give null, which shows the empty layout and
        // sends no request.
        val schoolId = binding.input.text.toString().trim().toLongOrNull()
        if (schoolId == null) {
            showOnly(binding.emptyLayout)
            return
        }
        model.searchSchool(
            schoolId,
            success = { data ->
                found = data
                binding.schoolText.text = data.schoolName
                showOnly(binding.dataLayout)
            },
            empty = {
                found = null
                showOnly(binding.emptyLayout)
            },
            failed = { _, msg -> toast(msg ?: "网络不给力") }
        )
    }

    private fun showOnly(layout: View) {
        listOf(binding.initTipLayout, binding.dataLayout, binding.emptyLayout).forEach {
            // Compared by identity, so exactly one of the three layouts is visible.
            it.visibility = if (it === layout) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the model to cancel once the page is destroyed.
        model.cancel()
    }

    companion object {
        /** The callback of the page now open; one search page is open at a time. */
        private var pending: ((School) -> Unit)? = null

        fun launch(activity: Activity, onPicked: (School) -> Unit) {
            // A later launch replaces the earlier callback.
            pending = onPicked
            activity.startActivity(Intent(activity, SchoolSearchPage::class.java))
        }
    }
}
