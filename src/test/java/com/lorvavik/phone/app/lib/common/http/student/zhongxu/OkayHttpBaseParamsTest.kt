package com.lorvavik.phone.app.lib.common.http.student.zhongxu

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OkayHttpBaseParamsTest {

    /** The common parameters tell the server the installed version's name under "vn". */
    @Test
    fun vnCarriesTheVersionName() {
        assertEquals("1.0.0", OkayHttpBaseParams().opt("vn"))
    }
}
