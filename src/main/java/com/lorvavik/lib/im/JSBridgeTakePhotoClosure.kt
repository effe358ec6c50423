/*
 * Implements the photo picker's result callbacks for one bridge request. Both cancel callbacks put
 * fileArray under "data" in resultObject and send its JSON text through bridge.callJS. A picked
 * image list goes to JSBridgeTakePhotoGetImagesClosure1x1, which runs on a newly started thread.
 */
package com.lorvavik.lib.im

import com.lorvavik.photopicker.PickerPhotoPicker
import com.lorvavik.photopicker.bean.PickerImageItem
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reports the photo picker result back to the page through the bridge.
 */
class JSBridgeTakePhotoClosure internal constructor(
    internal val bridge: JSBridge,
    internal val resultObject: JSONObject,
    internal val fileArray: JSONArray
) : PickerPhotoPicker.ImageState {

    override fun cancelTakePhoto() {
        resultObject.put("data", fileArray)
        val s = resultObject.toString()
        bridge.callJS(s)
        Log.i("取消拍照了,返回的data是空数据 ,callJs->$resultObject")
    }

    override fun cancelSelectPic() {
        resultObject.put("data", fileArray)
        val s = resultObject.toString()
        bridge.callJS(s)
        Log.i("取消选择图库了,返回的data是空数据,callJs->$resultObject")
    }

    override fun getImages(images: List<PickerImageItem>?) {
        // The image list may be null; it is passed on unchecked, together with this closure.
        Thread(JSBridgeTakePhotoGetImagesClosure1x1(this, images)).start()
    }
}
