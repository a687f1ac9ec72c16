/*
 * Models the user actions on the line details screen as one sealed type, so a when over it can
 * cover every case. Plain clicks are singleton objects, and actions that need data carry it as
 * data class fields.
 */
package ui.compose.saved.line

import com.garmin.explore.library.datastore.LineType
import geomath.ParcelableGeoPoint2d
import java.util.UUID

sealed class LineDetailsAction {
    data class CollectionClick(val collectionUuid: UUID) : LineDetailsAction()
    object EditClick : LineDetailsAction()
    object DeleteClick : LineDetailsAction()
    object ExportClick : LineDetailsAction()
    object SaveClick : LineDetailsAction()
    data class Navigate(
        val uuid: UUID,
        val name: String,
        val centerPoint: ParcelableGeoPoint2d,
        val lineType: LineType
    ) : LineDetailsAction()

    object BackClick : LineDetailsAction()
    object PointsClick : LineDetailsAction()

    data class Share(val uuid: UUID, val name: String) : LineDetailsAction()
}
