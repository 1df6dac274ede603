/*
 * Tests the hot reviews activity for a signed-in user: its list of thirteen games, the source page
 * a game row passes on, and sharing through the popup. The popup shows a link carrying the user's
 * id and records a share on the server once a target is chosen.
 */
package com.dalsalor.guardian.community;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.community.Screens.list;
import static com.dalsalor.guardian.community.Screens.nextStarted;
import static com.dalsalor.guardian.community.Screens.row;
import static com.dalsalor.guardian.community.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.HotCommentsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hot reviews screen: its grid, and sharing the app's link. */
@RunWith(RobolectricTestRunner.class)
public class HotReviewsScreenTest {
    @Rule
    public final TestSupport support = new TestSupport();

    @Test
    public void pagesHotReviewsOpensAGameAndSharesTheAppLinkForItsReward() throws Exception {
        TestSupport.logIn();
        // rechargeStatus is written to the preferences before the activity is opened, so the
        // screen is built with it already set.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "rechargeStatus", "2");
        HotCommentsActivity hot = Screens.open(HotCommentsActivity.class, new Intent());
        View root = hot.getWindow().getDecorView();
        list(root, R.id.rcv_game_list, 13);
        row(root, R.id.rcv_game_list, 0).performClick();
        // A tapped row starts a screen carrying sourcePageId "18".
        assertEquals("18", nextStarted().getStringExtra("sourcePageId"));

        click(hot.findViewById(R.id.iv_share));
        // The share popup may appear later than the click, so the test waits for it before reading
        // its link.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(text(share.getContentView(), R.id.tv_show_link).contains("uid=1001"));
        click(share.getContentView().findViewById(R.id.rl_qq));
        // Choosing the QQ target records exactly one share on the server, and its type is "4".
        waitFor(() -> support.server().gameRecords("shares").size() == 1);
        assertEquals("4", support.server().gameRecords("shares").get(0).getAsJsonObject().get("type").getAsString());
    }
}
