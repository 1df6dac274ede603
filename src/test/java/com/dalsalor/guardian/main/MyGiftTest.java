/*
 * Tests MyGiftActivity, which lists the user's claimed gift codes a page at a time and copies one
 * on request. Logged in, the first page holds ten codes; scrolling to the last row loads the next
 * page, which adds one more. The newest code is at the top, and its button puts that code on the
 * clipboard. Logged out, the screen starts LoginActivity and finishes itself.
 */
package com.dalsalor.guardian.main;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyGiftActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My gifts: the claimed codes, newest first, a page at a time; copying one. */
@RunWith(RobolectricTestRunner.class)
public class MyGiftTest {
    /**
     * Gives each test a fresh TestSupport fixture.
     */
    @Rule
    public final TestSupport support = new TestSupport();

    @Test
    public void listsTheCodesByPageAndCopiesOne() throws Exception {
        TestSupport.logIn();
        MyGiftActivity gifts = Robolectric.buildActivity(MyGiftActivity.class, new Intent()).setup().visible().get();
        final RecyclerView list = gifts.findViewById(R.id.rcv_all_comment);
        final BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // The first page holds ten codes. Scrolling to the adapter's last position loads the next
        // page, and eleven in all means it held one code.
        waitFor(() -> adapter.getData().size() == 10);
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getData().size() == 11);
        list.scrollToPosition(0);
        // Scrolling back binds row 0 only on a later layout pass, so the test waits for its holder
        // before reading it.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView code = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rcv_game_show_gift_id);
        assertEquals("MG2011-KK", code.getText().toString());
        // The row's button copies its code and toasts.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_charge));
        waitForToast("已复制到粘贴板");
        ClipboardManager clipboard = (ClipboardManager) gifts.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("MG2011-KK", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void loggedOutGoesToLogin() {
        // Not logged in, setup starts LoginActivity and finishes the gift screen.
        MyGiftActivity gifts = Robolectric.buildActivity(MyGiftActivity.class, new Intent()).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(gifts).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gifts.isFinishing());
    }
}
