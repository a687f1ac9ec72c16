/*
 * Merges one synced line's parts into its stored line data in a fixed order: points, summary,
 * stats, display, sport data, then tracking. Each part is applied through the same adapter with
 * the same transaction id. The step objects are chained with selectNext, starting from the points
 * result. The chain's final result is read through its updated flag and item.
 */
package com.garmin.explore.sync.library.web

import app.library.entity.LineEntity
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.explore.sync.websync.selectNext
import java.util.UUID

class ApplyLineChange(
    private val dbLineType: LineType,
    private val changesByUuid: Map<UUID, SyncLine>,
    private val adapter: CollectionDatabaseSyncAdapter,
    private val transactionId: Int
) {
    fun applyLineChange(
        uuid: UUID,
        dbLine: LineEntity?,
        existingData: LibraryLineDataProto.LineData
    ): LineDataPair? {
        // With no stored entity, a new LineEntity is built from the uuid and this table's line
        // type, then paired with the existing data.
        val pair = LineDataPair(dbLine ?: LineEntity(uuid = uuid, lineType = dbLineType), existingData)
        val update = changesByUuid[uuid]
        // When the map has no entry for the uuid, update is null, so this call and every later
        // step receive a null part.
        val firstChange = adapter.updateWithSyncPart(pair, update?.points, transactionId)
        // These objects only capture the update and transaction id. Their methods are passed to
        // the chain below as references.
        val secondChange = ApplyLineStartChange(adapter, update, transactionId)
        val thirdChange = ApplyLineEndChange(adapter, update, transactionId)
        val fourthChange = ApplyLineBoundsChange(adapter, update, transactionId)
        val fifthChange = ApplyLineTypeChange(adapter, update, transactionId)
        val sixthChange = ApplyLineExtraChange(adapter, update, transactionId)
        // The line is returned only if one of the parts changed it
        return firstChange.selectNext(
            secondChange::applyLineStartChange
        ).selectNext(
            thirdChange::applyLineEndChange
        ).selectNext(
            fourthChange::applyLineBoundsChange
        ).selectNext(
            fifthChange::applyLineTypeChange
        ).selectNext(
            sixthChange::applyLineExtraChange
        ).run {
            if (this.updated) this.item else null
        }
    }
}
