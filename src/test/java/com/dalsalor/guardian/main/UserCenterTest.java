/*
 * Opens the main screen through MainTest.start, switches to the user tab, and checks what the tab
 * shows when logged in and logged out. It also checks which screen each entry opens and that a
 * waiting award is received through its dialog. opened pairs one click with the intent it starts,
 * so each entry is checked on its own. The activity controller kept in main is torn down after
 * every test.
 */
package com.dalsalor.guardian.main;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static com.dalsalor.guardian.main.MainTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.ui.activity.AccountActivity;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.activity.MainActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyGiftActivity;
import com.dalsalor.guardian.mvp.ui.activity.MessageCenterActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyCommentActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyDownloadActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyFriendsActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyGameAccountActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyGradeActivity;
import com.dalsalor.guardian.mvp.ui.activity.OrderHistoryActivity;
import com.dalsalor.guardian.mvp.ui.activity.RebateListActivity;
import com.dalsalor.guardian.mvp.ui.activity.WebActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyShareActivity;
import com.dalsalor.guardian.mvp.ui.activity.PtbPayActivity;
import com.dalsalor.guardian.mvp.ui.activity.WithdrawalsActivity;
import com.dalsalor.guardian.mvp.ui.dialog.AwardDialog;
import com.dalsalor.guardian.mvp.ui.widget.IdentityImageView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The user centre tab: balance, points, VIP badge and message dot; its entries; the awards waiting for the user. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    @Rule
    public final TestSupport support = new TestSupport();
    /**
     * Set by userTab, which every test here calls; close uses it without a null check.
     */
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        main.pause().stop().destroy();
    }

    private View userTab() {
        main = MainTest.start();
        click(main.get().findViewById(R.id.ll_user));
        // The root view of the window, so lookups reach every view of the tab and not only the
        // service row.
        return main.get().findViewById(R.id.user_service_lay).getRootView();
    }

    private static String opened(View tab, int entry) {
        // The intent started before the click is read and dropped, so the one read after the click
        // belongs to this entry.
        nextStarted();
        click(tab.findViewById(entry));
        Intent next = nextStarted();
        // Appends the operate extra when there is one; for example, the login screen opened by the
        // top-up button gives "…LoginActivity:to_ptb".
        return next.getComponent().getClassName() + (next.hasExtra("operate") ? ":" + next.getStringExtra("operate") : "");
    }

    @Test
    public void showsTheUserAndOpensTheEntries() throws Exception {
        TestSupport.logIn();
        final View tab = userTab();
        final TextView balance = tab.findViewById(R.id.withdrawals_balance_tv);
        // One wait covers all three values, so the assertions below run only once each of them is
        // on screen.
        waitFor(() -> "¥100.00".equals(balance.getText().toString())
                && "150".equals(((TextView) tab.findViewById(R.id.tv_grade_total)).getText().toString())
                && tab.findViewById(R.id.message_point).getVisibility() == View.VISIBLE);
        final IdentityImageView icon = tab.findViewById(R.id.user_icon_img);
        // The badge is identified by the resource id its drawable was created from, here
        // ic_user_vip1.
        waitFor(() -> shadowOf(icon.getSmallCircleImageView().getDrawable()).getCreatedFromResId() == R.drawable.ic_user_vip1);
        assertEquals("玩家1001", ((TextView) tab.findViewById(R.id.user_username_tv)).getText().toString());

        assertEquals(PtbPayActivity.class.getName(), opened(tab, R.id.withdrawals_btn));
        assertEquals(WithdrawalsActivity.class.getName(), opened(tab, R.id.user_withdrawals_tv));
        assertEquals(MyGiftActivity.class.getName(), opened(tab, R.id.user_gift_lay));
        assertEquals(MyShareActivity.class.getName(), opened(tab, R.id.user_share_lay));
        assertEquals(AccountActivity.class.getName(), opened(tab, R.id.user_icon_img));
        // entries[i] must open screens[i]; the two arrays are read in step, so they need the same
        // order and length.
        int[] entries = {R.id.user_grade_tv, R.id.user_message_lay, R.id.user_download_lay, R.id.user_recharge_lay,
                R.id.user_record_lay, R.id.user_comment_lay, R.id.user_friends_lay, R.id.user_account_lay, R.id.user_question_lay};
        Class<?>[] screens = {MyGradeActivity.class, MessageCenterActivity.class, MyDownloadActivity.class, OrderHistoryActivity.class,
                RebateListActivity.class, MyCommentActivity.class, MyFriendsActivity.class, MyGameAccountActivity.class, WebActivity.class};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens[i].getName(), opened(tab, entries[i]));
        }
        PackageInfo integration = new PackageInfo();
        integration.packageName = "com.dalsalor.integration";
        // Registering a package of that name in the shadow package manager lets the integral entry
        // start a screen inside it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(integration);
        assertEquals("com.dalsalor.integration.mvp.ui.activity.GradeTaskActivity", opened(tab, R.id.tv_go_integral));
        click(tab.findViewById(R.id.user_service_lay));
        // The service entry opens a dialog, and only whether it is showing is checked.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // The account screen is built on its own while still logged in, so its logout button can
        // be tested.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, new Intent()).setup().get();
        assertEquals("玩家1001", ((TextView) account.findViewById(R.id.account_nickname_tv)).getText().toString());
        click(account.findViewById(R.id.account_logout_btn));
        assertFalse(GuardianApplication.isLoggedIn());
    }

    @Test
    public void loggedOutEntriesGoToLogin() {
        View tab = userTab();
        // Without logIn, the name field shows the login prompt.
        assertEquals("点击登录", ((TextView) tab.findViewById(R.id.user_username_tv)).getText().toString());
        // When logged out, the top-up and withdrawal entries open login with an operate extra, and
        // the gift entry opens it without one.
        assertEquals(LoginActivity.class.getName() + ":to_ptb", opened(tab, R.id.withdrawals_btn));
        assertEquals(LoginActivity.class.getName() + ":to_account_money", opened(tab, R.id.user_withdrawals_tv));
        assertEquals(LoginActivity.class.getName(), opened(tab, R.id.user_gift_lay));
        assertEquals(View.GONE, tab.findViewById(R.id.user_share_lay).getVisibility());
    }

    /**
     * Returns the first shown dialog whose class is exactly AwardDialog, or null when none has
     * been shown; subclasses do not match.
     */
    private static Dialog award() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getClass() == AwardDialog.class) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void anAwardIsReceivedFromItsDialog() throws Exception {
        TestSupport.logIn();
        userTab();
        // Leaves the user tab and comes back to it before the award dialog is awaited.
        click(main.get().findViewById(R.id.ll_home));
        click(main.get().findViewById(R.id.ll_user));
        // the award of type 1 asks to share its message (AwardDialog); confirming it receives the award
        waitFor(() -> award() != null);
        click(award().findViewById(R.id.btn_award_ok));
        waitForToast("领取成功，5元平台币已发放");
    }
}
