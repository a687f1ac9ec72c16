/*
 * Turns each waypoint details model from the upstream stream into a list of data-field rows and a
 * list of menu items, each paired with an enabled flag. For every model, apply creates a
 * DataFieldItemBuilder that appends rows to one new list in a fixed order: the header (icon, name,
 * description), optional action buttons, created date, elevation, distance, bearing and note.
 * buildDescription and formatCoordinates produce the header's subtitle text. The result of one
 * coordinate-system check decides both whether navigation is offered and which menu items are
 * enabled.
 */
package ui.waypoint

import android.content.Context
import com.garmin.android.apps.explore.R
import app.coordinates.BearingFormatter
import app.coordinates.CollectionNameFormatter
import app.coordinates.CoordinateFormatter
import app.coordinates.DistanceFormatter
import app.coordinates.ElevationFormatter
import app.coordinates.DisplayUnits
import geomath.CoordinateSystemCheck
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.GeoPointConverter
import geomath.ParcelableQuantityConverter
import geomath.toGeoDatum
import java.util.Date
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import app.display.getSymbolIcon
import ui.details.DataFieldAdapterModel
import ui.details.DataFieldItemBuilder
import ui.details.DataFieldModelData
import ui.details.DetailsFieldsAndItems
import ui.details.DetailsFormatters
import ui.details.DetailsItem
import ui.settings.units.CoordinateFormat
import ui.settings.units.Datum
import ui.stringformat.DateFormatter

/**
 * Builds a details fields list for a given model
 */
