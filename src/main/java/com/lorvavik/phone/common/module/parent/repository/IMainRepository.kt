package com.lorvavik.phone.common.module.parent.repository

import com.lorvavik.phone.common.android_mvvm.IRepository

/**
 * Marker type for the main screen's repository; it declares nothing beyond IRepository.
 */
interface IMainRepository : IRepository
