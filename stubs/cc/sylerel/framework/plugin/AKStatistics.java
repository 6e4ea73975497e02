// Stand-in for the aggregator framework's analytics: logs what it is given.
package cc.sylerel.framework.plugin;

import android.util.Log;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;

public class AKStatistics {
    private static final String TAG = "AKStatistics";
    private static final AKStatistics instance = new AKStatistics();

    public static AKStatistics getInstance() {
        return instance;
    }

    public void setPayment(String orderId, String channel, String currency, int price) {
        Log.d(TAG, "payment " + orderId + " " + channel + " " + price + " " + currency);
    }

    public void setGamePayment(AkRoleParam role, AkPayParam param, String orderId, String channel,
            String currency, int price, float virtualAmount, String productName, int count) {
        Log.d(TAG, "game payment " + orderId + " " + channel + " " + price + " " + currency + " "
                + productName + " x" + count + " role " + (role != null ? role.getRoleId() : null));
    }
}
