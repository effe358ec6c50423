/*
 * Turns picked images into JSON entries holding url, width, height and path. It appends them to
 * the owner's shared fileArray, records each path in the bridge's issuedFilePaths, and then sends
 * the owner's resultObject to the page with that array as data.
 */
package com.lorvavik.lib.im

import com.lorvavik.photopicker.bean.PickerImageItem

import org.json.JSONObject

/**
 *说明：拍照回调
 */
internal class JSBridgeTakePhotoGetImagesClosure1x1(
    private val owner: JSBridgeTakePhotoClosure,
    private val images: List<PickerImageItem>?
) : Runnable {
    override fun run() {
        // A null image list throws NullPointerException here.
        val fs = images!!
        for (t in fs) {
            val fileObject = JSONObject()
            val url = "http://localhost${t.path}"
            fileObject.put("url", url)
            fileObject.put("width", t.width)
            fileObject.put("height", t.height)
            fileObject.put("path", t.path)
            owner.fileArray.put(fileObject)
            // Picked paths are issued by the client, so a later IMAGE send may upload them.
            t.path?.let { owner.bridge.issuedFilePaths.add(it) }
        }
        owner.resultObject.put("data", owner.fileArray)

        owner.bridge.callJS(owner.resultObject.toString())

        Log.i("正常返回图片,返回的数据是,callJs->"+owner.resultObject)

    }
}
