package com.mob.secverify.pure.core.ope;

import java.util.HashMap;

/** A carrier's handler, made from that carrier's config map. */
public abstract class OperatorHandler {
    protected final HashMap config;

    protected OperatorHandler(HashMap config) {
        this.config = config;
    }
}
