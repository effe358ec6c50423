/*
 * FileDownloader task callbacks for start, byte progress, end, pause and error with a message;
 * only onStart has a default empty body.
 */
package com.lorvavik.phone.common.module.update

import com.liulishuo.filedownloader.BaseDownloadTask

interface TaskListener {
    fun onStart(task: BaseDownloadTask?) {}
    fun onProgress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int)
    fun onEnd(task: BaseDownloadTask?)
    fun onPaused(task: BaseDownloadTask?)
    fun onError(task: BaseDownloadTask?, errorMessage: String)
}
