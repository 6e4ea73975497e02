package com.mob.secverify.pure.config;

import com.mob.secverify.core.OperatorManager;

public class OperatorFlags {

    /** The close flags of the carriers, as {CTCC, CUCC, CMCC}: 1 means closed. */
    public static int[] getClientStatus() {
        OperatorManager manager = OperatorManager.getInstance();
        return new int[]{manager.getCtccClose(), manager.getCuccClose(), manager.getCmccClose()};
    }
}
