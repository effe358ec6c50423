/*
 * Turns light-sensor readings into a light/dark flag and reports it through a callback. It reports
 * once for the first reading after register(), and afterwards only when the reading crosses the
 * threshold. register() and unregister() are both guarded by the registered flag, so repeated
 * calls do nothing.
 */
package com.lorvavik.phone.common.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * A reading counts as light only when it is strictly above lightCriticalValue.
 */
class LightSensorManager(context: Context, private val lightCriticalValue: Float, private val onLightChange: (isLight: Boolean) -> Unit) {
    private val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var currentIsLight = false
    /**
     * Set by register() so that the first reading is reported even if it matches currentIsLight.
     */
    private var initializer = false

    private val listener = object : SensorEventListener {
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

        }

        override fun onSensorChanged(event: SensorEvent?) {
            val sensor = event?.sensor
            if (sensor != null && Sensor.TYPE_LIGHT == sensor.type) {
                val values = event.values
                if (values != null) {
                    // For a light sensor, values[0] is the ambient illuminance in lux.
                    val currentValue = values[0]

                    // The first reading after registering is always reported
                    if (initializer) {
                        initializer = false
                        currentIsLight = currentValue > lightCriticalValue
                        onLightChange.invoke(currentIsLight)
                    } else if (currentIsLight != (currentValue > lightCriticalValue)) {
                        currentIsLight = currentValue > lightCriticalValue
                        onLightChange.invoke(currentIsLight)
                    }
                }
            }
        }
    }
    @Volatile
    private var registered = false

    fun register() {
        if (registered) {
            return
        }

        // On a device without a light sensor, registered stays false, so a later call tries again.
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)

        if (sensor != null) {
            registered = true

            initializer = true

            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }

    }

    fun unregister() {
        if (registered.not()) {
            return
        }

        registered = false
        sensorManager.unregisterListener(listener)
    }
}
