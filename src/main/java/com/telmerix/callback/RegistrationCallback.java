/*
 * Callback contract with three no-argument outcomes: complete, fail and cancel.
 */
package com.telmerix.callback;

public interface RegistrationCallback {
    public void complete();
    public void fail();
    public void cancel();
}
