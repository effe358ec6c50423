package com.lorvavik.phone.common.android_mvvm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * 构造函数：(仓库, SavedStateHandle)，由OkayInternalSavedStateViewModelFactory创建
 */
abstract class BaseViewModel<R : IRepository>(
    override val repository: R,
    val savedStateHandle: SavedStateHandle
) : ViewModel(), IViewModel<R>
