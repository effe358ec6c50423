package com.lorvavik.phone.common.android_mvvm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle

/**
 * 构造函数：(仓库, Application, SavedStateHandle)，由OkayInternalSavedStateViewModelFactory创建
 */
abstract class BaseAndroidViewModel<R : IRepository>(
    override val repository: R,
    application: Application,
    val savedStateHandle: SavedStateHandle
) : AndroidViewModel(application), IViewModel<R>
