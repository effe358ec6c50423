/*
 * Checks that the study report guide counts as not yet shown while nothing, or a stored "0", is
 * kept under study_report_status, and as shown once saveStudyReportGuideStatus has run.
 */
package com.lorvavik.jx.libmiddle.datareport

import android.app.Application
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.core.utils.FileStore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataReportGuideUtilTest {

    @Test
    fun theStudyReportGuideShowsUntilItWasShownOnce() {
        // AppContext is set before FileStore or the util are used.
        AppContext.setContext(RuntimeEnvironment.getApplication())
        assertTrue(DataReportGuideUtil.getStudyReportGuideStatus())

        // A stored "0" still counts as not shown.
        FileStore.getDefaultFileStore().save(DataReportGuideUtil.study_report_status, "0")
        assertTrue(DataReportGuideUtil.getStudyReportGuideStatus())

        // Saving marks the guide as shown, so the next read returns false.
        DataReportGuideUtil.saveStudyReportGuideStatus()
        assertFalse(DataReportGuideUtil.getStudyReportGuideStatus())
    }
}
