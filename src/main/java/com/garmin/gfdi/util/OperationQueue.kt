/*
 * Runs suspend actions one at a time, ordered by priority and then by arrival. Each call gets a
 * trigger deferred: it runs at once if no operation holds `head`, or waits in `pending` until the
 * finishing operation completes it. All state is guarded by the `pending` lock, and `close`
 * cancels every waiting and running operation.
 */
package com.garmin.gfdi.util

import java.util.PriorityQueue
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal class OperationQueue {

  companion object {
    const val PRIORITY_DEFAULT = 0
  }

  /**
   * Parent of every trigger and the job that actions run under, so cancelling it in `close`
   * cancels all of them; as a supervisor, one failing child does not cancel the others.
   */
  private val scope = SupervisorJob()
  private val pending = PriorityQueue<PrioritizedDeferred>()
  /**
   * Trigger of the operation currently allowed to run, or null when none is running.
   */
  private var head: PrioritizedDeferred? = null
  private var open = true

  fun close() {
    synchronized(pending) {
      pending.clear()
      open = false
    }
    scope.cancel("OperationQueue closed")
  }

  val isOpen get() = synchronized(pending) { open }

  suspend fun <R> enqueue(action: suspend () -> R) = queue(PRIORITY_DEFAULT, action)

  suspend fun <R> queue(priority: Int, action: suspend () -> R): R {
    val trigger = PrioritizedDeferred(priority, scope)
    // The first operation runs at once; later ones wait until their trigger is completed
    synchronized(pending) {
      if (head == null) {
        head = trigger
        trigger.complete(Unit)
      } else {
        pending.add(trigger)
      }
    }
    try {
      return coroutineScope {
        trigger.await()
        // Runs the action under the queue's job so that `close` also cancels it.
        withContext(scope) {
          action()
        }
      }
    } finally {
      // This runs after success, failure or cancellation while waiting. A waiter that never became
      // head only removes itself. The head hands over to the highest-ranked waiter and completes
      // it outside the lock.
      var next: PrioritizedDeferred? = null
      synchronized(pending) {
        if (head != trigger) {
          pending.remove(trigger)
        } else {
          next = pending.poll()
          head = next
        }
      }
      next?.complete(Unit)
    }
  }

  private class PrioritizedDeferred(
    val priority: Int,
    parent: Job
  ) : CompletableDeferred<Unit> by CompletableDeferred(parent), Comparable<PrioritizedDeferred> {
    val enqueuedAt = System.currentTimeMillis()
    private val sequence = nextSequence.getAndIncrement()

    private companion object {
      val nextSequence = AtomicLong()
    }

    // Higher priority first; equal priorities in order of enqueueing
    override fun compareTo(other: PrioritizedDeferred): Int {
      return when {
        // With priorities 5 and 0, the 5 goes first; with equal priorities, the lower sequence
        // (the earlier one) goes first.
        priority == other.priority -> sequence.compareTo(other.sequence)
        priority > other.priority -> -1
        else -> 1
      }
    }
  }

}
