/*
 * Maps each view-model class to the repository it should use, with one lazily built Http client
 * behind every repository. The search and recommend view models share a single cached repository,
 * ParentMagicViewModel gets a new one per call, and any other class throws
 * IllegalArgumentException.
 */
package com.lorvavik.phone.parent.module.find.repository.factory

import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.android_mvvm.IViewModel
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.parent.module.find.model.ParentMagicViewModel
import com.lorvavik.phone.parent.module.find.model.remote.Http
import com.lorvavik.phone.parent.module.find.repository.ParentMagicRepository
import com.lorvavik.phone.parent.module.find.vm.KRecommendViewModel
import com.lorvavik.phone.parent.module.find.vm.KSearchViewModel

object ViewModelRepositoryFactory : IViewModelRepositoryFactory {

    private val http by lazy { Http() }

    private val studentMagicRepository by lazy{ ParentMagicRepository(http) }



    override fun create(vmClazz: Class<out IViewModel<*>>): IRepository {
        return when (vmClazz) {
            // Both classes get the same instance, so any state the repository keeps is shared
            // between the search and recommend screens.
            KSearchViewModel::class.java, KRecommendViewModel::class.java -> studentMagicRepository
            // This builds a new repository on each call, but it still reuses the shared Http
            // client.
            ParentMagicViewModel::class.java -> ParentMagicRepository(http)
            else -> throw IllegalArgumentException("找不到${vmClazz.canonicalName}对应的仓库")
        }
    }
}
