/*
 * Gathers everything collected for one map pick: the request, the engine's pick result, nearby
 * waypoints, lines, track points, messages, contacts, asset streams, elevation and formatted
 * coordinates, plus flags for the navigate and send-location buttons.
 */
package ui.map.pick

import app.device.UnitId
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.database.inreach.livetrack.InReachTrackPoint
import com.garmin.explore.database.inreach.messages.dao.AllContacts
import com.garmin.explore.database.inreach.messages.tables.MessageContentWithThread
import com.garmin.mapengine.MapPickResult
import app.coordinates.Coordinates
import geomath.GeoPoint2d
import rf.Distance
import ui.collection.collectionitems.CollectionItemModel

data class MapPickInfo(
    val request: MapPickRequest,
    val mapPickResult: MapPickResult,
    val waypoints: List<CollectionItemModel>,
    val inReachTrackPoints: List<InReachTrackPoint>,
    val lines: List<CollectionItemModel>,
    val activeRecordingLines: List<ActiveLine>,
    val activeNavigationLines: List<ActiveLine>,
    val deviceProductNames: Map<UnitId, String?>,
    val elevation: Distance?,
    val elevationString: String?,
    val coordinateString: Coordinates,
    val messages: List<MessageContentWithThread>,
    val allContacts: AllContacts,
    val assetStreams: List<MapPickAssetSummary>,
    val showNavigateButton: Boolean,
    val showSendLocationButton: Boolean
) {
    /**
     * The coordinate comes from the request's geoCenter, not from mapPickResult.
     */
    val coordinate: GeoPoint2d get() = request.geoCenter
}
