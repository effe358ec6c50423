/*
 * Singleton factory that picks the repository a given view model class needs, matching on the
 * exact class object.
 */
package com.lorvavik.phone.common.module.teacher.repository.factory

import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.android_mvvm.IViewModel
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.common.module.teacher.repository.MainRepository
import com.lorvavik.phone.common.module.teacher.vm.MainViewModel

object RepositoryFactory : IViewModelRepositoryFactory {

    override fun create(vmClazz: Class<out IViewModel<*>>): IRepository {
        return when (vmClazz) {
            // Each call returns a new MainRepository; any other view model class throws
            // IllegalArgumentException whose message holds that class's canonical name.
            MainViewModel::class.java -> {
                MainRepository()
            }
            else -> throw IllegalArgumentException("找不到${vmClazz.canonicalName}对应的仓库")
        }
    }
}
