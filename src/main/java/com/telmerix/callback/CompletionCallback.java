/*
 * Declares a single no-argument callback, execute, for implementers to run.
 */
package com.telmerix.callback;

public interface CompletionCallback {
    public void execute();
}
