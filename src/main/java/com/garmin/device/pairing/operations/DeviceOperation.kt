/*
 * Runs one device operation: start stores the callback, then calls onStart and execute. Whichever
 * of complete, fail or cancel comes first takes the callback, so only it reaches the caller.
 * waitForAccess separately blocks on a one-shot deferred.
 */
package com.garmin.device.pairing.operations

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

abstract class DeviceOperation {
    private val accessDeferred = CompletableDeferred<Boolean>()
    private val completion = AtomicReference<OperationCallback?>()
    private var accessGranted = false

    fun grantAccess() {
        accessDeferred.complete(true)
    }

    fun start(completion: OperationCallback?) {
        if (completion == null) {
            throw IllegalArgumentException("completion")
        }

        this.completion.set(completion)

        try {
            onStart()
            execute()
        } catch (e: Exception) {
            fail(e)
        }
    }

    fun cancel() {
        completion.set(null)
        // Completing with false releases a blocked waitForAccess, which then returns false; after
        // grantAccess this has no effect, since the deferred settles only once.
        accessDeferred.complete(false)
        onCancelled()
    }

    open fun onStart() {
    }

    abstract fun execute()

    open fun onCompleted() {
    }

    open fun onFailed() {
    }

    open fun onCancelled() {
    }

    abstract fun getOperationName(): String

    fun complete() {
        completion.getAndSet(null)?.onSuccess()
        onCompleted()
    }

    fun fail(exception: Exception) {
        completion.getAndSet(null)?.onFailure(exception)
        onFailed()
    }

    /**
     * Blocks the calling thread until grantAccess or cancel settles the deferred; an exception
     * while waiting is reported through fail, and false is returned.
     */
    fun waitForAccess(): Boolean {
        return try {
            runBlocking(Dispatchers.IO) {
                accessDeferred.await().also {
                    accessGranted = true
                }
            }
        } catch (e: Exception) {
            fail(e)
            false
        }
    }
}
