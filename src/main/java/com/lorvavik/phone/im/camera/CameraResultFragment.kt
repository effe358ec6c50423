/*
 * A headless fragment asks for a runtime permission, opens either a gallery picker or the camera,
 * and hands back an image file path through authCallback. awaitCamera first fixes capturePath;
 * openCamera turns that path into a FileProvider uri, and onActivityResult returns it for camera
 * results. Gallery results are looked up through the content resolver instead. A denied permission
 * reports null and shows a dialog that can open the app's system settings. Set authCallback before
 * calling awaitCamera, and keep the fragment attached, since the result only arrives through its
 * onActivityResult.
 */
package com.lorvavik.phone.im.camera

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.lorvavik.phone.common.android_permission.PermissionRequester
import com.lorvavik.phone.common.bridge.internal.setOnClickListener2
import com.lorvavik.phone.im.ui.widget.DialogInfo
import com.lorvavik.phone.im.ui.widget.showCommonDialog
import java.io.File
import com.lorvavik.phone.im.ui.R

internal class CameraResultFragment : Fragment() {
    /**
     * Shared by awaitCamera (writes), openCamera and onActivityResult (read); stays empty until
     * the first awaitCamera call.
     */
    private var capturePath = ""

    //监听拍照和选择图片
    var authCallback: ((String?) -> Unit)? = null

    /**
     *  显示相机Fragment,监听拍照
     */
    internal fun awaitCamera(activity: Activity, type: Int) {
        // Computed on every call, even for the gallery, so the camera branch always has a fresh
        // file name built from the current millisecond time.
        capturePath = Environment.getExternalStorageDirectory().absolutePath + "/capture" + System.currentTimeMillis() + ".jpg"
        // Only the take-photo type asks for CAMERA; every other type, gallery included, asks for
        // WRITE_EXTERNAL_STORAGE.
        val authPercission = if (type == CameraUtils.PHOTO_REQUEST_TAKE_PHOTO)
            Manifest.permission.CAMERA else
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        PermissionRequester.request(activity, arrayOf(authPercission)) { success, _ ->
            if (success) {
                // type doubles as the request code, so onActivityResult can branch on it; any type
                // other than gallery opens the camera.
                startActivityForResult(
                    if (type == CameraUtils.PHOTO_REQUEST_GALLERY) openPhoto() else openCamera(
                        activity
                    ), type
                )
            } else {
                // On denial authCallback gets null; the dialog also sends the user to system
                // settings.
                authCallback?.invoke(null)
                showNormalDialog(
                    activity,
                    type
                )
            }
        }
    }


    /**
     * 权限提示弹框
     */
    private fun showNormalDialog(activity: Activity, requestCode: Int) {
        val realLayoutResId: Int = R.layout.lib_common_remindialog_title_content_two_btn
        val mDialogView =
            LayoutInflater.from(activity).inflate(realLayoutResId, null, false)
        // Only the take-photo code gets the camera wording; any other code gets the album wording.
        if (requestCode == CameraUtils.PHOTO_REQUEST_TAKE_PHOTO) {
            val title = mDialogView.findViewById<TextView>(R.id.st_title)
            title.text = "相机权限未开启"
            val contentTv = mDialogView.findViewById<TextView>(R.id.st_content)
            contentTv.text = "您没有相机的权限哦～\n去\"设置-权限-星辰课堂-相机\"开启权限吧"
        } else {
            val title = mDialogView.findViewById<TextView>(R.id.st_title)
            title.text = "相册权限未开启"
            val contentTv = mDialogView.findViewById<TextView>(R.id.st_content)
            contentTv.text = "您没有相册的权限哦～\n去\"设置-权限-星辰课堂-相机\"开启权限吧"
        }
        val btnLeft = mDialogView.findViewById<TextView>(R.id.st_left)
        btnLeft.text = "暂不开启"
        val btnRight = mDialogView.findViewById<TextView>(R.id.st_right)
        btnRight.text = "前往设置"
        val dialogInfo = DialogInfo().apply {
            // Integer division runs first, so a 1080 px screen gives 1080 / 75 = 14, then 14 * 58
            // = 812 px, a bit over three quarters of the width.
            width = mDialogView.context.resources.displayMetrics.widthPixels / 75 * 58
            cancelAble = true
            contentView = mDialogView
            gravity = Gravity.CENTER
            // The back key can close the dialog, but a tap outside it cannot.
            cancelTouchOutside = false
            dim = true
            contentView = mDialogView
        }
        val dialog = activity.showCommonDialog(dialogInfo)
        // Listeners are attached after showCommonDialog because they need the returned dialog in
        // order to dismiss it.
        mDialogView.findViewById<TextView>(R.id.st_left)
            ?.setOnClickListener2 {
                dialog.dismiss()
            }
        mDialogView.findViewById<TextView>(R.id.st_right)
            ?.setOnClickListener2 {
                jumpToAppSystemSetting(activity)
                dialog.dismiss()
            }
    }

