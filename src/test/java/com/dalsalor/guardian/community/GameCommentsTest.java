/*
 * Opens a game's full comment list with the game id and name as extras. It checks the title built
 * from the name and that all six comments arrive across pages. It also checks that upvoting the
 * first comment updates its row before the server records the like.
 */
package com.dalsalor.guardian.community;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.community.Screens.list;
import static com.dalsalor.guardian.community.Screens.row;
import static com.dalsalor.guardian.community.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.GameCommentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** All comments of a game: every page of them, and an upvote. */
@RunWith(RobolectricTestRunner.class)
public class GameCommentsTest {
    @Rule
    public final TestSupport support = new TestSupport();

    @Test
    public void listsEveryPageOfAGamesCommentsAndUpvotesOne() throws Exception {
        TestSupport.logIn();
        GameCommentActivity screen = Screens.open(GameCommentActivity.class,
                new Intent().putExtra("gameId", "301").putExtra("gameName", "星海征途"));
        assertEquals("星海征途的全部评论", text(screen.getWindow().getDecorView(), R.id.top_title_tv));
        View root = screen.getWindow().getDecorView();
        // list waits for six rows in all, so later pages have to load too, and row 5, the last,
        // holds the expected text.
        list(root, R.id.rcv_all_comment, 6);
        assertEquals("画面很棒，舰队战很有策略性", text(row(root, R.id.rcv_all_comment, 5), R.id.tv_game_comment_content));

        View newest = row(root, R.id.rcv_all_comment, 0);
        click(newest.findViewById(R.id.ll_upvpote));
        // The count and the selected icon change as soon as the row is clicked, while the server's
        // like record is only waited for afterwards.
        assertEquals("3", text(newest, R.id.tv_upvote_count));
        assertTrue(newest.findViewById(R.id.iv_upvote).isSelected());
        waitFor(() -> support.server().gameRecords("likes").size() == 1);
    }
}
