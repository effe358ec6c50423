package com.lorvavik.phone.common.module.update.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.lorvavik.phone.common.android.applicationGlobal
import java.io.File

object InstallUtils {
    //检查目录里是否已有apk
    private fun isHaveNewVersion(filepath: String, vercode: Int): Boolean {
        val file = File(filepath)
        if (file.exists()) {
            val packageManager: PackageManager = applicationGlobal.packageManager
            val packageInfo: PackageInfo? =
                packageManager.getPackageArchiveInfo(filepath, PackageManager.GET_ACTIVITIES)
            // This yields false when the archive can't be parsed, because a null packageInfo never
            // equals the Int vercode.
            return vercode == packageInfo?.versionCode
        }
        return false
    }

    /**
     * 封装好的安装方法
     */
    fun installApk(context: Context, filePath: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        // 在新任务中启动
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // 声明读取Uri的权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val uri = getExternalStorageFileUri(context, File(filePath))
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(
                Uri.fromFile(File(filePath)),
                "application/vnd.android.package-archive"
            )
        }
        context.startActivity(intent)
    }

    /* 使用content:// URI共享文件 */
    private fun getExternalStorageFileUri(context: Context, file: File): Uri {
        // The authority is the package name plus ".fileprovider", so a matching provider has to be
        // declared for the app, or getUriForFile throws.
        return FileProvider.getUriForFile(
            context, "${context.packageName}.fileprovider", file
        )
    }
}
