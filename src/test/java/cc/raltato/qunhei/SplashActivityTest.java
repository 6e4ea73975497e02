/*
 * Checks the launcher splash in both orientations, that a missing asset gives no drawable, and
 * that back ends the process. The static helpers are shared with AppStart. They build the activity
 * from the manifest's launch intent and dig the shown bitmap out of the view tree.
 */
package cc.raltato.qunhei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Launches the manifest's launcher activity, as Android does. */
    static ActivityController<Activity> launcher() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Resolving the launch intent through the package manager tests whichever activity the
        // manifest declares, not a hard-coded class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Class<Activity> type = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(type, launch);
    }

    static Bitmap shownPicture(Activity splash) {
        ViewGroup content = splash.findViewById(android.R.id.content);
        // Assumes the content's first child is a ViewGroup whose first child is the ImageView; any
        // other layout fails with a ClassCastException.
        ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private void assertLeadsIntoTheGame(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The splash must hand off to the game's main action in its package and then finish
        // itself.
        assertEquals("dkmpsdksdk.MAIN", next.getAction());
        assertEquals("com.brariro.tjqy.AH", next.getPackage());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void portraitShowsThePortraitPictureThenStartsTheGame() throws Exception {
        Activity splash = launcher().setup().get();
        assertTrue(splash instanceof SplashActivity);
        Bitmap picture = shownPicture(splash);
        // Portrait shows the 90x160 picture; the land qualifier in the next test swaps it to
        // 160x90.
        assertEquals(90, picture.getWidth());
        assertEquals(160, picture.getHeight());
        assertLeadsIntoTheGame(splash);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsTheLandscapePictureThenStartsTheGame() throws Exception {
        Activity splash = launcher().setup().get();
        Bitmap picture = shownPicture(splash);
        assertEquals(160, picture.getWidth());
        assertEquals(90, picture.getHeight());
        assertLeadsIntoTheGame(splash);
    }

    @Test
    public void aMissingPictureGivesNoDrawable() throws Exception {
        Activity splash = launcher().setup().get();
        assertNull(((SplashActivity) splash).getBitmapDrawableFromAssets(splash, "missing.png"));
    }

    @Test
    public void backFinishesTheSplashAndEndsTheProcess() throws Exception {
        // Starts at -1 so that the final check fails if the process never tried to exit.
        final int[] exitStatus = {-1};
        // Only create runs, so back is pressed before the splash has started the game, and no next
        // activity exists.
        ActivityController<Activity> controller = launcher().create();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // This manager allows every permission but turns System.exit into a recorded status and an
        // exception, so the test JVM survives the exit that destroy triggers.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            controller.destroy();
        } finally {
            // Removed in finally so that later tests run without the exit hook.
            System.setSecurityManager(null);
        }
        assertEquals(0, exitStatus[0]);
    }
}
