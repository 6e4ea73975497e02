package com.mob.secverify.pure.core.ope.cu;

import com.mob.secverify.pure.core.ope.OperatorHandler;

import java.util.HashMap;

/** The handler of China Unicom login. */
public class CuOperatorHandler extends OperatorHandler {

    public CuOperatorHandler(HashMap config) {
        super(config);
    }
}
