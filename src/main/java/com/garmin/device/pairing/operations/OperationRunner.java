package com.garmin.device.pairing.operations;

/**
 * OperationRunner handles the job of running a single DeviceOperation of a {@link DeviceOperationQueue}.
 **/
public class OperationRunner implements Runnable {

    /**
     * The operation that is being executed.
     */
    public final DeviceOperation operation;

    /**
     * The queue to which this operation belongs.
     */
    public final DeviceOperationQueue queue;

    /**
     * This value identifies the index for this operation in the queue list.
     */
    public final int index;

    /**
     * Invokes the operation start method.
     */
    @Override
    public void run() {
        // Runs on an executor thread. The callback carries this runner's index, so completion
        // order is matched by position in the queue, not by operation identity.
        operation.start(new OperationRunnerCallback(this));
    }

    /**
     * Constructor.
     *
     * @param queue Queue that wraps this operation.
     * @param operation Operation to run.
     * @param index The index of the operation in the queue.
     */
    public OperationRunner(final DeviceOperationQueue queue,
                           final DeviceOperation operation,
                           final int index) {
        this.queue = queue;
        this.operation = operation;
        this.index = index;
    }
}
