package ui.map.pick

import com.garmin.explore.database.inreach.messages.dao.AllContacts
import com.garmin.mapengine.MapPickResult
import app.coordinates.Coordinates
import geomath.GeoPoint2d
import rf.Distance

/**
 * Everything gathered for one pick. Display strings sit beside raw values, and both elevation and
 * elevationString may be null.
 */
data class MapPickInfo(
    val request: MapPickRequest,
    val mapPickResult: MapPickResult,
    val waypoints: List<MapPickWaypoint>,
    val inReachTrackPoints: List<InReachTrackPoint>,
    val lines: List<MapPickLine>,
    val activeRecordingLines: List<Coordinate>,
    val activeNavigationLines: List<Coordinate>,
    val deviceProductNames: Map<GarminProductId, String>,
    val elevation: Distance?,
    val elevationString: String?,
    val coordinateString: Coordinates,
    val messages: List<MessageListItem>,
    val allContacts: AllContacts,
    val assetStreams: List<TrackingStream>,
    val showNavigateButton: Boolean,
    val showSendLocationButton: Boolean
) {
    /**
     * Taken from the request's center, not from mapPickResult.
     */
    val coordinate: GeoPoint2d get() = request.geoCenter
}
