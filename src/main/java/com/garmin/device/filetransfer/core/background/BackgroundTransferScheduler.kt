/*
 * Decides how long to wait before a background transfer and passes retries to RetryTransferWorker.
 * Data types are classed from each upload agent's extras map: PREFERRED types are never delayed,
 * and types marked only SILENT are held back. Both sets are supplied as functions, so each
 * getDelay call reads them afresh and uses an empty set when a read throws. getDelay resolves a
 * Delay for each item and then chooses between none, longDelay near midnight, slow, a subclass
 * override, or a short or medium window set by the position within the hour. Delay describes a
 * range in seconds from which a random millisecond value is drawn.
 */
package com.garmin.device.filetransfer.core.background

import android.content.Context
import androidx.work.ExistingWorkPolicy
import com.garmin.device.filetransfer.FileInfo
import com.garmin.device.filetransfer.core.TransferHelper
import com.garmin.device.filetransfer.core.agent.AgentBase
import com.garmin.device.filetransfer.core.agent.TransferPriority
import com.garmin.proto.generated.GDIFileAccess
import java.util.Calendar
import kotlin.random.Random
import org.slf4j.Logger
import org.slf4j.LoggerFactory

open class BackgroundTransferScheduler(
    internal val neverDelayDataTypes: () -> Set<String>,
    internal val silentDataTypes: () -> Set<String>,
) {
    /**
     * The lambdas read helper.configuration.uploadAgents each time they are called, not once at
     * construction.
     */
    constructor(helper: TransferHelper) : this(
        { getNeverDelayDataTypes(*helper.configuration.uploadAgents.toTypedArray()) },
        { getSilentDataTypes(*helper.configuration.uploadAgents.toTypedArray()) },
    )

    companion object TransferSchedulerUtils {
        private val logger: Logger = LoggerFactory.getLogger("CFT#TransferScheduler")

        /**
         * iterates all the transfer agents and collects the supported data types for
         * [TransferPriority.PREFERRED]
         */
        fun getNeverDelayDataTypes(vararg agents: AgentBase): Set<String> {
            // This is a union across agents: a type that any agent marks PREFERRED is included.
            return agents.fold(HashSet()) { acc, agent ->
                acc.apply {
                    val preferredDataTypes = agent.extras.mapNotNull { if (it.value == TransferPriority.PREFERRED) it.key else null }
                    this.addAll(preferredDataTypes)
                }
            }
        }

        // Seconds elapsed since local midnight.
        internal fun getTimeOfDaySeconds(currentTimeSec: Long): Long {
            // getOffset takes epoch milliseconds and returns milliseconds, including daylight
            // saving at that instant. In UTC, 90061000 ms gives 90061 s, and 90061 % 86400 is
            // 3661, which is 01:01:01.
            val offset = Calendar.getInstance().timeZone.getOffset(currentTimeSec)
            val localTimeSec: Long = (currentTimeSec + offset) / 1000
            return localTimeSec % 86400L
        }

        // True within the first 10 minutes after or the last 5 minutes before local midnight.
        fun isNearMidnight(currentTimeSec: Long): Boolean {
            val timeOfDay = getTimeOfDaySeconds(currentTimeSec)
            val midnightCutoffWindowSeconds = 600L
            val midnightCutoffRemainingSeconds = 86400L - timeOfDay
            // At 23:56 timeOfDay is 86160 and the remaining 240 s is below 300, so the result is
            // true; at 23:54 the remaining 360 s gives false.
            return timeOfDay <= midnightCutoffWindowSeconds || midnightCutoffRemainingSeconds < midnightCutoffWindowSeconds / 2
        }

        fun getSilentDataTypes(vararg agents: AgentBase): Set<String> {
            // Both folds mutate the same HashSet. The first collects types that any agent marks
            // SILENT.
            val onlySilentDatatypes = agents.fold(HashSet<String>()) { acc, agent ->
                acc.apply {
                    val onlySilent = agent.extras.mapNotNull { if (it.value == TransferPriority.SILENT) it.key else null }
                    this.addAll(onlySilent)
                }
            }

            // The second removes types that any agent gives another priority, so a type that is
            // SILENT in one agent and PREFERRED in another ends up not silent.
            return agents.fold(onlySilentDatatypes) { acc, agent ->
                acc.apply {
                    val nonSilent = agent.extras.mapNotNull { if (it.value != TransferPriority.SILENT) it.key else null }
                    this.removeAll(nonSilent.toSet())
                }
            }
        }
    }

    /**
     * Logging calls both suppliers once; an exception from them is logged, not rethrown.
     */
    init {
        try {
            logger.info(
                "init(neverDelayDataTypes=${neverDelayDataTypes()
                    .joinToString()}, silentDataTypes=${silentDataTypes().joinToString()})",
            )
        } catch (e: Throwable) {
            logger.warn("init(indeterminate - ${e.message})")
        }
    }

    /**
     * Defaults to no override. It is consulted only when no item needs an immediate transfer, it
     * is not near midnight, and not every item resolves to slow.
     */
    open fun getDelayOverride(currentTimeSec: Long, items: List<FileInfo>): Delay? = null

    fun getDelay(currentTimeSec: Long, items: List<FileInfo>): Delay {
        // A non-positive time skips all rules and returns no delay.
        return if (currentTimeSec <= 0) {
            Delay.none
        } else {
            val neverDelayDataTypes = try {
                this.neverDelayDataTypes()
            } catch (e: Throwable) {
                emptySet<String>()
            }

            val silentDataTypes = try {
                this.silentDataTypes()
            } catch (e: Throwable) {
                emptySet<String>()
            }

            val calculatedDelays = items.map { it.resolveDelay(neverDelayDataTypes, silentDataTypes) }

            // One item that needs no delay decides for the whole batch. An empty list skips this
            // check, and because all() is true on an empty list, it then gets slow unless it is
            // near midnight.
            if (calculatedDelays.isNotEmpty() && calculatedDelays.any { it == Delay.none })
                return Delay.none

            if (isNearMidnight(currentTimeSec))
                return Delay.longDelay

            // Items that resolve to null fail this check and fall through to the override and the
            // hourly windows.
            if (calculatedDelays.all { it == Delay.slow }) {
                return Delay.slow
            }

            val override = getDelayOverride(currentTimeSec, items)
            if (override != null) {
                // An override whose maxSeconds is 0 is not returned; it logs a warning and falls
                // through to the hourly windows.
                if (override.maxSeconds == Delay.none.maxSeconds) {
                    logger.warn("NONE should be applied via neverDelayDataTypes param")
                } else {
                    return override
                }
            }

            val timeOfHour = getTimeOfDaySeconds(currentTimeSec) % 3600L
            // Between 60 and 3540 seconds into the hour the delay is short; otherwise it is
            // medium. 12:30:00 gives 1800, so short; 12:00:30 gives 30, so medium.
            if (timeOfHour > Delay.mediumDelay.minSeconds &&
                timeOfHour + Delay.mediumDelay.minSeconds <= 3600L
            ) {
                Delay.shortDelay
            } else {
                Delay.mediumDelay
            }
        }
    }

    /**
     * Forwards to RetryTransferWorker.enqueue with maxDelaySecs as its initialDelay; it is open so
     * subclasses can replace the scheduling.
     */
    open fun scheduleBackgroundRetry(
        context: Context,
        maxDelaySecs: Long,
        connectionId: String,
        backgroundTransfer: BackgroundTransfer?,
        existingWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE,
    ) = RetryTransferWorker.enqueue(
        context = context,
        initialDelay = maxDelaySecs,
        connectionId = connectionId,
        backgroundTransfer = backgroundTransfer,
        existingWorkPolicy = existingWorkPolicy,
    )

    /**
     * Rules are checked in order and the first match wins. A SLOW item whose type is never-delay
     * matches none of them and resolves to null.
     */
    internal fun FileInfo.resolveDelay(
        neverDelayDataTypes: Set<String>,
        silentDataTypes: Set<String>,
    ): Delay? =
        if (urgency == GDIFileAccess.ItemReference.Urgency.IMMEDIATE &&
            !silentDataTypes.contains(dataType)
        ) {
            Delay.none
        } else if (neverDelayDataTypes.contains(dataType) &&
            urgency != GDIFileAccess.ItemReference.Urgency.SLOW
        ) {
            Delay.none
        } else if (urgency == GDIFileAccess.ItemReference.Urgency.SLOW &&
            !neverDelayDataTypes.contains(dataType)
        ) {
            Delay.slow
        } else if (silentDataTypes.contains(dataType) &&
            urgency != GDIFileAccess.ItemReference.Urgency.IMMEDIATE
        ) {
            Delay.slow
        } else {
            null
        }

    /**
     * Helper class used to describe and apply random delay to scheduler request.
     */
    data class Delay(
        internal val minSeconds: Long,
        internal val maxSeconds: Long = minSeconds,
    ) {
        companion object DelayFactory {
            val none: Delay = Delay(0)

            /**
             * Ranges in seconds: short is 0 to 90, medium 60 to 420, long 900 to 10800 (15 minutes
             * to 3 hours), and slow 600 to 3600.
             */
            val shortDelay: Delay = Delay(0, 90)
            val mediumDelay: Delay = Delay(60, 420)
            val longDelay: Delay = Delay(900, 10800)
            val slow: Delay = Delay(600, 3600)
        }

        /**
         * error() throws IllegalStateException, so a Delay can never have maxSeconds below
         * minSeconds.
         */
        init {
            if (maxSeconds < minSeconds) {
                error("maxSeconds cannot be smaller than minSeconds")
            }
        }

        /**
         * Both bounds are converted to milliseconds lazily, on first use.
         */
        private val minMillis: Long by lazy { minSeconds * 1000 }
        internal val maxMillis: Long by lazy { maxSeconds * 1000 }

        /**
         * The argument seeds the generator, so the same value gives the same delay every time. The
         * result lies in [minMillis, maxMillis), and nextLong requires maxMillis above minMillis.
         */
        fun randomMillis(callingClassName: Int) =
            Random(callingClassName).nextLong(minMillis, maxMillis)
    }
}
