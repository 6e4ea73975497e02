// Stand-in for the aggregator framework's calls to the aggregator server, which is not rebuilt:
// the login check and the order answer here from their input and the host's platform settings.
package cc.sylerel.framework.util;

import android.content.Context;
import android.text.TextUtils;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;

import java.util.SortedMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AKHttpUtil {

    public interface SuccessCallback {
        void onSuccess(JSONObject data);

        void onFaile(String msg);
    }

    /** Checks the channel's login: an empty cp_token is refused, else the user is stored. */
    public static void authLogin(SortedMap<String, String> params, SuccessCallback callback) {
        String uid = params.get("cp_uid");
        String token = params.get("cp_token");
        if (TextUtils.isEmpty(token)) {
            callback.onFaile("cp_token is empty");
            return;
        }
        AkSDKConfig.sUid = uid;
        AkSDKConfig.sAccount = uid;
        AkSDKConfig.sToken = token;
        JSONObject data = new JSONObject();
        try {
            data.put("cp_user_id", uid);
        } catch (JSONException e) {
            callback.onFaile(e.getMessage());
            return;
        }
        callback.onSuccess(data);
    }

    /**
     * Orders: a new orderId and the payType of the setting "payType" (default 1), with the
     * comma-separated channels of the setting "payChannel" for type 2.
     */
    public static void SdkParentOrderId(Context context, AkPayParam param, SuccessCallback callback) {
        PlatformConfig config = PlatformConfig.getInstance();
        JSONObject data = new JSONObject();
        try {
            data.put("orderId", UUID.randomUUID().toString().replace("-", ""));
            int payType = Integer.parseInt(config.getData("payType", "1"));
            data.put("payType", payType);
            if (payType == 2) {
                JSONArray channels = new JSONArray();
                for (String channel : TextUtils.split(config.getData("payChannel", ""), ",")) {
                    channels.put(channel);
                }
                data.put("payChannel", channels);
            }
        } catch (JSONException | NumberFormatException e) {
            callback.onFaile(e.getMessage());
            return;
        }
        callback.onSuccess(data);
    }
}
