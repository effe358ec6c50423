/*
 * Downloads an APK into a fixed folder on external storage with FileDownloader and forwards the
 * task's lifecycle callbacks to a TaskListener. Creating the singleton sets up FileDownloader
 * once, before any member is used. downLoad clears or creates the folder, derives the file name
 * from the URL into NAME, then builds and starts the task. The current task is kept so that
 * isDownload can report whether it is still running.
 */
package com.lorvavik.phone.common.module.update.utils

import android.os.Environment
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.log.logE
import com.lorvavik.phone.common.module.update.TaskListener
import java.io.File

/**
 * <pre>
 * 升级下载APK文件
</pre> *
 */
object UpgradeDownLoad {
    const val PATH = "/XDFXXT"
    private var baseDownloadTask: BaseDownloadTask? = null
    var NAME = ""

    init {
        FileDownloader.setup(applicationGlobal)
    }

    /**
     * 检查路径是否存在，如果不存在就层层创建
     */
    fun isHaveDownPath(folderName: String?): Boolean {
        // Returns true when the path is already a directory; otherwise returns whatever mkdirs
        // reports.
        val file = File(folderName)
        return if (file.exists()) {
            if (file.isDirectory) {
                true
            } else file.mkdirs()
        } else {
            file.mkdirs()
        }
    }

    fun downLoad(url: String, listener: TaskListener) {
        // If external storage is /storage/emulated/0, this gives /storage/emulated/0/XDFXXT.
        val saveDir = Environment.getExternalStorageDirectory().toString() + PATH
        val file = File(saveDir)
        // An existing folder has its files removed before each download; mkdir creates only the
        // last path level.
        if (file.exists()) {
            delete(file)
        } else {
            file.mkdir()
        }
        val file1 = File(saveDir)
        // If the folder still cannot be made, the method returns without calling any listener
        // method.
        if (!file1.exists() || !file1.isDirectory) {
            logE("create download APK path, error.")
            return
        }
        // "a/b/app.apk" gives "app.apk"; a URL with no '/' yields the whole string, since
        // lastIndexOf returns -1.
        NAME = url.substring(url.lastIndexOf('/') + 1)
        logD(NAME)
        baseDownloadTask = FileDownloader.getImpl().create(url)
        baseDownloadTask
            ?.setPath("$saveDir/$NAME")
            ?.setListener(object : FileDownloadListener() {
                override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    logD("pending-------")
                }

                override fun started(task: BaseDownloadTask?) {
                    super.started(task)
                    logD("started-------")
                    listener.onStart(task)
                }

                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    listener.onProgress(task, soFarBytes, totalBytes)
                    // Widening to Long before multiplying avoids Int overflow: 30,000,000 * 100
                    // exceeds Int.MAX_VALUE.
                    logD("progress-------" + soFarBytes.toLong() * 100 / totalBytes)
                }

                override fun completed(task: BaseDownloadTask) {
                    logD("completed-------")
                    listener.onEnd(task)
                }

                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    listener.onPaused(task)
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    logD("error-------$e")
                    listener.onError(task, e.message.value())
                }

                override fun warn(task: BaseDownloadTask?) {
                    logD("warn-------")
                }
            })
            ?.setAutoRetryTimes(3)
            ?.setForceReDownload(true)
            ?.start()
    }

    /**
     * False when no task has been created yet.
     */
    val isDownload: Boolean
        get() = baseDownloadTask?.isRunning.value()

    /**
     * Regular files are deleted; directories are walked recursively, but the directories
     * themselves are kept.
     */
    private fun delete(file: File) {
        logD("delete " + file.name)
        if (file.isFile) {
            file.delete()
            return
        }
        if (file.isDirectory) {
            val childFiles: Array<File> = file.listFiles() ?: return
            if (childFiles.isEmpty()) {
                return
            }
            for (childFile in childFiles) {
                delete(childFile)
            }
        }
    }
}
