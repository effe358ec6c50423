/*
 * Resolves a repository for a given view-model class through one shared object that holds a lazily
 * built Http client.
 */
package com.lorvavik.phone.common.module.magiccamera.repository.factory

import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.android_mvvm.IViewModel
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.common.module.magiccamera.data.remote.Http

object ViewModelRepositoryFactory : IViewModelRepositoryFactory {
    private val http: Http by lazy { Http() }

    /**
     * The when holds only an else branch, so every class passed in ends in
     * IllegalArgumentException carrying its canonical name.
     */
    override fun create(vmClazz: Class<out IViewModel<*>>): IRepository {
        return when (vmClazz) {
            else -> throw IllegalArgumentException("找不到${vmClazz.canonicalName}对应的仓库")
        }
    }
}
