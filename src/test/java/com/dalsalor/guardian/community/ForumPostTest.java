/*
 * Exercises a forum post's detail screen and the forum search, using the Screens helpers and the
 * TestSupport test server. openPost opens a post by id, writer and article type, then waits until
 * its text has loaded. post reads one field of a post as the server now holds it, so tests can
 * check what an action changed. Question posts ("1") offer their owner accepting a reply or
 * closing the question. A plain post ("0") is followed, liked and replied to, and a guest is sent
 * to log in. The last test covers searching by kind, the single search record it keeps and what
 * each result opens.
 */
package com.dalsalor.guardian.community;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.type;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static com.dalsalor.guardian.community.Screens.list;
import static com.dalsalor.guardian.community.Screens.nextStarted;
import static com.dalsalor.guardian.community.Screens.row;
import static com.dalsalor.guardian.community.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsalor.common.db.entity.SearchRecord;
import com.dalsalor.common.db.manager.SearchRecordManager;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.FriendsDetailActivity;
import com.dalsalor.guardian.mvp.ui.activity.FriendsSearchActivity;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.activity.ReplyFriendsActivity;
import com.dalsalor.guardian.mvp.ui.activity.WebActivity;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A forum post with its replies, and the forum search. */
@RunWith(RobolectricTestRunner.class)
public class ForumPostTest {
    @Rule
    public final TestSupport support = new TestSupport();

    private static FriendsDetailActivity openPost(String forumId, String writer, String artType) throws Exception {
        FriendsDetailActivity post = Screens.open(FriendsDetailActivity.class, new Intent()
                .putExtra("forumid", forumId).putExtra("frienduid", writer).putExtra("arttype", artType));
        // The detail text starts empty, so a non-empty tv_comment signals that the post has loaded
        // before the tests read the screen.
        waitFor(() -> text(post.getWindow().getDecorView(), R.id.tv_comment).length() > 0);
        return post;
    }

    /**
     * Scans the server's forum posts for the given id and returns that field as a string, or null
     * when no post has that id.
     */
    private String post(String forumId, String field) {
        for (JsonElement post : support.server().forums()) {
            if (post.getAsJsonObject().get("id").getAsString().equals(forumId)) {
                return post.getAsJsonObject().get(field).getAsString();
            }
        }
        return null;
    }

    @Test
    public void theOwnerOfAQuestionAcceptsAReply() throws Exception {
        TestSupport.logIn();
        // Article type "1" opens 702 as a question, so its owner sees the reward and the close
        // button.
        FriendsDetailActivity post = openPost("702", "1001", "1");
        View root = post.getWindow().getDecorView();
        assertEquals("新手前期资源怎么分配？", text(root, R.id.tv_comment));
        assertEquals("5", text(root, R.id.tv_reward_money));
        assertEquals("都不满意，关闭问题", text(root, R.id.btn_friends_close));
        // list waits for both replies to show, and the total label has to agree with that count.
        list(root, R.id.rcv_friends_item, 2);
        assertEquals("全部回复(2)", text(root, R.id.tv_comment_total));
        View first = row(root, R.id.rcv_friends_item, 0);
        assertEquals("先升级采集舰，资源翻倍", text(first, R.id.tv_comment));
        click(first.findViewById(R.id.recharge_comment_tv));
        waitForToast("采纳成功");
        // Accepting a reply sets the post's isaccept to "1" on the server.
        assertEquals("1", post("702", "isaccept"));
        waitFor(() -> "已采纳".equals(text(row(root, R.id.rcv_friends_item, 0), R.id.recharge_comment_tv)));
        // Once one reply is accepted, the other replies' accept buttons are hidden but keep their
        // space, because they are INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row(root, R.id.rcv_friends_item, 1).findViewById(R.id.recharge_comment_tv).getVisibility());
    }

