/*
 * Login kinds; INIT is the only one, and it names VerifyTask's timer thread.
 */
package com.mob.secverify.login;

public enum LoginType {
    INIT
}
