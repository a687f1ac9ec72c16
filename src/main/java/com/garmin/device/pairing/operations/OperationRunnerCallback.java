package com.garmin.device.pairing.operations;

/**
 * Helper class for notifying the queue about an operation's execution status.
 **/
public class OperationRunnerCallback implements OperationCallback {

    /**
     * This value identify the owning OperationRunner for this callback.
     */
    public final OperationRunner runner;

    /**
     * Constructor.
     *
     * @param runner Owning runner for this callback.
     */
    public OperationRunnerCallback(final OperationRunner runner) {
        this.runner = runner;
    }

    /**
     * Notifies the queue of the operation success.
     */
    @Override
    public void onSuccess() {
        OperationRunner runner = this.runner;
        // Reports this runner's index so the queue can tell whether it finished in turn or early.
        DeviceOperationQueue.completeOperation(runner.queue, runner.index);
    }

    /**
     * Notifies the queue of the operation failure.
     *
     * @param e the exception that represents the failure.
     */
    @Override
    public void onFailure(final Exception e) {
        // One failing operation fails the whole queue: all operations are cancelled and the
        // listener gets the exception.
        DeviceOperationQueue.failOperation(this.runner.queue, e);
    }
}
