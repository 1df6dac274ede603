package com.dalsalor.guardian.game;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.game.GamePage.installPayPlugin;
import static com.dalsalor.guardian.game.GamePage.list;
import static com.dalsalor.guardian.game.GamePage.nextStarted;
import static com.dalsalor.guardian.game.GamePage.row;
import static com.dalsalor.guardian.game.GamePage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.manager.DownloadTaskManager;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.MyDownloadActivity;
import com.dalsalor.guardian.mvp.ui.activity.PrivateServerActivity;
import com.dalsalor.guardian.mvp.ui.activity.ProductNameActivity;
import com.dalsalor.guardian.mvp.ui.activity.ViewBigImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The product pages the game lists open: a private server's and a goods product's. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    private static final String PACKAGE = "http://127.0.0.1:8089/files/xcsf-306.apk";
    @Rule
    public final TestSupport support = new TestSupport();

    private static PrivateServerActivity privateServer() throws Exception {
        final PrivateServerActivity page = Robolectric.buildActivity(PrivateServerActivity.class,
                new Intent().putExtra("gameId", "306")).setup().visible().get();
        waitFor(() -> text(page, R.id.tv_product_game_name).length() > 0);
        return page;
    }

    @Test
    public void privateServerShowsTheProductItsPicturesAndBuysIt() throws Exception {
        PrivateServerActivity page = privateServer();
        assertEquals("星辰私服·高倍版", text(page, R.id.tv_product_game_desc));
        assertEquals("3.8折", text(page, R.id.tv_product_game_price));
        assertEquals("5.0", text(page, R.id.tv_refill_discount));

        click(row(list(page.getWindow().getDecorView(), R.id.horizontal_layout, 2), 1));
        Intent viewer = nextStarted();
        assertEquals(ViewBigImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("code", 0));
        assertEquals(2, viewer.getStringArrayListExtra("imageuri").size());

        installPayPlugin();
        click(page.findViewById(R.id.tv_buy));
        Intent buy = nextStarted();
        assertEquals("com.dalsalor.pay.check.CheckGameActivity", buy.getComponent().getClassName());
        assertEquals("306", buy.getStringExtra("gameId"));
        assertEquals("200", buy.getStringExtra("pid"));
        assertEquals(12, buy.getIntExtra("chargeFrom", 0));
    }

    @Test
    public void privateServerDownloadsItsPackageIntoMyGames() throws Exception {
        PrivateServerActivity page = privateServer();
        assertEquals("下载", text(page, R.id.btn_download));
        click(page.findViewById(R.id.btn_download));
        assertEquals(MyDownloadActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the stand-in's package is no real APK, so the page cannot tell install from launch: the stored task tells
        waitFor(() -> new DownloadTaskManager().findByUrl(PACKAGE).getStatus() == 2);
        assertTrue(text(page, R.id.btn_download).endsWith("%"));
        DownloadTask task = new DownloadTaskManager().findByUrl(PACKAGE);
        assertEquals("306", task.getGameId());
        assertEquals("1", task.getIsGame());
    }

    @Test
    public void goodsProductShowsItsIntroAndGoodsByServer() throws Exception {
        final ProductNameActivity page = Robolectric.buildActivity(ProductNameActivity.class,
                new Intent().putExtra("gameId", "304")).setup().visible().get();
        waitFor(() -> text(page, R.id.top_title_tv).length() > 0);
        waitFor(() -> page.findViewById(R.id.goods_info_expandable) != null);
        assertEquals("龙城霸业的装备与元宝，按区服购买。", text(page, R.id.goods_info_expandable));
        final TabLayout tabs = page.findViewById(R.id.tab_comment_title);
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertTrue(page.findViewById(R.id.goods_more_tv).isShown());

        final RecyclerView goods = page.findViewById(R.id.goods_rcv);
        waitFor(() -> goods.getAdapter().getItemCount() >= 10);
        tabs.getTabAt(2).select();
        waitFor(() -> "二区".equals(text(row(goods, 0), R.id.goods_server_tv)) && goods.getAdapter().getItemCount() <= 2);

        installPayPlugin();
        click(row(goods, 0).findViewById(R.id.goods_buy_tv));
        Intent buy = nextStarted();
        assertEquals("com.dalsalor.pay.charge.goods.GoodsChargeActivity", buy.getComponent().getClassName());
        assertEquals("510", buy.getStringExtra("goodsId"));
        assertEquals("100", buy.getStringExtra("pid"));
        assertEquals(13, buy.getIntExtra("chargeFrom", 0));
    }

    @Test
    public void goodsProductRecreatedAfterAnotherProductKeepsItsOwnIntro() throws Exception {
        final ActivityController<ProductNameActivity> first = Robolectric.buildActivity(ProductNameActivity.class,
                new Intent().putExtra("gameId", "304")).setup().visible();
        waitFor(() -> first.get().findViewById(R.id.goods_info_expandable) != null);
        final ProductNameActivity second = Robolectric.buildActivity(ProductNameActivity.class,
                new Intent().putExtra("gameId", "306")).setup().visible().get();
        waitFor(() -> second.findViewById(R.id.goods_info_expandable) != null);
        assertEquals("高倍经验，开服送VIP。", text(second, R.id.goods_info_expandable));

        first.recreate();
        assertEquals("龙城霸业的装备与元宝，按区服购买。", text(first.get(), R.id.goods_info_expandable));
    }
}
