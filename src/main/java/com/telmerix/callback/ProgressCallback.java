/*
 * Callback contract that reports an integer progress value, then either failure or finish.
 */
package com.telmerix.callback;

public interface ProgressCallback {
    public void setProgress(int value);
    public void fail();
    public void finish();
}
