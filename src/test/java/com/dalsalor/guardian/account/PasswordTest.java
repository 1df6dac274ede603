/*
 * Each test fills a password screen field by field against the stub server and reads the issued
 * SMS code from the server's lastCode. Success shows as the screen finishing with its toast. A
 * refusal shows as a toast while the screen stays open. The two pay password tests log the seeded
 * user in first.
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

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.ChangePayPwdActivity;
import com.dalsalor.guardian.mvp.ui.activity.ForgetPwdActivity;
import com.dalsalor.guardian.mvp.ui.activity.SetPayPwdActivity;
import com.dalsalor.guardian.mvp.ui.activity.WithdrawalsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login password reset, and the pay password's change and first setting. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    @Rule
    public final TestSupport support = new TestSupport();

    @Test
    public void resetsAForgottenPasswordWithAnSmsCode() throws Exception {
        final ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class, new Intent()).setup().get();
        type(reset, R.id.reset_tel_et, TestSupport.SEEDED_PHONE);
        // The code is requested before the other fields are filled; the toast confirms the server
        // issued one for this phone.
        click(reset.findViewById(R.id.reset_input_tv));
        waitForToast("发送验证码成功");

        type(reset, R.id.password_reset_et, "new_pass1");
        type(reset, R.id.reset_code_et, "999999");
        click(reset.findViewById(R.id.reset_forgetpwd_tv));
        // A wrong code is refused and the screen stays open for another try.
        waitForToast("验证码错误");

        type(reset, R.id.reset_code_et, support.server().lastCode(TestSupport.SEEDED_PHONE));
        click(reset.findViewById(R.id.reset_forgetpwd_tv));
        waitFor(reset::isFinishing);
        assertEquals("重置密码成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changesThePayPasswordWithAnSmsCode() throws Exception {
        TestSupport.logIn();
        final ChangePayPwdActivity change = Robolectric.buildActivity(ChangePayPwdActivity.class, new Intent()).setup().get();
        // The phone field arrives filled with the logged-in user's number.
        assertEquals(TestSupport.SEEDED_PHONE, ((android.widget.EditText) change.findViewById(R.id.change_tel_et)).getText().toString());
        click(change.findViewById(R.id.change_input_tv));
        // Waits on the server rather than on a toast, since the test only needs the code to exist.
        waitFor(() -> support.server().lastCode(TestSupport.SEEDED_PHONE) != null);

        type(change, R.id.change_new_pay_pwd_ed, "654321");
        type(change, R.id.change_new_pay_pwd2_ed, "654320");
        type(change, R.id.change_code_et, support.server().lastCode(TestSupport.SEEDED_PHONE));
        click(change.findViewById(R.id.change_pay_btn));
        // The two new passwords differ only in the last digit, and that alone brings up the
        // mismatch toast.
        waitForToast("请确认输入的密码一致");

        type(change, R.id.change_new_pay_pwd2_ed, "654321");
        click(change.findViewById(R.id.change_pay_btn));
        waitFor(change::isFinishing);
        assertEquals("修改安全密码成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After the change succeeds, the server holds no code for this phone any more.
        assertNull(support.server().lastCode(TestSupport.SEEDED_PHONE));
    }

    @Test
    public void setsAPayPasswordThenGoesOnToWithdrawals() throws Exception {
        TestSupport.logIn();
        // The "is_setpaypwd" operate sends the screen on to withdrawals after the password is set.
        final SetPayPwdActivity set = Robolectric.buildActivity(SetPayPwdActivity.class,
                new Intent().putExtra("operate", "is_setpaypwd")).setup().get();
        type(set, R.id.set_pay_pwd_ed, "24680");
        type(set, R.id.set_pay_pwd2_ed, "24680");
        click(set.findViewById(R.id.set_pay_btn));
        // Five digits fall short of the 6 to 16 the screen asks for.
        waitForToast("请输入6-16位密码");
        assertFalse(set.isFinishing());

        type(set, R.id.set_pay_pwd_ed, "246801");
        type(set, R.id.set_pay_pwd2_ed, "246801");
        click(set.findViewById(R.id.set_pay_btn));
        waitFor(set::isFinishing);
        // The held user info marks the pay password as set with "1".
        assertEquals("1", com.dalsalor.guardian.app.GuardianApplication.getUserInfo().getPaypwd());
        assertEquals(WithdrawalsActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }
}
