/*
 * Robolectric tests that drive the app's game list screens. The home feed and the games tab are
 * fragments, each hosted in a bare FragmentActivity; the search, category and more-games screens
 * are activities built directly. Each test waits with waitFor until the asynchronously loaded rows
 * appear. It then clicks rows or buttons and checks what the click led to: the Intent read through
 * GamePage.nextStarted, or the dialog, toast or stored DownloadTask it produced. Login, stored
 * downloads and preferences are set before the screen is built, so the screen meets them when it
 * starts.
 */
package com.dalsalor.guardian.game;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.logIn;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.game.GamePage.installPayPlugin;
import static com.dalsalor.guardian.game.GamePage.nextStarted;
import static com.dalsalor.guardian.game.GamePage.row;
import static com.dalsalor.guardian.game.GamePage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.dalsalor.common.db.entity.DownloadTask;
import com.dalsalor.common.db.manager.DownloadTaskManager;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.ClassifyActivity;
import com.dalsalor.guardian.mvp.ui.activity.GameInfoActivity;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.activity.MoreGameActivity;
import com.dalsalor.guardian.mvp.ui.activity.PrivateServerActivity;
import com.dalsalor.guardian.mvp.ui.activity.ProductNameActivity;
import com.dalsalor.guardian.mvp.ui.activity.SearchActivity;
import com.dalsalor.guardian.mvp.ui.dialog.AwardDialog;
import com.dalsalor.guardian.mvp.ui.fragment.GameFragment;
import com.dalsalor.guardian.mvp.ui.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The game lists: the home feed, the games tab, search, the category list and more games. */
@RunWith(RobolectricTestRunner.class)
public class GameListsTest {
    @Rule
    public final TestSupport support = new TestSupport();

