/*
 * Tracks whether the device lies flat using accelerometer readings and reports changes through
 * onChanged. The first reading after register is reported at once. Later changes are posted as a
 * delayed handler message and delivered only if readings keep the new value for keepTime. A
 * reading that returns to the reported state cancels the pending message. The unregister method
 * stops readings.
 */
package com.lorvavik.phone.common.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Message
import kotlin.math.abs

class HorizontallySensorManager(
    context: Context,
    private val keepTime: Long,
    private val onChanged: (isHorizontally: Boolean) -> Unit
) {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var initializer = false
    private var finalOk = false
    /**
     * Delivers a pending change only while registered, and stores it in finalOk so later readings
     * compare against the reported state.
     */
    private val handler = Handler {
        if (it.what == 1 && registered) {
            onChanged((it.obj as Boolean).apply { finalOk = this })
        }
        true
    }
    @Volatile
    private var registered = false
    private val listener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            if (event?.sensor != null && Sensor.TYPE_ACCELEROMETER == event.sensor.type) {
                // toInt truncates toward zero, so 9.8 on z becomes 9 and 0.9 on x becomes 0, while
                // a z of 10.2 becomes 10 and counts as not level.
                val x = event.values[0].toInt()
                val y = event.values[1].toInt()
                val z = event.values[2].toInt()
                if (!initializer) {
                    initializer = true
                    // Level when gravity lies almost entirely on the z axis
                    finalOk = abs(x) <= 1 && abs(y) <= 1 && abs(z) == 9
                    onChanged(finalOk)
                } else {
                    val ok = abs(x) <= 1 && abs(y) <= 1 && abs(z) == 9
                    // A reading back at the reported state cancels any pending change, so a brief
                    // tilt shorter than keepTime is never reported.
                    if (ok == finalOk) {
                        handler.removeMessages(1)
                    } else if (!handler.hasMessages(1)) {
                        // Report the change only if it holds for keepTime
                        val message = handler.obtainMessage()
                        message.what = 1
                        message.obj = ok
                        handler.sendMessageDelayed(message, keepTime)
                    }
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    fun register() {
        if (registered) return
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (sensor != null) {
            registered = true
            // Resetting initializer makes the first reading after each registration report its
            // state immediately.
            initializer = false
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun unregister() {
        if (registered) {
            // Clearing registered also makes the handler drop a message still pending when it
            // arrives.
            registered = false
            sensorManager.unregisterListener(listener)
        }
    }

}
