package com.lorvavik.phone.im.core.bridge

import com.lorvavik.phone.common.bridge.BridgeHttpFeature
import com.lorvavik.phone.im.core.IMLoginClientType

/**
 * 网络请求需要根据业务进行参数设置，故在内部建立一个小规模的桥接“http”模块
 *
 */
class BridgeHttpForKeFu(override val extra: IMLoginClientType) : BridgeHttpFeature<IMLoginClientType>
