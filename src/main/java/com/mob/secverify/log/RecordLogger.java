package com.mob.secverify.log;

import com.mob.secverify.datatype.TimingRecord;

/** Writes a timing record's fields to the log. */
public class RecordLogger {

    public static void log(TimingRecord record) {
        VerifyLog.getInstance().d("[SecVerify] record ==>%s", record);
    }
}
