/*
 * Drives the registration screen under Robolectric against the test server that the TestSupport
 * rule provides. One test requests a code for a phone number, reads back the code the server
 * issued, registers with it, then checks the signed-in phone, the stored preferences and the
 * screen opened next. The other submits a code that was never issued and expects the screen to
 * stay open.
 */
package com.dalsalor.guardian.account;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.type;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.ui.activity.PtbPayActivity;
import com.dalsalor.guardian.mvp.ui.activity.RegisterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static final String PHONE = "13912345678";
    @Rule
    public final TestSupport support = new TestSupport();

    @Test
    public void registersWithTheIssuedCodeThenOpensTheOperateTarget() throws Exception {
        // The "to_ptb" operate extra is what leads the finished registration to start
        // PtbPayActivity, which is checked at the end.
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("operate", "to_ptb")).setup().get();
        type(register, R.id.vertify_tel_et, PHONE);
        click(register.findViewById(R.id.vertify_input_tv));
        waitForToast("发送验证码成功");
        // Right after a successful send, the send-code button is disabled.
        assertFalse(register.findViewById(R.id.vertify_input_tv).isEnabled());

        // The code is read from the server's record for this phone, so the test never depends on a
        // fixed code.
        type(register, R.id.vertify_code_et, support.server().lastCode(PHONE));
        type(register, R.id.password_verify_et, "pass_123");
        click(register.findViewById(R.id.vertify_register_btn));

        waitFor(register::isFinishing);
        assertEquals(PHONE, GuardianApplication.getUserInfo().getPhone());
        // No value in the "config" preferences may equal the typed password, so the password is
        // not kept there as plain text.
        assertFalse(register.getSharedPreferences("config", 0).getAll().containsValue("pass_123"));
        assertEquals(PtbPayActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesACodeTheServerDidNotIssue() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        type(register, R.id.vertify_tel_et, PHONE);
        // No code was requested in this test, so the server holds none for the phone and this code
        // has to be rejected.
        type(register, R.id.vertify_code_et, "000000");
        type(register, R.id.password_verify_et, "pass_123");
        click(register.findViewById(R.id.vertify_register_btn));

        waitForToast("验证码错误");
        assertFalse(register.isFinishing());
    }
}
