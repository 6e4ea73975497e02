// Stand-in for the aggregator framework's event tracking: logs what it is given.
package cc.sylerel.publicclass.dkm.event;

import android.util.Log;

import org.json.JSONObject;

public class DkmUpdataEventCls {

    public static void trackEvent(String event, JSONObject data) {
        Log.d("DkmUpdataEventCls", "event " + event + " " + data);
    }
}
