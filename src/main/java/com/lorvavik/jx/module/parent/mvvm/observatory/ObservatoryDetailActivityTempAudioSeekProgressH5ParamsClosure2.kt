/*
 * Returns a new, empty fastjson JSONObject on each call.
 */
package com.lorvavik.jx.module.parent.mvvm.observatory

import com.alibaba.fastjson.JSONObject

internal object ObservatoryDetailActivityTempAudioSeekProgressH5ParamsClosure2 : () -> JSONObject {
    override fun invoke(): JSONObject {
        return JSONObject()
    }
}