    @Test
    public void theOwnerClosesAnOpenQuestionAndGetsTheRewardBack() throws Exception {
        TestSupport.logIn();
        FriendsDetailActivity post = openPost("702", "1001", "1");
        View root = post.getWindow().getDecorView();
        click(root.findViewById(R.id.btn_friends_close));
        waitForToast("问题已关闭");
        // Closing with no accepted reply sets isaccept to "2". The writer's server balance is
        // checked for the returned reward, and the solved badge has to appear.
        assertEquals("2", post("702", "isaccept"));
        assertEquals("105.00", support.server().balanceOf("1001"));
        waitFor(() -> root.findViewById(R.id.img_friends_solved).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPlayerFollowsTheWriterLikesThePostSeesItsImagesAndReplies() throws Exception {
        TestSupport.logIn();
        FriendsDetailActivity post = openPost("703", "3001", "0");
        View root = post.getWindow().getDecorView();
        // Post 703 carries one image, so the nine-image grid holds one child, and a plain post
        // shows no close button.
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.nineGrid)).getChildCount());
        assertEquals(View.GONE, root.findViewById(R.id.btn_friends_close).getVisibility());
        click(root.findViewById(R.id.img_concern));
        waitForToast("关注成功");
        assertEquals(1, support.server().gameRecords("userFollows").size());
        click(root.findViewById(R.id.img_thumbs_icon));
        // The like count changes on screen at once, while the server's thumbs record is only
        // waited for afterwards.
        assertEquals("1", text(root, R.id.tv_thumbs_number));
        waitFor(() -> support.server().gameRecords("forumThumbs").size() == 1);

        click(root.findViewById(R.id.btn_reply));
        // Replying starts ReplyFriendsActivity for a result, carrying the post's id so the reply
        // goes to 703.
        Intent reply = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(ReplyFriendsActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("703", reply.getStringExtra("forumid"));
    }

    @Test
    public void aGuestWhoRepliesIsSentToLogIn() throws Exception {
        FriendsDetailActivity post = openPost("703", "3001", "0");
        View root = post.getWindow().getDecorView();
        // Without logIn the follow icon is hidden, and the reply button leads to LoginActivity
        // instead of the reply screen.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.img_concern).getVisibility());
        click(root.findViewById(R.id.btn_reply));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void searchesTheForumByKindKeepsEachWordOnceAndOpensWhatItFinds() throws Exception {
        TestSupport.logIn();
        FriendsSearchActivity search = Screens.open(FriendsSearchActivity.class, new Intent());
        View root = search.getWindow().getDecorView();
        // The question tag limits this first search to question posts, where only 702 matches and
        // shows its reward.
        click(search.findViewById(R.id.tv_tag_question));
        type(search, R.id.et_search_game, "资源");
        click(search.findViewById(R.id.btn_search));
        list(root, R.id.rcv_friends, 1);
        assertEquals("悬赏5元", text(row(root, R.id.rcv_friends, 0), R.id.tv_reward));
        row(root, R.id.rcv_friends, 0).performClick();
        Intent post = nextStarted();
        assertEquals(FriendsDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("702", post.getStringExtra("forumid"));

        // Switching to the strategy tag and searching again reuses the typed word. A strategy
        // result opens WebActivity with its id in the URL instead of a post screen.
        click(search.findViewById(R.id.tv_tag_strategy));
        click(search.findViewById(R.id.btn_search));
        waitFor(() -> "游戏攻略".equals(text(row(root, R.id.rcv_friends, 0), R.id.tv_username)));
        row(root, R.id.rcv_friends, 0).performClick();
        Intent guide = nextStarted();
        assertEquals(WebActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getStringExtra("url").endsWith("gamestrategyid=802"));

        // Two searches with the same word leave one saved record, and a reopened search screen
        // lists that word first.
        List<SearchRecord> records = new SearchRecordManager().loadAll();
        assertEquals(1, records.size());
        assertEquals("3", records.get(0).getType());
        FriendsSearchActivity again = Screens.open(FriendsSearchActivity.class, new Intent());
        assertEquals("资源", ((android.widget.TextView) ((ViewGroup) again.findViewById(R.id.labels_record)).getChildAt(0)).getText().toString());
    }
}
