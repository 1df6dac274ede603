/*
 * Writes a comment through CommentActivity, then opens MyCommentActivity. It checks that the new
 * comment heads the list with its own audit status and that the older comment shows a different
 * status. It also checks that the rules link opens WebActivity with the rules page url.
 */
package com.dalsalor.guardian.community;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.type;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.community.Screens.list;
import static com.dalsalor.guardian.community.Screens.nextStarted;
import static com.dalsalor.guardian.community.Screens.row;
import static com.dalsalor.guardian.community.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.CommentActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyCommentActivity;
import com.dalsalor.guardian.mvp.ui.activity.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My comments: each with its audit, newest first, and the comment rules. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentsTest {
    @Rule
    public final TestSupport support = new TestSupport();

    @Test
    public void listsMyCommentsWithTheirAuditAndOpensTheRules() throws Exception {
        TestSupport.logIn();
        CommentActivity write = Screens.open(CommentActivity.class, new Intent().putExtra("gameName", "星海征途").putExtra("gameId", "301").putExtra("status", "1"));
        type(write, R.id.et_comment, "星域地图很大");
        click(write.findViewById(R.id.tv_right_title));
        // The list is opened only after the writing screen finishes, so the count of two below
        // includes the comment just written.
        waitFor(write::isFinishing);

        MyCommentActivity mine = Screens.open(MyCommentActivity.class, new Intent());
        View root = mine.getWindow().getDecorView();
        // Two rows: the new comment at position 0 and an older one at position 1, so the list runs
        // newest first.
        list(root, R.id.rcv_message, 2);
        View newest = row(root, R.id.rcv_message, 0);
        assertEquals("星域地图很大", text(newest, R.id.tv_content));
        assertEquals("审核中", text(newest, R.id.tv_status));
        assertEquals("已通过", text(row(root, R.id.rcv_message, 1), R.id.tv_status));

        // Each row has a rules link; the newest row's link is tapped here.
        click(newest.findViewById(R.id.tv_regulation));
        Intent rules = nextStarted();
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("https://app.example/public/reviewRules.html", rules.getStringExtra("url"));
    }
}
