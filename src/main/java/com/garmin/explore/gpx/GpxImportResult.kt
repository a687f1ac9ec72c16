/*
 * Outcome of a GPX import: the new collection's id, result type and root count, or Failure.
 */
package com.garmin.explore.gpx

import java.util.UUID
import ui.collection.collectionitems.GpxImportResultType

sealed class GpxImportResult {
    data class Success(
        val collectionUuid: UUID,
        val resultType: GpxImportResultType,
        val numOfRootElements: Int,
    ) : GpxImportResult()

    object Failure : GpxImportResult()
}
