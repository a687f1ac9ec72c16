package com.garmin.device.pairing.operations;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DeviceOperationQueue exists to manage starting, tracking, and cancelling a set of DeviceOperations.
 * The operations run in parallel, while device access is granted to them one at a time, in order. The listener is told of each
 * finished operation on the main thread, and of the success or failure of the whole queue.
 */
public class DeviceOperationQueue {

    /**
     * Used to access the current operation and index.
     * It handles this current state of the execution of the operations.
     */
    public final byte[] lock = new byte[0];

    /**
     * The name used for identifying the queue in the logs.
     */
    public final String queueName;

    /**
     * The operations being executed by the queue.
     * It is a copy of the operations supplied when the queue is created.
     */
    public final List<DeviceOperation> operations;

    /**
     * The executor that handles the execution of the operations.
     */
    public final ExecutorService executor;

    /**
     * The logger for result messages.
     */
    public final Logger logger;

    /**
     * Handler on the main thread.
     */
    public final Handler mainHandler;

    /**
     * The queue listener that is notified about the operations completions or failures.
     */
    public OperationQueueListener completion;

    /**
     * This index represents the next allowed op to run; Integer.MAX_VALUE once the queue has finished or been cancelled.
     */
    public int currentIndex;

    /**
     * Indices of operations that completed before their turn.
     */
    public final HashSet<Integer> completedIndices = new HashSet<>();

    /**
     * Whether the queue has been cancelled.
     */
    public boolean cancelled;

    public static void completeOperation(DeviceOperationQueue queue, int index) {
        queue.onOperationCompleted(index);
    }

    public static void failOperation(DeviceOperationQueue queue, Exception e) {
        queue.failWith(e);
    }

    /**
     * Returns the queue listener.
     *
     * @param queue the queue
     * @return Returns the queue listener.
     */
    public static OperationQueueListener getCompletion(DeviceOperationQueue queue) {
        return queue.completion;
    }

    /**
     * Returns the current operation being executed.
     *
     * @return Returns the current operation being executed.
     */
    public final DeviceOperation getCurrentOperation() {
        synchronized (lock) {
            // Returns null once the queue has finished or been cancelled.
            return (currentIndex != Integer.MAX_VALUE) ? operations.get(currentIndex) : null;
        }
    }

    /**
     * Returns whether the queue has been cancelled.
     *
     * @return Returns whether the queue has been cancelled.
     */
    public final boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    /**
     * Moves to the next operation.
     *
     * @param currOpIndex the current operation index
     */
    public final void onOperationCompleted(final int currOpIndex) {
        synchronized (lock) {
            final DeviceOperation currentOperation = operations.get(currOpIndex);
            String operationName = currentOperation.getOperationName();
            // The queue name is stripped from the operation name to shorten log lines; with a null
            // or empty name, the full name is logged.
            if (!TextUtils.isEmpty(queueName)) {
                operationName = operationName.replace(queueName, "");
            }
            logger.info("Operation completed:" + operationName);

            // The listener is told about every completion on the main thread, including operations
            // that finish out of turn.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getCompletion(DeviceOperationQueue.this).onOperationFinished(currentOperation);
                }
            });

            // An operation that finishes before its turn is only recorded. Example with three
            // operations: 2 finishes first, giving {2}. When 0 finishes, access goes to 1. When 1
            // finishes, 2 is skipped, the index becomes MAX_VALUE and the queue succeeds.
            if (currOpIndex != currentIndex) {
                completedIndices.add(currOpIndex);
                return;
            }
            currentIndex++;
            // Skips indices that already finished and grants device access to the first unfinished
            // one.
            for (int i = currentIndex; i < operations.size(); i++) {
                if (!completedIndices.contains(i)) {
                    DeviceOperation nextOperation = operations.get(i);
                    logger.trace("Give device access to: " + nextOperation.getOperationName());
                    nextOperation.grantAccess();
                    currentIndex = i;
                    return;
                }
            }
            // Every operation has finished. MAX_VALUE marks the queue as done, so
            // getCurrentOperation returns null and cancel() becomes a no-op.
            currentIndex = Integer.MAX_VALUE;
        }

        // Called outside the lock and only once, by whichever completion finishes the last pending
        // operation.
        completion.onSuccess();
        executor.shutdownNow();
    }

    /**
     * Finishes the queue with a failure.
     *
     * @param e the exception for the failure
     */
    public final void failWith(final Exception e) {
        // cancel() returns early if the queue has already ended, but the listener is still told of
        // the failure.
        cancel();

        completion.onFailure(e);
    }

    /**
     * Constructor.
     *
     * @param operations The operations to be executed. They are executed in parallel. Cannot be null or empty.
     * @param queueName The queue name.
     */
    public DeviceOperationQueue(final Collection<? extends DeviceOperation> operations, final String queueName) {
        // start() grants access to operation 0, so an empty list is rejected here.
        if ((operations == null) || operations.isEmpty()) {
            throw new IllegalArgumentException("no operations provided.");
        }

        this.operations = new ArrayList<>(operations); // copy
        // One thread per operation, so every operation starts at once and none waits for a free
        // thread.
        this.executor = Executors.newFixedThreadPool(operations.size());

        this.mainHandler = new Handler(Looper.getMainLooper());

        this.queueName = queueName;
        logger = LoggerFactory.getLogger(this.queueName != null ? this.queueName + "OperationQueue" : "OperationQueue");
    }

    /**
     * Cancels all operations in the queue. Note that all operations may not have completed yet. If that's the case, the pending operations
     * won't be started.
     */
    public void cancel() {
        synchronized (lock) {
            // Makes a repeated cancel, or a cancel after success, do nothing.
            if (currentIndex == Integer.MAX_VALUE) {
                return;
            }

            cancelled = true;

            currentIndex = Integer.MAX_VALUE;
        }

        // Operations are cancelled outside the lock, so their callbacks can reenter the queue
        // without deadlocking.
        for (final DeviceOperation operation : operations) {
            operation.cancel();
        }

        // Interrupts any still running threads and accepts no more work.
        executor.shutdownNow();
    }

    /**
     * Starts executing the queue. Only call once per queue!
     *
     * @param completion A callback to notify of finished operation.
     */
    public void start(final OperationQueueListener completion) {
        if (completion == null) {
            throw new IllegalArgumentException("completion is null");
        }

        // Must be set before any operation is submitted, because completions read this field from
        // worker threads.
        this.completion = completion;

        for (int i = 0; i < operations.size(); i++) {
            final DeviceOperation operation = operations.get(i);
            executor.submit(new OperationRunner(this, operation, i));
        }

        // Access is granted only after every operation has been submitted. currentIndex starts at
        // 0.
        operations.get(0).grantAccess();
    }

    public interface OperationQueueListener extends OperationCallback {

        /**
         * Called on the main thread when an operation of the queue completes.
         *
         * @param operation The last completed operation.
         */
        void onOperationFinished(DeviceOperation operation);
    }
}
