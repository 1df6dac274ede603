/*
 * Drives the message centre and the my-circle screen under Robolectric and checks where each tap
 * leads. A tap is checked by reading the next intent from the application's queue of started
 * activities. Each read removes one intent, so taps and reads stay paired in order. Rows are
 * fetched only after the Screens list helper sees an exact item count, and tab pages are found by
 * their fragment's type argument.
 */
package com.dalsalor.guardian.community;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static com.dalsalor.guardian.community.Screens.list;
import static com.dalsalor.guardian.community.Screens.nextStarted;
import static com.dalsalor.guardian.community.Screens.row;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.FriendsDetailActivity;
import com.dalsalor.guardian.mvp.ui.activity.MessageCenterActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyFriendsActivity;
import com.dalsalor.guardian.mvp.ui.activity.ReplyCommentActivity;
import com.dalsalor.guardian.mvp.ui.activity.WithdrawalsActivity;
import com.dalsalor.guardian.mvp.ui.fragment.MyFriendsContentFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message centre, and my circle that it and the user centre open. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * JUnit creates this rule with each test instance and runs it around every test method.
     */
    @Rule
    public final TestSupport support = new TestSupport();

    /**
     * Taps the whole row when id is 0, and otherwise the row's child with that id. Returns the
     * class name of the activity that the tap started.
     */
    private static String opened(View row, int id) {
        click(id == 0 ? row : row.findViewById(id));
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void listsMessagesMarksThemReadAndOpensWhatEachPointsAt() throws Exception {
        TestSupport.logIn();
        // The screen is opened twice; only the second one is inspected, and row 3's unread marker
        // is read from it.
        Screens.open(MessageCenterActivity.class, new Intent());
        MessageCenterActivity messages = Screens.open(MessageCenterActivity.class, new Intent());
        View root = messages.getWindow().getDecorView();
        // Waits for exactly five messages, since rows 0 to 4 are each tapped below and each leads
        // somewhere different.
        list(root, R.id.rcv_message, 5);
        assertEquals(View.INVISIBLE, row(root, R.id.rcv_message, 3).findViewById(R.id.img_unread).getVisibility());

        // Row 3's tv_to_comment is checked by its toast and by the text on the system clipboard,
        // not by a started screen.
        click(row(root, R.id.rcv_message, 3).findViewById(R.id.tv_to_comment));
        waitForToast("已复制到粘贴板");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GDSTAR2026", clipboard.getText().toString());
        assertEquals(WithdrawalsActivity.class.getName(), opened(row(root, R.id.rcv_message, 0), R.id.tv_to_comment));
        assertEquals(MyFriendsActivity.class.getName(), opened(row(root, R.id.rcv_message, 1), 0));
        click(row(root, R.id.rcv_message, 2));
        Intent post = nextStarted();
        assertEquals(FriendsDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("702", post.getStringExtra("forumid"));
        click(row(root, R.id.rcv_message, 4));
        Intent comment = nextStarted();
        assertEquals(ReplyCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("601", comment.getStringExtra("id"));
    }

    @Test
    public void myCircleListsMyPostsAndRepliesByKindAndOpensThem() throws Exception {
        TestSupport.logIn();
        MyFriendsActivity circle = Screens.open(MyFriendsActivity.class, new Intent());
        // The activity's first fragment is the pager, and its child fragments are the tab pages.
        Fragment pager = circle.getSupportFragmentManager().getFragments().get(0);
        View all = page(pager, 0);
        list(all, R.id.rcv_game_list, 3);
        click(row(all, R.id.rcv_game_list, 0));
        assertEquals("702", nextStarted().getStringExtra("forumid"));
        click(row(all, R.id.rcv_game_list, 2));
        assertEquals("704", nextStarted().getStringExtra("forumid"));

        click(pager.getView().findViewById(R.id.tv_type_my_reply));
        list(page(pager, 3), R.id.rcv_game_list, 1);
        assertEquals(true, pager.getView().findViewById(R.id.tv_type_my_reply).isSelected());
    }

    /** The view of my circle's page at position. */
    private static View page(Fragment pager, int position) throws Exception {
        // A one-element array lets the lambda hand the found view back, because captured locals
        // must be effectively final.
        final View[] page = new View[1];
        TestSupport.waitFor(() -> {
            for (Fragment child : pager.getChildFragmentManager().getFragments()) {
                // Matches by the type argument, so position 3 finds the page created with type
                // "3"; if several match, the last one scanned wins.
                if (child instanceof MyFriendsContentFragment && child.getView() != null
                        && String.valueOf(position).equals(child.getArguments().getString("type"))) {
                    page[0] = child.getView();
                }
            }
            return page[0] != null;
        });
        return page[0];
    }
}
