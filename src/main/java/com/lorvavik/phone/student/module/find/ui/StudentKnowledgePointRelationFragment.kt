/*
 * Shows a list of recommended knowledge points for a subject, student and point id passed in
 * through the fragment arguments. createInstance stores the ids, and init reads them back and
 * wraps the container in a loading holder. init then creates an empty adapter, requests data and
 * finally calls refreshListener. The observers set up in bind switch the holder state, recolour
 * the host title and push each received list into the adapter. The host must be
 * StudentKnowledgeDetailActivity, because updateTitleItem casts to it.
 */
package com.lorvavik.phone.student.module.find.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.phone.app.lib.common.R
import com.lorvavik.phone.app.lib.common.mirror.KnowledgePointListHelper
import com.lorvavik.phone.common.android_mvvm.BaseMVVMSupportedViewBindingFragment
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.utils.NetUtils
import com.lorvavik.phone.common.widgets.skin.OKTextView
import com.lorvavik.phone.common.widgets.toast.toast
import com.lorvavik.phone.student.module.find.data.bean.MagicMirrorKey
import com.lorvavik.phone.student.module.find.databinding.StudentKnowledgePointRelationLayoutBinding
import com.lorvavik.phone.student.module.find.model.viewmodel.KnowledgeRecommendViewModel
import com.lorvavik.phone.student.module.find.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.student.module.find.ui.activity.StudentKnowledgeDetailActivity

/**
 * 相关推荐
 */
