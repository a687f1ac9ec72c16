package com.garmin.device.pairing.operations;

/**
 * Receive status of an operation's execution.
 **/
public interface OperationCallback {

    /**
     * Called when the operation completes successfully.
     */
    void onSuccess();

    /**
     * Called when the operation completes with a failure.
     */
    void onFailure(Exception e);
}
