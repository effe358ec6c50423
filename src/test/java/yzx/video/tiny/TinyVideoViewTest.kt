package yzx.video.tiny

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import yzx.video.tiny.core.info.VideoSize
import yzx.video.tiny.core.listener.PlayState
import yzx.video.tiny.core.source.HttpVideoSource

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

        assertEquals(-1L, view.getTotalDuration())
        view.release()
    }
}
