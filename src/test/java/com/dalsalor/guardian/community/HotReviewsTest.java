/*
 * Tests hot reviews in two places: the fragment's grid and the review search screen. The fragment
 * test checks scores, what a game row opens, the search entry, and that the share icon posts a
 * "share_app" event caught by this class's own subscriber. The search tests cover the recent
 * lists, an empty search, keyword and hint searches, the saved history and the games popup that
 * appears after a pause in typing. They also cover a search with no match, a too-fast second tap
 * on a short screen and a popup page that repeats games.
 */
package com.dalsalor.guardian.community;

import static com.dalsalor.guardian.TestSupport.click;
import static com.dalsalor.guardian.TestSupport.waitFor;
import static com.dalsalor.guardian.TestSupport.waitForToast;
import static com.dalsalor.guardian.community.Screens.list;
import static com.dalsalor.guardian.community.Screens.nextStarted;
import static com.dalsalor.guardian.community.Screens.row;
import static com.dalsalor.guardian.community.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.TestSupport;
import com.dalsalor.guardian.mvp.ui.activity.GameInfoActivity;
import com.dalsalor.guardian.mvp.ui.activity.SearchHotCommentActivity;
import com.dalsalor.guardian.mvp.ui.fragment.HotCommentsFragment;

import net.wujingchao.android.view.SimpleTagImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Hot reviews: the forum tab's grid, and searching the reviews by game name. */
@RunWith(RobolectricTestRunner.class)
public class HotReviewsTest {
    @Rule
    public final TestSupport support = new TestSupport();

    /**
     * Collects the events onShareApp receives while this test object is registered with the
     * EventBus.
     */
    private final List<Object> shareRequests = new ArrayList<>();

    @Subscriber(tag = "share_app")
    public void onShareApp(Object event) {
        shareRequests.add(event);
    }

    @Test
    public void theForumTabPagesHotReviewsOpensTheirGamesSearchesAndAsksToShareTheApp() throws Exception {
        View root = Screens.host(HotCommentsFragment.newInstance());
        // All thirteen games have to arrive through paging before any row is read.
        list(root, R.id.rcv_game_list, 13);
        // a game not scored yet shows no score
        assertEquals("", ((SimpleTagImageView) row(root, R.id.rcv_game_list, 11).findViewById(R.id.rcv_hotcomment_game_icon)).getTagText());

        View first = row(root, R.id.rcv_game_list, 0);
        assertEquals("星海征途", text(first, R.id.rcv_hotcomment_game_name));
        // A scored game's icon tag shows its score with the unit, "9分" for the first game.
        assertEquals("9分", ((SimpleTagImageView) first.findViewById(R.id.rcv_hotcomment_game_icon)).getTagText());
        first.performClick();
        Intent game = nextStarted();
        assertEquals(GameInfoActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("301", game.getStringExtra("gameId"));
        // The row passes its game id and icon address to GameInfoActivity.
        assertTrue(game.getStringExtra("gameIcon").endsWith("/files/shot1.png"));

        click(root.findViewById(R.id.public_topbar_search_layout));
        assertEquals(SearchHotCommentActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Registering only around the click means shareRequests counts this click's event alone,
        // and exactly one event has to arrive.
        EventBus.getDefault().register(this);
        click(root.findViewById(R.id.iv_share));
        EventBus.getDefault().unregister(this);
        assertEquals(1, shareRequests.size());
    }

    @Test
    public void searchListsReviewsByPageKeepsTheWordsAndSuggestsGames() throws Exception {
        TestSupport.logIn();
        SearchHotCommentActivity search = Screens.open(SearchHotCommentActivity.class, new Intent());
        View root = search.getWindow().getDecorView();
        // Before any search, the screen lists one recently charged game and one recently
        // downloaded game.
        list(root, R.id.rcv_recent_charge, 1);
        assertEquals("星海征途", text(row(root, R.id.rcv_recent_charge, 0), R.id.tv_game_name));
        list(root, R.id.rcv_recent_download, 1);

        EditText field = search.findViewById(R.id.et_search);
        // An IME search with an empty field is refused with a toast.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("请输入搜索内容");

        field.setText("星");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword returns seven results, and the result panel becomes visible.
        list(root, R.id.rcv_search, 7);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_result).getVisibility());

        // an empty box searches the word its hint offers
        field.setText("");
        click(search.findViewById(R.id.btn_public_edit_search));
        // The hint's word yields two results and is copied into the field.
        list(root, R.id.rcv_search, 2);
        assertEquals("星海征途", field.getText().toString());

        // typing, after a pause, suggests the games of that name
        field.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.setText("星海征途：");
        // Idling the main looper for one second lets the pause after typing pass, so the
        // suggestion request is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("星海征途：远航", text(row(popup.getContentView(), R.id.search_game_pop_rcv, 0), R.id.pop_game_neme_tv));

        search.finish();
        // A reopened screen shows two history words, with the latest search, the hint word, first.
        // The refused empty search saved nothing.
        SearchHotCommentActivity again = Screens.open(SearchHotCommentActivity.class, new Intent());
        android.view.ViewGroup labels = again.findViewById(R.id.labels_record);
        assertEquals(2, labels.getChildCount());
        assertEquals("星海征途", ((android.widget.TextView) labels.getChildAt(0)).getText().toString());
    }

