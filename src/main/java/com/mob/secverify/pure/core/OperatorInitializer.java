/*
 * Turns the server config map into SDK state and picks the handler for the device's carrier.
 * applyConfig passes the map to ConfigApplier, copies the "clientConfig" switches and timeouts
 * into OperatorManager and CarrierSettings, and then stores the cache settings and the wo flag.
 * selectOperator reads the device operator type and records its name. Unless the SDK is forbidden
 * or the per-operator client status blocks it, it builds a handler from that operator's login
 * block. Outcomes come back as a two-element array instead of being thrown, so callers read index
 * 0 for the error and index 1 for the handler.
 */
package com.mob.secverify.pure.core;

import cn.com.chinatelecom.account.api.Helper;

import com.mob.commons.ForbThrowable;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.core.OperatorManager;
import com.mob.secverify.log.VerifyLog;
import com.mob.secverify.login.impl.cache.CacheOAuthManager;
import com.mob.secverify.metrics.ConfigApplier;
import com.mob.secverify.metrics.NetworkHelper;
import com.mob.secverify.metrics.VerifyTimeRecorder;
import com.mob.secverify.pure.config.CarrierSettings;
import com.mob.secverify.pure.config.OperatorFlags;
import com.mob.secverify.pure.core.ope.OperatorHandler;
import com.mob.secverify.pure.core.ope.cm.CmOperatorHandler;
import com.mob.secverify.pure.core.ope.ct.CtOperatorHandler;
import com.mob.secverify.pure.core.ope.cu.CuOperatorHandler;
import com.mob.secverify.pure.core.ope.wo.WoOperatorHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class OperatorInitializer {

    /**
     * Run this before selectOperator. applyCacheConfig sets the OperatorManager wo flag, and
     * selectOperator reads that flag to decide between the "woCuccLogin" and "cuccLogin" blocks.
     */
    public static void applyConfig(HashMap<String, HashMap> result) {
        ConfigApplier.apply(result);
        applyClientConfig(result);
        applyCacheConfig(result);
    }

    /**
     * Select the operator handler for the current SIM operator.
     *
     * @param result the server config
     * @return the error (or null) and the operator handler (or null)
     */
    public static Object[] selectOperator(HashMap<String, HashMap> result) {
        VerifyException exception;
        OperatorHandler handler = null;
        // Only 1, 2 and 3 get their own branches below. Each switch here has a default arm for any
        // other value.
        int op = NetworkHelper.getOperatorType();
        String operator;
        switch (op) {
            case 1:
                operator = "CMCC";
                break;
            case 2:
                operator = "CUCC";
                break;
            case 3:
                operator = "CTCC";
                break;
            // An unknown type is still recorded as "CMCC" in CarrierSettings. Its client state
            // later defaults to true, so a non-null result gives C_UNSUPPORTED_OPERATOR.
            default:
                operator = "CMCC";
                break;
        }
        // The operator name is stored before any checks, so it is set even when this call returns
        // an error.
        CarrierSettings.getInstance().setOperator(operator);

        // The forbidden check runs before the null check on result, so a forbidden SDK reports
        // ForbThrowable even when no config arrived.
        if (OperatorManager.getInstance().getForbiddenState() != 0) {
            exception = new VerifyException(new ForbThrowable());
            handler = null;
        } else if (result != null) {
            // The status array is indexed in reverse of op: op 1 reads index 2, op 2 reads index 1
            // and op 3 reads index 0. A value of 1 sends that operator to C_UNSUPPORTED_OPERATOR.
            // For example, op 3 with status {1, 0, 0} is unsupported.
            int[] clientStatus = OperatorFlags.getClientStatus();
            boolean opClientState;
            switch (op) {
                case 1:
                    opClientState = clientStatus[2] == 1;
                    break;
                case 2:
                    opClientState = clientStatus[1] == 1;
                    break;
                case 3:
                    opClientState = clientStatus[0] == 1;
                    break;
                default:
                    opClientState = true;
                    break;
            }
            if (!opClientState) {
                HashMap values;
                switch (op) {
                    case 1:
                        try {
                            // A missing "cmccLogin" block gets a descriptive Throwable. A failure
                            // inside applyClientId or the handler constructor is caught below with
                            // the same error code.
                            values = result.get("cmccLogin");
                            if (values != null) {
                                applyClientId(values);
                                handler = new CmOperatorHandler(values);
                                exception = null;
                            } else {
                                Throwable t = new Throwable(
                                        "Can not get cm operator config, problem encountered "
                                                + "during sdk initializing");
                                exception = new VerifyException(
                                        VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, t);
                                handler = null;
                            }
                        } catch (Throwable t) {
                            exception = new VerifyException(
                                    VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, t);
                            handler = null;
                        }
                        break;
                    case 2:
                        boolean isWostore = false;
                        try {
                            // The wo block is used only when the flag is on and the block has
                            // non-null "clientId" and "clientSecret". For example, flag true with
                            // a clientId but no clientSecret falls back to "cuccLogin" and builds
                            // a CuOperatorHandler.
                            if (OperatorManager.getInstance().isUseWoCucc()) {
                                values = result.get("woCuccLogin");
                                if (values != null && values.get("clientId") != null
                                        && values.get("clientSecret") != null) {
                                    isWostore = true;
                                } else {
                                    isWostore = false;
                                    values = result.get("cuccLogin");
                                }
                            } else {
                                values = result.get("cuccLogin");
                            }
                            // The flag is written back before the null check on values. Afterwards
                            // it is true only when the wo block qualified, and it is false when
                            // both blocks are missing.
                            OperatorManager.getInstance().setUseWoCucc(isWostore);
                            if (values != null) {
                                applyClientId(values);
                                // Constructor failures here are reported as C_INIT_CARRIER_ERROR.
                                // A failure while reading the config falls to the outer catch and
                                // is reported as the config error.
                                try {
                                    if (isWostore) {
                                        handler = new WoOperatorHandler(values);
                                    } else {
                                        handler = new CuOperatorHandler(values);
                                    }
                                    exception = null;
                                } catch (Throwable t) {
                                    exception = new VerifyException(VerifyErr.C_INIT_CARRIER_ERROR,
                                            t);
                                    handler = null;
                                }
                            } else {
                                Throwable t = new Throwable(
                                        "Can not get cu operator config, problem encountered "
                                                + "during sdk initializing");
                                exception =
                                        new VerifyException(
                                                VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, t);
                                handler = null;
                            }
                        } catch (Throwable t) {
                            exception = new VerifyException(
                                    VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, t);
                            handler = null;
                        }
                        break;
                    case 3:
                        try {
                            values = result.get("ctccLogin");
                            if (values != null) {
                                applyClientId(values);
                                handler = new CtOperatorHandler(values);
                                // The native library is loaded after the handler exists. If
                                // loading fails, both the handler and a C_INIT_CARRIER_ERROR are
                                // returned, so a non-null handler alone does not mean success.
                                Throwable t = loadCtaLibrary();
                                if (t != null) {
                                    exception = new VerifyException(
                                            VerifyErr.C_INIT_CARRIER_ERROR, t);
                                } else {
                                    exception = null;
                                }
                            } else {
                                Throwable t = new Throwable(
                                        "Can not get ct operator config, problem encountered "
                                                + "during sdk initializing");
                                exception =
                                        new VerifyException(
                                                VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, t);
                                handler = null;
                            }
                        } catch (Throwable t) {
                            // a handler that was already created is kept
                            exception = new VerifyException(
                                    VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, t);
                        }
                        break;
                    default:
                        exception = null;
                        handler = null;
                        break;
                }
            } else {
                exception = new VerifyException(VerifyErr.C_UNSUPPORTED_OPERATOR);
                handler = null;
            }
        } else {
            exception = new VerifyException(VerifyErr.C_RESPONSE_DATA_ABNORMAL);
            handler = null;
        }
        // Index 0 holds the VerifyException or null, and index 1 holds the OperatorHandler or
        // null.
        return new Object[]{exception, handler};
    }

    /**
     * Load the CTCC native library and enable its helper.
     *
     * @return the error, or null on success
     */
    private static Throwable loadCtaLibrary() {
        // Only the first failure is returned. The Helper call is attempted only when the library
        // loaded.
        Throwable t = null;
        try {
            System.loadLibrary("CtaApiLib");
        } catch (Throwable t1) {
            t = t1;
            VerifyLog.getInstance().d("[SecVerify] ==>%s", "CtaApiLib not exists,please "
                    + "check you ABI config in build.gradle: " + t.getMessage());
        }
        if (t == null) {
            try {
                // Reached only after System.loadLibrary succeeded, so the Helper class is not
                // touched without its native code.
                Helper.cepahsul(true);
            } catch (Throwable t2) {
                t = t2;
                VerifyLog.getInstance().d("[SecVerify] ==>%s", "CtaApiLib abnormal work: "
                        + t.getMessage());
            }
        }
        return t;
    }

    /**
     * Apply app id.
     *
     * @param values the operator config
     */
    private static void applyClientId(HashMap values) {
        if (values != null) {
            try {
                // A non-String clientId throws ClassCastException, which is caught and logged. A
                // missing one passes null to setCarrier without reaching the catch.
                String appId = (String) values.get("clientId");
                VerifyTimeRecorder.getInstance().setCarrier(appId);
            } catch (Throwable t) {
                VerifyLog.getInstance().d("[SecVerify] ==>%s",
                        "appId is null,please check server config");
            }
        }
    }

    /**
     * Apply cache config.
     *
     * @param result the server config
     */
    private static void applyCacheConfig(HashMap result) {
        if (result != null) {
            // This cast and the ones below are unguarded, so a value of the wrong type throws
            // ClassCastException out of applyConfig. A missing cacheType becomes -1.
            Integer cacheType = (Integer) result.get("cacheType");
            if (cacheType != null) {
                CacheOAuthManager.getInstance().setCacheType(cacheType);
            } else {
                CacheOAuthManager.getInstance().setCacheType(-1);
            }
            String cacheUrl = (String) result.get("cacheUrl");
            // Passed as is, so a missing "cacheUrl" stores null.
            CacheOAuthManager.getInstance().setCacheUrl(cacheUrl);

            // Missing means false. selectOperator later overwrites this with whether a wo handler
            // was actually chosen.
            Boolean useWocucc = (Boolean) result.get("useWocucc");
            if (useWocucc != null) {
                OperatorManager.getInstance().setUseWoCucc(useWocucc);
            } else {
                OperatorManager.getInstance().setUseWoCucc(false);
            }
        }
    }

    /**
     * Apply client config.
     *
     * @param result the server config
     */
    private static void applyClientConfig(HashMap<String, HashMap> result) {
        if (result != null) {
            HashMap values = result.get("clientConfig");
            // A missing or empty "clientConfig" leaves every value below as it was. Otherwise each
            // present key overwrites its value, and each absent key resets it to the default: 0
            // for the switches and 4000 for the timeouts.
            if (values != null && !values.isEmpty()) {
                Integer cmccClose = (Integer) values.get("cmccClose");
                if (cmccClose != null) {
                    OperatorManager.getInstance().setCmccClose(cmccClose);
                } else {
                    OperatorManager.getInstance().setCmccClose(0);
                }

                Integer cuccClose = (Integer) values.get("cuccClose");
                if (cuccClose != null) {
                    OperatorManager.getInstance().setCuccClose(cuccClose);
                } else {
                    OperatorManager.getInstance().setCuccClose(0);
                }

                Integer ctccClose = (Integer) values.get("ctccClose");
                if (ctccClose != null) {
                    OperatorManager.getInstance().setCtccClose(ctccClose);
                } else {
                    OperatorManager.getInstance().setCtccClose(0);
                }

                Integer isClose = (Integer) values.get("isClose");
                if (isClose != null) {
                    OperatorManager.getInstance().setIsClose(isClose);
                } else {
                    OperatorManager.getInstance().setIsClose(0);
                }

                Integer oppoNet = (Integer) values.get("oppoNet");
                if (oppoNet != null) {
                    OperatorManager.getInstance().setOppoNet(oppoNet);
                } else {
                    OperatorManager.getInstance().setOppoNet(0);
                }

                // Stored even when absent, which replaces any earlier list with null.
                ArrayList notUpload = (ArrayList) values.get("notUpload");
                OperatorManager.getInstance().setNotUpload(notUpload);

                Integer openTimeOut = (Integer) values.get("openTimeOut");
                if (openTimeOut != null) {
                    OperatorManager.getInstance().setOpenTimeout(openTimeOut);
                } else {
                    // For example, a clientConfig without "openTimeOut" sets the open timeout to
                    // 4000.
                    OperatorManager.getInstance().setOpenTimeout(4000);
                }

                Integer preTimeOut = (Integer) values.get("preTimeOut");
                if (preTimeOut != null) {
                    OperatorManager.getInstance().setPreTimeout(preTimeOut);
                } else {
                    OperatorManager.getInstance().setPreTimeout(4000);
                }

                Integer verifyTimeOut = (Integer) values.get("verifyTimeOut");
                if (verifyTimeOut != null) {
                    OperatorManager.getInstance().setVerifyTimeout(verifyTimeOut);
                } else {
                    OperatorManager.getInstance().setVerifyTimeout(4000);
                }

                // Written to both CarrierSettings and ConfigApplier so the two copies stay equal,
                // including the default of 0.
                Integer allowNoUI = (Integer) values.get("allowNoUI");
                if (allowNoUI != null) {
                    CarrierSettings.getInstance().setAllowNoUI(allowNoUI);
                    ConfigApplier.setAllowNoUI(allowNoUI);
                } else {
                    CarrierSettings.getInstance().setAllowNoUI(0);
                    ConfigApplier.setAllowNoUI(0);
                }
            }
        }
    }
}
