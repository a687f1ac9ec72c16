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
    val changed: List<ChangeSet>,
    val transactionHash: String? = null,
) {

    /**
     * An entry of "changed": a UnitChange for data keyed by unit id (collection lists), a
     * UuidChange for the rest. Readers take the kind they expect, as WebDigestResponseModel's ids.
     */
    sealed interface ChangeSet

    sealed class UnitChange : ChangeSet {
        abstract val unitId: UnitId

        data class UnitUpdate(
            override val unitId: UnitId,
            val changes: List<ChangeInfo>,
        ) : UnitChange()

        data class UnitDelete(
            override val unitId: UnitId
        ) : UnitChange()
    }

    sealed class UuidChange : ChangeSet, UuidProvider {

        data class UuidUpdate(
            override val uuid: UUID,
            val changes: List<ChangeInfo>,
        ) : UuidChange()

        /**
         * Carries a single timestamp instead of a list of changes, so it needs no change data.
         */
        data class UuidWithTimestamp(
            override val uuid: UUID,
            val timeStamp: Date,
        ) : UuidChange()

        data class UuidDelete(
            override val uuid: UUID
        ) : UuidChange()
    }

    /**
     * Mirrors one entry of the "changes" array shown above, field for field.
     */
    data class ChangeInfo(
        val derived: Boolean,
        val partType: Int,
        val timeStamp: Date,
    )
}
