/*
 * Answers device questions from system services and app resources: which carrier the SIM belongs
 * to, whether a network is connected, and which override string the app supplies. Each call looks
 * these up fresh and falls back to 0, false or the default when nothing is found.
 */
package com.mob.secverify.metrics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.mob.MobSDK;

public class NetworkHelper {

    /** The SIM's operator: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 any other or none. */
    public static int getOperatorType() {
        TelephonyManager manager = (TelephonyManager) MobSDK.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = manager != null ? manager.getSimOperator() : null;
        // The SIM operator string is the mobile country code 460 followed by the network code. Any
        // other country, or no SIM at all, yields 0.
        if (simOperator == null || !simOperator.startsWith("460")) {
            return 0;
        }
        // For "46001" the network code is "01", which gives 2. A three-digit network code such as
        // "001" matches no case and gives 0.
        switch (simOperator.substring(3)) {
            case "00":
            case "02":
            case "04":
            case "07":
            case "08":
            case "13":
                return 1;
            case "01":
            case "06":
            case "09":
                return 2;
            case "03":
            case "05":
            case "11":
                return 3;
            default:
                return 0;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing service and no active network count as unavailable.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** The app's string sec_verify_page_one_key_login_<key>, else the default. */
    public static String getString(String key, String defaultValue) {
        Context context = MobSDK.getContext();
        // getIdentifier returns 0 when no such resource exists. For example, key title looks up
        // sec_verify_page_one_key_login_title.
        int id = context.getResources().getIdentifier("sec_verify_page_one_key_login_" + key, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : defaultValue;
    }
}
