package com.garmin.smart.gix

import com.garmin.explore.devicedefs.smart.GixServiceModel
import app.device.UnitId
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixResponse

/**
 * Channel that fetches sync cursors and sends item requests to a device.
 */
interface ItemSyncChannel {

    /**
     * Tells us if a [GixResponse] is bound to this channel.
     */
    fun accepts(response: GixResponse): Boolean

    /**
     * Tells us if this channel handles the given extension.
     */
    fun canHandle(extension: GixServiceModel.GixServiceExtensions.GixServiceExtension): Boolean

    /**
     * Fetches the sync cursor from the device with [unitId].
     */
    suspend fun fetchCursor(unitId: UnitId): CursorResult

    /**
     * Sends an item request for [extension] to the device with [unitId].
     */
    suspend fun sendItemRequest(unitId: UnitId, extension: GixServiceModel.GixServiceExtensions.GixServiceExtension): Any

    /**
     * Result of fetching a cursor from a device.
     */
    sealed class CursorResult {
        /**
         * Only Success carries an ItemListSession. CursorPending and CursorClosed are data-free
         * singletons, so callers can tell those two outcomes apart only by type.
         */
        object CursorPending : CursorResult()
        object CursorClosed: CursorResult()
        data class Success(val cursor: ItemListSession) : CursorResult()
    }
}
