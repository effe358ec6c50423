/*
 * Downloads an update APK with FileDownloader and shows progress in a status-bar notification, and
 * also in a dialog for forced updates. Once the saved file passes its checks, it starts the system
 * installer. The constructor records the URL, takes the file name from its last path segment and
 * creates the download task. downLoadAPK asks for storage permission and only then runs downLoad,
 * which prepares the directory under external storage and starts that task. The listener callbacks
 * drive the notification, the dialog and the install step, while cancelTask and isDownload act on
 * the same task.
 */
package com.lorvavik.jx.libmiddle.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.NotificationCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import com.lorvavik.phone.app.lib.common.utils.IntentUtil;
import yzx.util.permission.OkayPermission;
import yzx.util.permission.OkayPermissionResult;

/**
 * 下载新版本
 */
public class UpgradeDownLoad {
    private Dialog dialog;
    private boolean isForce;
    /**
     * One notification id is shared by progress and pause notices, so each update replaces the
     * previous notice and cancel removes it.
     */
    private final int id = 0x1001;
    private static String PATH = "/XDFXXT";//文件保存路径
    private NotificationManager mNotificationManager;
    private String mUrl;
    private int version;
    private String TAG = UpgradeDownLoad.class.getSimpleName();
    private String NAME = "";
    private BaseDownloadTask baseDownloadTask;

    /**
     * The application context is used for notifications, package checks and starting the
     * installer, which is why the install intents add FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext = LibMiddleApplicationLogic.getInstance().getApp();

    /**
     * 创建下载对象
     * @param mDialog          弹框
     * @param force            强制标志
     * @param path             下载地址
     * @param version          版本号
     */
    public UpgradeDownLoad(Dialog mDialog, boolean force, String path, int version) {
        mUrl = path;
        this.version = version;
        dialog = mDialog;
        // Everything after the last '/' becomes the file name, so a URL ending in /files/app.apk
        // saves as app.apk; a URL without '/' keeps its whole text, since lastIndexOf gives -1.
        NAME = path.substring(path.lastIndexOf('/') + 1);
        isForce = force;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // The single task created here is the one that downLoad configures and starts and that
        // isDownload and cancelTask act on.
        baseDownloadTask = FileDownloader.getImpl().create(mUrl);
        FileDownloader.setup(mContext);
    }

    /**
     * 文件路径是否存在
     * 不存在就创建
     */
    public boolean isHaveDownPath(String path) {
        // Returns true when a directory already exists; otherwise it returns the result of mkdirs,
        // which is false when the path is an existing file or cannot be created.
        File f = new File(path);
        if (f.exists()) {
            if (f.isDirectory()) {
                return true;
            }
        }
        return f.mkdirs();
    }

