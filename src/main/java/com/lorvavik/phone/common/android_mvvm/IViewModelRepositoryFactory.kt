/*
 * Maps a view model class to the repository instance it is built with.
 */
package com.lorvavik.phone.common.android_mvvm

/**
 * 为ViewModel提供仓库；只声明这一个方法(OkayInternalSavedStateViewModelFactory按反射取用)
 */
interface IViewModelRepositoryFactory {
    fun create(vmClazz: Class<out IViewModel<*>>): IRepository
}