class StudentKnowledgePointRelationFragment :
    BaseMVVMSupportedViewBindingFragment<StudentKnowledgePointRelationLayoutBinding>() {

    /**
     * Latest list from recommendData; setData is always called with this same list.
     */
    private var recommendList: List<MagicMirrorKey>? = null

    /**
     * These three ids are filled in init, and a missing bundle gives 0, so after init they are
     * never null.
     */
    private var subjectId: Long? = null
    private var studentId: Long? = null
    private var skId: Long? = null
    var adapter: OkExtendRecyclerViewAdapter? = null

    /**
     * Called once at the end of init after the load request; set it with initRreshListener before
     * init runs, or the default no-op runs instead.
     */
    var refreshListener: () -> Unit = {}
    fun initRreshListener(listener: () -> Unit) {
        this.refreshListener = listener
    }


    companion object {
        /**
         * Null ids are stored as 0L, so the fragment treats an absent id and a zero id the same
         * way.
         */
        fun createInstance(
            subjectId: Long? = null,
            studentId: Long? = null,
            skId: Long? = null
        ): Fragment {
            return StudentKnowledgePointRelationFragment().apply {
                arguments = Bundle().apply {
                    putLong("subjectId", subjectId ?: 0L)
                    putLong("studentId", studentId ?: 0L)
                    putLong("skId", skId ?: 0L)
                }
            }
        }
    }

    private val viewModel: KnowledgeRecommendViewModel by viewModels()
    override fun getViewModelRepositoryFactory(): IViewModelRepositoryFactory {
        return ViewModelRepositoryFactory
    }


    /**
     * When offline this shows the no-network state, a toast and the white title without touching
     * the view model; the holder's retry runs this check again.
     */
    fun loadRecommendData() {
        if (NetUtils.isNetworkConnected()) {
            viewModel.loadRecommendKeys(skId ?: 0, subjectId ?: 0, studentId ?: 0)
        } else {
            mHolder?.showNoNet()
            toast("网络不给力")
            updateTitleItem(true)
        }
    }

    /**
     * true gives a white bar with dark status icons, text and arrow, and false gives an orange bar
     * with white ones; it returns early with no activity, and any other host activity fails the
     * cast.
     */
    fun updateTitleItem(isWhiteBg: Boolean) {
        if (lifecycleActivity == null) return
        val activity = lifecycleActivity as StudentKnowledgeDetailActivity

        if (isWhiteBg) {
            activity.changeTitleItemBackground(Color.parseColor("#FFFFFF"))
            activity.titleLayout?.setPrintShow(false)
            activity.titleLayout?.setTitleStatusBlack(true)
            activity.titleLayout?.setTitleTextColor(Color.parseColor("#222222"))
            activity.titleLayout?.setbackArrowResource(R.drawable.common_arrow_back)
        } else {
            activity.changeTitleItemBackground(Color.parseColor("#FF871F"))
            activity.titleLayout?.setPrintShow(false)
            activity.titleLayout?.setTitleStatusWhite(true)
            activity.titleLayout?.setTitleTextColor(Color.parseColor("#FFFFFF"))
            activity.titleLayout?.setbackArrowResource(com.lorvavik.phone.student.module.find.R.drawable.icon_back_arrow_white)
        }
    }

    override fun bind() {
        viewModel.requestLoading.observe(this) {
            mHolder?.showLoading()
        }

        viewModel.requestFailed.observe(this) {
            mHolder?.showLoadFailed()
        }

        // Any delivered list, even an empty one, counts as success, so the title turns orange in
        // both branches.
        viewModel.recommendData.observe(this) {
            mHolder?.showLoadSuccess()
            updateTitleItem(false)
            this.recommendList = it
            if (it.isEmpty()) {
                binding.rlRecommendData.visibility = View.GONE
                binding.rlRecommendEmpty.visibility = View.VISIBLE
            } else {
                binding.rlRecommendEmpty.visibility = View.GONE
                binding.rlRecommendData.visibility = View.VISIBLE
                setData(this.recommendList)
            }

        }
    }

    /**
     * Order matters: initView must set mHolder before loadRecommendData, whose offline path and
     * observers use it, and initRecyclerView must create the adapter before data can arrive.
     */
    override fun init(savedInstanceState: Bundle?) {
        subjectId = arguments?.getLong("subjectId") ?: 0
        studentId = arguments?.getLong("studentId") ?: 0
        skId = arguments?.getLong("skId") ?: 0
        initView()
        initRecyclerView()
        loadRecommendData()
        refreshListener()
    }


    /**
     * If Gloading.getDefault() returns null, mHolder is null and every state change made through
     * mHolder?. is skipped.
     */
    fun initView() {
        val gloading = Gloading
            .getDefault()?.wrap(binding.flContainer)?.withRetry {
                loadRecommendData()
            }
        mHolder = gloading
    }

    private fun initRecyclerView() {
        // A span count of 1 lays the items out in a single column.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 1)
        adapter = OkExtendRecyclerViewAdapter(emptyList())
        binding.recyclerView.adapter = adapter
    }

    /**
     * A null list is ignored; otherwise the whole list is replaced and every row is rebound.
     */
    fun setData(list: List<MagicMirrorKey>?) {
        if (list != null) {
            this.adapter?.list = list
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * This has an effect only once initRecyclerView has created the adapter; a call made earlier
     * is dropped.
     */
    fun initOnItemClick(function: (data: MagicMirrorKey) -> Unit) {
        this.adapter?.setOnclickListener(function)
    }


    class OkExtendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_knowledge_level: OKTextView
        var tv_knowledge_point_name: TextView

        init {
            tv_knowledge_level = itemView.findViewById(R.id.tv_knowledge_level)
            tv_knowledge_point_name = itemView.findViewById(R.id.tv_knowledge_point_name)
        }
    }

    /**
     * list is nullable, but getItemCount and onBindViewHolder use !!, so it must be non-null
     * whenever the RecyclerView queries the adapter.
     */
    class OkExtendRecyclerViewAdapter(
        var list: List<MagicMirrorKey>?
    ) : RecyclerView.Adapter<OkExtendViewHolder>() {

        // 条目点击回调，初始值是空函数
        var listener: ((data: MagicMirrorKey) -> Unit) = {}


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OkExtendViewHolder {

            var view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.ok_item_knowledge_point_list_recyclerview, parent, false)
            return OkExtendViewHolder(view)
        }

        override fun onBindViewHolder(holder: OkExtendViewHolder, position: Int) {
            holder.tv_knowledge_point_name.text = list!![position].skname
            // The item's color value sets the stroke of the level label through the shared helper.
            KnowledgePointListHelper.handleTextViewStroke(holder.tv_knowledge_level,list!![position].color)
            holder.itemView.setOnClickListener {
                // This uses the position captured at bind time but reads list at click time, so a
                // replaced list yields that index's new item.
                this.listener.invoke(list!![position])
            }
        }

        override fun getItemCount(): Int {
            return list!!.size
        }

        // 对变量listener进行赋值
        fun setOnclickListener(listener: (data: MagicMirrorKey) -> Unit) {
            this.listener = listener
        }

    }
}
