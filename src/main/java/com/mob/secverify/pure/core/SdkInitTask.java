/*
 * Runs the config load as a Callable and turns its asynchronous callback into a blocking result.
 * initSdk builds a callback whose success and failure paths each fill a shared InitResult, set
 * SdkState.initSuccess and count down a one-shot latch. The calling thread waits on that latch and
 * returns the InitResult. The lock and the count check let only the first callback take effect;
 * any later one is logged and dropped.
 */
package com.mob.secverify.pure.core;

import com.mob.secverify.common.callback.InternalCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.core.ConfigLoader;
import com.mob.secverify.core.SdkState;
import com.mob.secverify.log.VerifyLog;
import com.mob.secverify.login.LoginType;
import com.mob.secverify.metrics.VerifyTask;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/** Runs the SDK initialization and blocks until its callback has delivered a result. */
public class SdkInitTask implements Callable {

    /**
     * Guards the check-then-countDown pair so that two callbacks racing cannot both write the
     * result.
     */
    private Object lock = new Object();

    private VerifyTask verifyTask;

    /**
     * A count of 1 means no callback has delivered yet, and 0 means a result is final.
     */
    private CountDownLatch initLatch = new CountDownLatch(1);

    @Override
    public Object call() throws Exception {
        return initSdk();
    }

    public InitResult initSdk() throws Exception {
        final InitResult initResult = new InitResult();
        InternalCallback<HashMap<String, HashMap>> callback =
                new InternalCallback<HashMap<String, HashMap>>() {
                    @Override
                    public void onSuccess(HashMap<String, HashMap> result) {
                        handleInitSuccess(result);
                    }

                    public void handleInitSuccess(HashMap<String, HashMap> result) {
                        synchronized (lock) {
                            // A second callback of either kind arrives with count 0 and takes the
                            // else branch, so the first result is never overwritten.
                            if (initLatch.getCount() == 1) {
                                SdkState.initSuccess = true;
                                // The result fields are set before countDown. Actions before
                                // countDown happen-before await returns, so the waiting thread
                                // sees them.
                                initResult.setConfig(result);
                                initResult.setError(null);
                                initLatch.countDown();
                            } else {
                                VerifyLog.getInstance().d("[SecVerify] ==>%s",
                                        "init has timeout,ingore this request");
                            }
                        }
                    }

                    @Override
                    public void onFailure(VerifyException e) {
                        synchronized (lock) {
                            if (initLatch.getCount() == 1) {
                                // Set before countDown so the waiting thread sees false together
                                // with the error.
                                SdkState.initSuccess = false;
                                initResult.setError(e);
                                initResult.setConfig(null);
                                initLatch.countDown();
                            } else {
                                VerifyLog.getInstance().d("[SecVerify] ==>%s",
                                        "init has failed or timeout");
                            }
                        }
                    }
                };

        // loadConfig may call back on this thread or on another one. The latch handles both cases.
        new ConfigLoader().loadConfig(callback);
        verifyTask = new VerifyTask(callback, LoginType.INIT);
        // Skips waiting if the callback already ran. The await has no timeout, so it blocks until
        // one of the two callbacks fires.
        if (initLatch.getCount() == 1) {
            initLatch.await();
        }

        // Holds either the config with a null error or the error with a null config.
        return initResult;
    }
}