class WaypointDetailsFieldsListFormatter(
    private val context: Context,
    private val elevationFormatter: ElevationFormatter,
    private val distanceFormatter: DistanceFormatter,
    private val coordinateFormatter: CoordinateFormatter,
    private val dateFormatter: DateFormatter,
    private val bearingFormatter: BearingFormatter,
    private val collectionFormatter: CollectionNameFormatter,
    private val dataFieldListBuilderFactory: DetailsFormatters
) : ObservableTransformer<WaypointDetailsModel, DetailsFieldsAndItems> {

    /**
     * Each upstream model maps to exactly one DetailsFieldsAndItems, and an exception thrown
     * inside the map ends the stream with an error.
     */
    override fun apply(upstream: Observable<WaypointDetailsModel>): ObservableSource<DetailsFieldsAndItems> {
        return upstream.map { model: WaypointDetailsModel ->
            val isFromDifferentSystem = !CoordinateSystemCheck.needsConversion(
                model.waypointPoint.coordinateSystem,
                model.mapCoordinateSystem
            )
            // isFromDifferentSystem is true only when CoordinateSystemCheck.needsConversion
            // returns false. Navigation therefore requires needsConversion to return true and at
            // least one navigation-capable device.
            val isNavigationAllowed = !isFromDifferentSystem && model.hasNavigationCapableDevices
            // A new list is made for each model and passed to the builder as its last argument.
            // Each add call below appends to this list, so the call order is the display order,
            // and this same list is returned in the result.
            val dataFieldList = ArrayList<DataFieldAdapterModel>()
            // Shared formatters come from dataFieldListBuilderFactory, while bearing reference,
            // coordinate format, datum and distance system come from the model. A settings change
            // carried by a new emission therefore shows up in the next list.
            val fieldBuilder = DataFieldItemBuilder(
                dataFieldListBuilderFactory.context,
                dataFieldListBuilderFactory.resources,
                dataFieldListBuilderFactory.coordinateFormatter,
                dataFieldListBuilderFactory.elevationFormatter,
                dataFieldListBuilderFactory.speedFormatter,
                dataFieldListBuilderFactory.distanceFormatter,
                dataFieldListBuilderFactory.bearingFormatter,
                dataFieldListBuilderFactory.dateFormatter,
                dataFieldListBuilderFactory.collectionFormatter,
                dataFieldListBuilderFactory.durationFormatter,
                dataFieldListBuilderFactory.addressListTextHelper,
                dataFieldListBuilderFactory.assetTrackingStringFormatter,
                model.bearingReference,
                model.coordinateFormat,
                model.datum,
                model.distanceSystem,
                true,
                dataFieldList
            )
            // With no symbol the icon is null.
            val icon = model.waypointSymbol?.let {
                it.getSymbolIcon()
            }
            // A null or empty name falls back to the formatted creation date, or to the current
            // time when that date is also null.
            val name = model.waypointName?.takeIf { it.isNotEmpty() } ?: run {
                // if not provided use the created date as name
                (model.waypointCreatedDate ?: Date()).let {
                    dateFormatter.formatDate(it)
                }
            }

            fieldBuilder.addIconName(
                icon,
                name,
                buildDescription(model)
            )
            // The button row is added when navigation or export is allowed. With both allowed,
            // NAVIGATE is the primary button and the second flag is true. With only export
            // allowed, SHARE is primary and the flag is false.
            if (isNavigationAllowed || model.shouldShowExportButton) {
                fieldBuilder.addActionButtons(
                    if (isNavigationAllowed) DataFieldModelData.ActionButtonData.ActionButtonType.NAVIGATE else DataFieldModelData.ActionButtonData.ActionButtonType.SHARE,
                    (isNavigationAllowed && model.shouldShowExportButton)
                )
            }
            fieldBuilder.addCreatedDate(model.waypointCreatedDate)
            // When coordinates are hidden, no elevation row is added. Otherwise the waypoint's own
            // elevation wins over the map elevation, and with neither, addElevation is called with
            // null and false.
            if (!model.shouldHideCoordinate) {
                val elevation = model.waypointElevation?.let { ParcelableQuantityConverter.toQuantity(it) }
                val mapElevation = model.mapElevation?.let { ParcelableQuantityConverter.toQuantity(it) }
                when {
                    elevation != null -> fieldBuilder.addElevation(elevation)
                    mapElevation != null -> fieldBuilder.addMapElevation(mapElevation)
                    else -> fieldBuilder.addElevation(null, false)
                }
            }
            // Distance and bearing are both measured between the waypoint and the user location,
            // each converted to GeoPoint2d. The bearing also takes the optional declination.
            fieldBuilder.addDistance(
                GeoPointConverter.toGeoPoint2d(model.waypointPoint),
                GeoPointConverter.toGeoPoint2d(model.userLocation)
            )
            fieldBuilder.addBearing(
                GeoPointConverter.toGeoPoint2d(model.waypointPoint),
                GeoPointConverter.toGeoPoint2d(model.userLocation),
                model.declination?.let { ParcelableQuantityConverter.toQuantity(it) })
            fieldBuilder.addNote(model.waypointNote)
            // Each item is paired with its enabled flag. EDIT_COORDINATES additionally requires
            // that coordinates are not hidden.
            val menuItems = listOf(
                DetailsItem.RENAME to !isFromDifferentSystem,
                DetailsItem.EDIT_SYMBOL to !isFromDifferentSystem,
                DetailsItem.DELETE to !isFromDifferentSystem,
                DetailsItem.EDIT_COORDINATES to (!isFromDifferentSystem && !model.shouldHideCoordinate)
            )
            DetailsFieldsAndItems(dataFieldList, menuItems)
        }
    }

    /**
     * Builds the header subtitle from a distance text and a place text. The distance text is the
     * model's span, formatted in the display unit chosen for the distance system and that span. It
     * is null when either the system or the span is null.
     */
    private fun buildDescription(model: WaypointDetailsModel): String? {
        val distance = model.distanceSystem?.let { distanceSystem ->
            model.span?.let { span ->
                val displayUnit = DisplayUnits.displayUnitFor(distanceSystem, span)
                distanceFormatter.formatWithLabel(span, displayUnit)
            }
        }
        // Coordinates become the place text only when a coordinate format is set, the point is
        // valid and coordinates are not hidden.
        val location = if (model.coordinateFormat != null) {
            if (GeoMath.isValid(GeoPointConverter.toGeoPoint2d(model.waypointPoint)) && !model.shouldHideCoordinate) {
                formatCoordinates(
                    GeoPointConverter.toGeoPoint2d(model.waypointPoint),
                    model.coordinateFormat,
                    model.datum
                )
            } else {
                null
            }
        } else {
            null
        }
        // Reverse-geocoded text takes priority over formatted coordinates. For example, with a
        // distance text, an empty geocoding result and a formatted location, the second branch
        // combines distance and location. With no distance text, the geocoding result alone is
        // returned if present, and otherwise the location.
        return when {
            !distance.isNullOrEmpty() && !model.reverseGeocodingLocation.isNullOrEmpty() -> context.getString(
                R.string.distance_and_location_text_with_center_point,
                distance,
                model.reverseGeocodingLocation
            )
            !distance.isNullOrEmpty() && !location.isNullOrEmpty() -> context.getString(
                R.string.distance_and_location_text_with_center_point,
                distance,
                location
            )
            !distance.isNullOrEmpty() -> {
                distance
            }
            !model.reverseGeocodingLocation.isNullOrEmpty() -> {
                model.reverseGeocodingLocation
            }
            !location.isNullOrEmpty() -> {
                location
            }
            else -> null
        }
    }

    /**
     * Formats the point in the chosen format with the datum converted to its geo datum, then
     * passes the result through toWhitespaceString.
     */
    private fun formatCoordinates(
        point: GeoPoint2d,
        format: CoordinateFormat,
        datum: Datum
    ): String {
        return coordinateFormatter.toWhitespaceString(
            coordinateFormatter.formatCoordinate(point, format, datum.toGeoDatum())
        )
    }
}
