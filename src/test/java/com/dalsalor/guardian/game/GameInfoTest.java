/*
 * Checks GameInfoActivity's header and its sections flayout_gameinfo0 to 6. It also checks the tab
 * bar, which both scrolls to a section and follows the scroll. The remaining tests cover
 * following, sharing, the service dialog and the page's downloads when the server is down. Section
 * contents are checked by waiting for each list's exact item count. Actions that reach the server
 * are checked by their toast and by the records support.server() keeps.
 */
package com.dalsalor.guardian.game;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static com.dalsalor.guardian.game.GamePage.list;
import static com.dalsalor.guardian.game.GamePage.nextStarted;
import static com.dalsalor.guardian.game.GamePage.popup;
import static com.dalsalor.guardian.game.GamePage.row;
import static com.dalsalor.guardian.game.GamePage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.GameInfoActivity;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.activity.WebActivity;
import com.dalsalor.guardian.mvp.ui.widget.ObservableScrollView;
import com.dalsalor.guardian.mvp.ui.widget.TagContainerView;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.ApiServer;

/** A game's page: its header and sections, the tabs, following, sharing, customer service. */
@RunWith(RobolectricTestRunner.class)
public class GameInfoTest {
    @Rule
    public final TestSupport support = new TestSupport();

    @Test
    public void showsTheGameAndItsSectionsAndTheTabsFollowTheScroll() throws Exception {
        GameInfoActivity page = GamePage.open(GamePage.GAME_ID, true);
        assertEquals("星海征途", text(page, R.id.tv_game_name));
        assertEquals("6.5折", text(page, R.id.tv_game_profit));
        assertEquals("10积分", text(page, R.id.tv_game_integral));
        assertEquals(3, ((TagContainerView) page.findViewById(R.id.tag_game_list)).getChildCount());
        list(page.findViewById(R.id.flayout_gameinfo0), R.id.horizontal_layout, 3);
        assertEquals("活动期间单笔充值满50元，可申请返还10%的游戏币", text(page.findViewById(R.id.flayout_gameinfo1), R.id.tv_welfare_values));
        // VIP: 5 levels of the first page, a column of 6 cells (name + 5 prices) for each of 2 platforms; 10 × 0.65 = 7
        list(page.findViewById(R.id.flayout_gameinfo2), R.id.rcv1, 5);
        // Row 1 is the first price cell of the first platform column, after that column's name
        // cell at row 0.
        assertEquals("7", text(row(list(page.findViewById(R.id.flayout_gameinfo2), R.id.rcv2, 12), 1), R.id.tv_level));
        list(page.findViewById(R.id.flayout_gameinfo3), R.id.rcv_kaifu, 2);
        list(page.findViewById(R.id.flayout_gameinfo4), R.id.rcv_kaifu, 6);
        list(page.findViewById(R.id.flayout_gameinfo5), R.id.rcv_comment, 5);
        list(page.findViewById(R.id.flayout_gameinfo6), R.id.rcv_kaifu, 5);
        TabLayout tabs = page.findViewById(R.id.tab_comment_title);
        // Six tabs cover the sections flayout_gameinfo1 to 6, with tab i going to section i + 1.
        // For example, tab 3 goes with section 4, and tab 4 with the comments in section 5.
        assertEquals(6, tabs.getTabCount());

        final ObservableScrollView scroll = page.findViewById(R.id.scrollview);
        // Selecting tab 3 scrolls to the top of flayout_gameinfo4 plus 5 px. A second of idle time
        // lets the scroll finish before it is read.
        final int servers = page.findViewById(R.id.flayout_gameinfo4).getTop();
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(servers + 5, scroll.getScrollY());

        long now = SystemClock.uptimeMillis();
        // A down event is dispatched first, as a finger would send it, before the scroll moves 10
        // px into flayout_gameinfo5.
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.scrollTo(0, page.findViewById(R.id.flayout_gameinfo5).getTop() + 10);
        shadowOf(Looper.getMainLooper()).idle();
        // The TabLayout's first child is the strip of tab views, so child 4 is tab 4.
        ViewGroup tabViews = (ViewGroup) tabs.getChildAt(0);
        assertTrue("the comment tab is lit", tabViews.getChildAt(4).isSelected());
        assertFalse(tabViews.getChildAt(5).isSelected());
    }

