/*
 * Defines a local socket client. It connects to a URL with an option object and registers or
 * removes listeners per command string. It sends commands with text or JSON bodies, and exposes
 * the connection state and its state listeners.
 */
package com.lorvavik.oksocketsdk.sdkLocal

import com.lorvavik.oksocketsdk.ISocketMessage
import com.lorvavik.oksocketsdk.OkSocketConnectState
import com.lorvavik.oksocketsdk.sdk.OkSocketSdkOption
import org.json.JSONException
import org.json.JSONObject

interface ISocketSdkLocal {

    val state: OkSocketConnectState

    fun connect(url: String, option: OkSocketSdkOption)

    fun disconnect()

    fun onMessage(cmd: String, listener: ISocketMessage)
    fun offMessage(cmd: String)
    fun offMessage(cmd: String, iSocketMessageHash: Int)

    @Throws(JSONException::class)
    fun sendMessage(cmd: String, message: String)

    fun sendMessage(cmd: String, message: JSONObject)

    fun setStateListener(listener: IOkSocketStateListener?)

    fun removeStateListener(listener: IOkSocketStateListener?)
}
