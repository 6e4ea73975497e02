package com.mob.secverify.pure.core.ope.cm;

import com.mob.secverify.pure.core.ope.OperatorHandler;

import java.util.HashMap;

/** The handler of China Mobile login. */
public class CmOperatorHandler extends OperatorHandler {

    public CmOperatorHandler(HashMap config) {
        super(config);
    }
}
