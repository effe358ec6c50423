/*
 * Drives a knowledge search screen with two layers of loading, empty, error and data states: an
 * outer layer for the whole page and an inner layer for the list below the top container.
 * onActivityCreated sets up the views, shows the outer loading state, creates a presenter whose
 * view is a closure wrapping this fragment, then calls loadCondition. loadListDataAndSetUI is
 * internal, so code in this package can call it; it sizes the bottom container from measured
 * heights and then asks the presenter for the first page. onDestroy detaches the presenter's view
 * and cancels its calls.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lorvavik.jx.libmiddle.fragments.BaseFragment
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.fragment.observatory.widget.PKnowledgeSearchContainer
import com.lorvavik.ui.resouces.skin.SkinContext
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import kotlinx.android.synthetic.main.fragment_parent_observatory_search.*

class PKnowledgeSearchFragment : BaseFragment() {

    internal var presenter: PKnowledgeSearchPresenter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_parent_observatory_search, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        showLoading()
        presenter = PKnowledgeSearchPresenter()
        // The view is assigned before loadCondition runs, so the presenter has a target for its
        // results.
        presenter!!.view = PKnowledgeSearchFragmentOnActivityCreatedClosure(this)
        recyclerView.addOnScrollListener(object :
            androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Fires on each scroll state change, not on each pixel scrolled.
                presenter?.onRecyclerViewScrolled(recyclerView)
            }
        })
        presenter!!.loadCondition()
    }

    internal fun loadListDataAndSetUI() {
        showData()
        showLoadingInner()
        // Styling applies only when exactly one of subjectRoot and tagRoot is visible; when both
        // or neither are visible, neither one is changed.
        if (subjectRoot.visibility == View.VISIBLE && tagRoot.visibility != View.VISIBLE) {
            subjectRoot.set(
                slBottom = SkinContext.dp2px(10).toFloat(),
                slAlpha = 0.99f,
                slRadius = SkinContext.dp2px(13).toFloat()
            )
        } else if (subjectRoot.visibility != View.VISIBLE && tagRoot.visibility == View.VISIBLE) {
            // Grows the tag row by 10dp, the same amount passed as its slTop value on the next
            // line.
            tagRoot.layoutParams.height += SkinContext.dp2px(10)
            tagRoot.set(slTop = SkinContext.dp2px(10).toFloat())
        }
        // Posting defers the sizing until dataLayout has been laid out, so the heights read below
        // are measured values rather than zero.
        dataLayout.post {
            if (isDetachedFromActivity) {
                return@post
            }
            if (dataTopContainer.visibility == View.VISIBLE) {
                (bottomContainer.layoutParams as ViewGroup.MarginLayoutParams).let {
                    // Pulls the bottom container up 10dp under the top container; with a 300px top
                    // and 10dp as 30px, the margin is 270px.
                    it.topMargin = dataTopContainer.height - SkinContext.dp2px(10)
                }
                // With dataLayout at 1800px, top at 300px, getTopScrollInHeight at 100px and 10dp
                // as 30px, the height is 1800 - (300 - 100 - 30) = 1630px.
                bottomContainer.layoutParams.height =
                    dataLayout.height - (dataTopContainer.height - PKnowledgeSearchContainer.getTopScrollInHeight(dataLayout) - SkinContext.dp2px(
                        10
                    ))
            } else {
                (bottomContainer.layoutParams as ViewGroup.MarginLayoutParams).let {
                    it.topMargin = 0
                }
                bottomContainer.layoutParams.height = dataLayout.height
            }
            bottomContainer.requestLayout()
            // A second post lets requestLayout apply the new size before the first page, "0", is
            // requested.
            bottomContainer.post {
                if (isDetachedFromActivity){
                    return@post
                }
                presenter?.loadKnowledge("0", null)
            }
        }

    }

    private fun initView() {
        // Nested scrolling follows the show_top_icons flag; refresh and load-more both start
        // disabled, and only the load-more listener is set.
        smartRefreshLayout.setEnableNestedScroll(PKnowledgeSearchContainer.show_top_icons)
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableLoadmoreWhenContentNotFull(true)
        smartRefreshLayout.setEnableLoadmore(false)
        smartRefreshLayout.setEnableAutoLoadmore(false)
        smartRefreshLayout.let {
            it.setOnLoadmoreListener(object : OnLoadmoreListener {
                override fun onLoadmore(refreshLayout: RefreshLayout) {
                    presenter?.loadMoreKnowledge()
                }
            })
        }
    }

    private fun showLoading() {
        dataLayout.visibility = View.GONE
        emptyLayout.visibility = View.GONE
        errorLayout.visibility = View.GONE
        loadingLayout.visibility = View.VISIBLE
    }

    private fun showError() {
        dataLayout.visibility = View.GONE
        emptyLayout.visibility = View.GONE
        loadingLayout.visibility = View.GONE
        errorLayout.visibility = View.VISIBLE
        // Retry returns to the outer loading state and restarts from loadCondition.
        errorLayout.setRetryClickListener {
            showLoading()
            presenter?.loadCondition()
        }
    }

    private fun showEmpty() {
        dataLayout.visibility = View.GONE
        emptyLayout.visibility = View.VISIBLE
        errorLayout.visibility = View.GONE
        loadingLayout.visibility = View.GONE
    }

    private fun showData() {
        dataLayout.visibility = View.VISIBLE
        emptyLayout.visibility = View.GONE
        errorLayout.visibility = View.GONE
        loadingLayout.visibility = View.GONE
    }


    /**
     * 内部显示空
     */
    fun showEmptyInner() {
        loadingLayout2.visibility = View.GONE
        emptyLayout2.visibility = View.VISIBLE
        errorLayout2.visibility = View.GONE
        smartRefreshLayout.visibility = View.GONE
        // Sets the empty icon to 180 by 180 and the second text line to size 16 each time the
        // inner empty state is shown.
        emptyLayout2.setIconSize(180, 180)
        emptyLayout2.setText2TextSize(16)
    }

    //内部显示错误
    fun showErrorInner() {
        loadingLayout2.visibility = View.GONE
        emptyLayout2.visibility = View.GONE
        errorLayout2.visibility = View.VISIBLE
        smartRefreshLayout.visibility = View.GONE
        errorLayout2.setRetryClickListener {
            // With the top container visible, only the list is reloaded; otherwise the host, which
            // must be a PKnowledgeSearchActivity or the cast throws, attaches a new fragment.
            if (dataTopContainer.visibility == View.VISIBLE) {
                showLoadingInner()
                presenter?.loadKnowledge()
            } else {
                if(!isDetachedFromActivity){
                    (activity as PKnowledgeSearchActivity).attachNewFragment()
                }
            }
        }
    }

    //内部显示加载中
    fun showLoadingInner() {
        loadingLayout2.visibility = View.VISIBLE

        emptyLayout2.visibility = View.GONE
        errorLayout2.visibility = View.GONE
        // Ends any pending load-more before the list is hidden.
        smartRefreshLayout.finishLoadmore()
        smartRefreshLayout.visibility = View.GONE
    }

    //内部显示数据
    fun showDataInner() {
        loadingLayout2.visibility = View.GONE
        emptyLayout2.visibility = View.GONE
        errorLayout2.visibility = View.GONE
        smartRefreshLayout.visibility = View.VISIBLE

    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is cleared before cancelling, so the presenter keeps no reference to this
        // fragment.
        presenter?.view = null
        presenter?.cancleCall()
    }

    // Only calls super; presenter cleanup happens in onDestroy.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
