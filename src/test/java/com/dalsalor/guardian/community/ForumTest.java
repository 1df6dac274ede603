/*
 * Tests replying to a forum post and the list of games the user follows, with the user signed in
 * against the TestSupport server. replyTo builds the extras a reply screen needs for a plain post.
 * The follow test seeds follows through direct server calls before hosting the fragment.
 */
package com.dalsalor.guardian.community;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.type;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static com.dalsalor.guardian.community.Screens.list;
import static com.dalsalor.guardian.community.Screens.row;
import static com.dalsalor.guardian.community.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.ReplyFriendsActivity;
import com.dalsalor.guardian.mvp.ui.fragment.MyFollowGameFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The forum ("circle"): replying to a post, and the games I follow. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    @Rule
    public final TestSupport support = new TestSupport();

    private static Intent replyTo(String forumId) {
        return new Intent().putExtra("forumid", forumId).putExtra("arttype", "0");
    }

    @Test
    public void repliesToAPostWithTextAndAnImageButNotEmpty() throws Exception {
        TestSupport.logIn();
        ReplyFriendsActivity empty = Screens.open(ReplyFriendsActivity.class, replyTo("703"));
        // Submitting with nothing typed only raises a toast. A second screen is then opened for
        // the real reply.
        click(empty.findViewById(R.id.tv_right_title));
        waitForToast("内容不能为空");

        ReplyFriendsActivity reply = Screens.open(ReplyFriendsActivity.class, replyTo("703"));
        // Waiting for the game name makes sure the post's data has loaded before the image is
        // picked and the reply is sent.
        waitFor(() -> "星海征途".equals(text(reply.getWindow().getDecorView(), R.id.tv_game_name)));
        Screens.pickImage(reply);
        type(reply, R.id.et_comment, "编成思路很实用");
        click(reply.findViewById(R.id.tv_right_title));
        waitFor(reply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
        // The new reply is read at index 3 of the server's recorded replies. It has to name post
        // 703, carry the typed text and hold one image.
        JsonObject posted = support.server().forumReplies().get(3).getAsJsonObject();
        assertEquals("703", posted.get("forumid").getAsString());
        assertEquals("编成思路很实用", posted.get("content").getAsString());
        assertEquals(1, posted.getAsJsonArray("images").size());
    }

    @Test
    public void listsTheGamesIFollowByPageAndUnfollowsOne() throws Exception {
        TestSupport.logIn();
        // Each call follows one game for user 1001, in this order, before the fragment is created,
        // and all six follows have to show.
        for (String game : new String[]{"305", "302", "303", "304", "306", "307"}) {
            Screens.call("index/Forum/gameFollowChange?appuserid=1001&gameid=" + game);
        }
        View root = Screens.host(MyFollowGameFragment.newInstance());
        list(root, R.id.rcv_game_list, 6);
        View newest = row(root, R.id.rcv_game_list, 0);
        // Row 0 is expected to be the most recently followed game.
        assertEquals("星宠物语", text(newest, R.id.tv_game_name));
        // Tapping the follow control unfollows, which drops the list to five rows and the server's
        // follow records to five.
        click(newest.findViewById(R.id.rl_follow));
        list(root, R.id.rcv_game_list, 5);
        waitFor(() -> support.server().gameRecords("follows").size() == 5);
    }
}
