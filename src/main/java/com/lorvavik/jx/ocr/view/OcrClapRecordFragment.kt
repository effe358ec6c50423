/*
 * Shows a paged list of records in a RecyclerView with pull-to-refresh and load-more, backed by
 * two ViewModels scoped to this fragment. onActivityCreated wires the views, adapter, listeners
 * and LiveData observers, then asks vm for the first page. The observers switch container between
 * its loading, error, empty and data layouts and fill recordAdapter through OcrClapRecordHelper.
 * When the first page comes back null or empty while isChangeTab is set, ocrJkRecordModel loads
 * its own first page, and the size of that list is passed to changeTab.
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
import com.lorvavik.jx.ocr.adapter.OcrClapRecordAdapter
import com.lorvavik.jx.ocr.model.OcrClapRecordModel
import com.lorvavik.jx.ocr.model.OcrJkRecordModel
import com.lorvavik.jx.ocr.util.OcrClapRecordHelper
import com.lorvavik.phone.common.bridge.internal.value
import com.lorvavik.phone.common.bridge.internal.initLayoutChangeAble
import com.lorvavik.phone.common.bridge.internal.showLoadingLayout
import com.lorvavik.phone.common.bridge.internal.isNetworkAvailable
import com.lorvavik.phone.common.bridge.internal.toastNetworkError
import com.lorvavik.phone.common.bridge.internal.setOnClickListener2
import com.lorvavik.phone.common.bridge.internal.showEmptyLayout
import com.lorvavik.phone.common.bridge.internal.showDataLayout
import com.lorvavik.phone.common.bridge.internal.toastOnFailed
import com.lorvavik.phone.common.bridge.internal.showErrorLayout
import com.lorvavik.phone.common.bridge.internal.toast
import com.lorvavik.phone.common.bridge.ui.base.OkayBaseFragment
import com.lorvavik.phone.common.bridge.ui.pullRefresh.setEnableLoadMoreCompat
import com.lorvavik.phone.common.bridge.ui.pullRefresh.setOnLoadMoreListenerCompat
import com.lorvavik.phone.common.bridge.ui.pullRefresh.finishLoadMoreCompat

import kotlinx.android.synthetic.main.ocr_fragment_clap_record.*

class OcrClapRecordFragment : OkayBaseFragment() {
    // Created lazily on first access, which happens in initViewModel before initData requests the
    // first page.
    private val vm: OcrClapRecordModel by lazy {
        ViewModelProviders.of(this).get(OcrClapRecordModel::class.java)
    }
    // Used only to load its first page when this fragment's first page is null or empty and
    // isChangeTab is set; its result size is reported through changeTab.
    private val ocrJkRecordModel: OcrJkRecordModel by lazy {
        ViewModelProviders.of(this).get(OcrJkRecordModel::class.java)
    }

    // Assigned in initListRv, which onActivityCreated runs before initViewModel registers the
    // observers that write to this adapter.
    private lateinit var recordAdapter: OcrClapRecordAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ocr_fragment_clap_record, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEmptyView()
        initListRv()
        initListener()
        initViewModel()
        initData()
    }

    // initLayoutChangeAble registers the four child layouts so container can switch among them,
    // and the loading layout stays shown until a first-page result or error arrives.
    private fun initView() {
        container.initLayoutChangeAble(
            loading,
            errorLayout,
            emptyLayout,
            dataLayout
        )
        container.showLoadingLayout()

        rfMagic.setEnableLoadMoreCompat(true)
        rfMagic.setEnableRefresh(true)
    }

    private fun initEmptyView() {
        emptyLayout.tv2.setSingleLine(false)
        emptyLayout.tv1.text = "没有魔拍记录"
        emptyLayout.tv2.text = "使用魔拍诊断薄弱知识点！"
        emptyLayout.iv.setImageResource(R.drawable.ocr_anyrecord_empty)
    }

    private fun initData() {
        vm.loadFirstPage()
    }

    private fun initListRv() {
        recordAdapter = OcrClapRecordAdapter(lifecycleActivity)
        rvMagicRecord.adapter = recordAdapter
        linearLayoutManager = LinearLayoutManager(lifecycleActivity)
        rvMagicRecord.layoutManager = linearLayoutManager
    }

    private fun initListener() {
        rfMagic.setOnLoadMoreListenerCompat {
            vm.loadNextPage()
        }

        rfMagic.setOnRefreshListener {
            vm.loadFirstPage()
        }

        // Retry reloads only when the network is available. initData issues the request before
        // initView puts container back into the loading layout.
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
        // The null-safe chain turns a missing result or list into a count for changeTab, and
        // nothing is invoked when changeTab is null.
        ocrJkRecordModel.firstPageData.observe(this, Observer {
            changeTab?.invoke(it?.list?.size.value())
        })

        //首页数据
        vm.firstPageData.observe(this, Observer {
            finishLoad()
            rfMagic.finishRefresh()
            // The flag is cleared at once, so an empty first page triggers the other model's load
            // only once. For example, with isChangeTab true and an empty list, the flag becomes
            // false and a later empty refresh does not reload.
            if (isChangeTab && it?.isNullOrEmpty().value()) {
                isChangeTab = false
                ocrJkRecordModel.loadFirstPage()
            }
            // A null result and an empty result both show the empty layout. A non-empty page turns
            // load-more back on, since an empty next page may have turned it off.
            if (it != null) {
                if (it.isEmpty()) {
                    container.showEmptyLayout()
                } else {
                    container.showDataLayout()
                    rfMagic.setEnableLoadMoreCompat(true)
                    OcrClapRecordHelper.getFirstPage(recordAdapter, it)
                }
            } else {
                container.showEmptyLayout()
            }
        })

        vm.firstPageError.observe(this, androidx.lifecycle.Observer {
            finishLoad()
            rfMagic.finishRefresh()
            // If a list is already showing, as after a failed refresh, it is kept and only a toast
            // appears. Otherwise the error layout with its retry button replaces the loading
            // layout.
            if (dataLayout.visibility == View.VISIBLE) {
                toastOnFailed(it.emsg)
            } else {
                container.showErrorLayout()
            }
        })

        // An empty next page turns load-more off and shows a toast, while a non-empty page is
        // appended. A null result only ends the load.
        vm.nextPageData.observe(this, Observer { ret->
            finishLoad()
            rfMagic.finishLoadMoreCompat()
            ret?.let {
                if (it.isEmpty()) {
                    rfMagic.setEnableLoadMoreCompat(false)
                    toast("没有更多内容了")
                } else {
                    rfMagic.setEnableLoadMoreCompat(true)
                    OcrClapRecordHelper.appendPage(recordAdapter, it)
                }
            }
        })

        // Load-more stays enabled after a failure, so scrolling to the end again retries the page.
        vm.nextPageError.observe(this, Observer {
            rfMagic.finishLoadMoreCompat()
            finishLoad()
            toastOnFailed(it.emsg)
        })
    }

    // Skips cancelLoading while the activity is finishing, whereas onDestroy always calls it.
    private fun finishLoad() {
        //避免当前界面关闭后loading又显示出来了
        if (lifecycleActivity!!.isFinishing) return
        vm.cancelLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        vm.cancelLoading()
    }

    // Returns null and shows nothing when the fragment has no context.
    private fun toast(msg: String) = context?.let {
        toast(it, msg)
    }
}
