/*
 * Checks the order history list with twelve orders, split over pages of ten. Before each test it
 * signs in, creates eleven unpaid top-ups of 1 to 11 through the server's recharge endpoint, and
 * opens the screen. The list has one row before the orders and one after them, so orderCount and
 * row convert between order positions and adapter positions. The tests read rows, load the next
 * page, and press a row's copy, comment, help and continue controls.
 */
package com.dalsalor.guardian.wallet;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.CommentActivity;
import com.dalsalor.guardian.mvp.ui.activity.OrderHelpActivity;
import com.dalsalor.guardian.mvp.ui.activity.OrderHistoryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {
    @Rule
    public final TestSupport support = new TestSupport();
    private OrderHistoryActivity history;
    private RecyclerView list;

    /** The seeded paid order, then eleven unpaid top-ups made on the server: twelve, two pages. */
    @Before
    public void openWithTwelveOrders() throws Exception {
        TestSupport.logIn();
        // Each response is closed at once so its connection is released. Only the order each call
        // creates on the server matters.
        OkHttpClient client = new OkHttpClient();
        for (int i = 1; i <= 11; i++) {
            // The amounts 1 to 11 are made in that order, so the last one, 11.00, is the newest.
            client.newCall(new Request.Builder().url("http://127.0.0.1:8089/index/recharge/recharge?pid=0&appuserid=1001&amount=" + i + "&sign=s")
                    .build()).execute().close();
        }
        history = Robolectric.buildActivity(OrderHistoryActivity.class, new Intent()).setup().get();
        list = history.findViewById(R.id.rcv_game_list);
    }

    private int orderCount() {
        // Subtracts the row before the orders and the load-more row after them, so ten orders show
        // as twelve rows.
        return list.getAdapter().getItemCount() - 2;
    }

    private View row(int position) {
        // Adapter position is order position plus one, past the leading row. The row may be off
        // screen, so the list is scrolled to it and the main looper idled until layout has made
        // its holder.
        list.scrollToPosition(position + 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    @Test
    public void listsOrdersAndLoadsTheNextPage() throws Exception {
        waitFor(() -> orderCount() == 10);
        // The newest top-up, 11.00, heads the list and is still unpaid.
        assertEquals("充值金额：11.00", ((TextView) row(0).findViewById(R.id.recharge_money_tv)).getText().toString());
        assertEquals("充值中", ((TextView) row(0).findViewById(R.id.recharge_status_tv)).getText().toString());

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Scrolling to the last row asks for the second page, which holds the two remaining
        // orders.
        waitFor(() -> orderCount() == 12);
        // Order 11, the twelfth and oldest, is the seeded paid order.
        assertEquals("充值成功", ((TextView) row(11).findViewById(R.id.recharge_status_tv)).getText().toString());
    }

    @Test
    public void copiesCommentsOnAndHelpsWithAnOrder() throws Exception {
        waitFor(() -> orderCount() == 10);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> orderCount() == 12);

        // Clicking the order number copies it to the clipboard.
        click(row(11).findViewById(R.id.recharge_order_tv));
        ClipboardManager clipboard = (ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("R2026120100001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(row(11).findViewById(R.id.recharge_comment_tv));
        // The comment screen receives the order's game name and id, its status and its platform,
        // all as string extras.
        Intent comment = shadowOf(history).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("星海征途", comment.getStringExtra("gameName"));
        assertEquals("301", comment.getStringExtra("gameId"));
        assertEquals("2", comment.getStringExtra("status"));
        assertEquals("200", comment.getStringExtra("platformId"));

        click(row(11).findViewById(R.id.recharge_help_layout));
        Intent help = shadowOf(history).getNextStartedActivity();
        assertEquals(OrderHelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("200", help.getStringExtra("platformId"));
    }

    /** The top-ups' platform is not in the local platform table: continuing one opens no pay screen. */
    @Test
    public void continuingAnOrderOfAnUnknownPlatformOpensNothing() throws Exception {
        waitFor(() -> orderCount() == 10);
        // A package under this name is installed first, so the outcome below turns on the platform
        // lookup named in the method's comment and not on that package.
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.dalsalor.pay";
        shadowOf(history.getPackageManager()).installPackage(plugin);
        click(row(0).findViewById(R.id.recharge_continue_tv));
        waitForToast("获取平台信息失败");
        // After the failure toast, no screen has been started.
        assertNull(shadowOf(history).getNextStartedActivity());
    }
}
