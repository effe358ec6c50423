/*
 * Makes viewModels() use a factory built from the subclass's repository factory, the application,
 * this fragment and its arguments.
 */
package com.lorvavik.phone.common.android_mvvm

import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.lorvavik.phone.common.android.SupportedViewBindingFragment

/**
 * ViewModel(by viewModels())由仓库工厂注入仓库后创建
 */
abstract class BaseMVVMSupportedViewBindingFragment<VB : ViewBinding> : SupportedViewBindingFragment<VB>() {

    /**
     * 本页面ViewModel的仓库工厂
     */
    abstract fun getViewModelRepositoryFactory(): IViewModelRepositoryFactory

    /**
     * Lazy, so the factory is built at the first view model request, when the fragment is attached
     * and requireActivity works.
     */
    private val factory by lazy {
        OkayInternalSavedStateViewModelFactory(
            getViewModelRepositoryFactory(),
            requireActivity().application,
            this,
            arguments
        )
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory = factory
}
