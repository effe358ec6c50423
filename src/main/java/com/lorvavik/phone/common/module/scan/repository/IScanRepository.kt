package com.lorvavik.phone.common.module.scan.repository

import com.lorvavik.phone.common.android_mvvm.IRepository

/**
 * Marker type for the scan screen's repository; the requests live in ScanViewModel.
 */
interface IScanRepository : IRepository
