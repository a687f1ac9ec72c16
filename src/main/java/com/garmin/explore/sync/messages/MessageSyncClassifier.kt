/*
 * Declares how message data is sorted against the database, either for incoming versus stored
 * lists or for one device's message map, into three buckets.
 */
package com.garmin.explore.sync.messages

import app.device.UnitId

interface MessageSyncClassifier {
    suspend fun classify(
        incomingItems: List<*>,
        databaseItems: List<*>
    ): DeviceModificationDateUuidSyncClassification<*, *>

    suspend fun classifyDevice(
        unitId: UnitId,
        messages: Map<*, *>
    ): DeviceModificationDateUuidSyncClassification<*, *>

    /**
     * outOfDateInDatabase pairs each item with a second value of type K.
     */
    data class DeviceModificationDateUuidSyncClassification<T, K>(
        val latestAlreadyInDatabase: List<T>, val missingFromDatabase: List<T>,
        val outOfDateInDatabase: List<Pair<T, K>>
    )
}
