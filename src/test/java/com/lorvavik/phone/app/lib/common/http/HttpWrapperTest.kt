/*
 * Registers an HTML page as the local server's answer on the signing-key path. It then checks that
 * fetchSignPrivateKey gives null for it.
 */
package com.lorvavik.phone.app.lib.common.http

import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.common.module.main.pointAt
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A signing-key answer that is no JSON (an error page) gives no key.
 */
@RunWith(RobolectricTestRunner::class)
class HttpWrapperTest {

    @Test
    fun aSigningKeyAnswerThatIsNoJsonGivesNoKey() = LocalHttpServer().use { server ->
        server.answer("ok-app-web/v1/user/getPrivateKey", "<html>maintenance</html>")
        pointAt(server)

        // runBlocking waits for the suspend fetch to finish, so the assertion sees its final
        // result.
        assertNull(runBlocking { HttpWrapper.fetchSignPrivateKey() })
    }
}
