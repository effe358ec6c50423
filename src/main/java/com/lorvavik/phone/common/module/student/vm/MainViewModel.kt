/*
 * Passes its repository and saved state straight to BaseViewModel and adds no state or methods of
 * its own.
 */
package com.lorvavik.phone.common.module.student.vm

import androidx.lifecycle.SavedStateHandle

import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.module.student.repository.IMainRepository

class MainViewModel(
    repository: IMainRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<IMainRepository>(repository, savedStateHandle) {
}
