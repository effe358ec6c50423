/*
 * Drives PhoneRegisterViewModel against a fake registration repository that records each call in
 * order. For a parent, a passed code check goes straight on to registration. For a student, the
 * check's verifyId is published for a later step. Without a code request the model sends nothing.
 */
package com.lorvavik.phone.common.module.account.vm

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.lorvavik.phone.common.module.account.data.bean.PhoneCodeCheckResponse
import com.lorvavik.phone.common.module.account.data.bean.PhoneCodeResponse
import com.lorvavik.phone.common.module.account.data.bean.RegisterResponse
import com.lorvavik.phone.common.module.account.data.bean.StageListResponse
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.repository.IRegisterRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhoneRegisterViewModelTest {

    /** Sends a trace number, checks any code into verifyId 77 and registers parents. */
    private class ServerAnswers : IRegisterRepository {
        /**
         * Calls are recorded in order, so the test can check that the code check comes before the
         * parent registration.
         */
        val calls = ArrayList<String>()
        override suspend fun getPhoneCode(role: Role, phone: String) = PhoneCodeResponse("trace-9")
        override suspend fun checkPhoneCode(role: Role, phone: String, code: Int, traceNo: String): PhoneCodeCheckResponse {
            calls.add("check $phone/$code/$traceNo")
            // Any code passes the check with verifyId 77, which the next step must pass on.
            return PhoneCodeCheckResponse(77)
        }
        override suspend fun registerPhoneForParent(phone: String, verifyId: Long): RegisterResponse {
            calls.add("parent $phone/$verifyId")
            return RegisterResponse()
        }
        override suspend fun registerPhoneForStudent(
            phone: String, verifyId: Long, name: String, gender: Int, classId: Long, regionCode: Long, stageId: Long
        ): RegisterResponse? = throw AssertionError("not asked")
        override suspend fun registerPhoneForTeacher(
            phone: String, verifyId: Long, name: String, gender: Int, orgId: Long?, orgType: Long?, stageId: Long, subjectId: Long
        ): RegisterResponse? = throw AssertionError("not asked")
        /**
         * A null stage list is returned because no test here asks for stages.
         */
        override suspend fun getStageList(orgId: Long, orgType: Long): ArrayList<StageListResponse.Item>? = null
    }

    /**
     * The main looper is idled after switchRole, so the posted role switch has taken effect before
     * getCode is called.
     */
    private fun model(role: Role, server: ServerAnswers) = PhoneRegisterViewModel(server, SavedStateHandle()).apply {
        switchRole(role)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun parentIsRegisteredRightAfterTheCodeCheck() {
        val server = ServerAnswers()
        val model = model(Role.PARENT, server)
        model.getCode("13800000000")
        model.register("13800000000", "4321")
        // The code check and the registration run as posted work, so the looper is idled before
        // the calls are read.
        shadowOf(Looper.getMainLooper()).idle()

        // "4321" reaches the check as 4321 with trace-9, and the parent registration then gets the
        // check's verifyId 77.
        assertEquals(listOf("check 13800000000/4321/trace-9", "parent 13800000000/77"), server.calls)
        assertEquals(Unit, model.registerSuccess.value)
        // checkCodeSuccess stays null for a parent: registration follows directly, with no
        // separate step.
        assertNull(model.checkCodeSuccess.value)
    }

    @Test
    fun studentGoesOnWithTheVerifyIdAndNoCodeMeansNoRequest() {
        val server = ServerAnswers()
        val model = model(Role.STUDENT, server)
        // There is no trace number yet, so register is refused locally with the toast and the
        // repository is never called.
        model.register("13800000000", "4321")
        assertEquals("验证码输入错误", model.toastMessage.value)
        assertEquals(emptyList<String>(), server.calls)

        model.getCode("13800000000")
        model.register("13800000000", "4321")
        shadowOf(Looper.getMainLooper()).idle()
        // The student's check only yields verifyId 77L; the student registration, which would
        // throw, is not called.
        assertEquals(77L, model.checkCodeSuccess.value)
        assertNull(model.registerSuccess.value)
    }
}
