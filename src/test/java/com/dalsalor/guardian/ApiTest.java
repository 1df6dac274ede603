/*
 * Exercises both request paths against the stub server that the TestSupport rule starts before
 * each test and stops after it. Retrofit services come from the application's component and block
 * for their first result. RequestCenter calls answer later on a DisposeDataListener. Those tests
 * store the answer in an AtomicReference and pump the main looper through waitFor until it is set.
 */
package com.dalsalor.guardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalsalor.common.okhttp.RequestCenter;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.LoginResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The app's start-up and its two ways to the API: its Retrofit and RequestCenter. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    @Rule
    public final TestSupport support = new TestSupport();

    @Test
    public void retrofitFromTheAppComponentReadsTheServerIntoEntities() {
        GuardianApplication app = (GuardianApplication) RuntimeEnvironment.getApplication();
        CommonService service = app.getAppComponent().repositoryManager().obtainRetrofitService(CommonService.class);
        // Getting the same instance on a second request shows that the repository manager caches
        // services per interface.
        assertSame(service, app.getAppComponent().repositoryManager().obtainRetrofitService(CommonService.class));

        // blockingFirst waits on the test thread for the first emitted result, so no looper
        // pumping is needed here.
        UserServiceResult result = service.getUserService("1", "1", app.getPackageName()).blockingFirst();

        assertEquals(0, result.getCode());
        assertEquals("800012345", result.getData().getQq());
        assertEquals(10, result.getData().getMin_charge());
    }

    @Test
    public void requestCenterAnswersOnTheListener() throws Exception {
        final AtomicReference<Object> success = new AtomicReference<>();
        RequestCenter.login(TestSupport.SEEDED_PHONE, "", new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                success.set(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        }, LoginResult.class);
        // waitFor idles the main looper and sleeps 10 ms, up to 500 times (about 5 s), before
        // failing with "timed out".
        TestSupport.waitFor(() -> success.get() != null);
        assertEquals("1001", ((LoginResult) success.get()).getData().getId());

        final AtomicReference<Object> refused = new AtomicReference<>();
        // An unknown phone still lands in onSuccess: the refusal comes in the body, as code 1 with
        // the server's message, not as a failure.
        RequestCenter.login("13900000000", "", new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                refused.set(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        }, LoginResult.class);
        TestSupport.waitFor(() -> refused.get() != null);
        assertEquals(1, ((LoginResult) refused.get()).getCode());
        assertEquals("账号不存在", ((LoginResult) refused.get()).getMsg());
    }

    @Test
    public void noServerReachesOnFailure() throws Exception {
        // Stopping the server before the call makes the connection fail, and that reaches
        // onFailure as an IOException.
        support.server().stop();
        final AtomicReference<Object> failure = new AtomicReference<>();
        RequestCenter.login(TestSupport.SEEDED_PHONE, "", new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
            }

            @Override
            public void onFailure(Object reasonObj) {
                failure.set(reasonObj);
            }
        }, LoginResult.class);
        TestSupport.waitFor(() -> failure.get() != null);
        assertTrue(failure.get() instanceof java.io.IOException);
    }
}
