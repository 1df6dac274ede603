package com.dalsalor.guardian.community;

import static com.dalsalor.guardian.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens the community's screens as their callers do, and reads their lists.
 */
final class Screens {
    private Screens() {
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start and resume. visible() attaches its
        // window so views lay out and take clicks.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** The view of a fragment hosted the way a screen's tab hosts it. */
    static View host(android.support.v4.app.Fragment fragment) {
        // A plain FragmentActivity hosts the fragment, so no parent screen's own setup takes part.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().visible().get();
        // commitNow so the fragment's view exists when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host.getWindow().getDecorView();
    }

    /** Picks an image for the screen's pictures grid (R.id.recycler) in the system picker. */
    static void pickImage(Activity screen) throws Exception {
        RecyclerView images = screen.findViewById(com.dalsalor.guardian.R.id.recycler);
        // Taps the grid's first cell, which starts the system picker.
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(com.dalsalor.guardian.R.id.iv_comment_image).performClick();
        // The picker is started for a result. It is answered with a real PNG file.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        java.io.File image = new java.io.File(screen.getCacheDir(), "shot.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(image)) {
            // Writes an 8x8 PNG into the cache so the screen reads an actual file.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(image)));
        // After one pick the grid holds two items.
        waitFor(() -> images.getAdapter().getItemCount() == 2);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The data of the list with that id once it holds count rows, scrolled to its end as a user pages it. */
    static BaseQuickAdapter<?, ?> list(final View root, int id, final int count) throws Exception {
        final RecyclerView list = root.findViewById(id);
        waitFor(() -> {
            if (list.getAdapter() == null) {
                return false;
            }
            // Scrolling to the last item on each poll lets the adapter load more, so later pages
            // arrive.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // Compares data size, which leaves out header and footer rows, and waits for exactly
            // count.
            return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count;
        });
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** The row of the list's item at position (after its header rows). */
    static View row(View root, int id, int position) {
        RecyclerView list = root.findViewById(id);
        // Adapter positions include header rows, so position 0 is the first data item.
        int at = position + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        if (list.findViewHolderForAdapterPosition(at) == null) {
            // A row off screen has no view holder yet. Scrolling and idling the main looper gets
            // it bound.
            list.scrollToPosition(at);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    /** Asks the API server stand-in, as another screen of the app would. */
    static void call(String pathAndQuery) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + stubserver.ApiServer.DEFAULT_PORT + "/" + pathAndQuery).openConnection();
        // The request is sent when the response stream is opened. Closing it discards the body.
        connection.getInputStream().close();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
