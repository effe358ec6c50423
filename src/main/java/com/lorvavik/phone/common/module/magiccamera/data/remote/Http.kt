package com.lorvavik.phone.common.module.magiccamera.data.remote

/**
 * desc: http端口管理，暂无
 */
class Http {

}
