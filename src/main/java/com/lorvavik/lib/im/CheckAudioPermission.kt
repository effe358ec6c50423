/*
 * Checks whether audio can really be recorded by trying it. A 16-bit mono recorder at 44.1 kHz is
 * built with the minimum buffer size, started, and read once. Any failed step or exception gives
 * false. The recorder is always stopped and released before returning, and a stop that throws
 * IllegalStateException is ignored.
 */
package com.lorvavik.lib.im

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

/**
 * 录音权限探测：在 API 23 以前权限在安装时授予，只能真正打开一次麦克风来判断能否录音。
 */
object CheckAudioPermission {

    private const val SAMPLE_RATE = 44100

    /**
     * Opens the microphone, reads one buffer and releases it again; true only when the recording
     * started and gave data.
     */
    fun isHasPermission(): Boolean {
        val bufferSize = AudioRecord.getMinBufferSize(
            SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
        )
        // getMinBufferSize returns a negative error code when the device rejects these settings,
        // so no recorder is created then.
        if (bufferSize <= 0) {
            return false
        }
        var audioRecord: AudioRecord? = null
        return try {
            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize
            )
            audioRecord.startRecording()
            if (audioRecord.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                false
            } else {
                audioRecord.read(ByteArray(bufferSize), 0, bufferSize) > 0
            }
        } catch (e: Exception) {
            Log.e("CheckAudioPermission.isHasPermission 录音失败：$e")
            false
        } finally {
            try {
                audioRecord?.stop()
            } catch (e: IllegalStateException) {
            }
            audioRecord?.release()
        }
    }
}
