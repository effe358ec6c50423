/*
 * Checks that inflating the AI service fragment's layout through its generated binding class
 * returns the Impl class, once the common widgets and skin context are set.
 */
package com.lorvavik.jx.module.parent

import android.app.Application
import android.view.LayoutInflater
import com.lorvavik.jx.module.parent.databinding.HdAiServiceFragmentBinding
import com.lorvavik.jx.module.parent.databinding.HdAiServiceFragmentBindingImpl
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataBinderMapperImplTest {

    @Test
    fun theAiServiceLayoutInflatesIntoItsBindingThroughTheAppsMapper() {
        val app = RuntimeEnvironment.getApplication()
        // The common widgets and skin context are set before inflation, and the skin is told the
        // role is not student.
        CommonWidgetsInit.init(app, null)
        SkinContext.context = app
        SkinContext.isRoleStudent = { false }
        val inflater = LayoutInflater.from(app)

        // inflate resolves the binding through the app's data binding mapper, so a wrong mapping
        // gives another class or fails.
        assertTrue(HdAiServiceFragmentBinding.inflate(inflater) is HdAiServiceFragmentBindingImpl)
    }
}
