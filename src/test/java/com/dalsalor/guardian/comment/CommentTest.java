/*
 * Tests the screen for commenting on a game, opened with the game, status and platform extras a
 * recharge order supplies. Each test signs in first. One test rates, picks a type, attaches a
 * generated image, types text and posts, then checks the finished screen's result and the JSON the
 * test server recorded. The other submits nothing and expects a refusal with no comment recorded.
 * The pickImage helper answers the screen's content request itself with a real PNG file.
 */
package com.dalsalor.guardian.comment;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.type;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.CommentActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Commenting on a game from a recharge order. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    @Rule
    public final TestSupport support = new TestSupport();
    private CommentActivity comment;

    @Before
    public void openSignedIn() throws Exception {
        // Signing in comes before the activity is built, so the screen starts with a user already
        // present.
        TestSupport.logIn();
        comment = Robolectric.buildActivity(CommentActivity.class, new Intent()
                .putExtra("gameName", "星海征途").putExtra("gameId", "301")
                .putExtra("status", "2").putExtra("platformId", "200")).setup().get();
    }

    private void pickImage() throws Exception {
        RecyclerView images = comment.findViewById(R.id.recycler);
        // Adapter position 0 of the image grid is the cell that starts picking, and clicking it
        // has to launch an ACTION_GET_CONTENT request for a result.
        click(images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_comment_image));
        Intent picker = shadowOf(comment).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File image = new File(comment.getCacheDir(), "shot.png");
        // Compressing an 8 by 8 ARGB bitmap as PNG into the cache directory gives the screen a
        // real, decodable file to load.
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(comment).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Delivering RESULT_OK with the file's Uri has to grow the grid to two items before the
        // comment is posted.
        waitFor(() -> images.getAdapter().getItemCount() == 2);
    }

    @Test
    public void postsARatedTypedCommentWithAnImage() throws Exception {
        ((RatingBar) comment.findViewById(R.id.ratingbar)).setRating(3);
        // Three stars on the bar display as 6.0, and the posted score below is also "6.0", so the
        // screen doubles the bar's rating.
        assertEquals("我的评分:6.0分", ((TextView) comment.findViewById(R.id.tv_my_star)).getText().toString());
        // Choosing tv_type_2 is what makes the posted "type" equal "2".
        click(comment.findViewById(R.id.tv_type_2));
        pickImage();
        type(comment, R.id.et_comment, "画面精美，充值到账快");
        click(comment.findViewById(R.id.tv_right_title));

        waitFor(comment::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        JsonObject posted = support.server().comments().get(0).getAsJsonObject();
        assertEquals("画面精美，充值到账快", posted.get("content").getAsString());
        assertEquals("6.0", posted.get("score").getAsString());
        assertEquals("2", posted.get("type").getAsString());
        // platformid comes from the "200" extra set in openSignedIn.
        assertEquals("200", posted.get("platformid").getAsString());
        // The server records the single picked image as the number 1.
        assertEquals(1, posted.get("images").getAsInt());
    }

    @Test
    public void refusesAnEmptyComment() throws Exception {
        click(comment.findViewById(R.id.tv_right_title));
        waitForToast("评论内容不能为空");
        assertFalse(comment.isFinishing());
        // Zero recorded comments shows that the refusal sends nothing the server stores.
        assertEquals(0, support.server().comments().size());
    }
}
