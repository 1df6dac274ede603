/*
 * Exercises the share-and-earn screen against the test server, with a login before each test. The
 * test sits in the activity's package, so it can read refreshCount and call
 * onRequestPermissionsResult directly. refreshCount reaching 1 is used as the sign that the first
 * loading has run. Constant.channelId is static and is reset after each test, and any controller
 * still held is destroyed.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Share and earn: the commission rates, the link, its channels and the share rewards. */
@RunWith(RobolectricTestRunner.class)
public class ShareProfitTest {
    /**
     * The link the server returns; it must match both the link shown on screen and the copied
     * clip.
     */
    private static final String LINK = "https://app.example/share?cid=1&uid=1001&sub=0";
    @Rule
    public final TestSupport support = new TestSupport();
    /**
     * Null when no screen was built or when the test has already destroyed it, which close checks.
     */
    private ActivityController<ShareProfitActivity> controller;

    @Before
    public void signIn() throws Exception {
        TestSupport.logIn();
    }

    /** Destroyed, the screen's minute task ends. */
    @After
    public void close() {
        if (controller != null) {
            controller.destroy();
        }
        // aCustomSubAppShowsNoEarnings sets channel 7, and this static field would otherwise carry
        // that value into later tests.
        Constant.channelId = 0;
    }

    private static String text(ShareProfitActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sharesTheLinkAndClaimsTheRewards() throws Exception {
        // Granted up front so that the Moments share below can save its poster without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(ShareProfitActivity.class, new Intent()).setup();
        final ShareProfitActivity profit = controller.get();
        // the link comes from the request at start and from the task that repeats it every minute
        waitFor(() -> LINK.equals(text(profit, R.id.tv_show_link)) && "8.0%".equals(text(profit, R.id.tv_hot_money)) && profit.refreshCount == 1);
        assertEquals("5.0%", text(profit, R.id.tv_first_money));
        // The charge text ends with the same 8.0% rate shown in tv_hot_money.
        assertTrue(text(profit, R.id.tv_text_charge).endsWith("8.0%"));

        // Copying puts exactly LINK on the clipboard as the first clip item.
        click(profit.findViewById(R.id.tv_paste_link));
        ClipboardManager clipboard = (ClipboardManager) profit.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // no QQ client here: the share ends in an error, and QQ's reward is claimed at once all the same
        click(profit.findViewById(R.id.rl_qq));
        waitForToast("分享成功，获得10积分");

        // Moments shares the poster, saved first; its reward waits for the user to come back
        click(profit.findViewById(R.id.rl_pyq));
        final File poster = new File(Environment.getExternalStorageDirectory(), "share1.png");
        waitFor(poster::exists);
        // The latest toast is still the one shown while the share was being prepared.
        assertEquals("正在生成分享，请稍后", ShadowToast.getTextOfLatestToast());
        // Leaving and returning runs the stop, restart and resume callbacks, and only after them
        // is the Moments reward toast awaited.
        controller.pause().stop().restart().start().resume();
        waitForToast("分享成功，获得10积分");

        // The title's right button opens the share list and finishes this screen.
        click(profit.findViewById(R.id.layout_right_title));
        assertEquals(MyShareActivity.class.getName(), shadowOf(profit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profit.isFinishing());
    }

    @Test
    public void aFirstMomentsShareWaitsForThePosterTheUserLetsItSave() throws Exception {
        controller = Robolectric.buildActivity(ShareProfitActivity.class, new Intent()).setup();
        final ShareProfitActivity profit = controller.get();
        waitFor(() -> LINK.equals(text(profit, R.id.tv_show_link)));
        final File poster = new File(Environment.getExternalStorageDirectory(), "share1.png");
        click(profit.findViewById(R.id.rl_pyq));
        // the system asks for the storage permission: no poster yet, so nothing is shared
        ShadowActivity.PermissionsRequest asked = shadowOf(profit).getLastRequestedPermission();
        assertFalse(poster.exists());
        // ShareType stays unset (default "") while no share has started.
        assertEquals("", SpUtils.getString(profit, "ShareType", ""));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Answers the captured request as granted; the poster is saved within this call, as the
        // next line checks without waiting.
        profit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(poster.exists());
        click(profit.findViewById(R.id.rl_pyq));
        // With the poster saved, a second Moments click starts the share and records ShareType
        // "3".
        waitFor(() -> "3".equals(SpUtils.getString(profit, "ShareType", "")));
    }

    @Test
    public void aGuestIsSentToLogInAndSharesNoPlaceholderLink() throws Exception {
        // Clearing the stored user makes the screen open as a guest.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "");
        controller = Robolectric.buildActivity(ShareProfitActivity.class, new Intent()).setup();
        ShareProfitActivity profit = controller.get();
        // The login start is read from the application's shadow, where this test finds it.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        click(profit.findViewById(R.id.rl_weixin));
        // With no link yet, WeChat only shows this toast and records no ShareType.
        assertEquals("正在获取分享链接", ShadowToast.getTextOfLatestToast());
        assertEquals("", SpUtils.getString(profit, "ShareType", ""));
    }

    @Test
    public void theMinuteRefreshEndsWithTheScreen() throws Exception {
        controller = Robolectric.buildActivity(ShareProfitActivity.class, new Intent()).setup();
        final ShareProfitActivity profit = controller.get();
        waitFor(() -> profit.refreshCount == 1);
        controller.pause().stop().destroy();
        // Cleared so that close does not destroy the screen a second time.
        controller = null;
        // Passes once no live thread is named ScheduledTask.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> "ScheduledTask".equals(thread.getName())));
    }

    @Test
    public void aCustomSubAppShowsNoEarnings() throws Exception {
        Constant.channelId = 7;
        controller = Robolectric.buildActivity(ShareProfitActivity.class, new Intent()).setup();
        final ShareProfitActivity profit = controller.get();
        // On channel 7 the rates give way to a contact message, a dash for the first rate and a
        // hidden values row.
        waitFor(() -> "推广收益请咨询您的对接人".equals(text(profit, R.id.tv_text_charge)));
        assertEquals("——", text(profit, R.id.tv_first_money));
        assertEquals(View.GONE, profit.findViewById(R.id.layou_profit_values).getVisibility());
    }
}
