/*
 * Exercises a game's comment section on GameInfoActivity and the reply thread on
 * ReplyCommentActivity. The comments helper waits for the first page of five comments in
 * flayout_gameinfo5, and the footer then toggles the list between six and five items. Server state
 * is read back through support.server(). Threads are built from the intent a tapped comment
 * started, so they receive the same extras the app passes.
 */
package com.dalsalor.guardian.game;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.type;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static com.dalsalor.guardian.game.GamePage.list;
import static com.dalsalor.guardian.game.GamePage.nextStarted;
import static com.dalsalor.guardian.game.GamePage.row;
import static com.dalsalor.guardian.game.GamePage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.CommentActivity;
import com.dalsalor.guardian.mvp.ui.activity.GameInfoActivity;
import com.dalsalor.guardian.mvp.ui.activity.ReplyCommentActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A game's comments: pages, likes, a comment's replies and replying, and a new comment showing in the list. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    @Rule
    public final TestSupport support = new TestSupport();

    /**
     * Waits until exactly five comments are loaded, so calling it while the list holds six keeps
     * waiting until it drops back to five.
     */
    private static RecyclerView comments(GameInfoActivity page) throws Exception {
        return list(page.findViewById(R.id.flayout_gameinfo5), R.id.rcv_comment, 5);
    }

    @Test
    public void pagesLikesAndRepliesToAComment() throws Exception {
        TestSupport.logIn();
        final GameInfoActivity page = GamePage.open();
        final RecyclerView comments = comments(page);
        View newest = row(comments, 0);
        assertEquals("充值到账很快", text(newest, R.id.tv_game_comment_content));
        // The count and the icon are checked straight after the tap, before the toast is awaited.
        click(newest.findViewById(R.id.ll_upvpote));
        assertEquals("3", text(newest, R.id.tv_upvote_count));
        assertTrue(newest.findViewById(R.id.iv_upvote).isSelected());
        waitForToast("点赞成功");
        // One like record is on the server after a single tap.
        assertEquals(1, support.server().gameRecords("likes").size());

        final BaseQuickAdapter adapter = (BaseQuickAdapter) comments.getAdapter();
        // The first footer tap expands the list to six and swaps the footer icon. Colours are
        // compared because the drawables are read as ColorDrawable.
        click(adapter.getFooterLayout());
        final ImageView footerIcon = adapter.getFooterLayout().findViewById(R.id.collapsible_btn_icon);
        waitFor(() -> adapter.getData().size() == 6 && ((ColorDrawable) footerIcon.getDrawable()).getColor() == ((ColorDrawable) page.getDrawable(R.drawable.ic_collapsible_close)).getColor());
        // A second tap collapses the list back to five and restores the footer tip; a third tap
        // expands it again.
        click(adapter.getFooterLayout());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list is laid out again before the answer
        waitFor(() -> adapter.getData().size() == 5 && "点击查看更多评论".equals(text(adapter.getFooterLayout(), R.id.tv_more_tips)));
        click(adapter.getFooterLayout());
        waitFor(() -> adapter.getData().size() == 6);
        // Index 5 is the sixth and last item, the oldest comment.
        View oldest = row(comments, 5);
        assertEquals("画面很棒，舰队战很有策略性", text(oldest, R.id.tv_game_comment_content));
        click(oldest.findViewById(R.id.ll_comment));
        Intent opened = nextStarted();
        assertEquals("601", opened.getStringExtra("id"));

        // Built from the started intent, so the thread gets the id 601 and the rest of that
        // intent's extras.
        final ReplyCommentActivity thread = Robolectric.buildActivity(ReplyCommentActivity.class, opened).setup().get();
        // Waits until the thread's reply count shows one reply.
        waitFor(() -> "1条回复".equals(text(thread, R.id.tv_list_comment_count)));
        assertEquals("画面很棒，舰队战很有策略性", text(thread, R.id.tv_parent_content));
        assertEquals("我", text(thread, R.id.tv_parent_name));
        assertEquals("同意，结盟玩法也很好玩", text(row(list(thread.getWindow().getDecorView(), R.id.rcv_comment, 1), 0), R.id.tv_game_comment_content));

        // An empty send is checked only by its toast.
        click(thread.findViewById(R.id.btn_send_comment));
        waitForToast("评论内容不能为空");
        type(thread, R.id.et_comment_content, "舰队战确实好玩");
        click(thread.findViewById(R.id.btn_send_comment));
        final RecyclerView replies = thread.findViewById(R.id.rcv_comment);
        // Waits for the count text and the adapter size together.
        waitFor(() -> "2条回复".equals(text(thread, R.id.tv_list_comment_count)) && ((BaseQuickAdapter) replies.getAdapter()).getData().size() == 2);
        // The new reply is at position 0, above the existing one.
        assertEquals("舰队战确实好玩", text(row(list(thread.getWindow().getDecorView(), R.id.rcv_comment, 2), 0), R.id.tv_game_comment_content));
        JsonObject reply = support.server().comments().get(0).getAsJsonObject();
        // The reply is stored under parent 601, the comment tapped above.
        assertEquals("601", reply.get("parentid").getAsString());
    }

    @Test
    public void aReplyPostedAboveATaggedOneLeavesItsTagShown() throws Exception {
        TestSupport.logIn();
        final ReplyCommentActivity thread = Robolectric.buildActivity(ReplyCommentActivity.class, new Intent()
                .putExtra("id", "606").putExtra("parentid", "0").putExtra("gamename", "星海征途").putExtra("gameid", "301")).setup().get();
        // Thread 606 starts with two replies, with the tagged one at position 0.
        assertEquals("精华!", text(row(list(thread.getWindow().getDecorView(), R.id.rcv_comment, 2), 0), R.id.tv_game_comment_tag));
        type(thread, R.id.et_comment_content, "编成思路很清楚");
        click(thread.findViewById(R.id.btn_send_comment));
        final RecyclerView replies = thread.findViewById(R.id.rcv_comment);
        waitFor(() -> ((BaseQuickAdapter) replies.getAdapter()).getData().size() == 3);
        // After the new reply is inserted at the top, the tagged reply moves from position 0 to
        // position 1 of three and must still show its tag.
        View tagged = row(list(thread.getWindow().getDecorView(), R.id.rcv_comment, 3), 1);
        assertEquals("精华!", text(tagged, R.id.tv_game_comment_tag));
        assertEquals(View.VISIBLE, tagged.findViewById(R.id.tv_game_comment_tag).getVisibility());
    }

    @Test
    public void aGamePageOpenedLaterLeavesTheFirstPageCommentingOnItsOwnGame() throws Exception {
        TestSupport.logIn();
        final GameInfoActivity page = GamePage.open();
        comments(page);
        // A second page for game 305 is opened and then ignored. Tapping the first page's comment
        // button must still pass game 301 and its name.
        GamePage.open("305", false);
        click(page.findViewById(R.id.flayout_gameinfo5).findViewById(R.id.tv_game_comment));
        Intent write = nextStarted();
        assertEquals("301", write.getStringExtra("gameId"));
        assertEquals("星海征途", write.getStringExtra("gameName"));
    }

    @Test
    public void aCommentPostedFromTheGamePageShowsInItsList() throws Exception {
        TestSupport.logIn();
        final GameInfoActivity page = GamePage.open();
        final BaseQuickAdapter adapter = (BaseQuickAdapter) comments(page).getAdapter();
        // Expands the list to six before posting, so the reload after posting shows up as the drop
        // back to five.
        click(adapter.getFooterLayout());
        waitFor(() -> adapter.getData().size() == 6);
        click(page.findViewById(R.id.flayout_gameinfo5).findViewById(R.id.tv_game_comment));
        Intent write = nextStarted();
        assertEquals(CommentActivity.class.getName(), write.getComponent().getClassName());

        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, write).setup().get();
        type(comment, R.id.et_comment, "舰队编成很有讲究");
        click(comment.findViewById(R.id.tv_right_title));
        waitFor(comment::isFinishing);
        waitFor(() -> "舰队编成很有讲究".equals(text(row(comments(page), 0), R.id.tv_game_comment_content)));
        // the list starts again from its first page, and the footer then shows the rest
        waitFor(() -> adapter.getData().size() == 5 && "点击查看更多评论".equals(text(adapter.getFooterLayout(), R.id.tv_more_tips)));
        click(adapter.getFooterLayout());
        // Seven: the six comments seen before plus the new one.
        waitFor(() -> adapter.getData().size() == 7);
    }
}
