/*
 * Single-method listener that a caller invokes once a claim succeeds.
 */
package com.drarilin.androidapp.callback;

/**
 * 领取运单
 */
public interface ClaimCallback {
    public void claimSucceed();
}
