/*
 * Hands each demo view model its repository and throws IllegalArgumentException for an unknown
 * class. The main and hello repositories are single lazy instances, while each bind-phone request
 * gets a new repository. All remote access shares one Http.
 */
package com.lorvavik.phone.common.module.demo.repository.factory

import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.android_mvvm.IViewModel
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.common.module.demo.data.local.LocalCache
import com.lorvavik.phone.common.module.demo.data.remote.Http
import com.lorvavik.phone.common.module.demo.repository.BindPhoneRepository
import com.lorvavik.phone.common.module.demo.repository.HelloRepository
import com.lorvavik.phone.common.module.demo.repository.MinRepository
import com.lorvavik.phone.common.module.demo.vm.BindPhoneViewModel
import com.lorvavik.phone.common.module.demo.vm.HelloViewModel
import com.lorvavik.phone.common.module.demo.vm.MainViewModel

/**
 * [ViewModel]的仓库工厂，由此工厂提供仓库
 */
object DemoViewModelRepositoryFactory : IViewModelRepositoryFactory {

    override fun create(vmClazz: Class<out IViewModel<*>>): IRepository =
        when (vmClazz) {
            MainViewModel::class.java -> minRepository
            HelloViewModel::class.java -> helloRepository
            // A new repository per call, built on the shared LocalCache and Http.
            BindPhoneViewModel::class.java -> BindPhoneRepository(LocalCache, remoteHttp)
            else ->
                throw IllegalArgumentException("找不到${vmClazz.canonicalName}对应的仓库")
        }

    /**
     * Created on first need by whichever repository asks first; NONE assumes main-thread use.
     */
    private val remoteHttp: Http by lazy(LazyThreadSafetyMode.NONE) { Http() }

    private val minRepository: MinRepository by lazy(LazyThreadSafetyMode.NONE) { MinRepository(remoteHttp) }

    /**
     * Shared by every HelloViewModel, so both hello screens read one repository.
     */
    private val helloRepository: HelloRepository by lazy(LazyThreadSafetyMode.NONE) { HelloRepository(LocalCache) }
}
