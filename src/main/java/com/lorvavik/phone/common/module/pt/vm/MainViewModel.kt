/*
 * Declares a view model that passes its repository and saved state straight to BaseViewModel and
 * adds no members.
 */
package com.lorvavik.phone.common.module.pt.vm

import androidx.lifecycle.SavedStateHandle
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.module.pt.repository.IMainRepository

class MainViewModel(
    repository: IMainRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<IMainRepository>(repository, savedStateHandle) {

}
