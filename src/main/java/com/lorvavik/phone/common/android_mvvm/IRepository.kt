package com.lorvavik.phone.common.android_mvvm

/**
 * 仓库：ViewModel的数据来源，由[IViewModelRepositoryFactory]提供
 */
interface IRepository
