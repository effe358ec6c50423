/*
 * Puts a plain activity on top of AppManager's stack. It installs a user helper that names the
 * service account kefu_1 and gives an assistant name only for that id. It then checks that
 * goToKeFuActivity starts ChatActivity from the top activity, with the title and service number
 * taken from the helper.
 */
package com.hyphenate.helpdesk.easeui.app

import android.app.Activity
import android.app.Application
import com.hyphenate.helpdesk.easeui.app.activity.ChatActivity
import com.hyphenate.helpdesk.easeui.app.bean.ConParam
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.lorvavik.jx.core.utils.AppManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Asking for customer service from the top screen opens the chat, titled with the assistant name
 * that the app's user helper gives for the service account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeFuManagerTest {

    @Test
    fun goToKeFuActivityOpensTheChatTitledWithTheAssistantName() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The started intent is read from this activity's shadow, so goToKeFuActivity has to start
        // the chat from the activity on top of the stack.
        AppManager.getAppManager().pushActivity(activity)
        KeFuManager.setIUserInfoHelper(object : IUserInfoHelper {
            override fun getUserId() = "u1"
            override fun getRole() = "parent"
            override fun getAvatarurl(): String? = null
            override fun getNickName() = "Ann"
            override fun getPhone() = "100"
            override fun getEmuid(): String? = null
            override fun getEmpwd(): String? = null
            override fun getKeFuEmUid() = "kefu_1"
            override fun getUserFromNet(onSuccess: (String?, String?) -> Unit, onFail: (Int?, String?) -> Unit) {}
            // Because a name is given only for kefu_1, the Helper title shows that the lookup used
            // getKeFuEmUid's value.
            override fun getAssistantName(emid: String?) = if (emid == "kefu_1") "Helper" else null
            override fun getRemark(emid: String?): String? = null
            override fun getSkillGroupName(): String? = null
        })

        KeFuManager.goToKeFuActivity(ConParam().apply { source = "test" })

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, started.component?.className)
        assertEquals("Helper", started.getStringExtra(IntentBuilder.EXTRA_TITLE_NAME))
        assertEquals("kefu_1", started.getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER))
        // AppManager is a shared singleton, so the activity is taken off its stack again for later
        // tests.
        AppManager.getAppManager().removeActivity(activity)
    }
}
