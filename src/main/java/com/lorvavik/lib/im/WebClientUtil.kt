/*
 * Serves local files to a WebView: when a URL contains the localhost prefix, the prefix is
 * removed, the rest is URL-decoded and checked against the bridge's issued paths, and only
 * approved files are read fully into memory and returned. Any other URL gets null, so the WebView
 * loads it normally. The object also gives the app's files directory and timestamped audio names.
 */
package com.lorvavik.lib.im

import android.content.Context
import android.webkit.WebResourceResponse
import android.webkit.WebView

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.net.URLDecoder

/**
 * Web 本地文件 url 拦截与转换
 */
object WebClientUtil {
    /**
     *  拦截 http://localhost 的url，转化为本地path并返回文件内容；
     *  只返回客户端交给该页面（[bridge]）的文件（相册、拍照、录音），其他路径不拦截
     */
    fun shouldInterceptRequest(view: WebView?, url: String?, bridge: JSBridge?): WebResourceResponse? {
        try {
            if (url != null && url.contains("http://localhost")) {
                val filePath: String = url.replace("http://localhost", "")
                // The "!= true" test also rejects a null bridge. The check uses the decoded path,
                // while fileToBytes gets the raw path and decodes it itself.
                if (bridge?.isIssuedFilePath(URLDecoder.decode(filePath, "UTF-8")) != true) {
                    return null
                }
                Log.e("拦截URL,线程名称 " + Thread.currentThread().name + "  " + url)
                // Every file is labelled image/png. A null byte array makes the stream constructor
                // throw, and the catch below turns that into null.
                return WebResourceResponse(
                    "image/png",
                    "UTF-8",
                    ByteArrayInputStream(fileToBytes(filePath))
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("拦截url,解析出现问题....")
        }
        return null
    }


    /**
     * 获取文件夹地址
     */
    fun getFilePath(activity: Context): String?
    {
        val file = activity.filesDir
        if (file != null) {
            if (!file.exists()) {
                file.mkdirs()
            }
            return file.absolutePath
        }
        return null
    }

    fun getFileName(): String? {
        // There is no extension, and two calls in the same millisecond return the same name.
        return "audio" + System.currentTimeMillis()
    }

    /**
     * file转 bytes
     */
    private fun fileToBytes(filePath: String?): ByteArray? {
        try {
            if (filePath != null && filePath.length != 0) {
                //处理带中文的文件
                var filePath = filePath
                filePath = URLDecoder.decode(filePath, "UTF-8")
                val `is` = FileInputStream(filePath)
                val output = ByteArrayOutputStream()
                val buffer = ByteArray(1024 * 8)
                var n: Int
                // Reads 8 KB at a time and writes only the n bytes actually read, until read
                // returns -1.
                while (-1 != `is`.read(buffer).also { n = it }) {
                    output.write(buffer, 0, n)
                }
                output.flush()
                `is`.close()
                output.close()
                return output.toByteArray()
            }
            return null
        } catch (e: IOException) {
            return null
        }
    }


}
