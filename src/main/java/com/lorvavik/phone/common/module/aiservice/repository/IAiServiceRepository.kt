package com.lorvavik.phone.common.module.aiservice.repository

import com.lorvavik.phone.common.android_mvvm.IRepository

/**
 * Repository of the AI service page; the view model makes its requests itself.
 */
interface IAiServiceRepository : IRepository
