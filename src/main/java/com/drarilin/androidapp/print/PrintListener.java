/*
 * Callbacks for connection, errors with messages, per-page progress and completion.
 */
package com.drarilin.androidapp.print;

public interface PrintListener {
    void onConnected();

    void onError(Exception e, String msg);

    void printFinish();

    void onPrintIndex(int num, int max);
}
