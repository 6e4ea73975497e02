/*
 * One eagerly created instance holds the chosen operator and allowNoUI.
 * OperatorManager.getOperatorType reads the operator from here, and it is null until set.
 */
package com.mob.secverify.pure.config;

/** The operator chosen for the SIM and the allowNoUI setting. */
public class CarrierSettings {
    private static final CarrierSettings instance = new CarrierSettings();
    private String operator;
    private int allowNoUI;

    public static CarrierSettings getInstance() {
        return instance;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getAllowNoUI() {
        return allowNoUI;
    }

    public void setAllowNoUI(int allowNoUI) {
        this.allowNoUI = allowNoUI;
    }
}
