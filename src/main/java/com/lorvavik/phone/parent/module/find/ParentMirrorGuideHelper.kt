/*
 * Shows the mirror guide dialog only while the cached flag is false, then sets the flag to true so
 * later calls skip it; a null activity does nothing.
 */
package com.lorvavik.phone.parent.module.find

import android.app.Activity
import com.lorvavik.phone.app.lib.common.mirror.MirrorGuideHelper
import com.lorvavik.phone.common.log.logD

internal object ParentMirrorGuideHelper {

    fun showMirrorThreePicGuideDialog(activity: Activity?) {
        activity?.let {
            logD("MirrorGuideHelper--parent--mirrorThreePicGuideArchive= ${ParentMirrorGuideCache.mirrorThreePicGuideArchive.value}")
            if (!ParentMirrorGuideCache.mirrorThreePicGuideArchive.value) {
                MirrorGuideHelper.showMirrorDialog(activity)
                ParentMirrorGuideCache.mirrorThreePicGuideArchive.value = true
            }

        }
    }

}
