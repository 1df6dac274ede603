/*
 * Drives MainActivity through a Robolectric ActivityController: tab switching, recharge through a
 * pay plugin package, the update and service dialogs, the share page, a stored notice, the red
 * dots, an expired token and the double-back exit. The static helpers start the screen with a
 * stored recharge status and granted permissions, read activities started from the application,
 * check which tab fragment is hidden, and let pending requests finish. The controller is kept in
 * `main`, so `close` can tear the activity down after each test. Several tests read one started
 * intent with `nextStarted` before acting, so the next read returns only the intent that action
 * starts.
 */
package com.dalsalor.guardian.main;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalsalor.common.db.entity.Notice;
import com.dalsalor.common.db.manager.NoticeManager;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.TabFragmentFactory;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.activity.MainActivity;
import com.dalsalor.guardian.mvp.ui.activity.NoticeActivity;
import com.dalsalor.guardian.mvp.ui.activity.WebActivity;
import com.dalsalor.guardian.mvp.ui.dialog.UpdateDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;

/** The main screen: tabs, recharge, customer service, sharing, the notice, the update, the dots, the token check and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Rule
    public final TestSupport support = new TestSupport();
    /**
     * Null until a test starts the screen.
     */
    private ActivityController<MainActivity> main;

    /** The main screen with the recharge status the start-up stores ("1": on). */
    static ActivityController<MainActivity> start() {
        return start(new Intent());
    }

    static ActivityController<MainActivity> start(Intent intent) {
        // Stored before the activity is built, so the screen finds the status during setup; the
        // listed permissions are granted up front.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "rechargeStatus", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        // `visible()` attaches the views, so clicks and visibility checks act on a laid-out
        // screen.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().visible();
    }

    static Intent nextStarted() {
        // Reads from the application's shadow, so it also sees activities started from contexts
        // other than the screen; it returns null when none is pending.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static boolean shown(int tab) {
        // Asks the TabFragmentFactory singleton for the tab's fragment; a tab is shown when its
        // fragment is not hidden.
        return !TabFragmentFactory.getInstance().getFragment(tab).isHidden();
    }

    /** Lets the requests under way answer. */
    static void settle() throws InterruptedException {
        // Requests answer off the main thread, so this sleeps in real time and then runs the
        // callbacks they posted to the main looper.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        // A test that failed before starting the screen leaves `main` null.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void tabsSwitchAndOpeningTheForumReadsIt() throws Exception {
        main = start();
        final MainActivity screen = main.get();
        assertTrue(shown(0));
        // The forum dot appears once its data loads; opening the comments tab (5) clears it, and
        // it stays cleared after a pause, resume and settle.
        waitFor(() -> screen.findViewById(R.id.message_forum_point).getVisibility() == View.VISIBLE);
        click(screen.findViewById(R.id.ll_user));
        assertTrue(shown(3) && !shown(0));
        click(screen.findViewById(R.id.ll_game));
        assertTrue(shown(1) && !shown(3));
        click(screen.findViewById(R.id.ll_comments));
        assertTrue(shown(5) && !shown(1));
        assertEquals(View.GONE, screen.findViewById(R.id.message_forum_point).getVisibility());
        click(screen.findViewById(R.id.ll_home));
        main.pause().resume();
        settle();
        assertEquals(View.GONE, screen.findViewById(R.id.message_forum_point).getVisibility());
        assertTrue(shown(0));
    }

    @Test
    public void opensTheTabItsIntentNamesEvenTheFirstOne() throws Exception {
        // The intent asks for tab 0, so tab 0 shows and tab 3 stays hidden.
        main = start(new Intent().putExtra("TabPosition", 0));
        assertTrue(shown(0) && !shown(3));
    }

    @Test
    public void rechargeLoadsThePluginThenStartsIt() throws Exception {
        main = start();
        click(main.get().findViewById(R.id.ll_charge));
        // Without the plugin package installed, recharge only toasts.
        waitForToast("正在加载，请重试");
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.dalsalor.pay";
        // Installing a package under the plugin's name makes the next click start its PayActivity
        // with chargeFrom 1; once logged in, the check activity starts instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plugin);
        nextStarted();
        click(main.get().findViewById(R.id.ll_charge));
        Intent pay = nextStarted();
        assertEquals("com.dalsalor.pay.PayActivity", pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("chargeFrom", 0));

        TestSupport.logIn();
        nextStarted();
        click(main.get().findViewById(R.id.ll_charge));
        assertEquals("com.dalsalor.pay.check.CheckGameActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void offersTheUpdateServiceAndTheSharePage() throws Exception {
        TestSupport.logIn();
        main = start();
        // Logged in, start-up shows the update dialog. Dismissing it makes the service dialog the
        // latest one for the check below.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        click(main.get().findViewById(R.id.main_service_img));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog service = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) service.findViewById(android.R.id.message)).getText().toString().contains("4008001234"));

        nextStarted();
        // A new intent with isShared opens WebActivity. Its url embeds the user's token, and the
        // assertion message prints the full url if the prefix differs.
        main.newIntent(new Intent().putExtra("isShared", true));
        Intent share = nextStarted();
        assertEquals(WebActivity.class.getName(), share.getComponent().getClassName());
        String token = GuardianApplication.getUserInfo().getToken();
        assertTrue(share.getStringExtra("url"), share.getStringExtra("url")
                .startsWith("https://app.example/#/promotion/share/1/1001/0/1/0/13800000001/" + token + "/"));
    }

    @Test
    public void showsAStoredUnreadNoticeOnceThenTheGuide() throws Exception {
        // Stores one unread notice before start-up, so the notice request below has something to
        // show.
        new NoticeManager().insert(new Notice("n20261201", "", false));
        main = start();
        nextStarted();
        EventBus.getDefault().post(true, "request_notice_window");
        // The notice is started for a result from the screen, so it is read from the activity's
        // shadow rather than the application's.
        waitFor(() -> shadowOf(main.get()).peekNextStartedActivityForResult() != null);
        Intent notice = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
        assertTrue(notice.getStringExtra("content").startsWith("12月1日至7日"));
        // Showing the notice marks the stored record read.
        assertTrue(new NoticeManager().loadAll().get(0).getIsRead());

        shadowOf(main.get()).receiveResult(notice, Activity.RESULT_OK, null);
        // Returning from the notice clears first_open_home, the flag for the guide.
        assertFalse(SpUtils.getBoolean(main.get(), "first_open_home", true));
        EventBus.getDefault().post(true, "request_notice_window");
        settle();
        // The notice is now read, so a second request starts nothing.
        assertNull(shadowOf(main.get()).getNextStartedActivityForResult());
    }

    @Test
    public void showsTheMessageDotAndSendsAnExpiredTokenToLogin() throws Exception {
        TestSupport.logIn();
        main = start();
        waitFor(() -> main.get().findViewById(R.id.message_point).getVisibility() == View.VISIBLE);
        nextStarted();
        String user = SpUtils.getString(main.get(), "user");
        // Swapping the token inside the stored user record makes the check on resume fail, which
        // starts LoginActivity.
        SpUtils.putString(main.get(), "user", user.replace(GuardianApplication.getUserInfo().getToken(), "expired"));
        main.pause().resume();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        main = start();
        nextStarted();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only toasts and starts nothing.
        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        waitForToast("再按一次退出程序");
        assertNull(nextStarted());
        // A second press within two seconds starts an intent flagged exit; delivering it back to
        // the screen finishes it.
        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Intent exit = nextStarted();
        assertTrue(exit.getBooleanExtra("exit", false));
        main.newIntent(exit);
        assertTrue(main.get().isFinishing());
    }
}
