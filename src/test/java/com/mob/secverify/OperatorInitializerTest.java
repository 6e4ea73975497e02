/*
 * Checks how OperatorInitializer turns the SDK's loaded configuration into shared settings, and
 * how it picks a carrier handler from the SIM operator code, under Robolectric. Before each test,
 * loadConfig fetches a config through SdkInitTask; most tests then edit that map and call select.
 * select sets the shadow TelephonyManager's SIM operator, applies the config and asks for the
 * selection. A selection is a two-slot array: slot 0 holds a VerifyException or null, and slot 1
 * holds the handler or null. Applied settings are read back from the singletons OperatorManager,
 * CarrierSettings, ConfigApplier and CacheOAuthManager, so each test applies the config it means
 * to check before it reads or selects.
 */
package com.mob.secverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mob.MobSDK;
import com.mob.commons.ForbThrowable;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.core.OperatorManager;
import com.mob.secverify.login.impl.cache.CacheOAuthManager;
import com.mob.secverify.metrics.ConfigApplier;
import com.mob.secverify.pure.config.CarrierSettings;
import com.mob.secverify.pure.core.InitResult;
import com.mob.secverify.pure.core.OperatorInitializer;
import com.mob.secverify.pure.core.SdkInitTask;
import com.mob.secverify.pure.core.ope.cm.CmOperatorHandler;
import com.mob.secverify.pure.core.ope.ct.CtOperatorHandler;
import com.mob.secverify.pure.core.ope.cu.CuOperatorHandler;
import com.mob.secverify.pure.core.ope.wo.WoOperatorHandler;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OperatorInitializerTest {
    /**
     * Reloaded by loadConfig before each test; several tests edit this map in place before
     * selecting.
     */
    private HashMap<String, HashMap> config;

    /**
     * Hands the application context to MobSDK first and then loads the config, so the config load
     * runs with the context already set.
     */
    @Before
    public void loadConfig() throws Exception {
        MobSDK.init(RuntimeEnvironment.getApplication());
        config = loadedConfig();
    }

    /**
     * Calls the init task synchronously on the current thread and keeps only its config map;
     * VerifyTimeRecorderTest uses it too. A failed load gives a null map here, as SdkInitTaskTest
     * shows.
     */
    static HashMap<String, HashMap> loadedConfig() throws Exception {
        return ((InitResult) new SdkInitTask().call()).getConfig();
    }

    /**
     * Sets the SIM operator code on Robolectric's shadow TelephonyManager; the carrier choice in
     * these tests follows this value.
     */
    static void sim(String operator) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
    }

    /**
     * The order is SIM first, then applyConfig, then selectOperator, so the selection sees both
     * the current SIM and the current settings. It is static and package-visible so that
     * VerifyTimeRecorderTest can pick an operator the same way.
     */
    static Object[] select(HashMap<String, HashMap> config, String simOperator) {
        sim(simOperator);
        OperatorInitializer.applyConfig(config);
        return OperatorInitializer.selectOperator(config);
    }

    private Object[] select(String simOperator) {
        return select(config, simOperator);
    }

    /**
     * Compares only the code of slot 0; the cast needs that slot to hold a VerifyException.
     */
    private static void assertError(VerifyErr err, Object[] selected) {
        assertEquals(err.getCode(), ((VerifyException) selected[0]).getCode());
    }

    /**
     * The expected numbers come from the config the test setup serves. For example, an open
     * timeout of 5000 matches clientConfig.openTimeOut 5000, which SdkInitTaskTest also checks.
     * assertSame shows that ConfigApplier keeps the very map it was given.
     */
    @Test
    public void applyConfigStoresTheServersSettings() {
        OperatorInitializer.applyConfig(config);
        OperatorManager manager = OperatorManager.getInstance();
        assertEquals(1, manager.getOppoNet());
        assertEquals(Arrays.asList("preVerify"), manager.getNotUpload());
        assertEquals(5000, manager.getOpenTimeout());
        assertEquals(3000, manager.getPreTimeout());
        assertEquals(6000, manager.getVerifyTimeout());
        assertTrue(manager.isUseWoCucc());
        assertEquals(1, CarrierSettings.getInstance().getAllowNoUI());
        assertEquals(1, ConfigApplier.getAllowNoUI());
        assertSame(config, ConfigApplier.getConfig());
        assertEquals(1, CacheOAuthManager.getInstance().getCacheType());
        assertEquals("https://localhost/secverify/cache", CacheOAuthManager.getInstance().getCacheUrl());
    }

    @Test
    public void applyConfigDefaultsAbsentValuesAndKeepsThemForAnEmptyClientConfig() {
        // The config holds only clientConfig.cmccClose=1, so every other setting takes its
        // default: 4000 for the open and verify timeouts, 0 for oppoNet and allowNoUI, -1 for the
        // cache type, null for notUpload and the cache URL, and false for useWoCucc.
        HashMap clientConfig = new HashMap();
        clientConfig.put("cmccClose", 1);
        HashMap<String, HashMap> sparse = new HashMap<>();
        sparse.put("clientConfig", clientConfig);
        OperatorInitializer.applyConfig(sparse);
        OperatorManager manager = OperatorManager.getInstance();
        assertEquals(1, manager.getCmccClose());
        assertEquals(0, manager.getOppoNet());
        assertNull(manager.getNotUpload());
        assertEquals(4000, manager.getOpenTimeout());
        assertEquals(4000, manager.getVerifyTimeout());
        assertEquals(0, CarrierSettings.getInstance().getAllowNoUI());
        assertEquals(-1, CacheOAuthManager.getInstance().getCacheType());
        assertNull(CacheOAuthManager.getInstance().getCacheUrl());
        assertFalse(manager.isUseWoCucc());

        // An empty clientConfig keeps the cmccClose of 1 from the previous apply instead of
        // resetting it to 0.
        sparse.put("clientConfig", new HashMap());
        OperatorInitializer.applyConfig(sparse);
        assertEquals(1, manager.getCmccClose());
    }

    @Test
    public void eachCarrierGetsItsHandler() {
        // Each select reapplies the same config, so only the SIM code differs between the first
        // two cases.
        Object[] cm = select("46000");
        assertNull(cm[0]);
        assertTrue(cm[1] instanceof CmOperatorHandler);
        assertEquals("CMCC", OperatorManager.getInstance().getOperatorType());

        Object[] wo = select("46001");
        assertNull(wo[0]);
        assertTrue(wo[1] instanceof WoOperatorHandler);
        assertEquals("CUCC", OperatorManager.getInstance().getOperatorType());

        ((HashMap) config.get("woCuccLogin")).remove("clientSecret");
        // Once woCuccLogin has no clientSecret, the same SIM 46001 gets CuOperatorHandler instead
        // of WoOperatorHandler, and useWoCucc turns false.
        Object[] cu = select("46001");
        assertNull(cu[0]);
        assertTrue(cu[1] instanceof CuOperatorHandler);
        assertFalse(OperatorManager.getInstance().isUseWoCucc());
    }

    @Test
    public void chinaTelecomKeepsItsHandlerWhenItsNativeLibraryIsMissing() {
        // Both slots are filled here: the carrier init error is reported, yet the
        // CtOperatorHandler is still returned and the operator type is set to CTCC.
        Object[] ct = select("46011");
        assertError(VerifyErr.C_INIT_CARRIER_ERROR, ct);
        assertTrue(ct[1] instanceof CtOperatorHandler);
        assertEquals("CTCC", OperatorManager.getInstance().getOperatorType());
    }

    @Test
    public void unknownAndClosedCarriersAreUnsupported() {
        // A code outside the known carriers gives the unsupported error and no handler, while the
        // operator type reads CMCC.
        Object[] unknown = select("310260");
        assertError(VerifyErr.C_UNSUPPORTED_OPERATOR, unknown);
        assertNull(unknown[1]);
        assertEquals("CMCC", OperatorManager.getInstance().getOperatorType());

        ((HashMap) config.get("clientConfig")).put("cuccClose", 1);
        // With clientConfig.cuccClose set to 1, SIM 46001, which otherwise selects a handler, is
        // reported as unsupported as well.
        assertError(VerifyErr.C_UNSUPPORTED_OPERATOR, select("46001"));
    }

    @Test
    public void aMissingCarrierConfigIsAConfigError() {
        // With woCuccLogin and cuccLogin both gone, 46001 has no login config left, which gives
        // the config error and no handler; 46003 gives the same error once ctccLogin is removed.
        config.remove("woCuccLogin");
        config.remove("cuccLogin");
        Object[] cu = select("46001");
        assertError(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, cu);
        assertNull(cu[1]);
        config.remove("ctccLogin");
        assertError(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, select("46003"));
    }

    @Test
    public void noConfigIsAbnormalDataUnlessTheSdkIsForbidden() {
        // selectOperator(null) after a normal applyConfig reports abnormal data. After
        // clientConfig.isClose=1 is applied, the same call instead returns an error whose cause is
        // a ForbThrowable, and no handler.
        sim("46000");
        OperatorInitializer.applyConfig(config);
        assertError(VerifyErr.C_RESPONSE_DATA_ABNORMAL, OperatorInitializer.selectOperator(null));

        ((HashMap) config.get("clientConfig")).put("isClose", 1);
        OperatorInitializer.applyConfig(config);
        Object[] forbidden = OperatorInitializer.selectOperator(null);
        assertTrue(((VerifyException) forbidden[0]).getCause() instanceof ForbThrowable);
        assertNull(forbidden[1]);
    }
}
