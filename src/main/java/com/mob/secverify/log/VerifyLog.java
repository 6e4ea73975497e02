/*
 * Formats a message with String.format and writes it to the Android debug log under the SecVerify
 * tag, through one shared instance.
 */
package com.mob.secverify.log;

import android.util.Log;

public class VerifyLog {
    public static final String TAG = "SecVerify";
    private static final VerifyLog instance = new VerifyLog();

    public static VerifyLog getInstance() {
        return instance;
    }

    public void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
