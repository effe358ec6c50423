/*
 * Reports through onLightChange whether ambient light from the default light sensor exceeds
 * lightCriticalValue. The first reading after register is reported; after that a callback fires
 * only when a reading crosses the threshold, with no delay or smoothing.
 */
package com.lorvavik.jx.ocr.internal

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * 亮度传感器监听器管理
 * @param lightCriticalValue 太亮的临界值
 * @param onLightChange 亮度发生改变回调
 */
internal class LightSensorManager(context: Context, private val lightCriticalValue: Float, private val onLightChange: (Boolean) -> Unit) {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * True here means the next reading is the first since register, the reverse of the flag in
     * HorizontallySensorManager.
     */
    private var initializer = false
    private var currentIsLight = false

    @Volatile
    private var registered = false

    private val listener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            if (event != null && event.sensor != null && Sensor.TYPE_LIGHT == event.sensor.type) {
                val values = event.values
                if (values != null) {
                    val value = values[0]
                    if (initializer) {
                        initializer = false
                        currentIsLight = value > lightCriticalValue
                        onLightChange(currentIsLight)
                    } else if ((value > lightCriticalValue) != currentIsLight) {
                        currentIsLight = value > lightCriticalValue
                        onLightChange(currentIsLight)
                    }
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    fun register() {
        if (registered) {
            return
        }
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)
        if (sensor != null) {
            registered = true
            // Setting initializer forces the first reading after each registration to be reported
            // even if unchanged.
            initializer = true
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun unregister() {
        if (registered) {
            registered = false
            sensorManager.unregisterListener(listener)
        }
    }
}
