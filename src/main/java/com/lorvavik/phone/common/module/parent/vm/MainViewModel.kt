/*
 * Passes the main repository and saved state straight to BaseViewModel and adds no members of its
 * own.
 */
package com.lorvavik.phone.common.module.parent.vm

import androidx.lifecycle.SavedStateHandle
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.module.parent.repository.IMainRepository

class MainViewModel(repository: IMainRepository, savedStateHandle: SavedStateHandle) :
    BaseViewModel<IMainRepository>(repository, savedStateHandle)
