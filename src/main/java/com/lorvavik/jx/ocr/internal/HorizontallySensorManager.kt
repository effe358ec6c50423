/*
 * Reports through onChanged whether the device lies flat, judged from the accelerometer. The first
 * reading after register is reported at once; a later disagreeing reading posts one delayed
 * message, and an agreeing reading cancels it, so only states lasting keepTime milliseconds are
 * reported.
 */
package com.lorvavik.jx.ocr.internal

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Message
import kotlin.math.abs

/**
 * 水平传感器监听器管理
 * @param keepTime 达到临界状态后的持续时间，若时间内状态未发生改变则触发回调
 * @param onChanged 水平状态改变时回调
 */
internal class HorizontallySensorManager(context: Context, private val keepTime: Long, private val onChanged: (Boolean) -> Unit) {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * False until the first reading since register has been reported.
     */
    private var initializer = false
    private var finalOk = false

    @Volatile
    private var registered = false

    /**
     * Bound to the looper of the thread that constructs this manager, which is where debounced
     * changes are delivered.
     */
    private val handler = Handler(object : Handler.Callback {
        override fun handleMessage(message: Message): Boolean {
            // Dropping messages that fire after unregister keeps a stale state from reaching
            // onChanged; a delivered change becomes the new baseline for later readings.
            if (message.what == 1 && registered) {
                val ok = message.obj as Boolean
                finalOk = ok
                onChanged(finalOk)
            }
            return true
        }
    })

    private val listener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            if (event != null && event.sensor != null && Sensor.TYPE_ACCELEROMETER == event.sensor.type) {
                val x = event.values[0].toInt() //x轴方向的重力加速度，向右为正
                val y = event.values[1].toInt() //y轴方向的重力加速度，向前为正
                val z = event.values[2].toInt()//z轴方向的重力加速度，向上为正
                if (!initializer) {
                    initializer = true
                    // Values are truncated before the test: x = 1.8 and z = 9.8 become 1 and 9 and
                    // count as flat, while z = 10.2 becomes 10 and does not.
                    finalOk = abs(x) <= 1 && abs(y) <= 1 && abs(z) == 9
                    onChanged(finalOk)
                } else {
                    val ok = abs(x) <= 1 && abs(y) <= 1 && abs(z) == 9
                    if (ok == finalOk) { //状态恢复，取消待触发的变化
                        handler.removeMessages(1)
                    } else if (!handler.hasMessages(1)) {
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
        if (registered) {
            return
        }
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (sensor != null) {
            registered = true
            // Clearing initializer makes the first reading after each registration report
            // immediately.
            initializer = false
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
