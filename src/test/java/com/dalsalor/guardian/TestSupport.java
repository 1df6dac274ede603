package com.dalsalor.guardian;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.ApiServer;

/**
 * Runs the API server stand-in at the address the app's setting names, and drives screens the way a user does.
 */
public class TestSupport extends ExternalResource {
    /**
     * Phone of the account the server holds from the start; logIn() and several tests rely on it.
     */
    public static final String SEEDED_PHONE = "13800000001";
    public static final String SEEDED_PAY_PASSWORD = "123456";
    private ApiServer server;

    @Override
    protected void before() throws Throwable {
        // Runs before each test and stops after it, so each test gets its own server on the fixed
        // default port.
        server = ApiServer.start(ApiServer.DEFAULT_PORT);
    }

    @Override
    protected void after() {
        server.stop();
    }

    public ApiServer server() {
        return server;
    }

    /** Runs the main looper until the condition holds (answers come back from Rx io threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds with a 10 ms sleep allow about 5 s before giving up.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // One last check, so the test fails with "timed out" only if the condition still does not
        // hold.
        assertTrue("timed out", condition.call());
    }

    public static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void click(View view) {
        view.performClick();
        // Idles so work the click handler posted has run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs the seeded user in through the login screen. */
    public static void logIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        type(login, R.id.login_tel_et, SEEDED_PHONE);
        // Password the seeded account accepts.
        type(login, R.id.login_pwd_et, "abc123");
        click(login.findViewById(R.id.login_btn));
        // The login screen finishes itself on success, so once it is finishing the user info has
        // been set.
        waitFor(login::isFinishing);
    }
}
