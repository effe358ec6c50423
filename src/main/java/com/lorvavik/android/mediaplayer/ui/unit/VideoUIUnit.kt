/*
 * Base class for UI pieces attached to a video panel that receive playback and gesture events.
 * Each instance adds itself to the panel's shared unit list when constructed. enable() runs onInit
 * once and registers a handler with the panel; the handler forwards each callback to the matching
 * overridable hook only while the unit is enabled. postCustomerEvent stores a key/value pair in a
 * map shared by all units of the same panel and delivers it to every enabled unit, including the
 * sender.
 */
package com.lorvavik.android.mediaplayer.ui.unit

import android.graphics.PointF
import com.lorvavik.android.mediaplayer.ui.OkayVideoPanel
import yzx.video.tiny.core.listener.PlayState

abstract class VideoUIUnit(
    val panel: OkayVideoPanel
) {
    /**
     * Gates both panel callbacks and custom events; it starts false, so a new unit ignores
     * everything until enable() is called.
     */
    private var enabled: Boolean = false

    /**
     * Makes sure onInit and the handler registration happen at most once per instance, however
     * often enable/disable alternate.
     */
    private var inited: Boolean = false

    init {
        // This runs inside the base constructor, so subclass properties are not yet initialized
        // when the unit becomes visible in the list.
        panel.getUIUnitList().add(this)
    }

    protected open fun onInit() {

    }

    /**
     * The value is stored before delivery, so units that are disabled now can still read it later
     * through getCustomerEventValue; posting the same key again overwrites the earlier value.
     */
    fun postCustomerEvent(key: Any, value: Any) {
        panel.getCustomerEventMap()[key] = value
        panel.getUIUnitList().forEach {
            if (!it.enabled) {
                return@forEach
            }
            it.onCustomerEvent(key, value)
        }
    }

    protected open fun onCustomerEvent(key: Any, value: Any) {

    }

    fun getCustomerEventValue(key: Any): Any? {
        return panel.getCustomerEventMap()[key]
    }

    /**
     * A second call while enabled returns at once; after disabled(), only the flag is set again,
     * because inited is already true.
     */
    fun enable() {
        if (enabled) {
            return
        }
        enabled = true
        if (inited) {
            return
        }
        inited = true
        onInit()
        // The handler is added on the first enable only; later enables just set the flag again.
        panel.addFullEventHandle(object : OkayVideoPanel.FullEventHandler {
            override fun onProgress(current: Long, total: Long) {
                if (!enabled) {
                    return
                }
                this@VideoUIUnit.onProgress(current, total)
            }

            override fun onClick(downPoi: PointF) {
                if (!enabled) {
                    return
                }
                this@VideoUIUnit.onPanelClick()
            }

            override fun onDoubleClick(downPoi: PointF) {
                if (!enabled) {
                    return
                }
                this@VideoUIUnit.onPanelDoubleClick()
            }

            override fun onSlidingHorizontal(downPoi: PointF, distance: Float) {
                if (!enabled) {
                    return
                }
                this@VideoUIUnit.onSlidingHorizontal(downPoi, distance)
            }

            override fun onSlidingVertical(downPoi: PointF, distance: Float) {
                if (!enabled) {
                    return
                }
                this@VideoUIUnit.onSlidingVertical(downPoi, distance)
            }

            // The isCancelEvent flag is dropped, so subclasses get one hook for both finger
            // release and cancel.
            override fun onSlidingUp(isCancelEvent: Boolean) {
                if (!enabled) {
                    return
                }
                this@VideoUIUnit.onSlidingUpOrCancel()
            }

            override fun onChanged(state: PlayState) {
                if (!enabled) {
                    return
                }
                this@VideoUIUnit.onPlayStateChanged(state)
            }

            // This overload is chosen by its Boolean parameter; the loading flag reaches the hook
            // as its buffered argument.
            override fun onChanged(loading: Boolean) {
                if (!enabled) {
                    return
                }
                this@VideoUIUnit.onLoadingStateChanged(loading)
            }

            override fun onRenderedFirstFrame() {
                if (!enabled) {
                    return
                }
                this@VideoUIUnit.onRenderedFirstFrame()
            }
        })
    }

    protected open fun onPanelClick() {

    }

    protected open fun onPanelDoubleClick() {

    }

    protected open fun onSlidingHorizontal(downPoi: PointF, distance: Float) {

    }

    protected open fun onSlidingVertical(downPoi: PointF, distance: Float) {

    }

    protected open fun onSlidingUpOrCancel() {

    }

    protected open fun onPlayStateChanged(state: PlayState) {

    }

    protected open fun onLoadingStateChanged(buffered: Boolean) {

    }

    protected open fun onRenderedFirstFrame() {

    }

    protected open fun onProgress(current: Long, total: Long) {

    }

    /**
     * Only the flag is cleared; the panel handler and the list entry stay in place, so events
     * still arrive but are ignored.
     */
    fun disabled() {
        enabled = false
    }
}
