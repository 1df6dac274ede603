/*
 * Tests withdrawal from a balance of 100.0, and the paged list of withdrawal records. Each test
 * signs in, fills the form through TestSupport.type and sends it with the withdraw button. Each
 * outcome shows as a toast or as the record screen being started.
 */
package com.dalsalor.guardian.wallet;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.type;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.ui.activity.WithdrawalsActivity;
import com.dalsalor.guardian.mvp.ui.activity.WithdrawalsRecordActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @Rule
    public final TestSupport support = new TestSupport();

    @Before
    public void signIn() throws Exception {
        TestSupport.logIn();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawsWithThePayPassword() throws Exception {
        final WithdrawalsActivity withdraw = Robolectric.buildActivity(WithdrawalsActivity.class, new Intent()).setup().get();
        // The balance loads after the screen opens, so nothing is typed until it reads 100.0.
        waitFor(() -> text(withdraw, R.id.tv_withdrawals_balance).equals("100.0"));
        type(withdraw, R.id.et_withdrawals_money, "30");
        type(withdraw, R.id.et_withdrawals_account, "player@example.com");
        type(withdraw, R.id.et_withdrawals_nickname, "张三");
        type(withdraw, R.id.et_withdrawals_paypwd, "000000");
        click(withdraw.findViewById(R.id.btn_withdrawals));
        // 000000 is not the seeded pay password, so this send ends in the wrong-password toast.
        waitForToast("安全密码错误");

        type(withdraw, R.id.et_withdrawals_money, "130");
        // 130 is more than the 100.0 balance, so this send is refused for lack of funds. The pay
        // password is still the wrong one at this point.
        click(withdraw.findViewById(R.id.btn_withdrawals));
        waitForToast("账户余额不足");

        type(withdraw, R.id.et_withdrawals_money, "30");
        type(withdraw, R.id.et_withdrawals_paypwd, TestSupport.SEEDED_PAY_PASSWORD);
        click(withdraw.findViewById(R.id.btn_withdrawals));
        waitForToast("申请提现成功");
        // A successful request opens the record screen.
        assertEquals(WithdrawalsRecordActivity.class.getName(), shadowOf(withdraw).getNextStartedActivity().getComponent().getClassName());

        // A new withdrawal screen loads the user again. 100.00 minus the 30.00 withdrawn leaves
        // 70.00 in the stored user info.
        Robolectric.buildActivity(WithdrawalsActivity.class, new Intent()).setup();
        waitFor(() -> "70.00".equals(GuardianApplication.getUserInfo().getBalance()));
    }

    @Test
    public void listsWithdrawalRecordsAPageAtATime() throws Exception {
        final WithdrawalsActivity withdraw = Robolectric.buildActivity(WithdrawalsActivity.class, new Intent()).setup().get();
        waitFor(() -> text(withdraw, R.id.tv_withdrawals_balance).equals("100.0"));
        type(withdraw, R.id.et_withdrawals_account, "player@example.com");
        type(withdraw, R.id.et_withdrawals_nickname, "张三");
        type(withdraw, R.id.et_withdrawals_paypwd, TestSupport.SEEDED_PAY_PASSWORD);
        type(withdraw, R.id.et_withdrawals_money, "5");
        // Makes ten withdrawals of 5 each. getNextStartedActivity removes the intent it returns,
        // so waiting for a new intent after each click lets every request finish before the next
        // one.
        for (int i = 1; i <= 10; i++) {
            click(withdraw.findViewById(R.id.btn_withdrawals));
            waitFor(() -> shadowOf(withdraw).getNextStartedActivity() != null);
        }

        WithdrawalsRecordActivity records = Robolectric.buildActivity(WithdrawalsRecordActivity.class, new Intent()).setup().get();
        final RecyclerView list = records.findViewById(R.id.withdrawals_rev);
        // The list has two rows besides the items, so a first page of ten records shows as twelve
        // rows.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Eleven records: the ten made here and one already present. The ten come to 50.00, so the
        // earlier record accounts for the other 20.00 of the 70.00 total.
        assertEquals("11", text(records, R.id.tv_w_count));
        assertEquals("70.00", text(records, R.id.tv_w_total));
        assertEquals("1", text(records, R.id.tv_w_suc));

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Scrolling to the end loads the eleventh record, which makes thirteen rows.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }
}
