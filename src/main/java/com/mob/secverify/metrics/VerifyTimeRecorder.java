/*
 * Tracks how long each SDK flow takes (init, pre-verify, verify and the auth page) by keeping one
 * reusable TimingRecord per flow inside a single lazily created instance. Start, resume and mark
 * methods set a record's flow or step name and stamp its start with wall-clock time. The matching
 * finish method reads that stamp and writes step duration, total duration and end time. It then
 * sets the failure code and messages from the exception and the current network state, and hands
 * the record to RecordLogger. A stamp call has to come before its finish call, because each finish
 * measures from whatever start time the record last received. Apart from getInstance, no method
 * takes a lock, yet all of them mutate the same four records.
 */
package com.mob.secverify.metrics;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.core.OperatorManager;
import com.mob.secverify.core.RecordReporter;
import com.mob.secverify.datatype.TimingRecord;
import com.mob.secverify.log.RecordLogger;
import com.mob.secverify.log.VerifyLog;
import com.mob.secverify.log.VerifyStage;

/**
 * A caller pairs calls per flow: a start or stage-stamp call, then the finish call for the same
 * VerifyStage, with endVerify coming before finishVerify. Because the records are reused, a new
 * stamp overwrites the previous one. Codes and messages written by an earlier failure stay on a
 * record until a later failure overwrites them, since a success only sets the failed flag to
 * false.
 */
public class VerifyTimeRecorder {
    /**
     * Without volatile, another thread could see a non-null reference before the constructor's
     * field writes are visible to it.
     */
    private static volatile VerifyTimeRecorder instance = null;
    /**
     * Used only by startInit, startInitStage(INIT) and finishInit(INIT); setCarrier does not set
     * an operator on it.
     */
    private TimingRecord initRecord = new TimingRecord();
    /**
     * The pre-verify, verify and auth-page records all receive the operator string from
     * setCarrier. Each of them is restamped by several methods, so the last stamp before a finish
     * decides the measured span.
     */
    private TimingRecord preVerifyRecord = new TimingRecord();
    private TimingRecord verifyRecord = new TimingRecord();
    private TimingRecord authPageRecord = new TimingRecord();

