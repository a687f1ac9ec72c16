/*
 * Declares a closeable session that holds requested items and uploads them, reporting either
 * success with valid and invalid items, an empty result, or an unsent one.
 */
package com.garmin.smart.gix

import com.garmin.explore.devicedefs.smart.GixServiceModel

interface ItemListSession : AutoCloseable {
    /** Sent back as the item list response's data type status. */
    val status: GixServiceModel.ResultStatus?

    suspend fun uploadItems(items: List<GixRequestedItem>): ItemListResult

    val items: List<GixRequestedItem>

    sealed class ItemListResult {

        data class Success(
            val items: List<GixRequestedItem>,
            val invalidItems: List<GixInvalidRequestedItem>
        ) : ItemListResult()

        object Empty : ItemListResult()

        object Unsent : ItemListResult()
    }
}
