/*
 * Shared init flag, volatile so a write on one thread is seen by others.
 */
package com.mob.secverify.core;

public class SdkState {
    public static volatile boolean initSuccess;
}
