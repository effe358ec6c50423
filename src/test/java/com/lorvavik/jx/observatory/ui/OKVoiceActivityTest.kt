package com.lorvavik.jx.observatory.ui

import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.ui.resouces.ui.CommonTitleLayout
import com.lorvavik.jx.observatory.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OKVoiceActivityTest {

    @Test
    fun theVoiceScreenShowsItsTitleAndTheBackArrowClosesIt() {
        // The first page is posted through HttpRequester; a closed local port answers it with a failure.
        HttpRequester.init("http://localhost:9/")
        val activity = Robolectric.buildActivity(OKVoiceActivity::class.java).setup().get()
        val titleLayout = activity.findViewById<CommonTitleLayout>(R.id.titleLayout)

        assertEquals("OK之声", titleLayout.titleView.text.toString())
        titleLayout.backArrowView.performClick()
        assertTrue(activity.isFinishing)
    }
}
