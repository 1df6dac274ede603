/*
 * Edits the logged-in user's nickname. Blank input is refused on the screen, and a valid name is
 * sent to the stub server. A second login reads the name back, so the check sees what the server
 * stored rather than a copy kept on the device.
 */
package com.dalsalor.guardian.account;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.type;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.ui.activity.NickNameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NickNameTest {
    @Rule
    public final TestSupport support = new TestSupport();

    @Test
    public void theServerStoresTheNewNicknameAndTheScreenCloses() throws Exception {
        TestSupport.logIn();
        final NickNameActivity edit = Robolectric.buildActivity(NickNameActivity.class, new Intent()).setup().get();
        // Two spaces count as empty, so the screen stays open.
        type(edit, R.id.nickename_et, "  ");
        click(edit.findViewById(R.id.nickename_btn));
        waitForToast("昵称不能为空");
        assertFalse(edit.isFinishing());

        type(edit, R.id.nickename_et, " 星辰_01 ");
        click(edit.findViewById(R.id.nickename_btn));
        waitFor(edit::isFinishing);
        assertEquals("修改昵称成功", ShadowToast.getTextOfLatestToast());

        TestSupport.logIn();
        // The name sent with a space on each side comes back without them.
        assertEquals("星辰_01", GuardianApplication.getUserInfo().getNickname());
    }
}
