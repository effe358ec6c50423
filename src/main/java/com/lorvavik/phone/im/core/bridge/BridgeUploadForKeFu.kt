/*
 * Supplies an IMLoginClientType as the extra value of a BridgeUploadFeature.
 */
package com.lorvavik.phone.im.core.bridge

import com.lorvavik.phone.common.bridge.BridgeUploadFeature
import com.lorvavik.phone.im.core.IMLoginClientType

class BridgeUploadForKeFu(override val extra: IMLoginClientType) :
    BridgeUploadFeature<IMLoginClientType>
