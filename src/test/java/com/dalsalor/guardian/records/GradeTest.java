/*
 * Checks the grade screen against the served account. Signed in, it shows a score of 150, the 850
 * points still needed for VIP2, the VIP1 badge, a progress of 16 and seven levels. Signed out, it
 * starts the login screen and closes itself.
 */
package com.dalsalor.guardian.records;

import static com.dalsalor.guardian.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyGradeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My grade: the VIP level the score reaches, the way to the next one, and every level. */
@RunWith(RobolectricTestRunner.class)
public class GradeTest {
    @Rule
    public final TestSupport support = new TestSupport();

    @Test
    public void showsTheGradeScoreAndLevels() throws Exception {
        // Logging in comes before the activity is built; loggedOutGoesToLogin builds the same
        // screen without it and is sent to login instead.
        TestSupport.logIn();
        final MyGradeActivity grade = Robolectric.buildActivity(MyGradeActivity.class, new Intent()).setup().get();
        final TextView score = grade.findViewById(R.id.grade_account_tv);
        // The score arrives after the screen opens, so the test waits for it before reading the
        // other views. The score of 150 plus the 850 still needed puts VIP2 at 1000 points.
        waitFor(() -> score.getText().toString().equals("当前积分：150"));
        assertEquals("距离VIP2还差850积分", ((TextView) grade.findViewById(R.id.grade_integral_tv)).getText().toString());
        // getCreatedFromResId names the drawable resource the image was made from, so the badge is
        // compared by resource id rather than by pixels.
        assertEquals(R.drawable.ic_grade_vip1, shadowOf(((ImageView) grade.findViewById(R.id.grade_account_img)).getDrawable()).getCreatedFromResId());
        assertEquals(16, ((ProgressBar) grade.findViewById(R.id.grade_progress)).getProgress());
        assertEquals(7, ((RecyclerView) grade.findViewById(R.id.rcv_grade_integral)).getAdapter().getItemCount());
    }

    @Test
    public void loggedOutGoesToLogin() {
        MyGradeActivity grade = Robolectric.buildActivity(MyGradeActivity.class, new Intent()).setup().get();
        // getNextStartedActivity returns the intent the screen tried to start, and isFinishing
        // shows that it also closed itself.
        assertEquals(LoginActivity.class.getName(), shadowOf(grade).getNextStartedActivity().getComponent().getClassName());
        assertTrue(grade.isFinishing());
    }
}
