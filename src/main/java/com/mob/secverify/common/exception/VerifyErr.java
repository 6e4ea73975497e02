/*
 * Lists the core's failure kinds, each pairing a fixed code with a message. VerifyException copies
 * both of these into itself.
 */
package com.mob.secverify.common.exception;

/** The core's own errors; their codes are 6119000 and up, lower codes are a carrier's. */
public enum VerifyErr {
    /**
     * Codes run consecutively from 6119001 to 6119006, one per constant.
     */
    C_REQUEST_ERROR(6119001, "request error"),
    C_RESPONSE_DATA_ABNORMAL(6119002, "response data abnormal"),
    C_INIT_TIMEOUT(6119003, "init timeout"),
    C_UNSUPPORTED_OPERATOR(6119004, "unsupported operator"),
    C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR(6119005, "obtain operator config error"),
    C_INIT_CARRIER_ERROR(6119006, "init carrier error");

    private final int code;
    private final String message;

    VerifyErr(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
