// Stand-in for the channel SDK, an outside sign-in and billing service that is not rebuilt.
// It answers from the account signed in on it; pay answers unpaid unless a test sets it to pay.
package com.qunhei.qhlibrary.call;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.qunhei.qhlibrary.bean.GameRoleBean;
import com.qunhei.qhlibrary.bean.PayBean;
import com.qunhei.qhlibrary.callback.LogoutNotifier;
import com.qunhei.qhlibrary.callback.SdkCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSdkLogic {
    private static final String TAG = "GameSdkLogic";
    private static final GameSdkLogic instance = new GameSdkLogic();
    private String uid;
    private String token;
    private boolean pays;
    private LogoutNotifier logoutNotifier;

    public static GameSdkLogic getInstance() {
        return instance;
    }

    /** Signs an account in on the channel. */
    public void signIn(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    /** Ends the channel session and tells the registered notifier. */
    public void logout() {
        uid = null;
        token = null;
        if (logoutNotifier != null) {
            logoutNotifier.onSuccess();
        }
    }

    /** For a test's own call only: whether pay answers paid. */
    public void setPays(boolean pays) {
        this.pays = pays;
    }

    public void sdkInit(Activity activity, boolean debug, String gid, SdkCallbackListener<String> listener) {
        if (TextUtils.isEmpty(gid)) {
            listener.onFailure(-1, "gid is empty");
        } else {
            listener.onSuccess("init " + gid);
        }
    }

    public void sdkLogin(Activity activity, String gid, SdkCallbackListener<String> listener) {
        if (uid == null) {
            listener.onFailure(-1, "no account signed in");
            return;
        }
        try {
            listener.onSuccess(new JSONObject().put("uid", uid).put("token", token).toString());
        } catch (JSONException e) {
            listener.onFailure(-1, e.getMessage());
        }
    }

    public void sdkPay(Activity activity, PayBean bean, SdkCallbackListener<String> listener) {
        Log.d(TAG, "pay " + bean);
        if (pays) {
            listener.onSuccess("paid");
        } else {
            listener.onFailure(-1, "unpaid");
        }
    }

    public void sdkGameRoleInfo(GameRoleBean bean) {
        Log.d(TAG, "role " + bean);
    }

    public void setLogOutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
    }
}