    /**
     * Read only by reportDuration, which skips reporting while this is null; the durations written
     * to it come from the uptime clock, not from its own start time.
     */
    private TimingRecord pendingRecord;
    /**
     * Baseline in SystemClock.uptimeMillis units, a clock counted from boot that excludes deep
     * sleep. It is unrelated to the System.currentTimeMillis stamps stored on the four records, so
     * the two kinds of value cannot be subtracted from each other.
     */
    private long startUptime;
    /**
     * Double-checked lazy creation: the first unsynchronized test avoids taking the class lock
     * once the instance exists.
     */
    public static VerifyTimeRecorder getInstance() {
        if (instance == null) {
            synchronized (VerifyTimeRecorder.class) {
                // Re-tested under the lock because another thread may have created the instance
                // between the outer test and acquiring the lock; without this, two instances with
                // separate records could be built.
                if (instance == null) {
                    instance = new VerifyTimeRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * Writes the same operator string to the pre-verify, auth-page and verify records, so later
     * logs of those records carry it. It has to run before the finish call whose logged record
     * should include it.
     */
    public void setCarrier(String operator){
        preVerifyRecord.setOperator(operator);
        authPageRecord.setOperator(operator);
        verifyRecord.setOperator(operator);
    }

    /**
     * Only names the flow and stamps no start time, unlike startPreVerify and startAuthPage.
     * Verify timing therefore begins at the next startInitStage, resumeStage, markCacheStage or
     * endVerify call for VERIFY.
     */
    public void startVerify() {
        if (verifyRecord != null) {
            verifyRecord.setFlow("verify");

        }
    }

    /**
     * Besides naming the flow, this also stamps the clock for its record, as startAuthPage does.
     */
    public void startPreVerify() {
        if (preVerifyRecord != null) {
            preVerifyRecord.setFlow("preVerify");
            // This is wall-clock time; a later resumeStage(PREVERIFY), markCacheStage(PREVERIFY)
            // or startInitStage(PREVERIFY) replaces it before the finish reads it.
            preVerifyRecord.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Names the init flow without stamping; the timed INIT span runs from startInitStage(INIT) to
     * finishInit(INIT).
     */
    public void startInit() {
        if (initRecord != null) {
            initRecord.setFlow("init");
        }
    }


    /**
     * finishAuthPage measures from the latest stamp on this record. Calling endAuthPage, or
     * resumeStage, markCacheStage or startInitStage for AUTHPAGE, in between therefore shortens
     * the reported span.
     */
    public void startAuthPage() {
        if (authPageRecord != null) {
            authPageRecord.setFlow("authPageOpend");
            authPageRecord.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Restamps the chosen record's start and sets its step to "preVerify" for each handled stage;
     * finishPreVerify writes that same step name when it closes the span. INIT and any other stage
     * fall to default and change nothing.
     */
    public void resumeStage(VerifyStage stage) {
        switch (stage) {
            case PREVERIFY:
                if (preVerifyRecord != null) {
                    preVerifyRecord.setStep("preVerify");
                    preVerifyRecord.setStartTime(System.currentTimeMillis());
                }
                break;
            case VERIFY:
                if (verifyRecord != null) {
                    verifyRecord.setStep("preVerify");
                    verifyRecord.setStartTime(System.currentTimeMillis());
                }
                break;
            case AUTHPAGE:
                if (authPageRecord != null) {
                    authPageRecord.setStep("preVerify");
                    authPageRecord.setStartTime(System.currentTimeMillis());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the cache step: sets the step name and restamps the record, so finishStage for the
     * same stage measures just the cache lookup. INIT has no case here and is ignored.
     */
    public void markCacheStage(VerifyStage stage) {
        switch (stage) {
            case PREVERIFY:
                if (preVerifyRecord != null) {
                    preVerifyRecord.setStep("cache");
                    preVerifyRecord.setStartTime(System.currentTimeMillis());
                }
                break;
            case VERIFY:
                if (verifyRecord != null) {
                    verifyRecord.setStep("cache");
                    verifyRecord.setStartTime(System.currentTimeMillis());
                }
                break;
            case AUTHPAGE:
                if (authPageRecord != null) {
                    authPageRecord.setStep("cache");
                    authPageRecord.setStartTime(System.currentTimeMillis());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restamps the auth-page record and names the step, which narrows the span finishAuthPage
     * reports. Example: startAuthPage at 1000 ms, this call at 1300 ms and finishAuthPage at 1500
     * ms give a duration of 200 ms instead of 500.
     */
    public void endAuthPage() {
        if (authPageRecord != null) {
            authPageRecord.setStep("authPageOpend");
            authPageRecord.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Closes the auth-page flow and logs a clone; a null exception means success. On failure, the
     * exception's own message fills both message fields without any cause lookup, unlike the
     * finish methods below. Flow and step are both reset to "authPageOpend" whatever earlier calls
     * set.
     */
    public void finishAuthPage(VerifyException e) {
        if (authPageRecord != null) {
            authPageRecord.setFlow("authPageOpend");
            authPageRecord.setStep("authPageOpend");
            // Start and end both come from System.currentTimeMillis, so a wall-clock change
            // between the stamp and this call shifts the result and can make it negative. Step and
            // total duration receive the same value.
            long startTime = authPageRecord.getStartTime();
            long endTime = System.currentTimeMillis();
            authPageRecord.setStepDuration(endTime - startTime);
            authPageRecord.setDuration(endTime - startTime);
            authPageRecord.setEndTime(endTime);
            // Writes the elapsed milliseconds to VerifyLog's debug output before any failure
            // fields are set.
            VerifyLog.getInstance().d("[SecVerify] ==>%s", "授权页耗时：" + (endTime - startTime));
            if (e == null) {
                authPageRecord.setFailed(false);
            } else {
                authPageRecord.setFailed(true);
                // Connectivity is checked now, at finish time, and takes priority over the
                // exception. Any failure while offline is recorded as 6119122 with the
                // network_unexist text, whatever code the exception carried.
                if (!NetworkHelper.isNetworkAvailable(MobSDK.getContext())) {
                    authPageRecord.setCode(6119122);
                    authPageRecord.setInnerCode(6119122);
                    authPageRecord.setMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                    authPageRecord.setInnerMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                } else {
                    String message = e.getMessage();
                    int errorCode = e.getCode();
                    // codes below 6119000 are reported under the generic code
                    if (errorCode >= 6119000) {
                        authPageRecord.setInnerCode(errorCode);
                        authPageRecord.setCode(errorCode);
                        authPageRecord.setInnerMessage(message);
                        authPageRecord.setMessage(message);
                    } else {
                        authPageRecord.setInnerCode(errorCode);
                        authPageRecord.setCode(6119101);
                        authPageRecord.setInnerMessage(message);
                        authPageRecord.setMessage(message);
                    }
                }
            }
            // Logs a clone rather than the live record, which later calls keep mutating; if
            // cloning throws, the exception is swallowed and nothing is logged for this finish.
            try {
                RecordLogger.log((TimingRecord) authPageRecord.clone());
            } catch (CloneNotSupportedException e1) {
            }
        }
    }

    /**
     * Closes the cache step for the given stage, marks the record as cached and logs a clone. The
     * offline code differs by stage: 6119122 for PREVERIFY, 6119142 for VERIFY and AUTHPAGE. INIT
     * and any other stage fall to default, so nothing is measured or logged for them.
     */
    public void finishStage(VerifyStage stage, VerifyException e) {
        switch (stage) {
            case PREVERIFY:
                if (preVerifyRecord != null) {
                    preVerifyRecord.setStep("cache");
                    long startTime = preVerifyRecord.getStartTime();
                    long endTime = System.currentTimeMillis();
                    preVerifyRecord.setStepDuration(endTime - startTime);
                    preVerifyRecord.setDuration(endTime - startTime);
                    preVerifyRecord.setEndTime(endTime);
                    // Cached is set to true on success and failure alike.
                    preVerifyRecord.setCached(true);
                    VerifyLog.getInstance().d("[SecVerify] ==>%s", "预取号步骤缓存接口耗时：" + (endTime - startTime));
                    if (e != null) {
                        preVerifyRecord.setFailed(true);
                        if (!NetworkHelper.isNetworkAvailable(MobSDK.getContext())) {
                            preVerifyRecord.setCode(6119122);
                            preVerifyRecord.setInnerCode(6119122);
                            preVerifyRecord.setMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                            preVerifyRecord.setInnerMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                        } else {
                            // The inner message prefers the cause's message. It falls back to the
                            // exception's own message when there is no cause or the cause's
                            // message is null or empty, since TextUtils.isEmpty treats null and ""
                            // alike. Example: a cause with message "read timed out" gives that as
                            // the inner message, while the public message stays e.getMessage().
                            Throwable cause = e.getCause();
                            String causeMessage = "";
                            String message = e.getMessage();
                            if (cause != null) {
                                causeMessage = cause.getMessage();
                            }
                            if (TextUtils.isEmpty(causeMessage)) {
                                causeMessage = message;
                            }
                            int errorCode = e.getCode();
                            // In both branches the public message is the exception's message and
                            // the inner message is the cause-derived one. Only the public code
                            // depends on the threshold: 6119000 and above is kept, and lower codes
                            // become 6119101 while the raw value goes to inner code.
                            if (errorCode >= 6119000) {
                                preVerifyRecord.setInnerCode(errorCode);
                                preVerifyRecord.setCode(errorCode);
                                preVerifyRecord.setInnerMessage(causeMessage);
                                preVerifyRecord.setMessage(message);
                            } else {
                                preVerifyRecord.setInnerCode(errorCode);
                                preVerifyRecord.setCode(6119101);
                                preVerifyRecord.setInnerMessage(causeMessage);
                                preVerifyRecord.setMessage(message);
                            }
                        }
                    } else {
                        preVerifyRecord.setFailed(false);
                    }
                    try {
                        RecordLogger.log((TimingRecord) preVerifyRecord.clone());
                    } catch (CloneNotSupportedException e1) {
                    }
                }
                break;
            case VERIFY:
                if (verifyRecord != null) {
                    // Measured like the PREVERIFY case, from markCacheStage(VERIFY) unless a later
                    // VERIFY stamp replaced it.
                    verifyRecord.setStep("cache");
                    long startTime = verifyRecord.getStartTime();
                    long endTime = System.currentTimeMillis();
                    verifyRecord.setStepDuration(endTime - startTime);
                    verifyRecord.setDuration(endTime - startTime);
                    verifyRecord.setEndTime(endTime);
                    verifyRecord.setCached(true);
                    VerifyLog.getInstance().d("[SecVerify] ==>%s", "取号步骤缓存接口耗时：" + (endTime - startTime));
                    if (e == null) {
                        verifyRecord.setFailed(false);
                    } else {
                        verifyRecord.setFailed(true);
                        if (!NetworkHelper.isNetworkAvailable(MobSDK.getContext())) {
                            // Offline failures in the verify cache step use 6119142 rather than
                            // the 6119122 of the pre-verify case.
                            verifyRecord.setCode(6119142);
                            verifyRecord.setInnerCode(6119142);
                            verifyRecord.setMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                            verifyRecord.setInnerMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                        } else {
                            Throwable cause = e.getCause();
                            String causeMessage = "";
                            String message = e.getMessage();
                            if (cause != null) {
                                causeMessage = cause.getMessage();
                            }
                            if (TextUtils.isEmpty(causeMessage)) {
                                causeMessage = message;
                            }
                            int errorCode = e.getCode();
                            if (errorCode >= 6119000) {
                                verifyRecord.setInnerCode(errorCode);
                                verifyRecord.setCode(errorCode);
                                verifyRecord.setInnerMessage(causeMessage);
                                verifyRecord.setMessage(message);
                            } else {
                                verifyRecord.setInnerCode(errorCode);
                                verifyRecord.setCode(6119101);
                                verifyRecord.setInnerMessage(causeMessage);
                                verifyRecord.setMessage(message);
                            }
                        }
                    }
                    try {
                        RecordLogger.log((TimingRecord) verifyRecord.clone());
                    } catch (CloneNotSupportedException e1) {
                    }
                }
                break;
            case AUTHPAGE:
                if (authPageRecord != null) {
                    // The auth-page total duration is overwritten with this cache step's span,
                    // replacing any value an earlier finish wrote for this record.
                    authPageRecord.setStep("cache");
                    long startTime = authPageRecord.getStartTime();
                    long endTime = System.currentTimeMillis();
                    authPageRecord.setStepDuration(endTime - startTime);
                    authPageRecord.setDuration(endTime - startTime);
                    authPageRecord.setEndTime(endTime);
                    authPageRecord.setCached(true);
                    VerifyLog.getInstance().d("[SecVerify] ==>%s", "拉取授权页面步骤缓存接口耗时：" + (endTime - startTime));
                    if (e == null) {
                        authPageRecord.setFailed(false);
                    } else {
                        authPageRecord.setFailed(true);
                        if (!NetworkHelper.isNetworkAvailable(MobSDK.getContext())) {
                            authPageRecord.setCode(6119142);
                            authPageRecord.setInnerCode(6119142);
                            authPageRecord.setMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                            authPageRecord.setInnerMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                        } else {
                            Throwable cause = e.getCause();
                            String causeMessage = "";
                            String message = e.getMessage();
                            if (cause != null) {
                                causeMessage = cause.getMessage();
                            }
                            if (TextUtils.isEmpty(causeMessage)) {
                                causeMessage = message;
                            }
                            int errorCode = e.getCode();
                            if (errorCode >= 6119000) {
                                authPageRecord.setInnerCode(errorCode);
                                authPageRecord.setCode(errorCode);
                                authPageRecord.setInnerMessage(causeMessage);
                                authPageRecord.setMessage(message);
                            } else {
                                authPageRecord.setInnerCode(errorCode);
                                authPageRecord.setCode(6119101);
                                authPageRecord.setInnerMessage(causeMessage);
                                authPageRecord.setMessage(message);
                            }
                        }
                    }
                    try {
                        RecordLogger.log((TimingRecord) authPageRecord.clone());
                    } catch (CloneNotSupportedException e1) {
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Starts the verify step: resets flow and step to "verify" and restamps, so finishVerify
     * measures only from this call onward.
     */
    public void endVerify() {
        if (verifyRecord != null) {
            verifyRecord.setFlow("verify");
            verifyRecord.setStep("verify");
            verifyRecord.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Stamps the start of the init step for any of the four stages. Unlike resumeStage and
     * markCacheStage, it has an INIT case and performs no null checks on the records. A null stage
     * throws NullPointerException, as switching on a null enum does.
     */
    public void startInitStage(VerifyStage stage) {
        switch (stage) {
            case PREVERIFY:
                preVerifyRecord.setStep("init");
                preVerifyRecord.setStartTime(System.currentTimeMillis());
                break;
            case VERIFY:
                verifyRecord.setStep("init");
                verifyRecord.setStartTime(System.currentTimeMillis());
                break;
            case AUTHPAGE:
                authPageRecord.setStep("init");
                authPageRecord.setStartTime(System.currentTimeMillis());
                break;
            case INIT:
                initRecord.setStep("init");
                initRecord.setStartTime(System.currentTimeMillis());
                break;
            default:
                break;
        }
    }
    /**
     * Closes the init step for the given stage and logs the record; every branch uses 6119102 for
     * an offline failure. Only the INIT branch sets cached to false, so the other records keep
     * whatever cached value an earlier finishStage set.
     */
    public void finishInit(VerifyStage stage, VerifyException e) {
        switch (stage) {
            case VERIFY:
                if (verifyRecord != null) {
                    verifyRecord.setStep("init");
                    // Timed from startInitStage(VERIFY) unless a later VERIFY stamp replaced it.
                    long startTime = verifyRecord.getStartTime();
                    long endTime = System.currentTimeMillis();
                    verifyRecord.setStepDuration(endTime - startTime);
                    verifyRecord.setDuration(endTime - startTime);
                    verifyRecord.setEndTime(endTime);
                    VerifyLog.getInstance().d("[SecVerify] ==>%s", "取号步骤初始化接口耗时：" + (endTime - startTime));
                    if (e == null) {
                        verifyRecord.setFailed(false);
                    } else {
                        verifyRecord.setFailed(true);
                        if (!NetworkHelper.isNetworkAvailable(MobSDK.getContext())) {
                            verifyRecord.setCode(6119102);
                            verifyRecord.setInnerCode(6119102);
                            verifyRecord.setMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                            verifyRecord.setInnerMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                        } else {
                            Throwable cause = e.getCause();
                            String causeMessage = "";
                            String message = e.getMessage();
                            if (cause != null) {
                                causeMessage = cause.getMessage();
                            }
                            if (TextUtils.isEmpty(causeMessage)) {
                                causeMessage = message;
                            }
                            int errorCode = e.getCode();
                            if (errorCode >= 6119000) {
                                verifyRecord.setInnerCode(errorCode);
                                verifyRecord.setCode(errorCode);
                                verifyRecord.setInnerMessage(causeMessage);
                                verifyRecord.setMessage(message);
                            } else {
                                verifyRecord.setInnerCode(errorCode);
                                verifyRecord.setCode(6119101);
                                verifyRecord.setInnerMessage(causeMessage);
                                verifyRecord.setMessage(message);
                            }
                        }
                    }
                    try {
                        RecordLogger.log((TimingRecord) verifyRecord.clone());
                    } catch (CloneNotSupportedException e1) {
                    }
                }
                break;
            case PREVERIFY:
                if (preVerifyRecord != null) {
                    preVerifyRecord.setStep("init");
                    long startTime = preVerifyRecord.getStartTime();
                    long endTime = System.currentTimeMillis();
                    preVerifyRecord.setStepDuration(endTime - startTime);
                    preVerifyRecord.setDuration(endTime - startTime);
                    preVerifyRecord.setEndTime(endTime);
                    VerifyLog.getInstance().d("[SecVerify] ==>%s", "预取号步骤初始化接口耗时：" + (endTime - startTime));
                    if (e == null) {
                        preVerifyRecord.setFailed(false);
                    } else {
                        preVerifyRecord.setFailed(true);
                        if (!NetworkHelper.isNetworkAvailable(MobSDK.getContext())) {
                            preVerifyRecord.setCode(6119102);
                            preVerifyRecord.setInnerCode(6119102);
                            preVerifyRecord.setMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                            preVerifyRecord.setInnerMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                        } else {
                            Throwable cause = e.getCause();
                            String causeMessage = "";
                            String message = e.getMessage();
                            if (cause != null) {
                                causeMessage = cause.getMessage();
                            }
                            if (TextUtils.isEmpty(causeMessage)) {
                                causeMessage = message;
                            }
                            int errorCode = e.getCode();
                            if (errorCode >= 6119000) {
                                preVerifyRecord.setInnerCode(errorCode);
                                preVerifyRecord.setCode(errorCode);
                                preVerifyRecord.setInnerMessage(causeMessage);
                                preVerifyRecord.setMessage(message);
                            } else {
                                preVerifyRecord.setInnerCode(errorCode);
                                preVerifyRecord.setCode(6119101);
                                preVerifyRecord.setInnerMessage(causeMessage);
                                preVerifyRecord.setMessage(message);
                            }
                        }
                    }
                    try {
                        RecordLogger.log((TimingRecord) preVerifyRecord.clone());
                    } catch (CloneNotSupportedException e1) {
                    }
                }
                break;
            case INIT:
                // setCarrier never sets this record's operator, and its span runs from
                // startInitStage(INIT).
                if (initRecord != null) {
                    initRecord.setStep("init");
                    long startTime = initRecord.getStartTime();
                    long endTime = System.currentTimeMillis();
                    initRecord.setStepDuration(endTime - startTime);
                    initRecord.setEndTime(endTime);
                    initRecord.setDuration(endTime - startTime);
                    initRecord.setCached(false);
                    VerifyLog.getInstance().d("[SecVerify] ==>%s", "初始化接口耗时：" + (endTime - startTime));
                    if (e == null) {
                        initRecord.setFailed(false);
                    } else {
                        initRecord.setFailed(true);
                        if (!NetworkHelper.isNetworkAvailable(MobSDK.getContext())) {
                            initRecord.setCode(6119102);
                            initRecord.setInnerCode(6119102);
                            initRecord.setMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                            initRecord.setInnerMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                        } else {
                            Throwable cause = e.getCause();
                            String causeMessage = "";
                            String message = e.getMessage();
                            if (cause != null) {
                                causeMessage = cause.getMessage();
                            }
                            if (TextUtils.isEmpty(causeMessage)) {
                                causeMessage = message;
                            }
                            int errorCode = e.getCode();
                            if (errorCode >= 6119000) {
                                initRecord.setInnerCode(errorCode);
                                initRecord.setCode(errorCode);
                                initRecord.setInnerMessage(causeMessage);
                                initRecord.setMessage(message);
                            } else {
                                initRecord.setInnerCode(errorCode);
                                initRecord.setCode(6119101);
                                initRecord.setInnerMessage(causeMessage);
                                initRecord.setMessage(message);
                            }
                        }
                    }
                    RecordLogger.log(initRecord);
                }

                break;
            case AUTHPAGE:
                if (authPageRecord != null) {
                    authPageRecord.setStep("init");
                    long startTime = authPageRecord.getStartTime();
                    long endTime = System.currentTimeMillis();
                    authPageRecord.setStepDuration(endTime - startTime);
                    authPageRecord.setDuration(endTime - startTime);
                    authPageRecord.setEndTime(endTime);
                    VerifyLog.getInstance().d("[SecVerify] ==>%s", "拉取授权页面步骤初始化接口耗时：" + (endTime - startTime));
                    if (e == null) {
                        authPageRecord.setFailed(false);
                    } else {
                        authPageRecord.setFailed(true);
                        if (!NetworkHelper.isNetworkAvailable(MobSDK.getContext())) {
                            authPageRecord.setCode(6119102);
                            authPageRecord.setInnerCode(6119102);
                            authPageRecord.setMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                            authPageRecord.setInnerMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                        } else {
                            Throwable cause = e.getCause();
                            String causeMessage = "";
                            String message = e.getMessage();
                            if (cause != null) {
                                causeMessage = cause.getMessage();
                            }
                            if (TextUtils.isEmpty(causeMessage)) {
                                causeMessage = message;
                            }
                            int errorCode = e.getCode();
                            if (errorCode >= 6119000) {
                                authPageRecord.setInnerCode(errorCode);
                                authPageRecord.setCode(errorCode);
                                authPageRecord.setInnerMessage(causeMessage);
                                authPageRecord.setMessage(message);
                            } else {
                                authPageRecord.setInnerCode(errorCode);
                                authPageRecord.setCode(6119101);
                                authPageRecord.setInnerMessage(causeMessage);
                                authPageRecord.setMessage(message);
                            }
                        }
                    }
                    try {
                        RecordLogger.log((TimingRecord) authPageRecord.clone());
                    } catch (CloneNotSupportedException e1) {
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Closes the carrier pre-fetch step for the given stage and logs a clone of its record. Below
     * 6119000 the reported code depends on OperatorManager's operator type: CMCC gives 6119127,
     * CUCC 6119128, CTCC 6119129, any other type the generic 6119101 with the exception message.
     * The VERIFY and AUTHPAGE cases use the get-token message keys, while PREVERIFY uses
     * the pre_err keys.
     */
    public void finishPreVerify(VerifyStage stage, VerifyException e) {
        switch (stage) {
            case VERIFY:
                if (verifyRecord != null) {
                    // Timed from the latest VERIFY stamp, such as the one resumeStage(VERIFY)
                    // writes together with this same "preVerify" step name.
                    verifyRecord.setStep("preVerify");
                    long startTime = verifyRecord.getStartTime();
                    long endTime = System.currentTimeMillis();
                    verifyRecord.setStepDuration(endTime - startTime);
                    verifyRecord.setDuration(endTime - startTime);
                    verifyRecord.setEndTime(endTime);
                    VerifyLog.getInstance().d("[SecVerify] ==>%s", "取号步骤运营商預取号接口耗时：" + (endTime - startTime));
                    if (e == null) {
                        verifyRecord.setFailed(false);
                    } else {
                        verifyRecord.setFailed(true);
                        // Offline failures get 6119102 in all three branches of this method, the
                        // same code finishInit uses.
                        if (!NetworkHelper.isNetworkAvailable(MobSDK.getContext())) {
                            verifyRecord.setCode(6119102);
                            verifyRecord.setInnerCode(6119102);
                            verifyRecord.setMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                            verifyRecord.setInnerMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                        } else {
                            Throwable cause = e.getCause();
                            String causeMessage = "";
                            String message = e.getMessage();
                            if (cause != null) {
                                causeMessage = cause.getMessage();
                            }
                            if (TextUtils.isEmpty(causeMessage)) {
                                causeMessage = message;
                            }
                            int errorCode = e.getCode();
                            // For codes at or above 6119000, the VERIFY and AUTHPAGE branches put
                            // the exception's message into the inner message, not the
                            // cause-derived one. The PREVERIFY branch below uses the cause-derived
                            // text instead.
                            if (errorCode >= 6119000) {
                                verifyRecord.setInnerCode(errorCode);
                                verifyRecord.setInnerMessage(message);
                                verifyRecord.setCode(errorCode);
                                verifyRecord.setMessage(message);
                            } else {
                                // map to a carrier-specific code; the raw code is kept as inner code
                                if ("CMCC".equals(OperatorManager.getInstance().getOperatorType())) {
                                    verifyRecord.setCode(6119127);
                                    verifyRecord.setMessage(NetworkHelper.getString("cmcc_get_token_err", "cmcc get token err"));
                                } else if ("CUCC".equals(OperatorManager.getInstance().getOperatorType())) {
                                    verifyRecord.setCode(6119128);
                                    verifyRecord.setMessage(NetworkHelper.getString("cucc_get_token_err", "cucc_get token err"));
                                } else if ("CTCC".equals(OperatorManager.getInstance().getOperatorType())) {
                                    verifyRecord.setCode(6119129);
                                    verifyRecord.setMessage(NetworkHelper.getString("ctcc_get_token_err", "ctcc get token err"));
                                } else {
                                    verifyRecord.setCode(6119101);
                                    verifyRecord.setMessage(message);
                                }
                                verifyRecord.setInnerCode(errorCode);
                                verifyRecord.setInnerMessage(causeMessage);
                            }
                        }
                    }
                }
                try {
                    RecordLogger.log((TimingRecord) verifyRecord.clone());
                } catch (CloneNotSupportedException e1) {
                }
                break;
            case AUTHPAGE:
                if (authPageRecord != null) {
                    // Applies the same mapping and get-token message keys as the VERIFY branch,
                    // timed from the latest AUTHPAGE stamp.
                    authPageRecord.setStep("preVerify");
                    long startTime = authPageRecord.getStartTime();
                    long endTime = System.currentTimeMillis();
                    authPageRecord.setStepDuration(endTime - startTime);
                    authPageRecord.setDuration(endTime - startTime);
                    authPageRecord.setEndTime(endTime);
                    VerifyLog.getInstance().d("[SecVerify] ==>%s", "拉取授权页面步骤运营商預取号接口耗时：" + (endTime - startTime));
                    if (e == null) {
                        authPageRecord.setFailed(false);
                    } else {
                        authPageRecord.setFailed(true);
                        if (!NetworkHelper.isNetworkAvailable(MobSDK.getContext())) {
                            authPageRecord.setCode(6119102);
                            authPageRecord.setInnerCode(6119102);
                            authPageRecord.setMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                            authPageRecord.setInnerMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                        } else {
                            Throwable cause = e.getCause();
                            String causeMessage = "";
                            String message = e.getMessage();
                            if (cause != null) {
                                causeMessage = cause.getMessage();
                            }
                            if (TextUtils.isEmpty(causeMessage)) {
                                causeMessage = message;
                            }
                            int errorCode = e.getCode();
                            if (errorCode >= 6119000) {
                                authPageRecord.setInnerCode(errorCode);
                                authPageRecord.setInnerMessage(message);
                                authPageRecord.setCode(errorCode);
                                authPageRecord.setMessage(message);
                            } else {
                                // Same operator lookup as in the VERIFY branch; a null or
                                // unrecognised type falls through to 6119101 with the exception's
                                // message.
                                if ("CMCC".equals(OperatorManager.getInstance().getOperatorType())) {
                                    authPageRecord.setCode(6119127);
                                    authPageRecord.setMessage(NetworkHelper.getString("cmcc_get_token_err", "cmcc get token err"));
                                } else if ("CUCC".equals(OperatorManager.getInstance().getOperatorType())) {
                                    authPageRecord.setCode(6119128);
                                    authPageRecord.setMessage(NetworkHelper.getString("cucc_get_token_err", "cucc_get token err"));
                                } else if ("CTCC".equals(OperatorManager.getInstance().getOperatorType())) {
                                    authPageRecord.setCode(6119129);
                                    authPageRecord.setMessage(NetworkHelper.getString("ctcc_get_token_err", "ctcc get token err"));
                                } else {
                                    authPageRecord.setCode(6119101);
                                    authPageRecord.setMessage(message);
                                }
                                authPageRecord.setInnerCode(errorCode);
                                authPageRecord.setInnerMessage(causeMessage);
                            }
                        }
                    }
                }
                try {
                    RecordLogger.log((TimingRecord) authPageRecord.clone());
                } catch (CloneNotSupportedException e1) {
                }
                break;
            case PREVERIFY:
                if (preVerifyRecord != null) {
                    // Timed from startPreVerify, resumeStage(PREVERIFY) or another PREVERIFY
                    // stamp, whichever came last.
                    preVerifyRecord.setStep("preVerify");
                    long startTime = preVerifyRecord.getStartTime();
                    long endTime = System.currentTimeMillis();
                    preVerifyRecord.setStepDuration(endTime - startTime);
                    preVerifyRecord.setDuration(endTime - startTime);
                    preVerifyRecord.setEndTime(endTime);
                    VerifyLog.getInstance().d("[SecVerify] ==>%s", "预取号步骤运营商預取号接口耗时：" + (endTime - startTime));
                    if (e == null) {
                        preVerifyRecord.setFailed(false);
                    } else {
                        preVerifyRecord.setFailed(true);
                        if (!NetworkHelper.isNetworkAvailable(MobSDK.getContext())) {
                            preVerifyRecord.setCode(6119102);
                            preVerifyRecord.setInnerCode(6119102);
                            preVerifyRecord.setMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                            preVerifyRecord.setInnerMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                        } else {
                            Throwable cause = e.getCause();
                            String causeMessage = "";
                            String message = e.getMessage();
                            if (cause != null) {
                                causeMessage = cause.getMessage();
                            }
                            if (TextUtils.isEmpty(causeMessage)) {
                                causeMessage = message;
                            }
                            int errorCode = e.getCode();
                            // In this branch the inner message for high codes is the cause-derived
                            // text, not the plain exception message used by the other two
                            // branches.
                            if (errorCode >= 6119000) {
                                preVerifyRecord.setInnerCode(errorCode);
                                preVerifyRecord.setInnerMessage(causeMessage);
                                preVerifyRecord.setCode(errorCode);
                                preVerifyRecord.setMessage(message);
                            } else {
                                // Example: raw code 1000 with type "CMCC" gives code 6119127, the
                                // cmcc_pre_err text, inner code 1000 and the cause-derived inner
                                // message.
                                if ("CMCC".equals(OperatorManager.getInstance().getOperatorType())) {
                                    preVerifyRecord.setCode(6119127);
                                    preVerifyRecord.setMessage(NetworkHelper.getString("cmcc_pre_err", "cmcc pre err"));
                                } else if ("CUCC".equals(OperatorManager.getInstance().getOperatorType())) {
                                    preVerifyRecord.setCode(6119128);
                                    preVerifyRecord.setMessage(NetworkHelper.getString("cucc_pre_err", "cucc pre err"));
                                } else if ("CTCC".equals(OperatorManager.getInstance().getOperatorType())) {
                                    preVerifyRecord.setCode(6119129);
                                    preVerifyRecord.setMessage(NetworkHelper.getString("ctcc_pre_err", "ctcc pre err"));
                                } else {
                                    preVerifyRecord.setCode(6119101);
                                    preVerifyRecord.setMessage(message);
                                }
                                preVerifyRecord.setInnerCode(errorCode);
                                preVerifyRecord.setInnerMessage(causeMessage);
                            }
                        }
                    }
                }
                try {
                    RecordLogger.log((TimingRecord) preVerifyRecord.clone());
                } catch (CloneNotSupportedException e1) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Closes the "verify" step and measures from the last start stamp on verifyRecord, normally
     * the one written by endVerify. With no network the code is 6119142. Otherwise codes below
     * 6119000 map by operator type to 6119167 (CMCC), 6119168 (CUCC) or 6119169 (CTCC). An
     * unrecognised type gets the generic 6119101 with the exception message.
     */
    public void finishVerify(VerifyException e) {
        if (verifyRecord != null) {
            // Measures from the last stamp on verifyRecord, so a stamp from any VERIFY stage
            // method after endVerify moves the start of this span.
            long startTime = verifyRecord.getStartTime();
            long endTime = System.currentTimeMillis();
            verifyRecord.setStep("verify");
            verifyRecord.setStepDuration(endTime - startTime);
            verifyRecord.setDuration(endTime - startTime);
            verifyRecord.setEndTime(endTime);
            VerifyLog.getInstance().d("[SecVerify] ==>%s", "取号步骤运营商取號接口耗时：" + (endTime - startTime));
            if (e == null) {
                verifyRecord.setFailed(false);
            } else {
                verifyRecord.setFailed(true);
                // Connectivity is checked at finish time and wins over the exception's code,
                // giving 6119142 in both code fields and the network_unexist text in both
                // messages.
                if (!NetworkHelper.isNetworkAvailable(MobSDK.getContext())) {
                    verifyRecord.setCode(6119142);
                    verifyRecord.setInnerCode(6119142);
                    verifyRecord.setMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                    verifyRecord.setInnerMessage(NetworkHelper.getString("network_unexist", "network unexist"));
                } else {
                    Throwable cause = e.getCause();
                    String causeMessage = "";
                    String message = e.getMessage();
                    if (cause != null) {
                        causeMessage = cause.getMessage();
                    }
                    if (TextUtils.isEmpty(causeMessage)) {
                        causeMessage = message;
                    }
                    int errorCode = e.getCode();
                    if (errorCode >= 6119000) {
                        verifyRecord.setInnerCode(errorCode);
                        // High codes keep the exception's message as the inner message; the
                        // cause-derived text computed above is used only on the mapped path.
                        verifyRecord.setInnerMessage(message);
                        verifyRecord.setCode(errorCode);
                        verifyRecord.setMessage(message);
                    } else {
                        // Example: raw code 1000 with type "CUCC" yields code 6119168, the
                        // cucc_get_token_err text, inner code 1000 and the cause-derived inner
                        // message.
                        if ("CMCC".equals(OperatorManager.getInstance().getOperatorType())) {
                            verifyRecord.setCode(6119167);
                            verifyRecord.setMessage(NetworkHelper.getString("cmcc_get_token_err", "cmcc get token err"));
                        } else if ("CUCC".equals(OperatorManager.getInstance().getOperatorType())) {
                            verifyRecord.setCode(6119168);
                            verifyRecord.setMessage(NetworkHelper.getString("cucc_get_token_err", "cucc_get token err"));
                        } else if ("CTCC".equals(OperatorManager.getInstance().getOperatorType())) {
                            verifyRecord.setCode(6119169);
                            verifyRecord.setMessage(NetworkHelper.getString("ctcc_get_token_err", "ctcc get token err"));
                        } else {
                            verifyRecord.setCode(6119101);
                            verifyRecord.setMessage(message);
                        }
                        verifyRecord.setInnerCode(errorCode);
                        verifyRecord.setInnerMessage(causeMessage);
                    }
                }
            }

            // Logs a clone of the shared record; a CloneNotSupportedException is swallowed, and
            // this finish then produces no log entry.
            try {
                RecordLogger.log((TimingRecord) verifyRecord.clone());
            } catch (CloneNotSupportedException e1) {
            }
        }
    }

    /**
     * Writes the time elapsed since startUptime into pendingRecord and hands it to RecordReporter;
     * with no pending record it does nothing.
     */
    public void reportDuration() {

        if (pendingRecord != null) {
            // uptimeMillis is read separately for each field, so the two durations can differ by a
            // millisecond if the clock ticks between reads. Example: startUptime 5000 and reads of
            // 5750 and 5751 give 750 and 751.
            pendingRecord.setDuration(SystemClock.uptimeMillis() - startUptime);
            pendingRecord.setStepDuration(SystemClock.uptimeMillis() - startUptime);

            // Passes the live pendingRecord itself to RecordReporter, not a clone as the
            // RecordLogger calls above do.
            RecordReporter.getInstance().report(pendingRecord);
        }
    }
}
