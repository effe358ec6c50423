/*
 * Shared DiskKeyValueIO rooted in the app's internal files directory, built when FileStore first
 * loads.
 */
@file:JvmName("FileStore")

package com.lorvavik.jx.core.utils

val defaultFileStore: DiskKeyValueIO = DiskKeyValueIO.get(AppContext.getContext().filesDir)
