/*
 * Checks the password rules in CheckUtil. Each check returns normally on valid input and throws
 * IllegalArgumentException otherwise, with the message taken from a string resource.
 */
package com.lorvavik.phone.common.module.account.utils

import android.app.Application
import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.module.account.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckUtilTest {

    @Before
    fun setUp() {
        // The error text is resolved through applicationGlobal, so it must point at the sandbox
        // app before any check runs.
        applicationGlobal = RuntimeEnvironment.getApplication()
    }

    @Test
    fun passwordNeedsEightCharactersWithDigitLowerAndUpperCase() {
        // "Abcdefg1" has eight characters, a digit, a lower and an upper case letter, so the test
        // passes only if no exception is thrown.
        CheckUtil.checkPasswordV2("Abcdefg1")

        // "abcdefg1" lacks an upper case letter.
        val error = assertThrows(IllegalArgumentException::class.java) { CheckUtil.checkPasswordV2("abcdefg1") }
        assertEquals(applicationGlobal.getString(R.string.entry_password_not_legal_v2), error.message)
        // "Abc1" has all three kinds of character but only four characters.
        assertThrows(IllegalArgumentException::class.java) { CheckUtil.checkPasswordV2("Abc1") }
    }

    @Test
    fun repeatedPasswordMustMatchAndNewMustDifferFromOld() {
        CheckUtil.checkPasswords("Abcdefg1", "Abcdefg1")
        assertThrows(IllegalArgumentException::class.java) { CheckUtil.checkPasswords("Abcdefg1", "Abcdefg2") }
        // Here equal passwords are the failure, the reverse of checkPasswords above.
        assertThrows(IllegalArgumentException::class.java) { CheckUtil.checkNewOldPasswordsEquals("Abcdefg1", "Abcdefg1") }
    }
}
