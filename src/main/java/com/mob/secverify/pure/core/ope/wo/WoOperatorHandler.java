package com.mob.secverify.pure.core.ope.wo;

import com.mob.secverify.pure.core.ope.OperatorHandler;

import java.util.HashMap;

/** The handler of China Unicom's wo login. */
public class WoOperatorHandler extends OperatorHandler {

    public WoOperatorHandler(HashMap config) {
        super(config);
    }
}
