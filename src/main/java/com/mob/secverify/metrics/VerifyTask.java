package com.mob.secverify.metrics;

import com.mob.secverify.common.callback.InternalCallback;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.login.LoginType;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The timeout of a flow: once its time is up, it fails the callback with a timeout error; a
 * callback that already has its result ignores that.
 */
public class VerifyTask {
    public static final long INIT_TIMEOUT = 4000;

    public VerifyTask(final InternalCallback callback, LoginType type) {
        final Timer timer = new Timer("SecVerify-" + type, true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                callback.onFailure(new VerifyException(VerifyErr.C_INIT_TIMEOUT));
            }
        }, INIT_TIMEOUT);
    }
}
