package com.dalsalor.guardian.game;

import static com.dalsalor.guardian.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.ui.activity.GameInfoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens a game's page as the game lists do, and reaches into its sections and popups.
 */
final class GamePage {
    static final String GAME_ID = "301";

    private GamePage() {
    }

    /** The page of a game, with the recharge mode the start-up stores ("1": recharge and discounts). */
    static GameInfoActivity open(String gameId, boolean firstVisit) throws Exception {
        // Written before the activity is built, so the page starts with them.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "rechargeStatus", "1");
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "first_game_info", firstVisit);
        final GameInfoActivity page = Robolectric.buildActivity(GameInfoActivity.class,
                new Intent().putExtra("gameId", gameId)).setup().visible().get();
        // An empty game name means the game's details have not arrived yet; callers can read the
        // page once this returns.
        waitFor(() -> text(page, R.id.tv_game_name).length() > 0);
        return page;
    }

    static GameInfoActivity open() throws Exception {
        return open(GAME_ID, false);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list with that id in a section once it holds at least count rows. */
    static RecyclerView list(final View section, int id, final int count) throws Exception {
        final RecyclerView list = section.findViewById(id);
        // Also waits for row 0 to be laid out, so row(list, 0) works right after this returns.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count
                && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // Rows off screen have no view holder until scrolled to and laid out; a position past the
        // adapter's count still ends in a NullPointerException.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static PopupWindow popup() throws Exception {
        // The latest popup of the whole application, which may be one shown earlier in the same
        // test.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static Intent nextStarted() {
        // Each call removes the intent it returns; null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Installs the pay plugin's package, which the plugin manager then counts as loaded. */
    static void installPayPlugin() {
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.dalsalor.pay";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plugin);
    }
}
