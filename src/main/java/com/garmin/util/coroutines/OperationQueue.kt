package com.garmin.util.coroutines

import java.util.PriorityQueue
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * An operation queue runs suspending actions one at a time, ordered by priority and then by the time
 * they were enqueued. Each action runs in the calling coroutine once it reaches the front of the queue.
 */
class OperationQueue {

    companion object {
        private val taskSequence = AtomicLong()
    }

    /**
     * Request the queue be closed. Any tasks pending will be cancelled, including the task in progress
     * and all held in the queue.
     */
    fun close() {
        // Jobs are gathered under the lock but cancelled after it is released, so cancellation
        // handlers run outside the critical section.
        val parentTasks = synchronized(pending) {
            open = false
            val tasks = pending.map { task -> task.parent }
            pending.clear()
            tasks
        }
        // The running task is not held in pending, so it is cancelled separately.
        activeTask?.parent?.cancel("OperationQueue closed")
        parentTasks.forEach { task -> task.cancel("OperationQueue closed") }
    }

    /**
     * An enqueued task that is a wrapper for the suspendable calling thread for coordinating with the task.
     * It can be cancelled as a task.
     */
    private class PrioritizedTask (val priority: Int, val parent: Job, val callback: ()-> Unit)  : Comparable<PrioritizedTask> {
        /**
         * Enqueue time breaks ties between equal priorities, giving first-in, first-out order.
         */
        val enqueuedAt: Long = System.currentTimeMillis()
        val sequence: Long = taskSequence.getAndIncrement()

        fun comparePriority(other: PrioritizedTask): Int {
            if (priority == other.priority) {
                return if (enqueuedAt != other.enqueuedAt) enqueuedAt.compareTo(other.enqueuedAt) else sequence.compareTo(other.sequence)      // FIFO
            } else {
                // The priority queue takes the smallest element first, so a higher priority sorts
                // lower: priority 5 runs before priority 0.
                return if (priority > other.priority) -1 else 1          // HIGHER
            }
        }

        override operator fun compareTo(other: PrioritizedTask): Int {
            return comparePriority(other)
        }
    }

    private var activeTask : PrioritizedTask? = null
    private val pending = PriorityQueue<PrioritizedTask>()
    private var open = true

    /**
     * Enqueue an action. If successful, the action will be run when its at the front of the queue. The action
     * is executed in the calling coroutine.
     * @param action The block of code to execute
     */
    suspend fun <T> enqueue(action: suspend () -> T) : T {
        return enqueueWithPriority(0, action)
    }

    /**
     * Enqueue an action with a priority. If successful, the action will be run when its at the front
     * of the queue. You can set priorities for the types of operations such that their order of
     * execution is optimized for the delays in each operation. This applies for between the operations
     * so it is the caller's responsibility to determine which operations can coordinate with others.
     *
     * Higher priority = its run first
     * Lower priority = later to run
     *
     * @param priority The higher the priority the fast it moves to the front of the list.
     * @param action The block of code to execute
     */
    suspend fun <T> enqueueWithPriority(priority: Int, action: suspend () -> T) : T {
        return supervisorScope {
            // This scope's job is what close() cancels, aborting either the wait or the running
            // action.
            val parent = coroutineContext[Job]!!

            var task : PrioritizedTask? = null
            try {
                // enter the queue
                suspendCancellableCoroutine<Unit> { continuation ->

                    task = PrioritizedTask(priority, parent) {
                        // Resumes the suspended caller, either right away when the queue is idle
                        // or from the finishing task's cleanup.
                        continuation.resume(Unit)
                    }

                    synchronized(pending) {
                        if (!open) {
                            // Cancelling the scope makes the suspension below end with a
                            // CancellationException; cleanup still runs.
                            parent.cancel("OperationQueue is closed")
                        }
                        // When idle, the caller takes the slot and resumes at once without
                        // entering pending.
                        if (activeTask == null) {
                            activeTask = task
                            task!!.callback.invoke()
                        } else {
                            pending.add(task!!)
                        }
                    }
                }

                // do my work
                action.invoke()

            } finally {
                // Runs on success, failure and cancellation; task stays null if the scope was
                // cancelled before the suspension block ran.
                task?.apply {
                    // get the next one
                    val next = synchronized(pending) {
                        pending.remove(this)
                        if (activeTask == this) {
                            // An empty queue yields null, leaving no active task so the next
                            // enqueue runs immediately.
                            pending.poll().apply {
                                activeTask = this
                            }
                        } else {
                            null
                        }
                    }

                    // The next caller is resumed outside the lock.
                    next?.callback?.invoke()
                }
            }
        }
    }
}
