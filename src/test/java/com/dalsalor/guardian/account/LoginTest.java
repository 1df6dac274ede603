/*
 * Drives the login screen the way a user does, against the stub server. Each test builds a
 * LoginActivity through create, start and resume, with an "operate" extra. That extra decides
 * where a successful login goes and is passed on to the register screen. The tests check the
 * toasts shown for bad input, the user info the application holds afterwards, what is kept in the
 * "config" preferences, and the intent of the next screen started.
 */
package com.dalsalor.guardian.account;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.type;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.ui.activity.ForgetPwdActivity;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.activity.PtbPayActivity;
import com.dalsalor.guardian.mvp.ui.activity.RegisterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final TestSupport support = new TestSupport();

    private LoginActivity open(String operate) {
        return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("operate", operate)).setup().get();
    }

    @Test
    public void logsInThenOpensTheOperateTarget() throws Exception {
        final LoginActivity login = open("to_ptb");
        type(login, R.id.login_tel_et, TestSupport.SEEDED_PHONE);
        type(login, R.id.login_pwd_et, "abc123");
        click(login.findViewById(R.id.login_btn));

        // The screen finishing marks the end of the asynchronous login; only then are the stored
        // user and the started intent read.
        waitFor(login::isFinishing);
        assertEquals("1001", GuardianApplication.getUserInfo().getId());
        assertEquals(PtbPayActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keepsNoTypedPasswordAndRefillsOnlyThePhone() throws Exception {
        TestSupport.logIn();
        // No stored preference value may equal the typed password "abc123".
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getAll().containsValue("abc123"));
        LoginActivity again = open("");
        assertEquals(TestSupport.SEEDED_PHONE, ((EditText) again.findViewById(R.id.login_tel_et)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.login_pwd_et)).getText().toString());
    }

    @Test
    public void refusesAnEmptyOrMalformedPhoneAndAnUnknownAccount() throws Exception {
        LoginActivity login = open("");
        type(login, R.id.login_pwd_et, "abc123");
        click(login.findViewById(R.id.login_btn));
        // The password stays typed throughout, so each toast comes from the phone check alone.
        // Each step's toast differs, so each wait can pass only on its own step.
        waitForToast("电话号码不能为空");

        type(login, R.id.login_tel_et, "12345");
        click(login.findViewById(R.id.login_btn));
        waitForToast("非法号码，请重新输入");

        type(login, R.id.login_tel_et, "13900000000");
        click(login.findViewById(R.id.login_btn));
        // A well-formed but unknown number reaches the server and is refused there, which leaves
        // the screen open and stores no user.
        waitForToast("账号不存在");
        assertFalse(login.isFinishing());
        assertNull(GuardianApplication.getUserInfo());
    }

    @Test
    public void linksToRegisterAndForgotPassword() {
        LoginActivity login = open("to_ptb");
        // getNextStartedActivity takes the intent off the queue, so each click's intent has to be
        // read before the next click.
        click(login.findViewById(R.id.login_forgetpwd_tv));
        assertEquals(ForgetPwdActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        click(login.findViewById(R.id.login_register_tv));
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("to_ptb", register.getStringExtra("operate"));
    }
}
