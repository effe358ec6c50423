/*
 * Shows a student's wrong questions for one knowledge point as a swipeable pager, one child page
 * per question. Arguments read in init drive a paged request through the view model, whose
 * LiveData results bind() turns into child fragments appended to the shared fragments list.
 * Swiping past the last page requests the next page only while the previous response was a full
 * page. A Gloading holder switches between loading, failed, empty, no-network and content states,
 * and the hosting detail activity's print icon follows whether any questions exist.
 */
package com.lorvavik.phone.student.module.find.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.viewModels
import com.lorvavik.phone.app.lib.common.widgets.CriticalViewPager
import com.lorvavik.phone.common.android_mvvm.BaseMVVMSupportedViewBindingFragment
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.utils.NetUtils
import com.lorvavik.phone.common.widgets.toast.toast
import com.lorvavik.phone.student.module.find.StudentMirrorGuideHelper
import com.lorvavik.phone.student.module.find.data.bean.KnowledgeWrongBean
import com.lorvavik.phone.student.module.find.databinding.StudentKnowledgeWrongQuestionContainerBinding
import com.lorvavik.phone.student.module.find.model.viewmodel.KnowledgeWrongQuestionViewModel
import com.lorvavik.phone.student.module.find.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.student.module.find.ui.activity.StudentKnowledgeDetailActivity

