/*
 * Drives PhoneLoginViewModel against a fake login repository. The fake hands out a trace number
 * for every code request and throws a chosen HttpException from every login path. The tests check
 * that local validation stops bad input before the repository is reached. They also check how a
 * failed login fills toastMessage, loading, loginSuccess and bindStudentOKAccount.
 */
package com.lorvavik.phone.common.module.account.vm

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.lorvavik.phone.app.lib.common.http.exception.HttpException
import com.lorvavik.phone.common.module.account.data.bean.LoginResponse
import com.lorvavik.phone.common.module.account.data.bean.PhoneCodeCheckResponse
import com.lorvavik.phone.common.module.account.data.bean.PhoneCodeResponse
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.repository.ILoginRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhoneLoginViewModelTest {

    /** Answers the code request with a trace number and the login with the given failure. */
    private class ServerAnswers(private val loginFailure: HttpException) : ILoginRepository {
        /**
         * Each login that reaches the repository is recorded as phone/code/traceNo, so tests can
         * check what was sent and whether anything was sent.
         */
        val logins = ArrayList<String>()
        override suspend fun getPhoneCode(role: Role, phone: String) = PhoneCodeResponse("trace-1")
        override suspend fun loginPhone(role: Role, phone: String, code: Int, traceNo: String): LoginResponse {
            logins.add("$phone/$code/$traceNo")
            throw loginFailure
        }
        override suspend fun loginPWD(role: Role, uid: Long, pwd: String): LoginResponse = throw loginFailure
        override suspend fun checkPhoneCodeForResetPWD(role: Role, phone: String, code: Int, traceNo: String): PhoneCodeCheckResponse =
            throw loginFailure
        override suspend fun getPhoneCodeForResetPWD(role: Role, phone: String): PhoneCodeResponse = throw loginFailure
        override suspend fun resetPassword(role: Role, phone: String, verifyId: Long, pwd: String): Boolean = throw loginFailure
    }

    /**
     * The main looper is idled after switchRole, so work the role switch posted has run before a
     * test starts.
     */
    private fun studentModel(repository: ILoginRepository) = PhoneLoginViewModel(repository, SavedStateHandle()).apply {
        switchRole(Role.STUDENT)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun loginNeedsASentCodeAndADigitCode() {
        // Code 500 is never reached: both logins here are refused before the repository.
        val server = ServerAnswers(HttpException(500, "unused"))
        val model = studentModel(server)

        // No code has been requested yet, so there is no trace number and the login is refused
        // locally.
        model.login("13800000000", "1234")
        assertEquals("验证码输入错误", model.toastMessage.value)

        model.getCode("13800000000")
        // "12a4" is not all digits, so the login is refused even after a code was sent.
        model.login("13800000000", "12a4")
        assertEquals("验证码输入错误", model.toastMessage.value)
        assertEquals(emptyList<String>(), server.logins)
    }

    @Test
    fun failedLoginShowsTheServerMessageAndUnboundPhoneAsksToBind() {
        val refused = studentModel(ServerAnswers(HttpException(330001, "验证码已过期")))
        refused.getCode("13800000000")
        // A refused login shows the exception's message as the toast, turns loading back off and
        // leaves loginSuccess unset.
        refused.login("13800000000", "0123")
        assertEquals("验证码已过期", refused.toastMessage.value)
        assertEquals(false, refused.loading.value)
        assertNull(refused.loginSuccess.value)

        val unbound = ServerAnswers(HttpException(330026, "未绑定"))
        val model = studentModel(unbound)
        model.getCode("13800000000")
        model.login("13800000000", "0123")
        // The code "0123" arrives as the Int 123, because the leading zero is lost, together with
        // the trace-1 that getCode received.
        assertEquals(listOf("13800000000/123/trace-1"), unbound.logins)
        // With 330026 the phone is put in bindStudentOKAccount. The toast stays "验证码已发送" and does
        // not show the server's "未绑定".
        assertEquals("13800000000", model.bindStudentOKAccount.value)
        assertEquals("验证码已发送", model.toastMessage.value)
    }
}
