/*
 * Robolectric tests of the my-games screen. Each test stores DownloadTask rows with store before
 * building MyDownloadActivity, then reads the rcv_get_download_url list through GamePage's list
 * and row helpers. A row's name comes from pfgamename in the task's extra JSON, and its action
 * text from the stored status and kind. Taps, a long press or a posted EventBus event then change
 * the stored tasks, the list or the next started Intent.
 */
package com.dalsalor.guardian.game;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.game.GamePage.list;
import static com.dalsalor.guardian.game.GamePage.nextStarted;
import static com.dalsalor.guardian.game.GamePage.row;
import static com.dalsalor.guardian.game.GamePage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.entity.SubPackage;
import com.dalsalor.common.db.manager.DownloadTaskManager;
import com.dalsalor.common.db.manager.SubPackageManager;
import com.dalsalor.common.download.Request;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.H5GameActivity;
import com.dalsalor.guardian.mvp.ui.activity.MyDownloadActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;

import java.io.File;

/** My games: the stored downloads with their states, and what each row's action does. */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadTest {
    /**
     * The task's local path is derived from this address through Request, so a test can create or
     * check the file there.
     */
    private static final String PACKAGE = "http://127.0.0.1:8089/files/xhzt-200.apk";
    /**
     * An H5 game's address; the play Intent carries it unchanged as its url extra.
     */
    private static final String H5 = "https://h5.games.example/play/3051";
    @Rule
    public final TestSupport support = new TestSupport();

    /**
     * Fills a task for the fixed game 301: kind goes into isGame ("2" a package, "4" an H5 game in
     * these tests), extra carries the shown name, and created sets the order, larger first.
     */
    private static void store(String url, int status, String kind, String extra, long created) {
        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setPath(new Request(url).getPath());
        task.setGameId("301");
        task.setIsGame(kind);
        task.setExtra(extra);
        task.setStatus(status);
        task.setCreateTime(created);
        new DownloadTaskManager().insertOrReplace(task);
    }

    @Test
    public void goesOnWithAPausedDownloadThenInstallsIt() throws Exception {
        // createTime 2 against 1 puts the paused package at row 0 and the H5 game at row 1.
        store(PACKAGE, 7, "2", "{\"pfgamename\":\"星海征途\"}", 2);
        store(H5, 3, "4", "{\"pfgamename\":\"像素农场\"}", 1);
        MyDownloadActivity page = Robolectric.buildActivity(MyDownloadActivity.class, new Intent()).setup().visible().get();
        final RecyclerView rows = list(page.getWindow().getDecorView(), R.id.rcv_get_download_url, 2);
        assertEquals("星海征途", text(row(rows, 0), R.id.tv_download_name));
        assertEquals("继续", text(row(rows, 0), R.id.tv_download_action));
        assertEquals("像素农场", text(row(rows, 1), R.id.tv_download_name));
        assertEquals("打开", text(row(rows, 1), R.id.tv_download_action));

        // 继续 resumes the paused download; the button turns to 安装 once the task is stored with
        // status 2.
        click(row(rows, 0).findViewById(R.id.tv_download_action));
        waitFor(() -> "安装".equals(text(row(rows, 0), R.id.tv_download_action)));
        assertEquals(2, new DownloadTaskManager().findByUrl(PACKAGE).getStatus());
        click(row(rows, 0).findViewById(R.id.tv_download_action));
        // Tapping 安装 starts an install Intent typed as an APK.
        assertEquals("application/vnd.android.package-archive", nextStarted().getType());

        click(row(rows, 1).findViewById(R.id.tv_download_action));
        Intent play = nextStarted();
        assertEquals(H5GameActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(H5, play.getStringExtra("url"));
    }

    @Test
    public void showsASubPackageStoredWhileOpen() throws Exception {
        store(PACKAGE, 7, "2", "{\"pfgamename\":\"星海征途\"}", 1);
        MyDownloadActivity page = Robolectric.buildActivity(MyDownloadActivity.class, new Intent()).setup().visible().get();
        final RecyclerView rows = list(page.getWindow().getDecorView(), R.id.rcv_get_download_url, 1);
        SubPackage subPackage = new SubPackage();
        subPackage.setPfgameid("3011");
        subPackage.setPfgamename("星海征途·分包");
        // The sub package is both inserted and posted under the get_subpackage tag, since the
        // screen is already open; it then appears at row 0, above the stored task.
        new SubPackageManager().insert(subPackage);
        EventBus.getDefault().post(subPackage, "get_subpackage");
        waitFor(() -> ((BaseQuickAdapter) rows.getAdapter()).getData().size() == 2);
        assertEquals("星海征途·分包", text(row(rows, 0), R.id.tv_download_name));
    }

    @Test
    public void deletesADownloadAndItsFile() throws Exception {
        store(PACKAGE, 2, "2", "{\"pfgamename\":\"星海征途\"}", 1);
        File file = new File(new Request(PACKAGE).getPath());
        file.getParentFile().mkdirs();
        // An empty file at the task's path lets the test check that deleting removes it.
        file.createNewFile();
        MyDownloadActivity page = Robolectric.buildActivity(MyDownloadActivity.class, new Intent()).setup().visible().get();
        RecyclerView rows = list(page.getWindow().getDecorView(), R.id.rcv_get_download_url, 1);
        // A long press asks before deleting, naming the game in the dialog.
        row(rows, 0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("星海征途", ((android.widget.TextView) dialog.findViewById(R.id.dialog_content_tv)).getText().toString());
        click(dialog.findViewById(R.id.btn_update_ok));
        assertNull(new DownloadTaskManager().findByUrl(PACKAGE));
        // Once the only task is gone, the adapter keeps one item beyond its data.
        assertEquals(0, rows.getAdapter().getItemCount() - 1);
        // The row is asserted right after the click, while the file check waits.
        waitFor(() -> !file.exists());
    }
}
