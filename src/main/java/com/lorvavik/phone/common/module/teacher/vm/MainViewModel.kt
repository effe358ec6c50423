/*
 * Teacher main view model that only hands its repository and saved state handle to BaseViewModel.
 */
package com.lorvavik.phone.common.module.teacher.vm

import androidx.lifecycle.SavedStateHandle
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.module.teacher.repository.IMainRepository

class MainViewModel(
    repository: IMainRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<IMainRepository>(
    repository, savedStateHandle
)
