/*
 * Static fields hold the config and allowNoUI, so the last apply or set wins process-wide. apply
 * keeps the map itself, not a copy.
 */
package com.mob.secverify.metrics;

import java.util.HashMap;

/** Keeps the applied server config and its allowNoUI setting. */
public class ConfigApplier {
    private static HashMap config;
    private static int allowNoUI;

    public static void apply(HashMap result) {
        config = result;
    }

    public static HashMap getConfig() {
        return config;
    }

    public static void setAllowNoUI(int value) {
        allowNoUI = value;
    }

    public static int getAllowNoUI() {
        return allowNoUI;
    }
}
