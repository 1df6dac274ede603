/*
 * Tests the gift, server-opening, guide and VIP sections of a game's page, and the VIP error
 * report screen, under Robolectric. Each test opens the page through GamePage, takes a section's
 * RecyclerView with `list`, and reads or clicks its rows with `row` and `text`. The page answers
 * asynchronously, so every change is awaited with `waitFor` or `waitForToast` before it is
 * checked. Results are checked on screen and against the records the test server in TestSupport
 * stored, such as issued gift codes and submitted VIP reports. Claiming, recharging and reporting
 * are tested after `logIn`, because claiming while logged out starts the login screen instead.
 */
package com.dalsalor.guardian.game;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static com.dalsalor.guardian.game.GamePage.list;
import static com.dalsalor.guardian.game.GamePage.nextStarted;
import static com.dalsalor.guardian.game.GamePage.popup;
import static com.dalsalor.guardian.game.GamePage.row;
import static com.dalsalor.guardian.game.GamePage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.GameInfoActivity;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.activity.VipErrorActivity;
import com.dalsalor.guardian.mvp.ui.activity.WebActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The gift, server opening, guide and VIP sections of a game's page, and reporting a wrong VIP table. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {
    /**
     * Gives each test a fresh TestSupport fixture; `support.server()` is read later for the
     * records the test server kept.
     */
    @Rule
    public final TestSupport support = new TestSupport();

    /**
     * The gift, opening and guide sections all use the id rcv_kaifu, so the search starts from the
     * gift frame; a search over the whole page would return whichever list came first. Two rows
     * are expected here.
     */
    private static RecyclerView gifts(GameInfoActivity page) throws Exception {
        return list(page.findViewById(R.id.flayout_gameinfo3), R.id.rcv_kaifu, 2);
    }

    @Test
    public void claimsAGiftCodeAndCopiesIt() throws Exception {
        // Logged out, tapping claim on the first gift starts LoginActivity rather than claiming.
        click(row(gifts(GamePage.open()), 0).findViewById(R.id.view_gift_right));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        TestSupport.logIn();
        // The page is opened again after logging in, so it loads with the user.
        final GameInfoActivity page = GamePage.open();
        // The second gift has no codes left on the test server, so claiming it only shows the
        // sold-out toast and opens no popup.
        click(row(gifts(page), 1).findViewById(R.id.view_gift_right));
        waitForToast("手慢咯,该礼包已被领完");
        click(row(gifts(page), 0).findViewById(R.id.view_gift_right));
        // The popup is created only after the claim request answers, so the test waits until its
        // code view exists.
        waitFor(() -> popup().getContentView().findViewById(R.id.tv_gift) != null);
        // The code shown must be the first one the server recorded as issued.
        String code = support.server().gameRecords("giftCodes").get(0).getAsJsonObject().get("code").getAsString();
        assertEquals("礼包码 ：" + code, text(popup().getContentView(), R.id.tv_gift));
        // Confirming the popup copies the code, which the clipboard check below confirms.
        click(popup().getContentView().findViewById(R.id.btn_ensure));
        waitForToast("已复制到粘贴板");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The row's label changes to claimed only when the list is refreshed, which happens
        // asynchronously.
        waitFor(() -> "已领取".equals(text(row(gifts(page), 0), R.id.tv_gameinfo_gift)));
    }

    @Test
    public void listsServerOpeningsAndGuidesAndOpensAGuide() throws Exception {
        GameInfoActivity page = GamePage.open();
        View openings = page.findViewById(R.id.flayout_gameinfo4);
        // Six opening rows are expected; row 2 is the third zone. tv_server holds the opening
        // schedule, and rl_remark shows because the game has one.
        assertEquals("三区 天狼", text(row(list(openings, R.id.rcv_kaifu, 6), 2), R.id.tv_kaifu_server));
        assertEquals("每周五上午10点开新服", text(openings, R.id.tv_server));
        assertEquals(View.VISIBLE, openings.findViewById(R.id.rl_remark).getVisibility());

        // The guide list starts with five rows, and the adapter's footer toggles between showing
        // more and hiding some.
        RecyclerView guides = list(page.findViewById(R.id.flayout_gameinfo6), R.id.rcv_kaifu, 5);
        View footer = ((BaseQuickAdapter) guides.getAdapter()).getFooterLayout();
        assertEquals("点击查看更多攻略", text(footer, R.id.tv_more_tips));
        click(footer);
        // Clicking the footer loads the rest, two more for seven in all, and its label switches to
        // the hide text.
        waitFor(() -> ((BaseQuickAdapter) guides.getAdapter()).getData().size() == 7);
        assertEquals("点击隐藏部分攻略", text(footer, R.id.tv_more_tips));
        // A guide row opens WebActivity with a url that carries the guide's id as its query
        // parameter.
        click(row(guides, 0));
        Intent guide = nextStarted();
        assertEquals(WebActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("https://app.company.example/Index/index/gameStrategyInfo?gamestrategyid=801", guide.getStringExtra("url"));
    }

    @Test
    public void listsTheOpeningsOfAGameWhoseServersAreAllToCome() throws Exception {
        // Game 305's servers are all yet to open; its opening list must still show them, here one
        // row.
        RecyclerView openings = GamePage.open("305", false).findViewById(R.id.flayout_gameinfo4).findViewById(R.id.rcv_kaifu);
        waitFor(() -> ((BaseQuickAdapter) openings.getAdapter()).getData().size() == 1);
        assertEquals("一区 麦田", text(row(openings, 0), R.id.tv_kaifu_server));
    }

    @Test
    public void aGamesSectionsKeepTheirGameOnceAnotherGamesPageIsOpened() throws Exception {
        TestSupport.logIn();
        final GameInfoActivity page = GamePage.open();
        RecyclerView guides = list(page.findViewById(R.id.flayout_gameinfo6), R.id.rcv_kaifu, 5);
        // Opening a second game's page must not retarget the first page's sections. Loading more
        // guides, reporting the VIP table and claiming a gift below must all still act on game
        // 301.
        GamePage.open("305", false);

        click(((BaseQuickAdapter) guides.getAdapter()).getFooterLayout());
        waitFor(() -> ((BaseQuickAdapter) guides.getAdapter()).getData().size() == 7);
        click(page.findViewById(R.id.flayout_gameinfo2).findViewById(R.id.tv_vip_err));
        // The report intent carries the first page's game id, not 305.
        assertEquals("301", nextStarted().getStringExtra("gameId"));
        click(row(gifts(page), 0).findViewById(R.id.view_gift_right));
        waitFor(() -> "已领取".equals(text(row(gifts(page), 0), R.id.tv_gameinfo_gift)));
    }

    @Test
    public void showsTheVipTablesPageByPageAndRechargesALevel() throws Exception {
        TestSupport.logIn();
        GameInfoActivity page = GamePage.open();
        View vip = page.findViewById(R.id.flayout_gameinfo2);
        // The VIP section holds two lists: five level rows and twelve price rows, of which row 6
        // is a platform label.
        RecyclerView levels = list(vip, R.id.rcv1, 5);
        RecyclerView prices = list(vip, R.id.rcv2, 12);
        assertEquals("原价10元", text(row(levels, 0), R.id.tv_level_desc));
        assertEquals("合作平台", text(row(prices, 6), R.id.tv_level));
        // Expanding shows every row, seven levels and sixteen prices, and the button then hides
        // itself.
        click(vip.findViewById(R.id.collapsible_btn));
        waitFor(() -> levels.getAdapter().getItemCount() == 7 && prices.getAdapter().getItemCount() == 16);
        assertEquals(View.GONE, vip.findViewById(R.id.collapsible_btn).getVisibility());

        // With the pay plugin installed, a price row starts the plugin's check activity instead of
        // failing to load.
        GamePage.installPayPlugin();
        // Row 10 of the expanded price table sends pid "201", money 50 and chargeFrom 7.
        click(row(prices, 10));
        Intent charge = nextStarted();
        assertEquals("com.dalsalor.pay.check.CheckGameActivity", charge.getComponent().getClassName());
        assertEquals("201", charge.getStringExtra("pid"));
        assertEquals(50, charge.getIntExtra("money", 0));
        assertEquals(7, charge.getIntExtra("chargeFrom", 0));

        click(vip.findViewById(R.id.tv_vip_err));
        Intent report = nextStarted();
        assertEquals(VipErrorActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("301", report.getStringExtra("gameId"));
    }

    /**
     * Builds the report screen directly with the extras the VIP error link passes, so the report
     * test does not need the game page.
     */
    private static VipErrorActivity reportScreen() {
        return Robolectric.buildActivity(VipErrorActivity.class, new Intent()
                .putExtra("gameName", "星海征途").putExtra("gameId", "301")).setup().get();
    }

    @Test
    public void reportsAWrongVipTableWithAScreenshotAndRefusesOneWithout() throws Exception {
        TestSupport.logIn();
        VipErrorActivity refused = reportScreen();
        TestSupport.type(refused, R.id.et_comment, "VIP3 的价格不对");
        // With a comment but no image, submit only toasts and the screen stays open.
        click(refused.findViewById(R.id.tv_right_title));
        waitForToast("请上传VIP等级截图!");
        assertFalse(refused.isFinishing());

        VipErrorActivity report = reportScreen();
        TestSupport.type(report, R.id.et_comment, "VIP3 的价格不对");
        RecyclerView images = report.findViewById(R.id.recycler);
        // The first grid item opens the image picker, which is started for a result.
        click(row(images, 0).findViewById(R.id.iv_comment_image));
        Intent picker = shadowOf(report).getNextStartedActivityForResult().intent;
        // A real 8x8 PNG in the cache gives the result a file URI the screen can read.
        File image = new File(report.getCacheDir(), "vip.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the picked image grows the grid from one item to two.
        shadowOf(report).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitFor(() -> images.getAdapter().getItemCount() == 2);
        click(report.findViewById(R.id.tv_right_title));
        // With an image attached, submit finishes the screen once the report is sent.
        waitFor(report::isFinishing);
        JsonObject sent = support.server().gameRecords("vipReports").get(0).getAsJsonObject();
        assertEquals("VIP3 的价格不对", sent.get("content").getAsString());
        // The stored report has the typed comment, and its images field reads "1" with one picture
        // attached.
        assertEquals("1", sent.get("images").getAsString());
    }
}