    @Test
    public void aKeyboardSearchWithNoMatchDropsTheOldResults() throws Exception {
        final SearchHotCommentActivity search = Screens.open(SearchHotCommentActivity.class, new Intent());
        EditText field = search.findViewById(R.id.et_search);
        field.setText("征途");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Two results for the first word have to show before the second search.
        list(search.getWindow().getDecorView(), R.id.rcv_search, 2);

        field.setText("麻将");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A word with no match shows the no-result text and empties the list, instead of leaving
        // the old two rows.
        waitFor(() -> search.findViewById(R.id.search_err_tv).getVisibility() == View.VISIBLE);
        list(search.getWindow().getDecorView(), R.id.rcv_search, 0);
    }

    /** On a short screen, so the end of the results is out of sight until the user scrolls to it. */
    @Test
    @Config(qualifiers = "h200dp")
    public void aRefusedSecondSearchTapKeepsTheResultsWhenPagingEnds() throws Exception {
        final SearchHotCommentActivity search = Screens.open(SearchHotCommentActivity.class, new Intent());
        final RecyclerView results = search.findViewById(R.id.rcv_search);
        search.<EditText>findViewById(R.id.et_search).setText("征途");
        click(search.findViewById(R.id.btn_public_edit_search));
        waitFor(() -> ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().size() == 2);
        // A second tap right after the first is refused with a toast, and it must not clear the
        // two results already shown.
        click(search.findViewById(R.id.btn_public_edit_search));
        assertEquals("请别点击太快哦", ShadowToast.getTextOfLatestToast());

        // scrolled to its end, the one page of results ends with the "no more" row, not the no-result text
        results.scrollToPosition(2);
        // The wait ends on whichever appears first: the no-result text, or the second child of the
        // row at position 2, just past the two results. The assertions then require the second
        // case.
        waitFor(() -> search.findViewById(R.id.search_err_tv).isShown() || results.findViewHolderForAdapterPosition(2) != null
                && ((android.view.ViewGroup) results.findViewHolderForAdapterPosition(2).itemView).getChildAt(1).isShown());
        assertEquals(View.GONE, search.findViewById(R.id.search_err_tv).getVisibility());
        // The data still holds the two results after paging has ended.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().size());
    }

    @Test
    public void theGamesPopupShowsEachGameOfAFurtherPageOnce() throws Exception {
        SearchHotCommentActivity search = Screens.open(SearchHotCommentActivity.class, new Intent());
        EditText field = search.findViewById(R.id.et_search);
        field.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.setText("星");
        // Typing "星" and then idling for one second opens the games popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup holds seven rows ending with the expected game, so each game of the further
        // page appears once.
        list(popup, R.id.search_game_pop_rcv, 7);
        assertEquals("星星消除", text(row(popup, R.id.search_game_pop_rcv, 6), R.id.pop_game_neme_tv));
    }
}