//知识点错题详情
class StudentKnowledgeWrongQuestionFragment:
        BaseMVVMSupportedViewBindingFragment<StudentKnowledgeWrongQuestionContainerBinding>() {
    var knowledgeViewpager: CriticalViewPager? = null

    var adapter: StudentKnowledgeViewPagerAdapter ?= null

    /**
     * Starts at 10 but is replaced by the view model's pageSizeLiveData value, and it also sets
     * where auto-advance happens.
     */
    var pageSize: Int = 10
    var pageNo: Int = 1
    /**
     * Set only in the wrongList observer, so no right-edge load can start before the first
     * response arrives.
     */
    var canLoadMore = false

    var color: Int?=null
    var kname: String?=null
    var skid: Long?=null
    var studentId: Long?=null
    var subjectid: Long?=null

    private var wrongQuestionList = ArrayList<KnowledgeWrongBean>()

    /**
     * This same list object is handed to the adapter, so appending here followed by
     * notifyDataSetChanged shows the new pages.
     */
    var fragments: MutableList<Fragment> = mutableListOf()

    private val viewModel by viewModels<KnowledgeWrongQuestionViewModel>()

    override fun getViewModelRepositoryFactory(): IViewModelRepositoryFactory = ViewModelRepositoryFactory

    companion object {
        /**
         * Null color and skid are stored as -1, and null studentId and subjectid as 0.
         */
        fun createInstance(
            color: Int? = null, kname: String? = null, skid: Long? = null, studentId: Long? = null,subjectid: Long? = null
        ): Fragment {
            return StudentKnowledgeWrongQuestionFragment().apply {
                arguments = Bundle().apply {
                    putInt("color", color ?: -1)
                    putString("kname", kname)
                    putLong("skid", skid ?: -1L)
                    putLong("studentId", studentId ?: 0L)
                    putLong("subjectid", subjectid ?: 0L)
                }
            }
        }
    }

    /**
     * The view must be set up before loading, because loading uses mHolder, which initView
     * creates.
     */
    override fun init(savedInstanceState: Bundle?) {
        color = arguments?.getInt("color") ?: -1
        kname = arguments?.getString("kname")
        skid = arguments?.getLong("skid") ?: 0
        studentId = arguments?.getLong("studentId") ?: 0
        subjectid = arguments?.getLong("subjectid") ?: 0

        initView()
        loadWrongQuestions()
        toastHighFrequency(color)
    }

    override fun bind() {
        viewModel.requestLoading.observe(this) {
            mHolder?.showLoading()
        }
        viewModel.requestFailed.observe(this) {
            // When pages are already shown, a failed request keeps them visible instead of
            // covering them with the failure view.
            if (fragments.size > 0){
                mHolder?.showLoadSuccess()
            }else{
                mHolder?.showLoadFailed()
            }
        }

        viewModel.pageSizeLiveData.observe(this) {
            pageSize = it
        }

        viewModel.wrongList.observe(this) {
            mHolder?.showLoadSuccess()
            if (it.isNotEmpty()) {
                // Example: with pageSize 10, a response of 10 items sets canLoadMore and moves
                // pageNo from 1 to 2, while 7 items leave pageNo at 1 and stop further loads.
                canLoadMore = it.size >= pageSize
                if (canLoadMore) pageNo += 1
                wrongQuestionList = it as ArrayList<KnowledgeWrongBean>
                initWrongQuestionFragments()
                setPrintShow(true)
            } else {
                canLoadMore = false
                // An empty response only shows the empty state if nothing was loaded before, so a
                // later empty page keeps the existing questions.
                if (wrongQuestionList.isEmpty()) {
                    mHolder?.showEmpty(4007)
                    setPrintShow(false)
                }
            }
        }
    }

    // 设置详情页是否显示打印图标
    fun setPrintShow(show: Boolean) {
        // Casts the host to StudentKnowledgeDetailActivity, so this fragment expects that activity
        // as its host.
        lifecycleActivity?.let {
            (it as StudentKnowledgeDetailActivity).setPrintShow(show)
        }
    }

    //初始化view
    fun initView() {
        // Keeps one page on each side of the current page alive.
        binding.knowledgeViewpager.offscreenPageLimit = 1
        adapter = StudentKnowledgeViewPagerAdapter(fragments, childFragmentManager)
        binding.knowledgeViewpager.adapter = adapter
        knowledgeViewpager = binding.knowledgeViewpager

        binding.knowledgeViewpager.setOnSideListener(object : CriticalViewPager.onSideListener {
            override fun onLeftSide() {
                logD("viewpager---------->" + "已经不能再往左滑动了")
                toast("当前是第一题哦～")
            }

            // Fires when the user swipes beyond the last page, which serves as the trigger for
            // loading the next page.
            override fun onRightSide() {
                logD("viewpager---------->" + "可以执行网络请求的操作了")
                if (canLoadMore) {
                    loadWrongQuestions()
                } else {
                    toast("已经是最后一题啦～")
                }
            }
        })

        // Retry reloads with the current pageNo and pageSize.
        mHolder = Gloading.getDefault()?.wrap(binding.flContainer)?.withRetry{
            loadWrongQuestions()
        }
    }

    private fun initWrongQuestionFragments() {
        // Appends the new batch after the pages already loaded, so earlier questions stay in the
        // pager.
        for (item in wrongQuestionList) {
            fragments.add(
                StudentKnowledgePointWrapFragment.createInstance(item.questionURL, item.questionId)
            )
        }
        adapter?.notifyDataSetChanged()
        lifecycleActivity?.let { StudentMirrorGuideHelper.showKnowWrongQuestionGuideDialog(it) }

        // Only advances when a page exists after the current one.
        if (fragments.size > knowledgeViewpager?.currentItem!! + 1) {
            // Example with pageSize 10: a user on index 9, the last page of the first batch, is
            // moved to index 10, the first new question.
            if (knowledgeViewpager?.currentItem!! % pageSize == pageSize - 1) {
                knowledgeViewpager?.setCurrentItem(knowledgeViewpager!!.currentItem + 1, true)
            }
        }
    }

    fun loadWrongQuestions() {
        // Without a network, the no-network view is only shown when nothing has loaded yet, and
        // the toast is shown in every case.
        if (!NetUtils.isNetworkConnected()) {
            if (fragments.size==0) {
                mHolder?.showNoNet()
            }
            toast("网络不给力")
            return
        }
        viewModel.loadWrongQuestions(color, kname, pageNo, pageSize, skid, studentId,subjectid)
    }

    fun toastHighFrequency(color: Int?) {
        // These color values are treated as having no wrong questions of their own, so the toast
        // says that frequently missed questions are recommended instead.
        if (color == -1 || color == 0 || color == 3) {
            toast("暂无错题，为你推荐高频易错题～")
        }
    }

    /**
     * viewpager的adapter类
     */
    class StudentKnowledgeViewPagerAdapter(list: List<Fragment>, fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        var list: List<Fragment>? = null
        override fun getCount(): Int {
            return list?.size?:0
        }

        override fun getItem(position: Int): Fragment {
            // Returns an empty Fragment when the list is null.
            return list?.get(position)?: Fragment()
        }

        init {
            this.list = list
        }
    }
}
