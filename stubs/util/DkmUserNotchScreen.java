// Stand-in for the aggregator framework's notch screen helper.
package util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class DkmUserNotchScreen {
    private static final DkmUserNotchScreen instance = new DkmUserNotchScreen();

    public static DkmUserNotchScreen getInstance() {
        return instance;
    }

    /** Lets the window lay out into the display cutout where the platform has one. */
    public void setUseNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }
}
