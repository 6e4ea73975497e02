package com.mob.secverify.common.exception;

public class VerifyException extends Exception {
    private final int code;

    public VerifyException(VerifyErr err) {
        super(err.getMessage());
        code = err.getCode();
    }

    public VerifyException(VerifyErr err, Throwable cause) {
        super(err.getMessage(), cause);
        code = err.getCode();
    }

    /** An error from outside the core, such as a carrier's: it has no code of the core's own. */
    public VerifyException(Throwable cause) {
        super(cause.getMessage(), cause);
        code = 0;
    }

    public int getCode() {
        return code;
    }
}
