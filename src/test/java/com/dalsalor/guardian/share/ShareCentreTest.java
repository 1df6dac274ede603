/*
 * Tests the share centre's earnings and users pages and its share button. Both pages use the same
 * view ids, so each page is found by fragment type and read within its own view. One test pages
 * both lists to eleven items. One stops the server and checks that a refresh's spinner still goes
 * off. One follows the share button from signed out, through the main channel's web page, to the
 * sub-channel popup with its WeChat and copy actions.
 */
package com.dalsalor.guardian.share;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalsalor.common.utils.Constant;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyShareActivity;
import com.dalsalor.guardian.mvp.ui.activity.WebActivity;
import com.dalsalor.guardian.mvp.ui.activity.WithdrawalsActivity;
import com.dalsalor.guardian.mvp.ui.fragment.MyEarningsFragment;
import com.dalsalor.guardian.mvp.ui.fragment.MyUserFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The share centre: my earnings and my users, and sharing the invite link. */
@RunWith(RobolectricTestRunner.class)
public class ShareCentreTest {
    @Rule
    public final TestSupport support = new TestSupport();

    @After
    public void mainChannel() {
        // Constant.subChannelId is static and set to 7 in sharesTheLinkAsTheChannelGivesIt.
        // Without this reset, later tests would run under that sub-channel.
        Constant.subChannelId = 0;
    }

    private static View page(MyShareActivity share, Class<? extends Fragment> type) {
        // Only fragments the manager already holds are searched, so a page must be attached before
        // its root view can be returned.
        for (Fragment fragment : share.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Scrolls to the load-more row until the list holds rows items. */
    private static void loadUntil(final RecyclerView list, final int rows) throws Exception {
        // Scrolling to the last row brings the load-more row into view, and binding that row asks
        // the listener for the next page. The one row counted beyond the items is that load-more
        // row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> list.getAdapter().getItemCount() - 1 == rows);
    }

    @Test
    public void showsEarningsAndUsersWithTheirTotalsAPageAtATime() throws Exception {
        TestSupport.logIn();
        MyShareActivity share = Robolectric.buildActivity(MyShareActivity.class, new Intent()).setup().get();
        final View earnings = page(share, MyEarningsFragment.class);
        final View users = page(share, MyUserFragment.class);
        // Both totals load after the pages open. Each page has its own
        // tv_my_earnings_content_values, so the same id reads 35.50 on earnings and 11 on users.
        waitFor(() -> text(earnings, R.id.tv_my_earnings_content_values).equals("35.50")
                && text(users, R.id.tv_my_earnings_content_values).equals("11"));
        assertEquals("0.00", text(earnings, R.id.tv_my_earnings_left_values));
        // The users page hides this button; the earnings page uses it to open withdrawal.
        assertEquals(View.GONE, users.findViewById(R.id.tv_recharge_comment).getVisibility());

        RecyclerView earningList = earnings.findViewById(R.id.earnings_recyclearview);
        // Eleven rows are the first page of ten items plus the load-more row. loadUntil then waits
        // for an eleventh item, which makes twelve rows.
        waitFor(() -> earningList.getAdapter().getItemCount() == 11);
        loadUntil(earningList, 11);
        RecyclerView userList = users.findViewById(R.id.earnings_recyclearview);
        loadUntil(userList, 11);

        // The earnings page's button opens the withdrawal screen.
        click(earnings.findViewById(R.id.tv_recharge_comment));
        assertEquals(WithdrawalsActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefreshOfMyUsersThatCannotReachTheServerStopsItsSpinner() throws Exception {
        TestSupport.logIn();
        MyShareActivity share = Robolectric.buildActivity(MyShareActivity.class, new Intent()).setup().get();
        final View users = page(share, MyUserFragment.class);
        final RecyclerView userList = users.findViewById(R.id.earnings_recyclearview);
        waitFor(() -> text(users, R.id.tv_my_earnings_content_values).equals("11") && userList.getAdapter().getItemCount() > 1);

        // With the server stopped, the refresh's request fails. This test checks the failure path
        // rather than the data.
        support.server().stop();
        final SwipeRefreshLayout refresh = users.findViewById(R.id.earnings_refresh);
        // The spinner is switched on by hand, as the gesture would do, before onRefresh is called.
        refresh.setRefreshing(true);
        // what the pull gesture calls
        for (Fragment fragment : share.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyUserFragment) {
                ((MyUserFragment) fragment).onRefresh();
            }
        }
        // The wait succeeds only if the failed refresh turns the spinner off again.
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void sharesTheLinkAsTheChannelGivesIt() throws Exception {
        MyShareActivity share = Robolectric.buildActivity(MyShareActivity.class, new Intent()).setup().get();
        // While signed out, the share button leads to login first.
        click(share.findViewById(R.id.img_right_title));
        assertEquals(LoginActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());

        TestSupport.logIn();
        click(share.findViewById(R.id.img_right_title));
        Intent web = shadowOf(share).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // With subChannelId 0, the main channel opens the promotion page in WebActivity. The url
        // carries the same 1001 that the sub-channel link uses as uid. Only its start is checked.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith("https://promo.example/#/promotion/share/1/1001/0/1/"));

        Constant.subChannelId = 7;
        click(share.findViewById(R.id.img_right_title));
        // With sub-channel 7, the button shows a popup instead of a page. The popup is taken as
        // the latest popup window of the application's shadow.
        waitFor(() -> shadowOf(share.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(share.getApplication()).getLatestPopupWindow().getContentView();
        // cid, uid and sub match the channel, the signed-in user and subChannelId 7.
        String link = "https://app.example/share?cid=1&uid=1001&sub=7";
        assertEquals(link, ((TextView) popup.findViewById(R.id.tv_show_link)).getText().toString());

        // Clearing the log first means the message checked below can only have come from this
        // click.
        ShadowLog.clear();
        click(popup.findViewById(R.id.rl_weixin));
        // the served WeChat SDK, without the WeChat app here, refuses the request
        assertTrue(ShadowLog.getLogs().toString(), ShadowLog.getLogs().toString().contains("sendReq failed"));

        click(popup.findViewById(R.id.tv_paste_link));
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy action puts the same link on the clipboard.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
