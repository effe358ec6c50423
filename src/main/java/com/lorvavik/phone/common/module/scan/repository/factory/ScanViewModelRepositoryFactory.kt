/*
 * Maps a view-model class to its repository: ScanViewModel gets a new ScanRepository on every
 * call, and any other class throws IllegalArgumentException naming that class, so this factory
 * serves only the scan screen.
 */
package com.lorvavik.phone.common.module.scan.repository.factory

import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.android_mvvm.IViewModel
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.common.module.scan.model.viewmodel.ScanViewModel
import com.lorvavik.phone.common.module.scan.repository.ScanRepository

object ScanViewModelRepositoryFactory : IViewModelRepositoryFactory {

    override fun create(vmClazz: Class<out IViewModel<*>>): IRepository {
        return when (vmClazz) {
            ScanViewModel::class.java -> ScanRepository()
            else -> throw IllegalArgumentException("找不到${vmClazz.canonicalName}对应的仓库")
        }
    }
}
