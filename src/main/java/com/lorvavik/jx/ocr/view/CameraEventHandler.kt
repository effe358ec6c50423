/*
 * Listens to CameraKit callbacks for a camera view started by
 * OcrCameraActivityStartCameraRealStartClosure and drives the owning activity through them. Every
 * callback is first logged through logE with a lazily built message. An opened event marks the
 * activity OPENED and either shows the camera UI at once or defers it until the entry closes. An
 * open error marks it CLOSED, pauses and recovers the camera, and other types are ignored.
 */
package com.lorvavik.jx.ocr.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.internal.logE
import com.lorvavik.phone.common.bridge.internal.gone
import com.wonderkiln.camerakit.CameraKitError
import com.wonderkiln.camerakit.CameraKitEvent
import com.wonderkiln.camerakit.CameraKitEventListener
import com.wonderkiln.camerakit.CameraKitImage

internal class CameraEventHandler(
    private val startAction: OcrCameraActivityStartCameraRealStartClosure
) : CameraKitEventListener {
    override fun onEvent(cameraKitEvent: CameraKitEvent?) {
        logE("camera", OnEventLog(cameraKitEvent))
        val reference = startAction.activity
        // Callbacks can still arrive after the activity has stopped or begun finishing, so in that
        // case the handler returns without touching any views.
        if (reference.isActivityStop || reference.isFinishing || reference.isDestroyed) {
            return
        }
        // A null event gives a null type and falls into the ignored branch.
        when (cameraKitEvent?.type) {
            "CKCameraOpenedEvent" -> {
                try {
                    // When the entry is forced open, the flash toggle, example view and entry
                    // container are hidden before showEntry is called.
                    if (reference.forceOpenEntryForFirst) {
                        reference.findViewById<ImageView>(R.id.ocr_camera_flash_toggle).gone()
                        reference.findViewById<ImageView>(R.id.tv_example).visibility = View.GONE
                        reference.findViewById<FrameLayout>(R.id.ocr_jk_camera_entry_container).visibility = View.GONE
                        reference.showEntry()
                    }
                    reference.setState(CameraState.OPENED)
                    // needShowCameraUIWhenCloseEntry records whether cameraUI still has to run
                    // once the entry closes, so it is false when cameraUI runs right here.
                    if (!reference.openEntry) {
                        reference.needShowCameraUIWhenCloseEntry = false
                        reference.cameraUI()
                    } else {
                        reference.needShowCameraUIWhenCloseEntry = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                // ignored
            }
        }
    }

    override fun onError(cameraKitError: CameraKitError?) {
        logE("camera", OnErrorLog(cameraKitError))
        when (cameraKitError?.type) {
            "CameraKitOpenError" -> {
                // The state becomes CLOSED before the camera is paused and recoverCamera is
                // called.
                startAction.activity.setState(CameraState.CLOSED)
                startAction.activity.pauseCamera()
                startAction.activity.recoverCamera()
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Images are only logged, and no result is handled here.
     */
    override fun onImage(img: CameraKitImage?) {
        logE("camera", OnImageLog(img))
    }
}
