package com.garmin.explore.sync

import app.device.UnitId
import java.util.Date
import java.util.UUID

/**
 * ```
 * {
 *     "transactionHash": "string",
 *     "changed": [
 *         {
 *             "uuid": "string",
 *             "changes": [
 *                 {
 *                     "partType": 0,
 *                     "derived": true,
 *                     "timeStamp": "2020-07-08T17:12:28.826Z"
 *                 }
 *             ]
 *         }
 *     ]
 * }
 * ```
 */
data class WebDigestModel(
    val changed: List<UnitChange<Change>>,
    val transactionHash: String? = null,
) {

    /**
     * T is covariant and Delete uses Nothing, so a Delete fits into any list of UnitChange<T>.
     */
    sealed class UnitChange<out T> {
        abstract val unitId: UnitId

        data class Update<out T>(
            override val unitId: UnitId,
            val changes: List<T>,
        ) : UnitChange<T>()

        data class Delete(
            override val unitId: UnitId
        ) : UnitChange<Nothing>()
    }

    sealed class UuidChange<out T> : UuidProvider {

        data class Update<out T>(
            override val uuid: UUID,
            val changes: List<T>,
        ) : UuidChange<T>()

        /**
         * Carries a single timestamp instead of a list of changes, so it needs no change data.
         */
        data class WithTimestamp<out T>(
            override val uuid: UUID,
            val timeStamp: Date,
        ) : UuidChange<T>()

        data class Delete(
            override val uuid: UUID
        ) : UuidChange<Nothing>()
    }

    /**
     * Mirrors one entry of the "changes" array shown above, field for field.
     */
    data class Change(
        val derived: Boolean,
        val partType: Int,
        val timeStamp: Date,
    )
}
