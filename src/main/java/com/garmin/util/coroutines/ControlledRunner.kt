package com.garmin.util.coroutines

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.yield

/**
 * Given a provided block of code, it will check if any other invocation of this block of code is in progress and
 * join to it. If none is in progress, the block is started and later invocations join to it until it completes.
 */
class ControlledRunner<T> {
    private val runningTask = AtomicReference<Deferred<T>?>(null)

    @Suppress("UNCHECKED_CAST")
    suspend fun joinPreviousOrRun(block: suspend () -> T): T {
        runningTask.get()?.let { lingeringTask ->
            return lingeringTask.await()
        }
        return coroutineScope<Any?> {
            // Lazy start keeps the block from running unless this task wins the slot; a losing
            // task is cancelled before it executes.
            val task = async(start = CoroutineStart.LAZY) {
                block()
            }
            // Clears the slot only while it still holds this task, so a newer registration is
            // never wiped.
            task.invokeOnCompletion { throwable ->
                runningTask.compareAndSet(task, null)
            }
            // The slot can empty between a failed compareAndSet and get(); yield and retry until
            // one of them succeeds.
            while (true) {
                val started = runningTask.compareAndSet(null, task)
                if (started) {
                    return@coroutineScope task.await()
                }
                val lingeringTask = runningTask.get()
                if (lingeringTask != null) {
                    task.cancel()
                    return@coroutineScope lingeringTask.await()
                }
                yield()
            }
        } as T
    }
}
