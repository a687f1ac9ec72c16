/*
 * Runs a suspend block with a receiver straight in the calling thread, with no dispatch to the
 * continuation's interceptor, and handles whatever it produces before its first suspension.
 * startCoroutineUndispatched installs the completion's thread context around that first run and
 * pushes the outcome into the completion continuation. The two OrReturn variants instead finish a
 * ScopeCoroutine through makeCompletingOnce and hand its final value, or COROUTINE_SUSPENDED, back
 * to the caller. The timeout variant differs only when the scope was completed by its own
 * TimeoutCancellationException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.undispatched

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

internal fun <R, T> startCoroutineUndispatched(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
    // The probed continuation, not the raw completion, is the one started and resumed from here
    // on.
    val actualCompletion = probeCoroutineCreated(completion)

    val result: Any? = try {
        val context = completion.context
        // The finally block restores the old thread context even when the block throws before
        // suspending.
        val oldValue = updateThreadContext(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw becomes the completion's failure, and the early return keeps resume
        // below from also running.
        actualCompletion.resumeWithException(e)
        return
    }

    // On suspension nothing is resumed here, because the suspended block resumes the completion
    // itself when it finishes.
    if (result != COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(result as T)
    }
}

internal fun <R, T> startUndispatchedOrReturn(scope: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {

    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, scope)
    } catch (e: Throwable) {
        // Wrapping the exception lets a failure pass through makeCompletingOnce just like a normal
        // result.
        CompletedExceptionally(e)
    }

    if (result == COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }

    // COMPLETING_WAITING_CHILDREN means the scope still has running children, so the caller must
    // treat the call as suspended.
    val state = scope.makeCompletingOnce(result)

    if (state === COMPLETING_WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
    }

    return when {
        state is CompletedExceptionally -> {
            // The scope's final failure is rethrown to the caller, which is not necessarily the
            // exception the block itself threw.
            throw state.cause
        }
        else -> state.unboxState()
    }
}

internal fun <R, T> startUndispatchedOrReturnIgnoreTimeout(scope: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, scope)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }

    if (result == COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }

    val state = scope.makeCompletingOnce(result)

    if (state === COMPLETING_WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
    }

    return when {
        state is CompletedExceptionally -> {
            val cause = state.cause
            // When the recorded cause is a timeout raised by this very scope, the block's own
            // outcome wins: its exception is rethrown or its value returned, so a block that
            // completed right at the deadline is not reported as timed out.
            if (cause is TimeoutCancellationException && cause.coroutine === scope) {
                if (result is CompletedExceptionally) {
                    throw result.cause
                } else {
                    result
                }
            } else {
                throw cause
            }
        }

        else -> state.unboxState()
    }
}
