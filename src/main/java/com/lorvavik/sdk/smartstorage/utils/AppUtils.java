/*
 * Static helpers used around uploads: sort files into categories by extension, read files into
 * streams, byte arrays or Base64, take a reusable object key from SharedPreferences, check a JSON
 * token's expiry, and report app, device and SDK details. getExtensionName is the shared first
 * step of both classifiers and of getFileSuffixes, and getContent backs getFileDatas.
 * getFileKeyFromCache reads and rewrites the "file_key" preference, so each call can use up one
 * stored key. No state is kept here beyond SharedPreferences and UploadProvider.context, which
 * getDeviceType needs to be set before it runs.
 */
package com.lorvavik.sdk.smartstorage.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvavik.sdk.smartstorage.manager.UploadType;
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest;
import com.lorvavik.sdk.smartstorage.model.TokenBean;
import com.lorvavik.sdk.smartstorage.provider.UploadProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Describe 文件相关的工具类
 */

public class AppUtils {
    private static final String TAG = AppUtils.class.getSimpleName();

    /**
     * 获取文件后缀名
     *
     * @param filename 传入文件名
     * @return String
     */
    public static String getExtensionName(String filename) {
        // Null or empty input falls through to the empty string. A name with no dot is returned
        // whole, so "mp3" gives "mp3" and callers may pass a bare extension.
        if (filename != null && filename.length() > 0) {
            if (!filename.contains(".")) {
                return filename;
            }
            // The last dot wins, so "a.tar.gz" gives "gz". A trailing dot, as in "a.", fails the
            // second test and yields "".
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return "";
    }

    /**
     * 获取文件后缀缩写
     *
     * @param filename 传入文件名
     * @return String
     */
    public static String getFileAbbreviation(String filename) {
        // Lowercasing lets "photo.JPG" match "jpg" and map to "img". The lists are checked in
        // order and the first match wins. Anything unmatched, including an empty extension, maps
        // to "com".
        String extension = getExtensionName(filename).toLowerCase();
        if (TextUtils.isEmpty(extension)) {
            return "com";
        }
        // Each list is comma-split on every call, and an entry matches only if it equals the whole
        // lowercased extension.
        String audio = "mp3,wav,wma,flac,ac3,aac,m4a,ogg,amr,au,aif,aiff,aifc,adts,alaw,amr,apc,ape,caf,dts,gsd,gsm,mka,mlp,mmf,mp1,mp2,mpeg3,mpc,mp+,m2a,oma,qcp,ra,rr";
        String[] audioString = audio.split(",");
        List<String> audios = Arrays.asList(audioString);
        if (audios.contains(extension)) {
            return "aud";
        }

        String video = "davi,mpeg,wmv,mp4,flv,mkv,h.264/mpeg-4,divx,xvid,mov,rm,rmvb,m4v,vob,asf,3gp,3g2,swf,h.261,h.264,dv,dif,mjpg,mjpeg,dvr-ms,nut,qt,yuv,dat,mpv,nsv,avchd video (*.mts,*.m2ts),h.264/mpeg-4 avc (*.mp4),mpeg2 hd video (*.mpg;*.mpeg),mpeg-4 ts hd video (*.ts),mpeg-2 ts hd video(*.ts),quick time hd video (*.mov),wmv hd video(*.xwmv),audio-video interleaved hd video (*.avi),mpg,nut,avi";
        String[] videoString = video.split(",");
        List<String> videos = Arrays.asList(videoString);
        if (videos.contains(extension)) {
            return "vdo";
        }

        String doc = "pdf,doc,docx,xls,xlsx,ppt,pptx,html,txt,csv,rtf,odt,ods,odp,xps,oxps";
        if (Arrays.asList(doc.split(",")).contains(extension)) {
            return "doc";
        }
        String pic = "jpg,jpeg,jfif,png,tif,tiff,gif,bmp,raw,svg,base64,okpng, okjpg, okjpeg";
        String[] picString = pic.split(",");
        List<String> pics = Arrays.asList(picString);
        if (pics.contains(extension)) {
            return "img";
        }

        String log = "log,xlog";
        if (Arrays.asList(log.split(",")).contains(extension)) {
            return "log";
        }
        String arc = "apk,rar,zip,7-zip,ace,arj,bz2,cab,gzip,iso,jar,lhz,tar,uue,xz,z,7z";
        if (Arrays.asList(arc.split(",")).contains(extension)) {
            return "arc";
        }
        return "com";
    }

    /**
     * 获取文件类型 1:音频,2:视频,3:文档,4:图片,5:日志,6:压缩文件,0:其他
     *
     * @param filename 传入文件名
     * @return int类型值
     */
    public static int getFileType(String filename) {
        // Gives the same categories as getFileAbbreviation, but as numbers. An exact "base64"
        // counts as an image before any parsing.
        if (TextUtils.isEmpty(filename)) {
            return 0;
        }
        if ("base64".equals(filename)) {
            return 4;
        }
        // Only dotted names are reduced and lowercased. "a.MP3" becomes "mp3" and gives 1, while a
        // bare "MP3" is compared as is, matches nothing and gives 0.
        if (filename.contains(".")) {
            filename = getExtensionName(filename).toLowerCase();
        }
        // A trailing dot, as in "a.", leaves an empty extension, which is type 0.
        if (TextUtils.isEmpty(filename)) {
            return 0;
        }
        String audio = "mp3,wav,wma,flac,ac3,aac,m4a,ogg,amr,au,aif,aiff,aifc,adts,alaw,amr,apc,ape,caf,dts,gsd,gsm,mka,mlp,mmf,mp1,mp2,mpeg3,mpc,mp+,m2a,oma,qcp,ra,rr";
        String[] audioString = audio.split(",");
        List<String> audios = Arrays.asList(audioString);
        if (audios.contains(filename)) {
            return 1;
        }

        String video = "davi,mpeg,wmv,mp4,flv,mkv,h.264/mpeg-4,divx,xvid,mov,rm,rmvb,m4v,vob,asf,3gp,3g2,swf,h.261,h.264,dv,dif,mjpg,mjpeg,dvr-ms,nut,qt,yuv,dat,mpv,nsv,avchd video (*.mts,*.m2ts),h.264/mpeg-4 avc (*.mp4),mpeg2 hd video (*.mpg;*.mpeg),mpeg-4 ts hd video (*.ts),mpeg-2 ts hd video(*.ts),quick time hd video (*.mov),wmv hd video(*.xwmv),audio-video interleaved hd video (*.avi),mpg,nut,avi";
        String[] videoString = video.split(",");
        List<String> videos = Arrays.asList(videoString);
        if (videos.contains(filename)) {
            return 2;
        }

        String doc = "pdf,doc,docx,xls,xlsx,ppt,pptx,html,txt,csv,rtf,odt,ods,odp,xps,oxps";
        if (Arrays.asList(doc.split(",")).contains(filename)) {
            return 3;
        }

        String pic = "jpg,jpeg,jfif,png,tif,tiff,gif,bmp,raw,svg,base64,okpng, okjpg, okjpeg";
        String[] picString = pic.split(",");
        List<String> pics = Arrays.asList(picString);
        if (pics.contains(filename)) {
            return 4;
        }

        String log = "log,xlog";
        if (Arrays.asList(log.split(",")).contains(filename)) {
            return 5;
        }
        String arc = "apk,rar,zip,7-zip,ace,arj,bz2,cab,gzip,iso,jar,lhz,tar,uue,xz,z,7z";
        if (Arrays.asList(arc.split(",")).contains(filename)) {
            return 6;
        }
        return 0;
    }

    /**
     * Returns the versionName from the app's own PackageInfo, or null if the lookup throws
     * NameNotFoundException.
     */
    public static String getVersionName(Application context) {
        //获取packagemanager的实例
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        //getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 从缓存中获取上传的文件名
     *
     * @param request 上传请求参数
     * @return 缓存文件名
     *  本地key的形式: qi_niu_+文件名, a_li_+文件名, 使用场景: 使用同一个文件名上传时, 若第一次上传的失败, 使用第一次上传的key
     *  本地key的形式: 云上的key列表
     */
    public static String getFileKeyFromCache(OkayUploadRequest request) {
        // When request.data is null, a per-provider key stored under "qi_niu_" or "a_li_" plus the
        // file path comes first, so a retry of the same path reuses that key. This lookup neither
        // removes nor changes that key, and other upload types skip it.
        if (request.data == null) {
            String fileKey = "";
            //七牛
            if (request.type == UploadType.QI_NIU) {
                fileKey = SPUtils.getString(request.context, "qi_niu_" + request.filePath, "");
            } else if (request.type == UploadType.A_LI) {
                fileKey = SPUtils.getString(request.context, "a_li_" + request.filePath, "");
            }
            if (!TextUtils.isEmpty(fileKey)) {
                LogUtils.d(TAG, "使用之前失败时缓存的key = " + fileKey);
                return fileKey;
            }
        }
        // Otherwise the "file_key" preference is used as a queue held in List.toString form. For
        // "[k1,k2]" the brackets are stripped, "k1" is returned and "[k2]" is written back. When
        // the last key is taken, the preference is removed. With no stored keys the result is "".
        String file_key = SPUtils.getString(request.context, "file_key", "");
        if (!TextUtils.isEmpty(file_key)) {
            String str = file_key.substring(1, file_key.length() - 1);
            List<String> fileKeyList = Arrays.asList(str.split(","));
            List<String> tempList = new ArrayList<>(fileKeyList);
            if (tempList.size() > 0) {
                LogUtils.d(TAG, "本地存在文件名");
                String s = tempList.remove(0);
                if (tempList.size() > 0) {
                    SPUtils.putString(request.context, "file_key", tempList.toString());
                } else {
                    SPUtils.remove(request.context, "file_key");
                }
                return s;
            }
        }
        return "";
    }

    /**
     * 根据文件路径获取文件输入流
     *
     * @param filePath 文件路径
     * @return 文件输入流
     */
    public static FileInputStream getInputStream(String filePath) {
        // File.length() is 0 for a missing file, so that case reaches the constructor and ends in
        // null through FileNotFoundException. Files larger than Integer.MAX_VALUE bytes also give
        // null. The caller owns the returned stream and must close it.
        File file = new File(filePath);
        long fileSize = file.length();
        if (fileSize > Integer.MAX_VALUE) {
            return null;
        }
        try {
            FileInputStream fi = new FileInputStream(file);
            return fi;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据文件路径获取文件字节数组
     *
     * @param filePath 文件路径
     * @return 文件字节数据数组
     */
    public static byte[] getContent(String filePath) {
        // The size check keeps the (int) cast below from overflowing. The whole file is read into
        // one array of exactly its length.
        File file = new File(filePath);
        long fileSize = file.length();
        if (fileSize > Integer.MAX_VALUE) {
            return null;
        }
        try {
            FileInputStream fi = new FileInputStream(file);
            byte[] buffer = new byte[(int) fileSize];
            int offset = 0;
            int numRead;
            // read may return fewer bytes than asked for, so the loop advances offset until the
            // buffer is full or read returns -1 at end of stream.
            while (offset < buffer.length && (numRead = fi.read(buffer, offset, buffer.length - offset)) >= 0) {
                offset += numRead;
            }
            // 确保所有数据均被读取
            if (offset != buffer.length) {
                throw new IOException("Could not completely read file " + file.getName());
            }
            fi.close();
            return buffer;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any open or read failure is logged and turned into null rather than thrown.
        return null;
    }


    /**
     * 获取文件后缀名
     *
     * @param files 传入文件名列表
     * @return String
     */
    public static List<String> getFileSuffixes(List<String> files) {
        // The output keeps the input's order and size. Names without a dot contribute themselves,
        // and empty or null names contribute "". A null list throws.
        List<String> fileSuffixes = new ArrayList<>();
        for (String file : files) {
            fileSuffixes.add(getExtensionName(file));
        }
        return fileSuffixes;
    }

    /**
     * @param filePaths 文件路径列表
     * @return 文件字节数据数组
     */
    public static ArrayList<byte[]> getFileDatas(List<String> filePaths) {
        // Null or empty input gives an empty list. Each path maps to one entry at the same index,
        // and an unreadable file adds null rather than being skipped, so the results stay aligned
        // with filePaths.
        ArrayList<byte[]> fileDatas = new ArrayList<>();
        if (filePaths != null && !filePaths.isEmpty()) {
            for (String filePath : filePaths) {
                fileDatas.add(getContent(filePath));
            }
        }
        return fileDatas;
    }

    /**
     * 判断token 是否在有效期内
     *
     * @param token token
     * @return true有效, false无效
     */
    public static boolean verifyToken(String token) {
        // token is expected to be JSON that Gson maps to TokenBean. An empty string, malformed
        // JSON, a null result or a missing inner token all give false.
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        try {
            Gson gson = new Gson();
            TokenBean tokenBean = gson.fromJson(token, TokenBean.class);
            if (tokenBean == null) {
                return false;
            }
            String tk = tokenBean.getToken();
            if (TextUtils.isEmpty(tk)) {
                return false;
            }
            LogUtils.d(TAG, "token 是否在有效期 " + (System.currentTimeMillis() < tokenBean.getExpiration()));
            // The token is valid only while the current time in epoch milliseconds is before
            // getExpiration, so the expiration must be in the same unit.
            return System.currentTimeMillis() < tokenBean.getExpiration();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static byte[] inputToByte(InputStream fi) throws IOException {
        // The buffer is sized from available() on entry, and the loop then fills it the same way
        // as getContent. The stream is closed only on success; on IOException it is left for the
        // caller.
        int fileSize = fi.available();
        byte[] buffer = new byte[fileSize];
        int offset = 0;
        int numRead;
        while (offset < buffer.length && (numRead = fi.read(buffer, offset, buffer.length - offset)) >= 0) {
            offset += numRead;
        }
        // 确保所有数据均被读取
        if (offset != buffer.length) {
            throw new IOException("Could not completely read file ");
        }
        fi.close();
        return buffer;
    }

    /**
     * Returns null for an empty path or on any exception. The stream is closed in finally either
     * way.
     */
    public static String getBase64FromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String base64 = null;
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            byte[] bytes;
            int data;
            data = is.available();
            bytes = new byte[data];
            LogUtils.d(TAG, "data=" + data);
            // Only the bytes returned by the single read call are encoded, and Base64.DEFAULT
            // inserts line breaks in the output.
            base64 = Base64.encodeToString(bytes, 0, is.read(bytes), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

    static String getDeviceType() {
        Context context = UploadProvider.context;
        String deviceType = "phone";
        // A non-empty "phone" preference forces "phone". Otherwise a device whose Build.DISPLAY
        // contains the fixed marker is reported as "pad", and all others as "phone".
        if (!TextUtils.isEmpty(SPUtils.getString(context, "phone", ""))) {
            return "phone";
        }

        if (Build.DISPLAY.startsWith("OKAY") || Build.DISPLAY.contains("OKAY")) {
            return "pad";
        }
        return deviceType;
    }

    static String getSdkVersion() {
        // The same string appears in the prefix ClientLog adds to each message.
        return "1.2.6.2";
    }
}
