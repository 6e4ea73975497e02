// Stand-in for the MobSDK platform library's ForbThrowable: the SDK is in a forbidden state.
package com.mob.commons;

public class ForbThrowable extends Throwable {
    public ForbThrowable() {
        super("forbidden");
    }
}