    /**
     * Native graphics mode makes Robolectric decode real image data, so the screenshot drawable
     * can load.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theScreenshotsDecode() throws Exception {
        final ImageView screenshot = row(list(GamePage.open().findViewById(R.id.flayout_gameinfo0), R.id.horizontal_layout, 3), 0)
                .findViewById(R.id.iv_screen);
        waitFor(() -> screenshot.getDrawable() != null);
    }

    @Test
    public void followingNeedsALoginThenFollowsAndUnfollows() throws Exception {
        // Without a login, the follow button opens LoginActivity.
        click(GamePage.open().findViewById(R.id.img_concern));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        TestSupport.logIn();
        GameInfoActivity page = GamePage.open();
        click(page.findViewById(R.id.img_concern));
        waitForToast("关注成功");
        assertTrue(page.findViewById(R.id.img_concern).isSelected());
        // One follow record is on the server after a single tap.
        assertEquals(1, support.server().gameRecords("follows").size());

        // A newly opened page must show the follow state from the server.
        page = GamePage.open();
        assertTrue("the page shows the game as followed", page.findViewById(R.id.img_concern).isSelected());
        click(page.findViewById(R.id.img_concern));
        waitForToast("已取消关注");
        // Unfollowing removes the server's follow record.
        assertEquals(0, support.server().gameRecords("follows").size());
    }

    @Test
    public void sharesThroughQqAndClaimsTheShareReward() throws Exception {
        TestSupport.logIn();
        GameInfoActivity page = GamePage.open();
        // tv_right_title opens the share popup, and its rl_qq entry is tapped.
        click(page.findViewById(R.id.tv_right_title));
        click(popup().getContentView().findViewById(R.id.rl_qq));
        waitForToast("分享成功，获得10积分");
        JsonArray shares = support.server().gameRecords("shares");
        // The share is stored with type 2.
        assertEquals("2", shares.get(0).getAsJsonObject().get("type").getAsString());
    }

    @Test
    public void opensCustomerServiceAndAChannelsActivityPage() throws Exception {
        final GameInfoActivity page = GamePage.open();
        // Taps the service button again on every poll until a dialog has been shown.
        waitFor(() -> {
            click(page.findViewById(R.id.img_gameinfo_service));
            return ShadowDialog.getLatestDialog() != null;
        });
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message).contains("4008001234"));

        click(page.findViewById(R.id.btn_download));
        View channel = row(list(popup().getContentView(), R.id.rcv_popup, 2), 0);
        click(channel.findViewById(R.id.layout_download_activity));
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The channel's activity link carries the game name and profit 10 in its query.
        assertEquals("https://app.portal.example/Index/index/activity?gamename=星海征途&profit=10", web.getStringExtra("url"));
        assertNotNull(page);
    }

    @Test
    public void offersTheDownloadsWhenTheGameFailedToLoad() throws Exception {
        // The server is stopped before the page opens, and rechargeStatus is stored as 1.
        support.server().stop();
        SpUtils.putString(RuntimeEnvironment.getApplication(), "rechargeStatus", "1");
        GameInfoActivity page = Robolectric.buildActivity(GameInfoActivity.class,
                new Intent().putExtra("gameId", GamePage.GAME_ID)).setup().visible().get();
        // the game and the customer service both fail
        waitFor(() -> ShadowToast.shownToastCount() >= 2);
        // A server is started again on the default port only for the download tap, so the popup
        // can still list two channels even though the game failed to load.
        ApiServer server = ApiServer.start(ApiServer.DEFAULT_PORT);
        try {
            click(page.findViewById(R.id.btn_download));
            list(popup().getContentView(), R.id.rcv_popup, 2);
        } finally {
            // Stopped in finally, so the port is freed even when the check fails.
            server.stop();
        }
    }
}
