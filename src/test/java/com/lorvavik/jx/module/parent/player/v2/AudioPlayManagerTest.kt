/*
 * Tests AudioPlayManager, the process-wide player state, through its talk list, its per-topic
 * order choice, and its completion and release states. updatePlayInfoList_Talk turns a topic's
 * talks into the play list. changeOrder stores a choice per topic id and changes the loaded list
 * only when that list belongs to the topic. callbackCurrentState reports the current state to a
 * PlayStateCallback. Order choices are cleared before each test, and the current track, state and
 * choices are reset after it.
 */
package com.lorvavik.jx.module.parent.player.v2

import android.app.Application
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.module.parent.fragment.okayletter.entity.Talk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioPlayManagerTest {

    @Before
    fun setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication())
        // Stored order choices persist between tests unless cleared, and a leftover choice would
        // reverse the lists below.
        AudioPlayManager.clearOrderInfo()
    }

    @After
    fun tearDown() {
        // The manager is a process-wide object: no test leaves a current track behind.
        AudioPlayManager.currentPlayInfo = null
        AudioPlayManager.currentState = 0
        AudioPlayManager.clearOrderInfo()
    }

    /**
     * Each talk gets a title and a URL ending in its id, plus a fixed length of 03:20.
     */
    private fun talks(vararg ids: Int) = ids.map { id ->
        Talk().apply {
            talkId = id
            talkTitle = "talk $id"
            audioUrl = "http://localhost/$id.mp3"
            talkAudioTime = "03:20"
        }
    }

    /**
     * The !! fails the test if no list has been loaded.
     */
    private fun playListIds() = AudioPlayManager.getPlayInfoList()!!.map { it.id }

    /** The letter page hands a topic's talks to the player; the topic's order choice turns the list round. */
    @Test
    fun aTopicsTalksBecomeThePlayListInTheOrderChosenForTheTopic() {
        // 7 is the topic id; changeOrder later refers to it by the string "7".
        AudioPlayManager.updatePlayInfoList_Talk(talks(1, 2, 3), "img", 7, "point")
        assertEquals(listOf("1", "2", "3"), playListIds())

        // false turns the loaded list round: 1, 2, 3 becomes 3, 2, 1.
        AudioPlayManager.changeOrder("7", false)
        assertEquals(listOf("3", "2", "1"), playListIds())

        // Another topic's choice leaves the loaded list alone; the same choice again changes nothing.
        AudioPlayManager.changeOrder("8", false)
        AudioPlayManager.changeOrder("7", false)
        assertEquals(listOf("3", "2", "1"), playListIds())

        // The stored choice applies to the topic's list the next time it is loaded.
        AudioPlayManager.updatePlayInfoList_Talk(talks(1, 2, 3), "img", 7, "point")
        assertEquals(listOf("3", "2", "1"), playListIds())
    }

    @Test
    fun theLastTalkEndingCompletesTheListAndShowsNoProgress() {
        AudioPlayManager.updatePlayInfoList_Talk(talks(1, 2), "img", 7, "point")
        // Makes the last talk, id 2, current with no previous track, as if playback had reached
        // the end of the list.
        AudioPlayManager.currentPlayInfo = AudioPlayManager.getPlayInfoList()!!.last()
        AudioPlayManager.lastPlayInfo = null
        // State 1 reads as playing, which the next assertion confirms before completion.
        AudioPlayManager.currentState = 1
        assertTrue(AudioPlayManager.isPlayControlBtnStatePlaying())

        // The URL given matches talk 2's audioUrl, the current track.
        PlayerStateListener().onCompletion("http://localhost/2.mp3")

        var completed = false
        AudioPlayManager.callbackCurrentState(object : PlayStateCallback {
            override fun onComplete() {
                completed = true
            }
        })
        // The flag is already set when callbackCurrentState returns, so the callback runs before
        // the call ends.
        assertTrue(completed)
        assertFalse(AudioPlayManager.isPlayControlBtnStatePlaying())
        assertFalse(AudioPlayManager.shouldShowLoading())
        // Once the list has completed, the shown progress goes back to 0.
        assertEquals(0, AudioPlayManager.getCurrentShowingProgress())
        // The duration comes from the 03:20 length: 3 × 60 + 20 = 200 seconds, or 200000 ms.
        assertEquals(200_000, AudioPlayManager.getCurrentPlayDuration())
    }

    @Test
    fun withNoCurrentTalkEveryStateReadsAsReleased() {
        // State 1 would read as playing with a current track, but with currentPlayInfo null the
        // manager still reports released.
        AudioPlayManager.currentState = 1
        var released = false
        AudioPlayManager.callbackCurrentState(object : PlayStateCallback {
            override fun onReleased() {
                released = true
            }
        })
        // onReleased is called even though the state says 1.
        assertTrue(released)
        assertFalse(AudioPlayManager.isPlayControlBtnStatePlaying())
    }
}
