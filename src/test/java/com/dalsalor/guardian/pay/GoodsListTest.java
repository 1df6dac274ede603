/*
 * Hosts GoodsFragment in a bare FragmentActivity with a game id and name, then checks the list
 * through its adapter's data. The first test covers paging, filtering by server tab or popup, and
 * the purchase intent sent once a package with the pay plugin's name is installed. The second test
 * opens another game's list in a new host to check that the first list keeps its own game.
 */
package com.dalsalor.guardian.pay;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.model.entity.GoodsDetailResult;
import com.dalsalor.guardian.mvp.ui.fragment.GoodsFragment;
import com.dalsalor.guardian.mvp.ui.widget.GridRadioGroup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A game's goods list. Nothing in the app places GoodsFragment, so the test hosts it with the game. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {
    @Rule
    public final TestSupport support = new TestSupport();
    private FragmentActivity host;
    /**
     * Both fields are set before each test from a fresh host showing game 304.
     */
    private RecyclerView list;

    @Before
    public void openTheGoodsOfAGame() {
        host = openGoods("304", "龙城霸业");
        list = host.findViewById(R.id.goods_rcv);
    }

    private static FragmentActivity openGoods(String gameId, String gameName) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoodsFragment goods = new GoodsFragment();
        Bundle game = new Bundle();
        game.putString("gameId", gameId);
        game.putString("gameName", gameName);
        goods.setArguments(game);
        // commitNow adds the fragment synchronously, so its views can be found as soon as this
        // method returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, goods).commitNow();
        return host;
    }

    private static void installPayPlugin() {
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.dalsalor.pay";
        // Registering this package name makes a buy click start the plugin's screen instead of
        // showing the retry toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plugin);
    }

    @SuppressWarnings("unchecked")
    private List<GoodsDetailResult.DataBeanX.DataBean> rows() {
        // The adapter's own data list, so sizes reflect what has been loaded, not what is laid
        // out.
        return ((BaseQuickAdapter<GoodsDetailResult.DataBeanX.DataBean, ?>) list.getAdapter()).getData();
    }

    private boolean onlyServer(String server) {
        // True only when there is exactly one row and that row is on the given server.
        return rows().size() == 1 && rows().get(0).getServer().equals(server);
    }

    @Test
    public void filtersByServerPagesAndBuysAGoodsInThePayPlugin() throws Exception {
        // The first page holds 10 rows; scrolling to the end loads a further page that brings the
        // total to 12.
        waitFor(() -> rows().size() == 10);
        assertEquals("二区", ((TextView) host.findViewById(R.id.game_tab_btn2)).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.goods_more_tv).getVisibility());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> rows().size() == 12);

        // The second tab is labelled 二区, and choosing it leaves one row from that server.
        click(host.findViewById(R.id.game_tab_btn2));
        waitFor(() -> onlyServer("二区"));

        click(host.findViewById(R.id.goods_more_tv));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridRadioGroup servers = popup.getContentView().findViewById(R.id.pop_goods_server_rd);
        // The popup lists five servers; the fifth, at index 4, filters to 四区, and confirming
        // closes the popup.
        assertEquals(5, servers.getChildCount());
        click(servers.getChildAt(4));
        click(popup.getContentView().findViewById(R.id.pop_goods_sure_tv));
        assertFalse(popup.isShowing());
        waitFor(() -> onlyServer("四区"));

        list.scrollToPosition(0);
        // Idling lays out the scrolled list so that the first row's view holder exists.
        shadowOf(Looper.getMainLooper()).idle();
        View buy = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.goods_buy_tv);
        click(buy);
        // Without the plugin installed, the buy button only shows this toast.
        waitForToast("正在加载，请重试");
        installPayPlugin();
        click(buy);
        // The purchase intent carries the row's goods id 512, the game name and the chosen server.
        Intent purchase = shadowOf(host).getNextStartedActivity();
        assertEquals("com.dalsalor.pay.charge.goods.GoodsChargeActivity", purchase.getComponent().getClassName());
        assertEquals("512", purchase.getStringExtra("goodsId"));
        assertEquals("龙城霸业", purchase.getStringExtra("gameName"));
        assertEquals("四区", purchase.getStringExtra("server"));
    }

    @Test
    public void goodsOfAnotherGameOpenedLaterLeaveThisListItsGame() throws Exception {
        waitFor(() -> rows().size() == 10);
        // The second host is not used afterwards; only its creation matters.
        openGoods("301", "星海征途");
        installPayPlugin();
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.goods_buy_tv));
        // A purchase from the first list still names 龙城霸业, not the game opened later.
        assertEquals("龙城霸业", shadowOf(host).getNextStartedActivity().getStringExtra("gameName"));
    }
}
