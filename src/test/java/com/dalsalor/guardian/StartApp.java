package com.dalsalor.guardian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does, under Robolectric, against the API server stand-in started beside it: the
 * manifest's Application, then its launcher activity, then each screen that one opens (the first-run guide,
 * whose start button is pressed, then the main screen and its tabs). A picture of each screen goes to
 * target/screens/. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public final TestSupport server = new TestSupport();
    private int shots;

    @Test
    public void start() throws Exception {
        // Resolving through the package manager finds whichever activity the manifest marks as
        // launcher, so no class is named here.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Activity screen = open(launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        // Each pass handles one screen. The walk ends when a screen starts nothing, or after the
        // main screen.
        while (screen != null) {
            // Read first, so a screen that started its successor during open() (timers run for 2 s
            // there) is followed.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ViewPager guide = screen.findViewById(R.id.guide_vp);
            if (guide != null) {
                // Jumps to the last page without smooth scrolling, so settle() has no page
                // animation to wait out.
                guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
                settle();
                picture(screen);
                TestSupport.click(screen.findViewById(R.id.guide_ib_start));
                // Read again, because the start button's click queues the next activity after the
                // read above.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } else if (screen.findViewById(R.id.ll_user) != null) {
                for (int tab : new int[]{R.id.ll_game, R.id.ll_comments, R.id.ll_user}) {
                    TestSupport.click(screen.findViewById(tab));
                    settle();
                    picture(screen);
                }
                // The main screen ends the walk; nothing it starts is followed.
                next = null;
            }
            screen = next == null ? null : open(next);
        }
    }

    /** Starts the screen as Android does, lets it load and run its timers, and takes its picture. */
    private Activity open(Intent intent) throws Exception {
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().visible().get();
        settle();
        picture(screen);
        // Runs two seconds of delayed main-looper work after the picture, so the picture shows the
        // screen before any timer moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen;
    }

    /**
     * Ten rounds of 100 ms give background threads about a second to post results, idling the main
     * looper after each round.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void picture(Activity screen) throws Exception {
        View view = screen.getWindow().getDecorView();
        // The decor view must already be laid out (visible() in open()); a zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The counter prefix keeps files in visit order, e.g. 01-<ActivityName>.png,
        // 02-<ActivityName>.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shots, screen.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
