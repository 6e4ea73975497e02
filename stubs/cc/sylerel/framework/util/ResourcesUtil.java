// Stand-in for the aggregator framework's ResourcesUtil (the framework that loads this app's channel plug-in).
package cc.sylerel.framework.util;

import android.content.Context;

public class ResourcesUtil {

    /** The id of the app's layout of that name, 0 when there is none. */
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
