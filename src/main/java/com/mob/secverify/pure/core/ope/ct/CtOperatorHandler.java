package com.mob.secverify.pure.core.ope.ct;

import com.mob.secverify.pure.core.ope.OperatorHandler;

import java.util.HashMap;

/** The handler of China Telecom login. */
public class CtOperatorHandler extends OperatorHandler {

    public CtOperatorHandler(HashMap config) {
        super(config);
    }
}
