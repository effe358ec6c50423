/*
 * Runs TinyVideoView under Robolectric with a bare Application and checks it only through its
 * getters. Two tests never start playback, so their answers come from setSource and from values
 * registered on TinyVideoInterface for the same source object. The third starts a file source
 * before its file exists, pauses in Error, writes a playable WAV file and starts again, expecting
 * Playing. waitFor runs the main looper between polls while it waits for a state.
 */
package yzx.video.tiny

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import yzx.video.tiny.core.info.VideoSize
import yzx.video.tiny.core.listener.PlayState
import yzx.video.tiny.core.source.FileVideoSource
import yzx.video.tiny.core.source.HttpVideoSource
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/**
 * The tiny video view over ExoPlayer: a source set on the view starts Idle, and durations/sizes
 * given in advance are used before the player knows them (the first value given wins).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TinyVideoViewTest {

    @Test
    fun durationAndSizeGivenInAdvanceAreReportedBeforePlaybackFirstValueWins() {
        val view = TinyVideoView(RuntimeEnvironment.getApplication())
        val source = HttpVideoSource("https://video.example/a.mp4")
        TinyVideoInterface.provideSourceTotalDurationInAdvance(source, 1000L)
        // Given second for the same source, 2000 must not replace 1000, which the assertion below
        // expects.
        TinyVideoInterface.provideSourceTotalDurationInAdvance(source, 2000L)
        TinyVideoInterface.provideSourceSizeInAdvance(source, VideoSize(640, 360))

        view.setSource(source)

        assertEquals(PlayState.Idle, view.getCurrentPlayState())
        assertEquals(source, view.getCurrentSource())
        assertEquals(1000L, view.getTotalDuration())
        assertEquals(VideoSize(640, 360), view.getVideoSize())
        view.release()
    }

    @Test
    fun unknownDurationIsMinusOne() {
        val view = TinyVideoView(RuntimeEnvironment.getApplication())
        view.setSource(HttpVideoSource("https://video.example/b.mp4"))

        // Nothing was registered for this source and playback never started, so no duration is
        // known.
        assertEquals(-1L, view.getTotalDuration())
        view.release()
    }

    @Test
    fun startAfterPauseInErrorRetriesAndPlays() {
        // Only a path: nothing is written yet, so the first start has no media and is awaited into
        // Error.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "c.wav")
        val view = TinyVideoView(RuntimeEnvironment.getApplication())
        view.setSource(FileVideoSource(file))
        view.start()
        waitFor(view, PlayState.Error)
        view.pause()

        // the file is there now: one second of silence
        val pcm = ByteArray(16000)
        // A 44-byte WAV header: RIFF size 36 + 16000 = 16036, a 16-byte fmt chunk with PCM format
        // 1, one channel, 8000 Hz, byte rate 16000 (8000 × 2 bytes), block align 2 and 16-bit
        // samples, then a data chunk of 16000 zero bytes, which is one second at that rate.
        file.writeBytes(ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + pcm.size).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000)
            .putShort(2).putShort(16).put("data".toByteArray()).putInt(pcm.size).array() + pcm)
        view.start()
        waitFor(view, PlayState.Playing)

        assertEquals(PlayState.Playing, view.getCurrentPlayState())
        view.release()
    }

    /**
     * Polls up to 100 times, about 2 s of wall time and 20 s of looper time in all. Each round
     * sleeps 20 ms for work on other threads and advances the main looper by 200 ms so that
     * callbacks posted there run. On timeout it returns without failing, so only the caller's own
     * assertion detects a missing state.
     */
    private fun waitFor(view: TinyVideoView, state: PlayState) {
        for (i in 0 until 100) {
            if (view.getCurrentPlayState() == state) return
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }
}
