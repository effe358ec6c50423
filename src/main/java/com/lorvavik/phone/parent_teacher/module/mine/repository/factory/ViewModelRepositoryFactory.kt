/*
 * Maps a view-model class to a repository; only PTMineViewModel is recognised, and it gets a new
 * PTMineRepository on every call.
 */
package com.lorvavik.phone.parent_teacher.module.mine.repository.factory

import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.android_mvvm.IViewModel
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.parent_teacher.module.mine.model.PTMineViewModel
import com.lorvavik.phone.parent_teacher.module.mine.repository.PTMineRepository

object ViewModelRepositoryFactory : IViewModelRepositoryFactory {
    override fun create(vmClazz: Class<out IViewModel<*>>): IRepository {
        return when (vmClazz) {
            PTMineViewModel::class.java->{
                PTMineRepository()
            }
            else ->{
                // Any other class fails fast; its canonicalName is null for anonymous or local
                // classes.
                throw IllegalArgumentException("找不到${vmClazz.canonicalName}对应的仓库")
            }
        }
    }
}
