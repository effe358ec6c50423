/*
 * Shows a paged list of records in a RecyclerView, switching one container among loading, error,
 * empty and data layouts. onActivityCreated sets up the views, list, listeners and LiveData
 * observers before it asks the view model for the first page, so the observers are in place when
 * results arrive. The first page's results fill the adapter through
 * OcrJkRecordHelper.getFirstPage. Pulling up requests the next page, and its results are appended.
 * An empty page turns load-more off. Any pending loading is cancelled in onDestroy.
 */
package com.lorvavik.jx.ocr.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.adapter.OcrJkRecordAdapter
import com.lorvavik.jx.ocr.model.OcrJkRecordModel
import com.lorvavik.jx.ocr.model.bean.OcrJkRecordResp
import com.lorvavik.jx.ocr.model.bean.OcrOkayHttpMeta
import com.lorvavik.jx.ocr.util.OcrJkRecordHelper
import com.lorvavik.phone.common.bridge.internal.initLayoutChangeAble
import com.lorvavik.phone.common.bridge.internal.isNetworkAvailable
import com.lorvavik.phone.common.bridge.internal.setOnClickListener2
import com.lorvavik.phone.common.bridge.internal.showDataLayout
import com.lorvavik.phone.common.bridge.internal.showEmptyLayout
import com.lorvavik.phone.common.bridge.internal.showErrorLayout
import com.lorvavik.phone.common.bridge.internal.showLoadingLayout
import com.lorvavik.phone.common.bridge.internal.toast
import com.lorvavik.phone.common.bridge.internal.toastNetworkError
import com.lorvavik.phone.common.bridge.internal.toastOnFailed
import com.lorvavik.phone.common.bridge.ui.base.OkayBaseFragment
import com.lorvavik.phone.common.bridge.ui.pullRefresh.finishLoadMoreCompat
import com.lorvavik.phone.common.bridge.ui.pullRefresh.setEnableLoadMoreCompat
import com.lorvavik.phone.common.bridge.ui.pullRefresh.setOnLoadMoreListenerCompat
import kotlinx.android.synthetic.main.ocr_fragment_jk_record.*

class OcrJKRecordFragment : OkayBaseFragment() {

    // Scoped to this fragment through ViewModelProviders.of(this) and created on first use, which
    // is in initViewModel.
    private val vm: OcrJkRecordModel by lazy {
        ViewModelProviders.of(this).get(OcrJkRecordModel::class.java)
    }

    // Both are assigned in initListRv, which onActivityCreated runs before initViewModel, so the
    // observers never touch them uninitialised.
    lateinit var ocrJkRecordAdapter: OcrJkRecordAdapter
    lateinit var linearLayoutManager: LinearLayoutManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ocr_fragment_jk_record, container, false)
    }

    // Order matters: the layouts and observers must exist before initData starts the request whose
    // results they handle.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEmptyView()
        initListRv()
        initListener()
        initViewModel()
        initData()
    }

    // The container switches among the four registered layouts and starts on loading. Refresh is
    // off and load-more is on, so paging happens only by pulling up.
    private fun initView() {
        container.initLayoutChangeAble(
            loading,
            errorLayout,
            emptyLayout,
            dataLayout
        )
        container.showLoadingLayout()
        rfMagic.setEnableLoadMoreCompat(true)
        rfMagic.setEnableRefresh(false)
    }

    private fun initEmptyView() {
        // Lets the longer hint in tv2 wrap instead of being cut to one line.
        emptyLayout.tv2.isSingleLine = false
        emptyLayout.tv1.text = "没有魔拍记录"
        emptyLayout.tv2.text = "使用魔拍诊断薄弱知识点！"
        emptyLayout.iv.setImageResource(R.drawable.ocr_anyrecord_empty)
    }

    private fun initData() {
        vm.loadFirstPage()
    }

    private fun initListRv() {
        ocrJkRecordAdapter = OcrJkRecordAdapter(lifecycleActivity)
        rvMagicRecord.adapter = ocrJkRecordAdapter
        linearLayoutManager = LinearLayoutManager(lifecycleActivity)
        rvMagicRecord.layoutManager = linearLayoutManager
    }

    private fun initListener() {
        rfMagic.setOnLoadMoreListenerCompat {
            // 上拉下一页
            vm.loadNextPage()
        }

        // Retries only when the network is available and otherwise just toasts. Calling initView
        // again puts the container back on loading and turns load-more on again.
        errorLayout.components.retryButton.setOnClickListener2 {
            if (isNetworkAvailable()) {
                initData()
                initView()
            } else {
                toastNetworkError()
            }
        }
    }

    private fun initViewModel() {
        // Null data and a null or empty list both show the empty layout. Otherwise the data layout
        // is shown and the helper fills the adapter. The !! is backed by the isNullOrEmpty check
        // just above it.
        vm.firstPageData.observe(this, object : Observer<OcrJkRecordResp.Data> {
            override fun onChanged(data: OcrJkRecordResp.Data?) {
                finishLoad()
                if (data != null) {
                    if (data.list.isNullOrEmpty()) {
                        container.showEmptyLayout()
                    } else {
                        container.showDataLayout()
                        OcrJkRecordHelper.getFirstPage(ocrJkRecordAdapter, data.list!!)
                    }
                } else {
                    container.showEmptyLayout()
                }
            }
        })
        // A first-page failure replaces the whole content with the error layout, whose retry
        // button is wired in initListener.
        vm.firstPageError.observe(this, object : Observer<OcrOkayHttpMeta> {
            override fun onChanged(meta: OcrOkayHttpMeta) {
                finishLoad()
                container.showErrorLayout()
            }
        })

        // Every result ends the pull-up indicator. An empty list toasts "no more content" and
        // turns load-more off, so no further requests are made. Null data leaves both the list and
        // the load-more state unchanged.
        vm.nextPageData.observe(this, object : Observer<OcrJkRecordResp.Data> {
            override fun onChanged(data: OcrJkRecordResp.Data?) {
                finishLoad()
                rfMagic.finishLoadMoreCompat()
                if (data != null) {
                    if (data.list.isNullOrEmpty()) {
                        toast("没有更多内容了")
                        rfMagic.setEnableLoadMoreCompat(false)
                    } else {
                        rfMagic.setEnableLoadMoreCompat(true)
                        // 拼接数据
                        OcrJkRecordHelper.appendPage(ocrJkRecordAdapter, data.list!!)
                    }
                }
            }
        })

        // Unlike a first-page failure, this keeps the rows already loaded on screen. It only ends
        // the indicator and toasts the server's message.
        vm.nextPageError.observe(this, object : Observer<OcrOkayHttpMeta> {
            override fun onChanged(meta: OcrOkayHttpMeta) {
                rfMagic.finishLoadMoreCompat()
                finishLoad()
                toastOnFailed(meta.emsg)
            }
        })
    }

    private fun finishLoad() {
        if (lifecycleActivity!!.isFinishing) {
        }
    }

    // Cancels any pending requests in the view model.
    override fun onDestroy() {
        super.onDestroy()
        vm.cancelLoading()
    }

    // Resolves the context and shows nothing while the fragment is detached, when context is null.
    private fun toast(msg: String) = context?.let {
        toast(it, msg)
    }

}
