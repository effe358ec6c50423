package com.lorvavik.phone.parent.module.find.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.parent.module.find.model.view.KViewData
import com.lorvavik.phone.parent.module.find.databinding.ParentFindActivityKSearchBinding
import com.lorvavik.phone.parent.module.find.vm.KRecommendViewModel
import com.lorvavik.phone.parent.module.find.vm.KSearchViewModel
import com.lorvavik.phone.parent.module.find.repository.factory.ViewModelRepositoryFactory

/**
 * 查一查：takes the subject id as "input", shows the recommended knowledge points of the subject
 * until a key is searched, then the search results; the chosen knowledge point goes back as
 * "output" (see InputSubjectIdOutputKResultContract).
 */
class KSearchActivity : AppCompatActivity() {

    private lateinit var binding: ParentFindActivityKSearchBinding

    private val factory by lazy {
        OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory = factory

    private val searchViewModel: KSearchViewModel by viewModels()
    private val recommendViewModel: KRecommendViewModel by viewModels()

    private val subjectId: Long
        get() = intent.getLongExtra("input", 0L)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ParentFindActivityKSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.searchBack.setOnClickListener { onBackPressed() }
        binding.searchClear.setOnClickListener { binding.input.setText("") }
        binding.input.doAfterTextChanged {
            binding.searchClear.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        binding.searchButtonSearch.setOnClickListener { search() }
        binding.input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else false
        }

        if (savedInstanceState == null) {
            showRecommend()
        } else {
            rebindListener(supportFragmentManager.findFragmentById(binding.container.id))
        }
    }

    private fun showRecommend() {
        val fragment = KRecommendFragment()
        rebindListener(fragment)
        supportFragmentManager.beginTransaction().replace(binding.container.id, fragment).commitNow()
        recommendViewModel.getKRecommendList(subjectId)
    }

    private fun search() {
        val key = binding.input.text?.toString()?.trim().orEmpty()
        if (key.isEmpty()) {
            if (supportFragmentManager.findFragmentById(binding.container.id) !is KRecommendFragment) {
                showRecommend()
            }
            return
        }
        if (supportFragmentManager.findFragmentById(binding.container.id) !is KSearchFragment) {
            val fragment = KSearchFragment()
            rebindListener(fragment)
            supportFragmentManager.beginTransaction().replace(binding.container.id, fragment).commitNow()
        }
        searchViewModel.searchK(subjectId, key)
    }

    private fun rebindListener(fragment: Fragment?) {
        when (fragment) {
            is KRecommendFragment -> fragment.onItemClickListener = KSearchActivityKSearchFragmentClosure2x1x1(this)
            is KSearchFragment -> fragment.onItemClickListener = KSearchActivityKSearchFragmentClosure2x1x1(this)
        }
    }

    /** The chosen knowledge point is the screen's answer. */
    fun setSuccessResultAndFinish(data: KViewData) {
        setResult(Activity.RESULT_OK, Intent().putExtra("output", data))
        finish()
    }
}
