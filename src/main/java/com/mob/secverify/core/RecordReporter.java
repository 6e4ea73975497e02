/*
 * Sends a timing record to the debug log through its toString, using one shared instance. Nothing
 * is sent anywhere else.
 */
package com.mob.secverify.core;

import com.mob.secverify.datatype.TimingRecord;
import com.mob.secverify.log.VerifyLog;

/** Reports a timing record, to the log. */
public class RecordReporter {
    private static final RecordReporter instance = new RecordReporter();

    public static RecordReporter getInstance() {
        return instance;
    }

    public void report(TimingRecord record) {
        VerifyLog.getInstance().d("[SecVerify] report ==>%s", record);
    }
}
