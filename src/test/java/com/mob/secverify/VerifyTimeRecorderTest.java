/*
 * Drives VerifyTimeRecorder through its start, stage and finish calls for each flow, and checks
 * the record it logs by reading it back from Robolectric's ShadowLog under VerifyLog.TAG. Each
 * check uses only the latest log line that begins with the given kind ("record" or "report") and
 * matches its fields by substring. The recorder is a shared singleton. The carrier-code test first
 * reuses OperatorInitializerTest's helpers to load the config and select an operator, because the
 * codes it expects depend on the chosen operator.
 */
package com.mob.secverify;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.mob.MobSDK;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.TimingRecord;
import com.mob.secverify.log.VerifyLog;
import com.mob.secverify.log.VerifyStage;
import com.mob.secverify.metrics.VerifyTimeRecorder;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VerifyTimeRecorderTest {
    private final VerifyTimeRecorder recorder = VerifyTimeRecorder.getInstance();
    /**
     * This error has no VerifyErr of its own, only a cause message; the tests check which code the
     * recorder assigns it in each flow.
     */
    private final VerifyException carrierError = new VerifyException(new Throwable("carrier refused"));

    @Before
    public void handInTheContext() {
        MobSDK.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Keeps overwriting found, so it returns the latest matching message, or null when none
     * matches.
     */
    private static String last(String kind) {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(VerifyLog.TAG)) {
            if (item.msg.startsWith("[SecVerify] " + kind + " ==>")) {
                found = item.msg;
            }
        }
        return found;
    }

    /**
     * Each argument must appear as one substring, so a group such as "failed=true, cached=true"
     * also checks the order and adjacency of those fields.
     */
    private static void assertRecord(String... fields) {
        String record = last("record");
        for (String field : fields) {
            assertTrue(record + " has " + field, record.contains(field));
        }
    }

    @Test
    public void anInitFlowLogsItsRecord() {
        recorder.startInit();
        recorder.startInitStage(VerifyStage.INIT);
        recorder.finishInit(VerifyStage.INIT, null);
        assertRecord("flow=init, step=init, operator=null", "failed=false, cached=false");
    }

    @Test
    public void offlineFailuresTakeTheNetworkCodeOfTheStep() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, the failure takes 6119142 as both code and innerCode, and the
        // carrier's own message does not appear as the message.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        recorder.startVerify();
        recorder.markCacheStage(VerifyStage.VERIFY);
        recorder.finishStage(VerifyStage.VERIFY, carrierError);
        assertRecord("flow=verify, step=cache", "failed=true, cached=true, code=6119142, innerCode=6119142, message=网络不可用");
    }

    @Test
    public void theCoresOwnCodeIsKeptWithTheCauseAsInnerMessage() {
        // An exception built from a VerifyErr keeps that error's code for both code fields, and
        // the cause's text becomes innerMessage.
        recorder.startPreVerify();
        recorder.resumeStage(VerifyStage.PREVERIFY);
        recorder.finishPreVerify(VerifyStage.PREVERIFY,
                new VerifyException(VerifyErr.C_INIT_CARRIER_ERROR, new Throwable("no CtaApiLib")));
        assertRecord("flow=preVerify, step=preVerify", "failed=true",
                "code=6119006, innerCode=6119006, message=init carrier error, innerMessage=no CtaApiLib");
    }

    @Test
    public void carrierCodesMapByTheChosenOperator() throws Exception {
        HashMap<String, HashMap> config = OperatorInitializerTest.loadedConfig();
        // SIM 46011 selects the ct-client config. The verify failure then maps to 6119169 with
        // innerCode 0, and the carrier's text goes into innerMessage.
        OperatorInitializerTest.select(config, "46011");
        recorder.endVerify();
        recorder.finishVerify(carrierError);
        assertRecord("flow=verify, step=verify, operator=ct-client",
                "code=6119169, innerCode=0, message=电信取号失败, innerMessage=carrier refused");

        // Switching the SIM to 46001 makes the operator wo-client, and a preVerify failure now
        // maps to 6119128, so the code depends on both the operator and the step.
        OperatorInitializerTest.select(config, "46001");
        recorder.resumeStage(VerifyStage.PREVERIFY);
        recorder.finishPreVerify(VerifyStage.PREVERIFY, carrierError);
        assertRecord("step=preVerify, operator=wo-client", "code=6119128, innerCode=0, message=联通预取号失败");
    }

    @Test
    public void aCarrierCodeOnTheAuthPageIsReportedUnderTheGenericCode() {
        // On the auth page the same carrier error is reported as 6119101 with innerCode 0, and its
        // text appears as message.
        recorder.startAuthPage();
        recorder.endAuthPage();
        recorder.finishAuthPage(carrierError);
        assertRecord("flow=authPageOpend, step=authPageOpend", "code=6119101, innerCode=0, message=carrier refused");
    }

    @Test
    public void reportDurationHandsOnlyAPendingRecordToTheReporter() throws Exception {
        // With no record pending, no "report" line is logged. The test then places a record in the
        // private pendingRecord field by reflection, so a report appears without running a flow.
        recorder.reportDuration();
        assertNull(last("report"));

        Field pending = VerifyTimeRecorder.class.getDeclaredField("pendingRecord");
        pending.setAccessible(true);
        TimingRecord record = new TimingRecord();
        record.setFlow("verify");
        pending.set(recorder, record);
        recorder.reportDuration();
        assertNotNull(last("report"));
        assertTrue(last("report").contains("flow=verify"));
    }
}
