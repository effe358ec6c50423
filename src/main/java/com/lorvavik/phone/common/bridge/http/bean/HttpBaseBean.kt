package com.lorvavik.phone.common.bridge.http.bean

/**
 * The bridge's answer base: the magic sdk's, whose ecode and emsg come from the answer's meta.
 */
typealias HttpBaseBean = com.lorvavik.magic.sdk.http.bean.HttpBaseBean
