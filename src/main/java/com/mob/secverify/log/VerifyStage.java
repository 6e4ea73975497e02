/*
 * Lists the four stages: preverify, verify, auth page and init.
 */
package com.mob.secverify.log;

public enum VerifyStage {
    PREVERIFY, VERIFY, AUTHPAGE, INIT
}