    // 监听拍照和选择图片的回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every non-OK result reports null, whichever request it came from.
        super.onActivityResult(requestCode, resultCode, data)
        // Cancel or failure reports null to authCallback.
        if (resultCode != RESULT_OK) {
            authCallback?.invoke(null)
            return
        }
        // Request codes other than these two produce no callback, so a waiting caller would not be
        // resumed.
        if (requestCode == CameraUtils.PHOTO_REQUEST_GALLERY) {
            authCallback?.invoke(getFilePath(data?.data))
        } else if (requestCode == CameraUtils.PHOTO_REQUEST_TAKE_PHOTO) {
            // The camera writes to the EXTRA_OUTPUT file and returns no path, so the path fixed in
            // awaitCamera is reported.
            authCallback?.invoke(capturePath)
        }
    }

    //根据图片Uri获取图片路径
    private fun getFilePath(uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        var path: String? = null
        // When the fragment has no activity, no query runs and null is returned.
        activity?.contentResolver?.let { contentResolver ->
            val cursor = contentResolver.query(uri, null, null, null, null)
            if (cursor != null) {
                // Only the first row is read; if the DATA column is absent the index is -1 and
                // path stays null. The cursor is closed whether or not a row exists.
                if (cursor.moveToFirst()) {
                    val column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    if (column_index >= 0) {
                        path = cursor.getString(column_index)
                    }
                }
                cursor.close()
            }
        }
        return path
    }

    //打开相册
    private fun openPhoto(): Intent {
        // A chooser wrapping ACTION_PICK over external images, with any image MIME type accepted.
        val innerIntent = Intent(Intent.ACTION_CHOOSER)
        innerIntent.putExtra(Intent.EXTRA_TITLE, "请选择图片")
        val secondIntent = Intent(
            Intent.ACTION_PICK,
            null
        )
        // 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
        secondIntent.setDataAndType(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"
        )
        innerIntent.putExtra(Intent.EXTRA_INTENT, secondIntent)
        innerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        return innerIntent
    }

    /**
     * The camera intent's EXTRA_OUTPUT uri points at capturePath, so awaitCamera must set that
     * path first; getUriForFile needs a FileProvider registered under the package name plus
     * ".fileprovider", otherwise it throws.
     */
    @SuppressLint("Recycle")
    //打开相机
    private fun openCamera(activity: Activity): Intent {
        //系统常量， 启动相机的关键
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        //启动相机后的返回的拍照结果的保存的位置
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            getExternalStorageFileUri(activity, File(capturePath))
        ) //把文件地址转换成Uri格式
        // The grant flags let the camera app write through the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        return intent
    }

    //通过文件路径获取Uri路径
    private fun getExternalStorageFileUri(
        activity: Activity,
        file: File?
    ): Uri {
        //获取当前APP的包名
        val path = activity.packageName.toString() + ".fileprovider"
        //根据此方法获取对应的Uri
        return FileProvider.getUriForFile(activity, path, file!!)
    }
    /**
     * Opens this app's details page in system settings; startActivity goes through the fragment's
     * context, so nothing happens when the fragment is detached.
     */
    internal fun jumpToAppSystemSetting(activity: Activity) {
        val localIntent = Intent()
        localIntent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        localIntent.data = Uri.fromParts("package", activity.packageName, null)
        context?.startActivity(localIntent)
    }
}
