/*
 * Maps the AI service view model to one shared repository and rejects any other view model class
 * with IllegalArgumentException.
 */
package com.lorvavik.phone.common.module.aiservice.repository

import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.android_mvvm.IViewModel
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.common.module.aiservice.model.viewmodel.AiServiceViewModel

/**
 * [ViewModel]的仓库工厂，由此工厂提供仓库
 */
object AiServiceViewModelRepositoryFactory : IViewModelRepositoryFactory {

    override fun create(vmClazz: Class<out IViewModel<*>>): IRepository =
        when (vmClazz) {
            // Every AiServiceViewModel gets the same instance.
            AiServiceViewModel::class.java -> aiServiceRepository
            else ->
                throw IllegalArgumentException("找不到${vmClazz.canonicalName}对应的仓库")
        }

    /**
     * Built on the first create call; NONE assumes main-thread use.
     */
    private val aiServiceRepository: AiServiceRepository by lazy(LazyThreadSafetyMode.NONE) { AiServiceRepository() }
}
