/*
 * Drives the game-account list and the rebate-record list against served data that holds two rows
 * each. Each test signs in first. It reads a row's text, presses the row's copy control and checks
 * the clipboard. It then deletes both rebate records one at a time, until the adapter shows its
 * empty view.
 */
package com.dalsalor.guardian.records;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.MyGameAccountActivity;
import com.dalsalor.guardian.mvp.ui.activity.RebateListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My game accounts and my rebate records. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    @Rule
    public final TestSupport support = new TestSupport();

    @Before
    public void signIn() throws Exception {
        TestSupport.logIn();
    }

    /**
     * Reads the first item of the primary clip, so it needs something to have been copied first.
     */
    private static String clip(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The row's child view, once the list shows the row. */
    private static View child(final RecyclerView list, final int position, final int id) throws Exception {
        // findViewHolderForAdapterPosition stays null until the list has laid that row out, so the
        // helper waits instead of reading the row at once.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsTheGameAccountsAndCopiesOne() throws Exception {
        MyGameAccountActivity accounts = Robolectric.buildActivity(MyGameAccountActivity.class, new Intent()).setup().get();
        final RecyclerView list = accounts.findViewById(R.id.rcv_all_account);
        // The adapter can be missing or still short while the data loads, so both cases are waited
        // past before any row is read.
        waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == 2);
        assertEquals("星海征途 · 自营平台", ((TextView) child(list, 0, R.id.tv_account_game)).getText().toString());
        click(child(list, 0, R.id.btn_game_account_copy));
        assertEquals("xh_2026a", clip(accounts));
    }

    @Test
    public void listsDeletesAndCopiesRebateRecords() throws Exception {
        RebateListActivity rebates = Robolectric.buildActivity(RebateListActivity.class, new Intent()).setup().get();
        final RecyclerView list = rebates.findViewById(R.id.rcv_message);
        waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == 2);
        click(child(list, 0, R.id.tv_record_copy));
        assertEquals("返利已发放，礼包码 XH-7731-AB", clip(rebates));

        // Keeps the list object shown now. remove() changes that same list, while setNewData puts
        // in another one. So only a change of identity marks the reload that follows the delete.
        final Object shown = ((BaseQuickAdapter) list.getAdapter()).getData();
        click(child(list, 1, R.id.tv_record_remove));
        waitForToast("删除成功");
        // the row goes at once, then the reload after the delete replaces the list
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData() != shown
                && ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        click(child(list, 0, R.id.tv_record_remove));
        // getEmptyView is null until setEmptyView is called. The empty view counts as shown only
        // once the data is empty and the frame has content. So all three conditions are checked
        // together.
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().isEmpty()
                && ((BaseQuickAdapter) list.getAdapter()).getEmptyView() != null
                && ((BaseQuickAdapter) list.getAdapter()).getEmptyView().isShown());
    }
}
