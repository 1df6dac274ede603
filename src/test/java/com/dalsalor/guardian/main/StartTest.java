/*
 * Drives the launch flow under Robolectric. launch builds the splash screen, waits for its stored
 * rechargeStatus, runs two seconds of delayed main-thread work, and returns the intent the splash
 * started before finishing. The first test follows that intent into the three-page guide and then
 * to the main screen. Along the way it checks the channel, a renewed login token and the
 * first_open flag. The second test presets first_open, so the splash goes straight to the main
 * screen.
 */
package com.dalsalor.guardian.main;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.ui.activity.MainActivity;
import com.dalsalor.guardian.mvp.ui.activity.SplashActivity;
import com.dalsalor.guardian.mvp.ui.activity.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launcher screen: channel, start-up settings and auto-login, then the guide on a first run, else the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final TestSupport support = new TestSupport();

    /** The screen the launch screen goes on to, two seconds after it starts. */
    private static Intent launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        // Waits until the splash has stored rechargeStatus "1", so the clock below only moves
        // after that start-up work is done.
        waitFor(() -> "1".equals(SpUtils.getString(splash, "rechargeStatus")));
        // Runs every main-looper task due within two seconds, which includes the splash's delayed
        // hand-off that the next line relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideThenTheMainScreen() throws Exception {
        TestSupport.logIn();
        // The token is read before launch so that the auto-login can be seen as a token that
        // differs from this one.
        final String token = GuardianApplication.getUserInfo().getToken();
        Intent next = launch();
        assertEquals(1, Constant.channelId);
        waitFor(() -> !token.equals(GuardianApplication.getUserInfo().getToken()));
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup();
        WelcomeActivity guide = welcome.get();
        ViewPager pages = guide.findViewById(R.id.guide_vp);
        assertEquals(3, pages.getAdapter().getCount());
        View start = guide.findViewById(R.id.guide_ib_start);
        assertEquals(View.GONE, start.getVisibility());
        // Index 2 is the last of the three pages, and the start button stays GONE until that page
        // is reached.
        pages.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        click(start);
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // first_open is read only after pause, once the guide has been taken past the resumed
        // state.
        welcome.pause();
        assertTrue(SpUtils.getBoolean(guide, "first_open"));
    }

    @Test
    public void laterRunsGoStraightToTheMainScreen() throws Exception {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "first_open", true);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertNotEquals("", SpUtils.getString(RuntimeEnvironment.getApplication(), "rechargeStatus"));
    }
}
