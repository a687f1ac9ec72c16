/*
 * Decides when to start transferring newly reported items, once the agents queued in
 * awaitingAgents have finished. If there is no background delay, or no next sync is scheduled, the
 * items run after a short random jitter. Otherwise a delay is drawn from the current delay class,
 * which the background scheduler may lengthen. The attempt is then either scheduled directly or
 * handed to runIfUnscheduled as a worker. shouldDelay and myDelay are passed by reference into the
 * scheduled actions.
 */
package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.FileInfo
import com.garmin.device.filetransfer.core.background.BackgroundTransferScheduler
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlin.random.Random

internal suspend fun CoreTransferManager.onNewItemsAvailable2(
        awaitingAgents: ConcurrentLinkedQueue<Job>,
        newItems: List<FileInfo>,
        shouldDelay: Ref.ObjectRef<BackgroundTransferScheduler.Delay>,
        nextSyncScheduled: AtomicBoolean,
        itemsToSync: ConcurrentLinkedQueue<UUID>,
        config: CoreTransferConfiguration
) {
    // Waits for every queued agent job first, so itemsToSync is read only after those jobs have
    // finished.
    awaitingAgents.joinAll()
    // Items unknown to itemsToSync are only logged here; the list itself is not filtered.
    newItems.filter { it.id !in itemsToSync }.forEach {
        logger.warn("onNewItemsAvailable: Skipped $it, Not relevant to upload agents")
    }

    if (shouldDelay.element == BackgroundTransferScheduler.Delay.none || !nextSyncScheduled.get()) {
        // Schedules nothing when no item is pending; otherwise the jitter falls in 750 ms
        // inclusive to 1500 ms exclusive.
        if (itemsToSync.any()) {
            newItemScheduler.joinOrSchedule(
                    delayMillis = Random.nextLong(750L, 1500L)
            ) {
                newItemsAction(newItems).invoke()
            }
        }
    } else {
        val myDelay = Ref.LongRef().apply {
            // Seeding with the first item's id hash keeps the draw repeatable for the same item;
            // newItems must not be empty on this branch, or first() throws.
            element = shouldDelay.element.randomMillis(
                    newItems.first().id.hashCode()
            )
        }

        // Short delays are checked again against the delay the background scheduler expects one
        // medium delay ahead.
        if (myDelay.element <= BackgroundTransferScheduler.Delay.mediumDelay.maxMillis) {
            val newDelay = backgroundScheduler.getDelay(
                    currentTimeSec = System.currentTimeMillis() + BackgroundTransferScheduler.Delay.mediumDelay.maxMillis,
                    items = newItems
            )
            // The current delay class still covers the new one, so the attempt is scheduled
            // directly and the worker path is skipped.
            if (newDelay.maxMillis <= shouldDelay.element.maxMillis) {
                logger.debug("Next startItem attempt scheduled for ${myDelay.element / 1000}s")
                newItemScheduler.joinOrSchedule(
                        delayMillis = myDelay.element
                ) {
                    delayedNewItemsAction(myDelay, newItems).invoke()
                }
                return
            }
            // The new delay is longer: use it and draw the random delay again
            shouldDelay.element = newDelay
            myDelay.element = newDelay.randomMillis(newItems.first().id.hashCode())
        }

        val action = newItemsWorker(
                shouldDelay = shouldDelay,
                config = config,
                delay = myDelay
        )
        // A non-null result is the delay of an attempt that is already scheduled
        val result = newItemScheduler.runIfUnscheduled(action, myDelay.element, 10L)
                ?: return

        logger.info("Next startItem attempt scheduled for ${result / 1000}s. Skip background scheduler")
    }
}
