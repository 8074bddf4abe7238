/*
 * Single-method listener invoked to signal that printing has finished.
 */
package com.drarilin.androidapp.callback;

public interface PrintCallback {
    void printFinish();
}
