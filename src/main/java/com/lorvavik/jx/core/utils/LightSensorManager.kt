/*
 * Watches the device light sensor and tells onLightChange whether the reading is above
 * lightCriticalValue. register attaches the listener at most once, and only when a light sensor
 * exists; it also arms a flag so that the first reading is always reported. After that, the
 * callback fires only when a reading crosses the threshold. unregister detaches the listener, and
 * register can be called again later.
 */
package com.lorvavik.jx.core.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.Log

class LightSensorManager(private val context: Context, private val lightCriticalValue: Float, private val onLightChange: (Boolean) -> Unit) {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * Guards against registering the same listener twice.
     */
    @Volatile
    private var registed = false

    private var initializer = false

    private var currentIsLight = false

    val TAG: String = "LightSensorManager"

    private val listener = object : SensorEventListener {
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }

        // A reading equal to the threshold counts as dark; with a threshold of 50, readings 30, 40
        // and 60 report false and then true.
        override fun onSensorChanged(event: SensorEvent?) {
            val light = event?.values?.get(0) ?: return

            if (initializer) {
                initializer = false
                currentIsLight = light > lightCriticalValue
                onLightChange(currentIsLight)

            } else if (currentIsLight != (light > lightCriticalValue)) {
                currentIsLight = light > lightCriticalValue
                onLightChange(currentIsLight)
            }
        }

    }

    fun register() {
        if (registed) return

        val sensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)

        if (sensor != null) {
            Log.e(TAG, "注册成功，有光线传感器")
            registed = true
            initializer = true
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        } else {
            Log.e(TAG, "注册失败，无光线传感器")
        }
    }

    fun unregister() {
        if (registed) {
            registed = false
            sensorManager.unregisterListener(listener)
            Log.e(TAG, "解绑成功")
        }
    }
}
