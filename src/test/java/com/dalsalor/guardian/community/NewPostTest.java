/*
 * Posts a question through UploadFriendsActivity twice. The first try sets a reward of 200 against
 * a balance of 100.00 and only raises a toast. The second, on a fresh screen with an image and a
 * reward of 5, goes through. Success is checked three ways: one update_friends event reaches
 * onUpdate while this test is registered on EventBus, the server's last forum record holds the
 * post, and the poster's balance drops.
 */
package com.dalsalor.guardian.community;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.type;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static com.dalsalor.guardian.community.Screens.nextStarted;
import static com.dalsalor.guardian.community.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.SearchActivity;
import com.dalsalor.guardian.mvp.ui.activity.UploadFriendsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** A new forum post: a question about a chosen game, with images and a reward within the balance. */
@RunWith(RobolectricTestRunner.class)
public class NewPostTest {
    @Rule
    public final TestSupport support = new TestSupport();
    /**
     * Counts the update_friends events delivered while this test is registered.
     */
    private int updates;

    @Subscriber(tag = "update_friends")
    public void onUpdate(String event) {
        updates++;
    }

    @Test
    public void postsAQuestionWhoseRewardTheBalanceCovers() throws Exception {
        TestSupport.logIn();
        // Built through a controller rather than Screens.open, so the picked game can later be
        // delivered with newIntent.
        ActivityController<UploadFriendsActivity> controller = Robolectric.buildActivity(UploadFriendsActivity.class,
                new Intent().putExtra("upload_friend", "1")).setup().visible();
        UploadFriendsActivity upload = controller.get();
        View root = upload.getWindow().getDecorView();
        assertEquals("提问", text(root, R.id.top_title_tv));
        waitFor(() -> "100.00".equals(text(root, R.id.tv_friends_money)) && "星海征途".equals(text(root, R.id.tv_game_name)));

        click(upload.findViewById(R.id.tv_check_game));
        Intent pick = nextStarted();
        assertEquals(SearchActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("isUploadFriends", false));
        // Plays back the search screen's answer as a new intent, and the game name switches from
        // the default game to the picked one.
        controller.newIntent(new Intent().putExtra("gameId", "305").putExtra("gameName", "像素农场").putExtra("gameIcon", ""));
        assertEquals("像素农场", text(root, R.id.tv_game_name));

        type(upload, R.id.et_comment, "仓库怎么扩建更快？");
        ((EditText) upload.findViewById(R.id.et_amount_count)).setText("200");
        click(upload.findViewById(R.id.tv_right_title));
        waitForToast("余额不足");

        // A new screen starts again from the default game, so the post below carries gameid 301,
        // not the 305 picked above.
        UploadFriendsActivity again = Screens.open(UploadFriendsActivity.class, new Intent().putExtra("upload_friend", "1"));
        waitFor(() -> "100.00".equals(text(again.getWindow().getDecorView(), R.id.tv_friends_money)));
        Screens.pickImage(again);
        type(again, R.id.et_comment, "仓库怎么扩建更快？");
        ((EditText) again.findViewById(R.id.et_amount_count)).setText("5");
        // Registered only around the successful submit, so updates counts that submit alone.
        EventBus.getDefault().register(this);
        click(again.findViewById(R.id.tv_right_title));
        waitFor(again::isFinishing);
        EventBus.getDefault().unregister(this);
        assertEquals(1, updates);
        JsonArray forums = support.server().forums();
        JsonObject posted = forums.get(forums.size() - 1).getAsJsonObject();
        // Equals the upload_friend extra the screen was opened with.
        assertEquals("1", posted.get("article_type").getAsString());
        assertEquals("301", posted.get("gameid").getAsString());
        // The reward typed as 5 comes back as 5.0.
        assertEquals("5.0", posted.get("money").getAsString());
        assertEquals(1, posted.getAsJsonArray("images").size());
        // 100.00 minus the reward of 5 leaves 95.00 for user 1001.
        assertEquals("95.00", support.server().balanceOf("1001"));
    }
}
