package com.mob.secverify.pure.core;

import com.mob.secverify.common.exception.VerifyException;

import java.util.HashMap;

/** The outcome of the SDK init: the server config, or the error. */
public class InitResult {
    private HashMap<String, HashMap> config;
    private VerifyException error;

    public HashMap<String, HashMap> getConfig() {
        return config;
    }

    public void setConfig(HashMap<String, HashMap> config) {
        this.config = config;
    }

    public VerifyException getError() {
        return error;
    }

    public void setError(VerifyException error) {
        this.error = error;
    }
}
