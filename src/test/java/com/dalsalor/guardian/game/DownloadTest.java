/*
 * Checks game downloads and the pay path from GameInfoActivity. Download progress is observed
 * through the DownloadTask that DownloadTaskManager finds by URL. The tests either tap a channel
 * row or enqueue a Request directly, then poll that task's status. The pay path taps through the
 * account and charge popups, builds CheckGameActivity from the intent it produces, and checks the
 * last order the server recorded.
 */
package com.dalsalor.guardian.game;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.type;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static com.dalsalor.guardian.game.GamePage.list;
import static com.dalsalor.guardian.game.GamePage.nextStarted;
import static com.dalsalor.guardian.game.GamePage.popup;
import static com.dalsalor.guardian.game.GamePage.row;
import static com.dalsalor.guardian.game.GamePage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.manager.DownloadTaskManager;
import com.dalsalor.common.download.Request;
import com.dalsalor.common.download.YPDownLoadManager;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.ui.activity.GameInfoActivity;
import com.dalsalor.guardian.mvp.ui.activity.H5GameActivity;
import com.dalsalor.pay.check.CheckGameActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Downloading a game from its page: the channels, the package, installing; H5 games; accounts and discounts. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The package served on local port 8089; its DownloadTask is looked up by this exact URL.
     */
    private static final String PACKAGE = "http://127.0.0.1:8089/files/xhzt-200.apk";
    /**
     * 256 × 1024 = 262144 bytes, the expected task total and file length.
     */
    private static final int PACKAGE_SIZE = 256 * 1024;
    @Rule
    public final TestSupport support = new TestSupport();

    private RecyclerView channels(GameInfoActivity page) throws Exception {
        // The latest popup is remembered before the tap, so the wait below ends only when a new
        // popup has opened, not on one left by an earlier tap.
        final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(page.findViewById(R.id.btn_download));
        waitFor(() -> popup() != before);
        return list(popup().getContentView(), R.id.rcv_popup, 2);
    }

    @Test
    public void downloadsTheChannelsPackageThenInstallsIt() throws Exception {
        final GameInfoActivity page = GamePage.open();
        // Tapping the progress bar of channel row 0 starts the download.
        click(row(channels(page), 0).findViewById(R.id.progress_bar_download_item));

        // The wait ends when the page button's label changes. The task is then checked for status
        // 2, progress 100 and a full-size file.
        waitFor(() -> "安装".equals(text(page, R.id.btn_download)));
        DownloadTask task = new DownloadTaskManager().findByUrl(PACKAGE);
        assertEquals("301", task.getGameId());
        assertEquals(2, task.getStatus());
        assertEquals(PACKAGE_SIZE, task.getTotal());
        assertEquals(100, task.getProgress());
        assertEquals(PACKAGE_SIZE, new File(task.getPath()).length());

        // A fresh page must pick up the finished task. Both the page button and the channel row
        // show the install label, and tapping the row starts the installer.
        GameInfoActivity again = GamePage.open();
        assertEquals("安装", text(again, R.id.btn_download));
        View channel = row(channels(again), 0);
        assertEquals("安装", text(channel, R.id.progress_bar_download_item));
        click(channel.findViewById(R.id.progress_bar_download_item));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over through a content URI rather than a file URI.
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void goesOnWithAPausedDownloadFromWhereItStopped() throws Exception {
        GamePage.open();
        Request request = new Request(PACKAGE);
        File partial = new File(request.getPath());
        // Creates the download directory so the partial file can be written.
        partial.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(partial)) {
            // Writes the first 1000 bytes in the pattern i % 251, so byte 251 is 0 and byte 999 is
            // 999 % 251 = 246.
            for (int i = 0; i < 1000; i++) {
                out.write(i % 251);
            }
        }
        DownloadTask task = new DownloadTask();
        task.setUrl(PACKAGE);
        // A stored task with status 7 exists for the URL before the request is enqueued.
        task.setStatus(7);
        new DownloadTaskManager().insertOrReplace(task);

        YPDownLoadManager.getInstance(AppHelper.getApplication()).enqueue(request);
        waitFor(() -> new DownloadTaskManager().findByUrl(PACKAGE).getStatus() == 2);
        byte[] bytes = java.nio.file.Files.readAllBytes(partial.toPath());
        assertEquals(PACKAGE_SIZE, bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // Every byte must follow i % 251, both the 1000 written here and the rest that is
            // downloaded. The cast turns values above 127 into negative bytes, so 200 is compared
            // as -56.
            assertEquals("byte " + i, (byte) (i % 251), bytes[i]);
        }
    }

    @Test
    public void aMissingPackageFailsTheDownload() throws Exception {
        GamePage.open();
        String url = "http://127.0.0.1:8089/files-none/gone.apk";
        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        // The task is stored first, so findByUrl returns it while the wait polls for status 5.
        new DownloadTaskManager().insertOrReplace(task);
        YPDownLoadManager.getInstance(AppHelper.getApplication()).enqueue(new Request(url));
        waitFor(() -> new DownloadTaskManager().findByUrl(url).getStatus() == 5);
    }

    @Test
    public void anH5GameOpensItsUrl() throws Exception {
        GameInfoActivity page = GamePage.open("305", false);
        assertEquals("直接玩", text(page, R.id.btn_download));
        click(page.findViewById(R.id.btn_download));
        // An H5 game also gets a DownloadTask, keyed by its play URL.
        waitFor(() -> new DownloadTaskManager().findByUrl("https://h5.games.example/play/3051") != null);
        Intent game = nextStarted();
        assertEquals(H5GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("https://h5.games.example/play/3051", game.getStringExtra("url"));
    }

    @Test
    public void showsTheAccountOnAChannelAndRechargesAtADiscount() throws Exception {
        TestSupport.logIn();
        GameInfoActivity page = GamePage.open();
        click(row(channels(page), 0).findViewById(R.id.btn_item_account));
        waitFor(() -> popup().getContentView().findViewById(R.id.tv_account) != null);
        assertEquals("账号 ：gd30111001", text(popup().getContentView(), R.id.tv_account));

        click(page.findViewById(R.id.tv_game_charge_test));
        waitFor(() -> popup().getContentView().findViewById(R.id.rcv_popup) != null);
        View platform = row(list(popup().getContentView(), R.id.rcv_popup, 2), 0);
        assertEquals("首充6.5折  续充7.5折", text(platform, R.id.tv_item_discount));
        // Before the pay plugin is installed, the charge tap shows a toast and starts nothing.
        click(platform.findViewById(R.id.btn_item_charge));
        waitForToast("正在加载，请重试");
        assertNull(nextStarted());

        GamePage.installPayPlugin();
        click(platform.findViewById(R.id.btn_item_charge));
        Intent charge = nextStarted();
        assertEquals("com.dalsalor.pay.check.CheckGameActivity", charge.getComponent().getClassName());
        assertEquals("301", charge.getStringExtra("gameId"));
        assertEquals("200", charge.getStringExtra("pid"));
        assertEquals("自营平台", charge.getStringExtra("platformName"));
        // The platform's 6.5 in the row text arrives as 0.65.
        assertEquals("0.65", charge.getStringExtra("firstDiscount"));
        assertEquals(3, charge.getIntExtra("chargeFrom", 0));
        assertTrue(charge.getStringExtra("sourcePageId").equals("3"));

        // hero01 recharged before, so 60 costs 60 × 0.75 and the order ends unpaid
        CheckGameActivity check = Robolectric.buildActivity(CheckGameActivity.class, charge).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        type(check, R.id.et_pay_account, "hero01");
        // The clock is advanced 1.5 s after the account is typed, before the discount row is
        // waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> check.findViewById(R.id.rl_discount).getVisibility() == View.VISIBLE);
        type(check, R.id.et_amount, "60");
        click(check.findViewById(R.id.btn_pay));
        waitForToast("支付失败");
        // The last order the server recorded is the one just placed.
        JsonObject order = support.server().orders().get(support.server().orders().size() - 1).getAsJsonObject();
        assertEquals("45.00", order.get("amount").getAsString());
        assertEquals(0, order.get("status").getAsInt());
    }
}
