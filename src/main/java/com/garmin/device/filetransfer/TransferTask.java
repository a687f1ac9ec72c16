package com.garmin.device.filetransfer;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * A task does nothing until start is called. start, onFinished and await deliver their results
 * through continuations, and getTotalBytes may return null.
 */
public interface TransferTask {
    /**
     * @return the total number of bytes to transfer, if known
     */
    Long getTotalBytes();

    /**
     * @return the priority of this transfer
     */
    int getPriority();

    /**
     * Cancels this task.
     */
    void cancel();

    /**
     * Set the callback which receives updates of this task.
     */
    void setListener(Function2<? super Long, ? super Long, Unit> listener);

    /**
     * Starts the task. It must be started for it to complete.
     */
    Object start(Continuation<? super TransferTask> continuation);

    /**
     * Runs the completion logic of this task
     * @param status the status of the transfer when it finished
     */
    Object onFinished(int status, Continuation<? super Unit> continuation) throws FileTransferException;

    /**
     * Waits until the transfer completed
     */
    Object await(Continuation continuation);
}
