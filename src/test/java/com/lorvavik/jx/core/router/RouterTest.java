/*
 * Exercises the router's registry and dispatch. Modules and application logic are registered by
 * name, Router.init starts the logic, and Router.send routes a request to the module named as its
 * target. The result code and response come back through a callback. Router is used only through
 * static calls, so registrations persist between tests in the same run, and each test uses its own
 * jx.test names. A request that reaches a module is waited on with a CountDownLatch, while a
 * request with an empty target is answered before send returns.
 */
package com.lorvavik.jx.core.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.lorvavik.jx.core.router.base.ApplicationLogic;
import com.lorvavik.jx.core.router.base.CallBack;
import com.lorvavik.jx.core.router.base.Module;
import com.lorvavik.jx.core.router.base.ResultCode;
import com.lorvavik.jx.core.router.base.RouterRequest;
import com.lorvavik.jx.core.router.base.RouterResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTest {

    /**
     * Answers with args and action joined by a colon, so a request with args "hi" and action 7
     * yields "hi:7".
     */
    public static class EchoModule extends Module {
        @Override
        public void handleInThread(Context context, RouterRequest request, CallBack callBack) {
            callBack.onResponse(ResultCode.SUCCESS, new RouterResponse(request.getArgs() + ":" + request.getActionEvent()));
        }
    }

    /**
     * Its only constructor takes a String, so it cannot be built through a no-argument
     * constructor.
     */
    public static class NoDefaultConstructorModule extends Module {
        public NoDefaultConstructorModule(String name) {
        }
    }

    /**
     * Counts onCreate calls so the test can check that Router.init starts registered logic exactly
     * once.
     */
    static class CountingLogic extends ApplicationLogic {
        int created;

        @Override
        public void onCreate() {
            created++;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onLowMemory() {
        }

        @Override
        public void onTrimMemory(int level) {
        }
    }

    @Test
    public void registeredLogicStartsWithInitAndRequestsReachTheirModule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CountingLogic logic = new CountingLogic();
        // Logic is registered as an instance; the module is registered as a class for the router
        // to instantiate.
        Router.register("jx.test.logic", logic);
        Router.register("jx.test.echo", EchoModule.class);
        // An earlier test's BigApp start left the parent and student modules' logic registered, which signs on to the log-in bus again.
        try {
            // IllegalArgumentException means the manager was not signed on, and either way it ends
            // up unregistered, so the exception is swallowed.
            com.lorvavik.jx.module.parent.account.ParentLoginSuccessManager.getInstance().unRegisterLoginEventBus();
        } catch (IllegalArgumentException notSignedOn) {
        }
        try {
            com.lorvavik.jx.module.student.account.StudentLoginSuccessManager.getInstance().unRegisterLoginEventBus();
        } catch (IllegalArgumentException notSignedOn) {
        }
        // init runs after both registrations so the counting logic is among those it starts.
        Router.init(app);
        assertEquals(1, logic.created);
        assertSame(app, logic.getApplication());
        assertTrue(Router.isModuleExist("jx.test.echo"));
        assertFalse(Router.isModuleExist("jx.test.none"));

        CountDownLatch latch = new CountDownLatch(1);
        // One-element arrays let the lambda write its results back; MIN_VALUE marks a callback
        // that never ran.
        final int[] code = {Integer.MIN_VALUE};
        final RouterResponse[] response = new RouterResponse[1];
        // translate parses a JSON request whose target, action and args become the module name,
        // action event and args the echo module reads.
        Router.send(RouterRequest.translate("{\"target\":\"jx.test.echo\",\"action\":7,\"args\":\"hi\"}"), (c, r) -> {
            code[0] = c;
            response[0] = r;
            latch.countDown();
        });
        // Waits up to 5 s because the module answers through handleInThread rather than inside
        // send.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals(ResultCode.SUCCESS, code[0]);
        assertEquals("hi:7", response[0].getArgs());
    }

    @Test
    public void requestWithoutTargetIsAnsweredAtOnceWithArgError() {
        final int[] code = {Integer.MIN_VALUE};
        // The response starts non-null, so assertNull proves the callback really passed null.
        final RouterResponse[] response = {new RouterResponse("unset")};
        Router.send(new RouterRequest("", 1, "x"), (c, r) -> {
            code[0] = c;
            response[0] = r;
        });
        // Checked right after send with no wait, so the error answer must come synchronously.
        assertEquals(ResultCode.ERROR_ARG, code[0]);
        assertNull(response[0]);
    }

    @Test
    public void requestToAModuleThatCannotBeCreatedIsAnsweredWithTargetError() throws Exception {
        Router.register("jx.test.uncreatable", NoDefaultConstructorModule.class);
        CountDownLatch latch = new CountDownLatch(1);
        final int[] code = {Integer.MIN_VALUE};
        // The callback must report ERROR_TARGET when the registered module class cannot be
        // instantiated.
        Router.send(new RouterRequest("jx.test.uncreatable", 1, "x"), (c, r) -> {
            code[0] = c;
            latch.countDown();
        });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals(ResultCode.ERROR_TARGET, code[0]);
    }
}
