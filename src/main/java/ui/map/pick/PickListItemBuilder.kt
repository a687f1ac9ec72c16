/*
 * Turns one MapPickInfo into the ordered list of rows shown for a map pick. buildItems is an
 * extension on MapPickInfo, so it can only be called where a builder instance is in scope. It
 * reads the pick's lines, track points, messages, assets and flags, and uses the injected
 * preferences, data source and formatters for texts and contacts. Each category is built as its
 * own list, and the lists are joined in a fixed order, so position decides display order.
 */
package ui.map.pick

import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.database.inreach.livetrack.InReachTrackPoint
import com.garmin.mapengine.MapPick
import geolocation.GeolocationPreferences
import geomath.toGeoDatum
import rf.Distance
import rf.Speed
import ui.devices.livetrack.toValidGeoPoint
import ui.messages.MessagesDataSource
import ui.messages.models.toThreadItemModel
import ui.settings.units.UnitSettings
import app.coordinates.CoordinateFormatter
import app.coordinates.ElevationFormatter

class PickListItemBuilder(
    private val geolocationPreferences: GeolocationPreferences,
    private val messagesDataSource: MessagesDataSource,
    private val coordinateFormatter: CoordinateFormatter,
    private val elevationFormatter: ElevationFormatter
) {

    fun MapPickInfo.buildItems(unitSettings: UnitSettings): List<MapPickItem> {
        val currentActivityItems = mutableListOf<MapPickItem>()
        activeRecordingLines.forEach {
            // A line is skipped when its device is not a UnitDevice or its unitId is null.
            // productName is null when the unit has no entry in deviceProductNames.
            val device = it.device as? ActiveLine.ActiveLineDevice.UnitDevice
            val unitId = device?.unitId
            if (unitId != null) {
                val productName = deviceProductNames[unitId]
                currentActivityItems.add(
                    MapPickItem.CurrentActivity(unitId, productName)
                )
            }
        }

        val navigationItems = mutableListOf<MapPickItem>()
        activeNavigationLines.forEach {
            val device = it.device as? ActiveLine.ActiveLineDevice.UnitDevice
            val unitId = device?.unitId
            // This uses the same filter as recording lines, and the line's type is carried into
            // the row.
            if (device != null && unitId != null) {
                val productName = deviceProductNames[unitId]
                navigationItems.add(
                    MapPickItem.Navigation(unitId, productName, it.type)
                )
            }
        }

        // Track points are listed newest first: timestamps 100, 300 and 200 become 300, 200, 100.
        val trackPointItems = inReachTrackPoints
            .sortedWith(TimestampDescComparator())
            .map { trackPoint ->
                MapPickItem.InReachTrackPoint(
                    deviceUnitId = trackPoint.unitId,
                    timestamp = trackPoint.timestamp,
                    productName = deviceProductNames[trackPoint.unitId],
                    position = trackPoint.toValidGeoPoint(),
                    speed = trackPoint.speed?.let { rawSpeed ->
                        Speed(1.0 * rawSpeed)
                    },
                    elevation = trackPoint.altitude?.let { rawAltitude ->
                        Distance(1.0 * rawAltitude)
                    }
                )
            }

        // Lines come before waypoints because of the order of the + operands.
        val userDataItems = (lines + waypoints).map { MapPickItem.UserData(it) }

        // There is always exactly one new-waypoint row, built from the picked coordinate.
        val newWaypoints = listOf(
            MapPickItem.NewWaypoint(coordinate, elevation)
        )

        val isRestricted = geolocationPreferences.isRestrictedCountry()
        // This formats request.geoCenter rather than coordinate, using the user's format and
        // datum, with both trailing boolean options off.
        val coordinates = coordinateFormatter.formatCoordinate(
            request.geoCenter,
            unitSettings.coordinateFormat,
            unitSettings.datum.toGeoDatum(),
            false,
            false
        )
        // The value is null when the pick has no elevation, and the point row receives that null
        // as is.
        val elevationText = elevation?.let {
            elevationFormatter.formatDistance(it.meters, unitSettings.distanceSystem)
        }
        // In a restricted country the coordinate row is left out entirely.
        val pointItems = if (!isRestricted) {
            listOf(MapPickItem.Point(coordinates, elevationText))
        } else {
            emptyList()
        }
        // Sorting by ordering before distinctBy keeps the lowest-ordering object for each title.
        // For example, two "Lake" objects with ordering 5 and 2 give one row, taken from the
        // ordering-2 object.
        val featureItems = mapPickResult.objects
            .sortedWith(ItemKeyComparator())
            .distinctBy { it.title }
            .map {
                MapPickItem.Feature(
                    name = it.title,
                    mbr = it.mbr
                )
            }

        // Each message's thread is matched against allContacts to fill the row's addresses.
        val messageItems = messages.map {
            MapPickItem.InReachMessage(
                it.messageUuid,
                it.messageCategory,
                it.messageContent,
                addresses = messagesDataSource.matchContactsToThread(it.thread, allContacts),
                thread = it.thread.toThreadItemModel()
            )
        }
        val assetItems = assetStreams.map { MapPickItem.Asset(it) }

        // listOfNotNull gives an empty list when the flag is off, so the row is absent rather than
        // null.
        val shareNavigationPoint = listOfNotNull(
            if (showNavigateButton) {
                MapPickItem.NavigationPoint(coordinate, elevation)
            } else {
                null
            }
        )

        val shareLocationPoint = listOfNotNull(
            if (showSendLocationButton) {
                MapPickItem.ReferencePoint(coordinate, elevation)
            } else {
                null
            }
        )
        // Rows appear in this order: assets, recording devices, navigation devices, track points,
        // messages, user data, navigate row, new waypoint, send-location row, coordinate row and
        // features. An empty category adds nothing.
        return assetItems + currentActivityItems + navigationItems + trackPointItems +
            messageItems + userDataItems + shareNavigationPoint + newWaypoints +
            shareLocationPoint + pointItems + featureItems
    }

    /**
     * The arguments are swapped so the sort runs by descending timestamp.
     */
    private class TimestampDescComparator : Comparator<InReachTrackPoint> {
        override fun compare(o1: InReachTrackPoint, o2: InReachTrackPoint): Int {
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }

    /**
     * Sorts ascending by each pick object's ordering value.
     */
    private class ItemKeyComparator : Comparator<MapPick> {
        override fun compare(o1: MapPick, o2: MapPick): Int {
            return compareValues(o1.ordering, o2.ordering)
        }
    }
}
