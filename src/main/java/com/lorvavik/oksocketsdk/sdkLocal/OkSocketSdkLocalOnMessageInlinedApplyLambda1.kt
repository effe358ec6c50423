/*
 * Forwards a socket event to every listener in the map, on the SDK handler. Each listener first
 * gets the first argument as text. If that argument is a JSONObject, the listener then gets the
 * same object a second time.
 */
package com.lorvavik.oksocketsdk.sdkLocal

import com.lorvavik.oksocketsdk.ISocketMessage
import com.lorvavik.oksocketsdk.io.emitter.Emitter
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

class OkSocketSdkLocalOnMessageInlinedApplyLambda1(
    private val cmd: String, private val iSocketMap: AtomicReference<out HashMap<*, *>?>
) : Emitter.Listener {
    override fun call(vararg args: Any?) {

        OkSocketSdkLocal.mHandler.post(object : Runnable {
            override fun run() {
                // The map is read when the runnable runs, not when the event arrives. The !!
                // throws if the reference holds null at that moment.
                val iterator = iSocketMap.get()!!.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    (entry.value as ISocketMessage).call(if (args.isNotEmpty() && args[0] != null) args[0].toString() else "")
                    if (args.isNotEmpty() && args[0] is JSONObject) {
                        (entry.value as ISocketMessage).call(
                            if (args.isNotEmpty() && args[0] != null) args[0] as JSONObject else null
                        )
                    }
                }
            }
        })
    }

}
