/*
 * Maps a view model class to the repository it should use, following the
 * IViewModelRepositoryFactory contract. ChildViewModel always receives one shared ChildRepository,
 * while BindSicViewModel and ParentMineViewModel get a new repository on every create call.
 */
package com.lorvavik.phone.parent.module.mine.repository.factory

import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.android_mvvm.IViewModel
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.parent.module.mine.model.ChildViewModel
import com.lorvavik.phone.parent.module.mine.model.viewmodel.BindSicViewModel
import com.lorvavik.phone.parent.module.mine.model.viewmodel.ParentMineViewModel
import com.lorvavik.phone.parent.module.mine.repository.BindSicRepository
import com.lorvavik.phone.parent.module.mine.repository.ChildRepository
import com.lorvavik.phone.parent.module.mine.repository.ParentMineRepository

object ViewModelRepositoryFactory : IViewModelRepositoryFactory {

    /**
     * Built on first use with no synchronization, so the first create for ChildViewModel must not
     * run at the same time on several threads.
     */
    private val childRepository: ChildRepository by lazy(LazyThreadSafetyMode.NONE) { ChildRepository() }

    override fun create(vmClazz: Class<out IViewModel<*>>): IRepository {
        // Matches on Class equality, so a subclass of a listed view model falls to the else branch
        // and throws IllegalArgumentException.
        return when (vmClazz) {
            ChildViewModel::class.java -> childRepository
            BindSicViewModel::class.java -> BindSicRepository()
            ParentMineViewModel::class.java -> ParentMineRepository()
            else -> throw IllegalArgumentException("找不到${vmClazz.canonicalName}对应的仓库")
        }
    }
}
