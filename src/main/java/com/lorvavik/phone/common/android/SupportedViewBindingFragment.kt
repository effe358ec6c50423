/*
 * Builds the fragment's view as a ViewBinding root wrapped in a Gloading holder, so the returned
 * view is the holder's wrapper, not the binding root. The binding and the holder live only from
 * onCreateView to onDestroyView, and the show methods switch the holder's state within that
 * window.
 */
package com.lorvavik.phone.common.android

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.viewbinding.ViewBindingOwner
import com.lorvavik.phone.common.viewbinding.ViewBindingUtils

/**
 * 使用ViewBinding的Fragment：视图由VB生成，外面包一层加载状态(加载中、失败、空、无网)。
 * 视图创建后先[init]再[bind]。
 */
abstract class SupportedViewBindingFragment<VB : ViewBinding> : Fragment(), ViewBindingOwner<VB> {

    private var _binding: VB? = null

    /**
     * Reading outside that window throws instead of returning a stale view.
     */
    override val binding: VB
        get() = _binding ?: throw IllegalStateException("binding is only valid between onCreateView and onDestroyView")

    /**
     * Set in onAttach; reading it before attach throws as an uninitialized lateinit.
     */
    lateinit var mActivity: FragmentActivity
        private set

    /**
     * Fragment所在的Activity，未附加时为null
     */
    val lifecycleActivity: FragmentActivity?
        get() = activity

    protected var mHolder: Gloading.Holder? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ViewBindingUtils.inflate(this, inflater, container, false)
        _binding = binding
        // Gloading must have a default set beforehand, or the !! fails; a retry click calls
        // onLoadRetry.
        val holder = Gloading.getDefault()!!.wrap(binding.root).withRetry { onLoadRetry() }
        mHolder = holder
        return holder.wrapper
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs before bind, so views are set up before data starts arriving.
        init(savedInstanceState)
        bind()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mHolder = null
        // Clearing both drops the view references while the fragment instance lives on.
        _binding = null
    }

    /**
     * 初始化视图
     */
    protected abstract fun init(savedInstance: Bundle?)

    /**
     * 绑定数据(观察LiveData等)
     */
    protected abstract fun bind()

    /**
     * 加载失败等状态下点击重试
     */
    protected open fun onLoadRetry() {
    }

    /**
     * Each show method does nothing while the holder is null.
     */
    open fun showLoading(loadingStyle: Int = Gloading.STYLE_LOADING_DEFAULT) {
        mHolder?.showLoading(loadingStyle)
    }

    open fun showLoadSuccess(loadingStyle: Int = Gloading.STYLE_SUCCESS_DEFAULT) {
        mHolder?.showLoadSuccess(loadingStyle)
    }

    open fun showLoadFailed(loadingStyle: Int = Gloading.STYLE_FAILED_DEFAULT) {
        mHolder?.showLoadFailed(loadingStyle)
    }

    open fun showEmpty(loadingStyle: Int = Gloading.STYLE_EMPTY_DEFAULT) {
        mHolder?.showEmpty(loadingStyle)
    }

    open fun showNoNet(loadingStyle: Int = Gloading.STYLE_NO_NET_DEFAULT) {
        mHolder?.showNoNet(loadingStyle)
    }
}