    /**
     * 检测文件存在、包名、签名和版本号
     *
     * @param filePath 完成的APK的路径
     * @return true 或 false
     */
    private boolean isHaveNewVersion(String filePath, int version) {
        File file = new File(filePath);
        if (file.exists()) {// 文件存在
            PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            int newVersionCode = version;// 最新的版本号
            if (info != null && mContext.getPackageName().equals(info.packageName) && hasSameSignatures(info)) {
                int currentVersionCode = info.versionCode;
                if (newVersionCode == currentVersionCode) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 比较APK签名与当前应用签名是否一致
     */
    private boolean hasSameSignatures(PackageInfo archiveInfo) {
        try {
            PackageInfo installed = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archiveInfo.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 下载APK
     */
    public void downLoadAPK(Activity activity) {
        // Writing under external storage needs this permission; if it is refused, the user only
        // gets a toast and nothing is downloaded.
        OkayPermission.INSTANCE.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new OkayPermissionResult() {
            @Override
            public void onGranted() {
                downLoad();
            }

            @Override
            public void onRefused() {
                ToastUtils.toastNoneStoragePermission();
                return;
            }
        });
    }

    private void downLoad() {
        // The save location is the external storage root plus PATH; completed and installApk
        // rebuild the same path, so all three must change together.
        String path = Environment.getExternalStorageDirectory() + PATH;
        File file = new File(path);
        if (file.exists()) {
            // delete removes files recursively but keeps directories, so an existing folder is
            // emptied of old downloads while staying in place.
            delete(file);
        } else {
            file.mkdir();
        }

        File dir = new File(path);
        // If the directory could not be created, or the path is a file, the download is skipped
        // without any message.
        if (!dir.exists()) {
            return;
        }
        if (!dir.isDirectory()) {
            return;
        }
            // The task saves to PATH/NAME and retries up to three times on failure. Forced
            // re-download makes it fetch the file again even when a finished copy exists.
            baseDownloadTask.setPath(path + "/" + NAME)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFar, int total) {

                        }

                        @Override
                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFar, int total) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFar, int total) {
                            // The 100L makes the product a long, so large byte counts do not
                            // overflow int; for example, 5,000,000 of 20,000,000 bytes gives 25.
                            long progressStr = soFar * 100L / total;
                            // Only forced updates drive the dialog's progress; the notification is
                            // updated in every case.
                            if (isForce) {
                                DialogUtilNewVersion.setProgress(dialog, (int) progressStr);
                            }
                            Notification notification = popNotify(mContext.getString(R.string.app_name), "已下载" + progressStr + "%");
                            mNotificationManager.notify(id, notification);
                        }

                        @Override
                        protected void blockComplete(BaseDownloadTask task) {

                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            // The progress notice is removed first. Installation starts only when
                            // isHaveNewVersion accepts the saved file; otherwise the file stays on
                            // disk and no message is shown.
                            mNotificationManager.cancel(id);

                            String savePath = Environment.getExternalStorageDirectory() + PATH + "/" + NAME;
                            if (isHaveNewVersion(savePath, version)) {
                                installApk();
                            }
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFar, int total) {
                            // A pause replaces the progress notice under the same id.
                            mNotificationManager.notify(id, createNoti(mContext.getString(R.string.app_name), "暂停下载"));
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            ToastUtils.showMessage(mContext,
                                    mContext.getString(R.string.update_app_toast_servererror));
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                        }

                        @Override
                        protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                        }
                    })
                    .setAutoRetryTimes(3)
                    .setForceReDownload(true).start();
    }

    private Notification createNoti(String title, String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        Notification notification = null;
        builder.setSmallIcon(R.mipmap.logo)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(text);
        notification = builder.build();
        return notification;
    }

    /**
     * 安装APK
     */
    private void installApk() {
        String savePath = Environment.getExternalStorageDirectory() + PATH + "/" + NAME;
        File file = new File(savePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            Uri apkUri = IntentUtil.getExternalStorageFileUri(new File(savePath));
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(install);
        } else {
            Intent install = new Intent(Intent.ACTION_VIEW); // 打开APK
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            mContext.startActivity(install);
        }
    }

    public boolean isDownload(){
        return baseDownloadTask.isRunning();
    }


    /**
     * 删除已下载的文件
     */
    private void delete(File file) {
        // 如果是文件直接删除
        if (file.isFile()) {
            file.delete();
            return;
        }
        // 如果是文件夹
        if (file.isDirectory()) {
            // listFiles returns null when the folder cannot be read; that case and an empty folder
            // both end the recursion.
            File[] fileArry = file.listFiles();
            if (fileArry == null || fileArry.length == 0) {
                return;
            }

            for (int i = 0; i < fileArry.length; i++) {
                delete(fileArry[i]);
            }
        }
    }

    /**
     * 状态栏显示一条通知
     *
     * @param title 通知标题
     * @param text  通知内容
     */

    public Notification popNotify(String title, String text) {
        Notification notification = null;
        // From Android 8.0 the builder is given the channel id "versionUpadate"; older versions
        // take no channel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
            builder.setSmallIcon(R.mipmap.logo)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(text);
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "versionUpadate");
            builder.setSmallIcon(R.mipmap.logo)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(text);
            notification = builder.build();
        }
        return notification;
    }


    /**
     * Stops the download task shared with isDownload.
     */
    public void cancelTask(){
        if(baseDownloadTask!=null){
            baseDownloadTask.cancel();
        }
    }


}