    /**
     * Stores recharge mode "1", which GamePage documents as recharge and discounts, so every
     * screen in this class is built in that mode.
     */
    @Before
    public void rechargeOn() {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "rechargeStatus", "1");
    }

    /**
     * Builds and shows a bare FragmentActivity, then adds the fragment with commitNow, which runs
     * the transaction before returning; with a plain commit the fragment's views would exist only
     * after a later main looper pass, and the findViewById calls that follow would miss them.
     */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /**
     * Returns the list once waitFor sees an adapter with at least count items; at least, not
     * exactly, because a page may already hold more rows when first seen, and the null check
     * guards a screen that sets its adapter late.
     */
    private static RecyclerView rows(android.app.Activity activity, int id, final int count) throws Exception {
        final RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        return list;
    }

    /** Whether the list's header, added above the rows when it comes after them, shows once scrolled to the top. */
    private static boolean headerShown(RecyclerView list, int id) {
        // A header near the top is only in the view tree while the RecyclerView has laid out
        // positions near it, so the list is scrolled back first; called inside waitFor, this is
        // retried until that layout has happened.
        list.scrollToPosition(0);
        return list.getRootView().findViewById(id) != null;
    }

    /**
     * Counts the BaseQuickAdapter's backing data instead of getItemCount, which also counts
     * header, footer and load-more views; a list showing only an error or header view gives 0
     * here.
     */
    private static int data(RecyclerView list) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void homeFeedShowsBannersSectionsAndRecentRechargesAndOpensThem() throws Exception {
        // Logs in before the fragment is built; the recharge Intent below carries that account's
        // name.
        logIn();
        HomeFragment home = new HomeFragment();
        final FragmentActivity page = host(home);
        final RecyclerView feed = rows(page, R.id.home_rcv, 5);
        waitFor(() -> headerShown(feed, R.id.home_header_banner));
        final ViewPager banner = (ViewPager) ((android.view.ViewGroup) page.findViewById(R.id.home_header_banner)).getChildAt(0);
        // The pager's children are waited for too, because getChildAt(0) is clicked next and a
        // ViewPager has no page views until a layout pass after its adapter is set.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3 && banner.getChildCount() > 0);
        click(banner.getChildAt(0));
        assertEquals(GameInfoActivity.class.getName(), nextStarted().getComponent().getClassName());

        final RecyclerView recent = page.findViewById(R.id.rcv_home_charge_history);
        // Exactly one recent recharge is expected, the same game the search screen lists as
        // recently charged.
        waitFor(() -> recent.getAdapter().getItemCount() == 1);
        assertEquals("星海征途", text(row(recent, 0), R.id.tv_game_name));
        // The charge button targets the pay plugin's screen, so the plugin's package is installed
        // first to count it as loaded.
        installPayPlugin();
        click(row(recent, 0).findViewById(R.id.tv_home_charge));
        Intent charge = nextStarted();
        assertEquals("com.dalsalor.pay.PayActivity", charge.getComponent().getClassName());
        assertEquals("hero01", charge.getStringExtra("input_account"));
        // Each entry point sends its own chargeFrom: 2 here, against 12 and 13 from the two
        // product pages in ProductTest.
        assertEquals(2, charge.getIntExtra("chargeFrom", 0));

        // Scrolling to the last item requests the next page, growing the feed from at least 5 to
        // at least 9 items.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        waitFor(() -> feed.getAdapter().getItemCount() >= 9);

        // Calling onHiddenChanged(false) directly acts as the tab being shown again, which is what
        // brings up the award dialog waited for below.
        home.onHiddenChanged(false);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AwardDialog));
        // The award dialog is picked by type among the shown dialogs, since the latest dialog need
        // not be that one.
        click(ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AwardDialog).findFirst().get()
                .findViewById(R.id.btn_award_ok));
        TestSupport.waitForToast("领取成功，5元平台币已发放");
        click(page.findViewById(R.id.public_topbar_search_layout));
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void recentOrdersShowOnceBesideSeveralDownloadsGoingOn() throws Exception {
        // Two downloads, of games 302 and 303, are stored with status 1 before login, each with
        // its game id as extra, so they exist when the feed first loads.
        for (String game : new String[]{"302", "303"}) {
            DownloadTask task = new DownloadTask();
            task.setUrl("http://127.0.0.1:8089/files/" + game + ".apk");
            task.setPfGameId(game);
            task.setExtra(game);
            task.setStatus(1);
            new DownloadTaskManager().insertOrReplace(task);
        }
        logIn();
        final FragmentActivity page = host(new HomeFragment());
        final RecyclerView feed = rows(page, R.id.home_rcv, 5);
        // The recent list sits in the header, so it is looked for only after scrolling back to the
        // top shows that header.
        waitFor(() -> headerShown(feed, R.id.rcv_home_charge_history));
        final RecyclerView recent = page.findViewById(R.id.rcv_home_charge_history);
        waitFor(() -> recent.getAdapter().getItemCount() >= 3);
        // Waiting for at least 3 and then asserting exactly 3 fails if entries are repeated once
        // the downloads are known.
        assertEquals(3, recent.getAdapter().getItemCount());
    }

    @Test
    public void aRefreshBeforeTheHeaderCameShowsNoError() throws Exception {
        // No login here; the refresh is made straight after hosting, before the first header
        // response can arrive.
        HomeFragment home = new HomeFragment();
        final FragmentActivity page = host(home);
        home.onRefresh(); // the header is asked for a second time
        final RecyclerView feed = rows(page, R.id.home_rcv, 5);
        waitFor(() -> headerShown(feed, R.id.home_header_banner));
        final ViewPager banner = (ViewPager) ((android.view.ViewGroup) page.findViewById(R.id.home_header_banner)).getChildAt(0);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        // About a second of looper passes with short sleeps gives late responses to either header
        // request time to post a toast.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Only the error text is ruled out; any other toast, or none, passes.
        assertNotEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gamesTabPagesRecommendationsAndOpensEachByItsType() throws Exception {
        FragmentActivity page = host(new GameFragment());
        final RecyclerView list = rows(page, R.id.game_rcvlist, 5);
        // Scrolling to the end loads a second page, so rows up to position 9 exist for the checks
        // below.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        // The row type decides the target: a plain game opens the detail screen, row 8 a product
        // page and row 9 a private server page.
        click(row(list, 0));
        assertEquals(GameInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        // a product's price badge shows, also in a row whose game hid its badge
        assertEquals(View.VISIBLE, row(list, 8).findViewById(R.id.layout_recommend_descount).getVisibility());
        assertEquals("¥30", text(row(list, 8), R.id.tv_game_profit));
        click(row(list, 8));
        assertEquals(ProductNameActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(row(list, 9));
        Intent product = nextStarted();
        assertEquals(PrivateServerActivity.class.getName(), product.getComponent().getClassName());
        // The game id travels as a string extra, the same extra ProductTest builds its product
        // pages with.
        assertEquals("306", product.getStringExtra("gameId"));
    }

    @Test
    public void searchListsGamesShowsRecordsAndRunsAHistoryWord() throws Exception {
        logIn();
        final SearchActivity page = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().visible().get();
        // Before any search, the screen lists recent recharges and recent downloads for the
        // logged-in account.
        final RecyclerView charged = rows(page, R.id.rcv_recent_charge, 1);
        assertEquals("星海征途", text(row(charged, 0), R.id.tv_game_name));
        assertEquals("像素农场", text(row(rows(page, R.id.rcv_recent_download, 1), 0), R.id.tv_game_name));

        EditText box = page.findViewById(R.id.et_search);
        box.setText("星");
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key, so the search
        // runs without a button click.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView results = rows(page, R.id.rcv_search, 4);
        assertEquals("星海征途", text(row(results, 0), R.id.rcv_game_name));
        click(row(results, 0));
        // A result row opens its game by gameId "301", the id GamePage uses for this game.
        assertEquals("301", nextStarted().getStringExtra("gameId"));

        // With the box emptied, the search button runs a stored history word: the box is refilled
        // with it and the data narrows to the one matching game.
        box.setText("");
        click(page.findViewById(R.id.btn_public_edit_search));
        waitFor(() -> "星海征途".equals(box.getText().toString()) && data(results) == 1);
    }

    @Test
    public void aKeyboardSearchWithNoMatchDropsTheOldResults() throws Exception {
        final SearchActivity page = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().visible().get();
        EditText box = page.findViewById(R.id.et_search);
        box.setText("星");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView results = rows(page, R.id.rcv_search, 4);

        // A second keyboard search that matches nothing must empty the adapter's data, not leave
        // the four earlier results under the error text.
        box.setText("麻将");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> page.findViewById(R.id.search_err_tv).getVisibility() == View.VISIBLE);
        assertEquals(0, data(results));
    }

    @Test
    public void categoryListFiltersByOpeningTimeAndAsksGuestsToLogInForARebate() throws Exception {
        final ClassifyActivity page = Robolectric.buildActivity(ClassifyActivity.class,
                new Intent().putExtra("categoryId", "1").putExtra("categoryType", "角色扮演")).setup().visible().get();
        final RecyclerView list = rows(page, R.id.game_rcvlist, 3);
        assertEquals("角色扮演", text(page, R.id.game_category_tv));
        // No login in this test, so a row's recharge button sends the guest to the login screen.
        click(row(list, 1).findViewById(R.id.rcv_essence_recharge));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Opened with mServiceIDs "1", the screen filters by opening time, labels itself with the
        // today-opening text and lists exactly 3 games.
        final ClassifyActivity today = Robolectric.buildActivity(ClassifyActivity.class,
                new Intent().putExtra("mServiceIDs", "1")).setup().visible().get();
        assertEquals("今日开服", text(today, R.id.gameservice_tv));
        final RecyclerView opening = today.findViewById(R.id.game_rcvlist);
        waitFor(() -> data(opening) == 3);
    }

    @Test
    public void aDownloadTappedWhileAFilterLoadsStaysWithTheTappedGame() throws Exception {
        // Opened without extras, the screen lists 5 games, with the H5 farm at position 1.
        final ClassifyActivity page = Robolectric.buildActivity(ClassifyActivity.class, new Intent()).setup().visible().get();
        final RecyclerView list = page.findViewById(R.id.game_rcvlist);
        waitFor(() -> data(list) == 5);
        assertEquals("像素农场", text(row(list, 1), R.id.rcv_game_name));
        // The today option is picked in the filter popup and confirmed, which starts loading
        // today's games.
        click(page.findViewById(R.id.game_service_layout));
        View filter = GamePage.popup().getContentView();
        ((RadioButton) filter.findViewById(R.id.game_pop_service_today_btn)).setChecked(true);
        filter.findViewById(R.id.game_pop_service_btn).performClick();
        // today's games come back meanwhile, and are not shown yet when the H5 farm's download is tapped
        Thread.sleep(300);
        click(row(list, 1).findViewById(R.id.rcv_essence_download));
        final DownloadTaskManager tasks = new DownloadTaskManager();
        // The stored download must be the farm's H5 address, even though position 1 may hold
        // another game in the new data, and the list must end with today's 3 games.
        waitFor(() -> data(list) == 3 && tasks.findByUrl("https://h5.games.example/play/3051") != null);
    }

    @Test
    public void moreGamesPagesASectionAndOpensAGame() throws Exception {
        ActivityController<MoreGameActivity> screen = Robolectric.buildActivity(MoreGameActivity.class,
                new Intent().putExtra("name", "最热门").putExtra("key", "mostplay").putExtra("style", 1)).setup().visible();
        final MoreGameActivity page = screen.get();
        final RecyclerView list = rows(page, R.id.rcv_message, 6);
        // Scrolling to the end pages the section from at least 6 to at least 8 items.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> list.getAdapter().getItemCount() >= 8);
        click(row(list, 1));
        Intent game = nextStarted();
        assertEquals(GameInfoActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("301", game.getStringExtra("gameId"));
        screen.pause().stop().destroy(); // leave no screen behind on the event bus
    }

    @Test
    public void aFirstDownloadIsConfirmedOnTheScreenWhosePopupWasTapped() throws Exception {
        final MoreGameActivity more = Robolectric.buildActivity(MoreGameActivity.class,
                new Intent().putExtra("name", "最热门").putExtra("key", "mostplay").putExtra("style", 1)).setup().visible().get();
        // A row's download button opens a channel popup instead of downloading at once.
        click(row(rows(more, R.id.rcv_message, 6), 1).findViewById(R.id.rcv_essence_download));
        PopupWindow channels = GamePage.popup();
        // The popup list must hold both channels with its first row bound; its root view is kept
        // to reach the popup image as well.
        View popup = GamePage.list(channels.getContentView(), R.id.rcv_popup, 2).getRootView();
        click(row(popup.findViewById(R.id.rcv_popup), 0).findViewById(R.id.progress_bar_download_item));
        // Colors are compared through ColorDrawable, since the popup image and the resource are
        // separate drawable objects.
        assertEquals(((ColorDrawable) more.getDrawable(R.drawable.game_pop_download_bg)).getColor(), ((ColorDrawable) ((ImageView) popup.findViewById(R.id.img_popup)).getDrawable()).getColor());
        // The first download asks with a dialog while the download itself goes on to status 2, the
        // state MyDownloadTest shows as 安装.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        final DownloadTaskManager tasks = new DownloadTaskManager();
        waitFor(() -> tasks.loadAll().get(0).getStatus() == 2);

        // the game page opened from more games asks on a first download, more games behind it does not
        channels.dismiss();
        // Clearing the tasks and storing first_download false resets what the first half left, so
        // the dialog below can only come from the game page's download.
        tasks.deleteAll();
        SpUtils.putBoolean(more, "first_download", false);
        GameInfoActivity page = GamePage.open();
        click(page.findViewById(R.id.btn_download));
        click(row(GamePage.list(GamePage.popup().getContentView(), R.id.rcv_popup, 2), 0).findViewById(R.id.progress_bar_download_item));
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        // The dialog's context unwraps to the game page, not to the more-games screen still alive
        // behind it.
        assertEquals(page, ((ContextWrapper) asked.getContext()).getBaseContext());
    }
}
