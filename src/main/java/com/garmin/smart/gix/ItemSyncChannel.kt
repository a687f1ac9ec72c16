package com.garmin.smart.gix

import com.garmin.explore.devicedefs.smart.GixServiceModel
import app.device.UnitId
import app.model.GixResponse
import app.model.RequestResult

/**
 * Channel that fetches sync cursors and sends item requests to a device.
 */
interface ItemSyncChannel {

    /**
     * Asks the device with [unitId] to start a sync of this channel's data type; the device then
     * opens a session and lists the items through [sendItemRequest].
     */
    suspend fun requestStartSync(unitId: UnitId): RequestResult<GixResponse>

    /**
     * Tells us if a [GixResponse] is bound to this channel.
     */
    fun accepts(response: GixResponse): Boolean

    /**
     * Tells us if this channel handles the given extension.
     */
    fun canHandle(extension: GixServiceModel.GixServiceExtensions.GixServiceExtension): Boolean

    /**
     * Opens the cursor of the items for [extension] that the device with [unitId] asks for.
     */
    suspend fun sendItemRequest(unitId: UnitId, extension: GixServiceModel.GixServiceExtensions.GixServiceExtension): CursorResult

    /**
     * Result of fetching a cursor from a device.
     */
    sealed class CursorResult {
        /**
         * Only CursorSuccess carries an ItemListSession. The others are data-free singletons, so
         * callers can tell those outcomes apart only by type.
         */
        object CursorPending : CursorResult()
        object CursorClosed: CursorResult()
        object Unsupported : CursorResult()
        data class CursorSuccess(val cursor: ItemListSession) : CursorResult()
    }
}
