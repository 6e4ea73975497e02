/*
 * Holds the server's per-carrier close switches, timeouts, upload list and wo flag in one eagerly
 * created instance that setters fill and readers query. Until a setter runs, each int reads 0,
 * useWoCucc reads false and notUpload reads null. The chosen operator is not stored here; it is
 * read through from CarrierSettings.
 */
package com.mob.secverify.core;

import com.mob.secverify.pure.config.CarrierSettings;

import java.util.ArrayList;

/** The operator settings of the server's clientConfig and the chosen operator. */
public class OperatorManager {
    /**
     * Created at class load, so every getInstance call returns the same object and all callers
     * share its settings.
     */
    private static final OperatorManager instance = new OperatorManager();
    private int cmccClose;
    private int cuccClose;
    private int ctccClose;
    private int isClose;
    private int oppoNet;
    private ArrayList notUpload;
    private int openTimeout;
    private int preTimeout;
    private int verifyTimeout;
    private boolean useWoCucc;

    public static OperatorManager getInstance() {
        return instance;
    }

    public int getCmccClose() {
        return cmccClose;
    }

    public void setCmccClose(int cmccClose) {
        this.cmccClose = cmccClose;
    }

    public int getCuccClose() {
        return cuccClose;
    }

    public void setCuccClose(int cuccClose) {
        this.cuccClose = cuccClose;
    }

    public int getCtccClose() {
        return ctccClose;
    }

    public void setCtccClose(int ctccClose) {
        this.ctccClose = ctccClose;
    }

    public void setIsClose(int isClose) {
        this.isClose = isClose;
    }

    /** The server's isClose flag: non-zero closes the SDK as a whole. */
    public int getForbiddenState() {
        // Returns the value set through setIsClose, even though the getter's name differs from the
        // setter's.
        return isClose;
    }

    public int getOppoNet() {
        return oppoNet;
    }

    public void setOppoNet(int oppoNet) {
        this.oppoNet = oppoNet;
    }

    public ArrayList getNotUpload() {
        // Hands out the stored list itself, so a caller that changes it changes what later callers
        // see.
        return notUpload;
    }

    public void setNotUpload(ArrayList notUpload) {
        this.notUpload = notUpload;
    }

    public int getOpenTimeout() {
        return openTimeout;
    }

    public void setOpenTimeout(int openTimeout) {
        this.openTimeout = openTimeout;
    }

    public int getPreTimeout() {
        return preTimeout;
    }

    public void setPreTimeout(int preTimeout) {
        this.preTimeout = preTimeout;
    }

    public int getVerifyTimeout() {
        return verifyTimeout;
    }

    public void setVerifyTimeout(int verifyTimeout) {
        this.verifyTimeout = verifyTimeout;
    }

    public boolean isUseWoCucc() {
        return useWoCucc;
    }

    public void setUseWoCucc(boolean useWoCucc) {
        this.useWoCucc = useWoCucc;
    }

    /** The operator that selectOperator chose: CMCC, CUCC or CTCC. */
    public String getOperatorType() {
        // Null until CarrierSettings.setOperator runs, since that field starts unset.
        return CarrierSettings.getInstance().getOperator();
    }
}
