// Stand-in for the aggregator framework's AkSDK: the host hands in the game's activity and result callback.
package cc.sylerel.openapi;

import android.app.Activity;

import org.json.JSONObject;

public class AkSDK {

    /** The game's callback for the plug-in's results. */
    public interface ResultCallback {
        void onResult(int code, JSONObject data);
    }

    private static final AkSDK instance = new AkSDK();
    private Activity activity;
    private ResultCallback resultCallback;

    public static AkSDK getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ResultCallback getResultCallback() {
        return resultCallback;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }
}
