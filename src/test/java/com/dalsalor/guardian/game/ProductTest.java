/*
 * Robolectric tests of the two product pages the game lists open: PrivateServerActivity for game
 * 306 and ProductNameActivity for game 304. Each page is built with a gameId extra and waited on
 * until its title text is filled. storeTask seeds a DownloadTask with its file and library id, and
 * installGame registers that file as an installed game, so a test can put btn_download into a
 * chosen state. Status 3 with the game installed shows 启动, 2 shows 安装, 5 shows 重新下载 and 6 shows
 * 等待中. Each test checks the text, the stored status after a click and the next started Intent;
 * where a null follows, it shows that no second screen opened. Buying goes to pay plugin screens
 * after installPayPlugin.
 */
package com.dalsalor.guardian.game;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.game.GamePage.installPayPlugin;
import static com.dalsalor.guardian.game.GamePage.list;
import static com.dalsalor.guardian.game.GamePage.nextStarted;
import static com.dalsalor.guardian.game.GamePage.row;
import static com.dalsalor.guardian.game.GamePage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.manager.DownloadTaskManager;
import com.dalsalor.common.download.Request;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.MyDownloadActivity;
import com.dalsalor.guardian.mvp.ui.activity.PrivateServerActivity;
import com.dalsalor.guardian.mvp.ui.activity.ProductNameActivity;
import com.dalsalor.guardian.mvp.ui.activity.ViewBigImageActivity;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/** The product pages the game lists open: a private server's and a goods product's. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    /**
     * A download from the private server page is stored under this address with gameId 306.
     */
    private static final String PACKAGE = "http://127.0.0.1:8089/files/xcsf-306.apk";
    /**
     * Package address used with the goods product page for game 304.
     */
    private static final String GOODS_PACKAGE = "http://127.0.0.1:8089/files/lczb-304.apk";
    @Rule
    public final TestSupport support = new TestSupport();

    /**
     * Returns once the game name is filled, so callers can assert on the page's loaded state at
     * once.
     */
    private static PrivateServerActivity privateServer() throws Exception {
        final PrivateServerActivity page = Robolectric.buildActivity(PrivateServerActivity.class,
                new Intent().putExtra("gameId", "306")).setup().visible().get();
        waitFor(() -> text(page, R.id.tv_product_game_name).length() > 0);
        return page;
    }

    /**
     * Same as privateServer, but waiting on the goods page's top title.
     */
    private static ProductNameActivity goodsProduct() throws Exception {
        final ProductNameActivity page = Robolectric.buildActivity(ProductNameActivity.class,
                new Intent().putExtra("gameId", "304")).setup().visible().get();
        waitFor(() -> text(page, R.id.top_title_tv).length() > 0);
        return page;
    }

    /** A package's task as the product pages store it, under the id they give it; returns its file. */
    private static File storeTask(String url, int status) throws Exception {
        File file = new File(new Request(url).getPath());
        file.getParentFile().mkdirs();
        // The file is created empty so the task's path exists on disk.
        file.createNewFile();
        DownloadTask task = new DownloadTask();
        // The id is computed by FileDownloadUtils from the url and the file path, matching the id
        // the product pages give their tasks.
        task.setId((long) FileDownloadUtils.generateId(url, file.getPath()));
        task.setUrl(url);
        task.setPath(file.getPath());
        task.setIsGame("1");
        task.setStatus(status);
        new DownloadTaskManager().insertOrReplace(task);
        return file;
    }

    /** Installs the game whose package is that file, with a launcher screen. */
    private static void installGame(File apk, String packageName) {
        PackageInfo game = new PackageInfo();
        game.packageName = packageName;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = packageName;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Ties the package to this file, so reading the archive's package info by that path
        // returns it.
        packages.setPackageArchiveInfo(apk.getPath(), game);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        // A MAIN and LAUNCHER filter on the added activity gives a launch-intent lookup for the
        // package a screen to start.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void privateServerShowsTheProductItsPicturesAndBuysIt() throws Exception {
        PrivateServerActivity page = privateServer();
        assertEquals("星辰私服·高倍版", text(page, R.id.tv_product_game_desc));
        assertEquals("3.8折", text(page, R.id.tv_product_game_price));
        assertEquals("5.0", text(page, R.id.tv_refill_discount));

        // Tapping the second picture opens the viewer with code 1, the tapped position, and both
        // picture addresses.
        click(row(list(page.getWindow().getDecorView(), R.id.horizontal_layout, 2), 1));
        Intent viewer = nextStarted();
        assertEquals(ViewBigImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("code", 0));
        assertEquals(2, viewer.getStringArrayListExtra("imageuri").size());

        // Buying targets the pay plugin's check screen, so its package is installed first.
        installPayPlugin();
        click(page.findViewById(R.id.tv_buy));
        Intent buy = nextStarted();
        assertEquals("com.dalsalor.pay.check.CheckGameActivity", buy.getComponent().getClassName());
        assertEquals("306", buy.getStringExtra("gameId"));
        assertEquals("200", buy.getStringExtra("pid"));
        // chargeFrom 12 here, against 13 for goods and 2 for the home feed.
        assertEquals(12, buy.getIntExtra("chargeFrom", 0));
    }

    @Test
    public void privateServerDownloadsItsPackageIntoMyGames() throws Exception {
        PrivateServerActivity page = privateServer();
        assertEquals("下载", text(page, R.id.btn_download));
        // With no stored task the button reads 下载, and one click both opens my games and starts
        // the download.
        click(page.findViewById(R.id.btn_download));
        assertEquals(MyDownloadActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the stand-in's package is no real APK, so the page cannot tell install from launch: the stored task tells
        waitFor(() -> new DownloadTaskManager().findByUrl(PACKAGE).getStatus() == 2);
        // While downloading, the button shows a percentage.
        assertTrue(text(page, R.id.btn_download).endsWith("%"));
        DownloadTask task = new DownloadTaskManager().findByUrl(PACKAGE);
        // The stored task carries the page's game id and isGame "1", the same kind storeTask
        // writes.
        assertEquals("306", task.getGameId());
        assertEquals("1", task.getIsGame());
    }

    @Test
    public void bothProductPagesLaunchAnInstalledGameWithoutTheDownloadList() throws Exception {
        // Both packages are stored finished with status 3 and installed, so each page offers 启动.
        installGame(storeTask(PACKAGE, 3), "com.games.xcsf");
        installGame(storeTask(GOODS_PACKAGE, 3), "com.games.lczb");
        PrivateServerActivity privateServer = privateServer();
        assertEquals("启动", text(privateServer, R.id.btn_download));
        click(privateServer.findViewById(R.id.btn_download));
        assertEquals("com.games.xcsf", nextStarted().getComponent().getPackageName());
        // No second Intent follows, so the launch did not also open the download list.
        assertNull(nextStarted());

        ProductNameActivity goods = goodsProduct();
        assertEquals("启动", text(goods, R.id.btn_download));
        click(goods.findViewById(R.id.btn_download));
        assertEquals("com.games.lczb", nextStarted().getComponent().getPackageName());
        assertNull(nextStarted());
    }

    @Test
    public void goodsProductInstallsADownloadedGameWithoutTheDownloadList() throws Exception {
        // Status 2 with its file present and no install makes the button read 安装.
        storeTask(GOODS_PACKAGE, 2);
        ProductNameActivity page = goodsProduct();
        assertEquals("安装", text(page, R.id.btn_download));
        click(page.findViewById(R.id.btn_download));
        assertEquals("application/vnd.android.package-archive", nextStarted().getType());
        assertNull(nextStarted());
    }

    @Test
    public void bothProductPagesRetryAFailedDownload() throws Exception {
        // Status 5 makes both pages offer 重新下载; a click starts the download again, back to status
        // 2.
        storeTask(PACKAGE, 5);
        storeTask(GOODS_PACKAGE, 5);
        PrivateServerActivity privateServer = privateServer();
        assertEquals("重新下载", text(privateServer, R.id.btn_download));
        click(privateServer.findViewById(R.id.btn_download));
        waitFor(() -> new DownloadTaskManager().findByUrl(PACKAGE).getStatus() == 2);

        ProductNameActivity goods = goodsProduct();
        assertEquals("重新下载", text(goods, R.id.btn_download));
        click(goods.findViewById(R.id.btn_download));
        waitFor(() -> new DownloadTaskManager().findByUrl(GOODS_PACKAGE).getStatus() == 2);
    }

    @Test
    public void privateServerKeepsACancelledWaitingDownloadPaused() throws Exception {
        // Status 6 reads 等待中; a click pauses it at once, with no wait, to 继续 and status 7.
        storeTask(PACKAGE, 6);
        PrivateServerActivity page = privateServer();
        assertEquals("等待中", text(page, R.id.btn_download));
        click(page.findViewById(R.id.btn_download));
        assertEquals("继续", text(page, R.id.btn_download));
        assertEquals(7, new DownloadTaskManager().findByUrl(PACKAGE).getStatus());
    }

    @Test
    public void goodsProductShowsItsIntroAndGoodsByServer() throws Exception {
        final ProductNameActivity page = Robolectric.buildActivity(ProductNameActivity.class,
                new Intent().putExtra("gameId", "304")).setup().visible().get();
        waitFor(() -> text(page, R.id.top_title_tv).length() > 0);
        // The intro view can appear after the title is filled, so it is waited for separately.
        waitFor(() -> page.findViewById(R.id.goods_info_expandable) != null);
        assertEquals("龙城霸业的装备与元宝，按区服购买。", text(page, R.id.goods_info_expandable));
        final TabLayout tabs = page.findViewById(R.id.tab_comment_title);
        // Four server tabs are expected, the first being 全部, with the more link shown.
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertTrue(page.findViewById(R.id.goods_more_tv).isShown());

        final RecyclerView goods = page.findViewById(R.id.goods_rcv);
        waitFor(() -> goods.getAdapter().getItemCount() >= 10);
        // With the first tab the list holds at least 10 goods; selecting the third leaves at most
        // 2, from 二区.
        tabs.getTabAt(2).select();
        waitFor(() -> "二区".equals(text(row(goods, 0), R.id.goods_server_tv)) && goods.getAdapter().getItemCount() <= 2);

        installPayPlugin();
        // Buying a goods row sends goods id 510, product id 100 and chargeFrom 13 to the plugin's
        // goods charge screen.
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
        // The first page stays alive while a second page, for game 306, loads its own intro.
        final ProductNameActivity second = Robolectric.buildActivity(ProductNameActivity.class,
                new Intent().putExtra("gameId", "306")).setup().visible().get();
        waitFor(() -> second.findViewById(R.id.goods_info_expandable) != null);
        assertEquals("高倍经验，开服送VIP。", text(second, R.id.goods_info_expandable));

        // Recreating the first page must bring back game 304's intro, not the text of the page
        // built last.
        first.recreate();
        assertEquals("龙城霸业的装备与元宝，按区服购买。", text(first.get(), R.id.goods_info_expandable));
    }
}
