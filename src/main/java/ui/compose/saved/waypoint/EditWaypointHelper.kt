/*
 * Converts waypoints between their stored form and the editable text shown on the edit screen,
 * following the user's unit preferences. WaypointState.toUiState formats the WGS84 point in the
 * chosen coordinate format and datum. It formats elevation and depth in the base unit of the
 * chosen measure system and records that unit's label. EditWaypointUiState.toWaypoint reverses
 * this: it reorders the two coordinate fields, parses them in the current datum, converts the
 * point to WGS84 and parses elevation and depth with the recorded label. Both conversions are
 * member extensions, so callers need the helper in scope as a receiver, and isSameWaypoint
 * compares two states at display precision.
 */
package ui.compose.saved.waypoint

import android.content.res.Resources
import com.garmin.android.apps.explore.R
import app.coordinates.CoordinateFormatter
import app.coordinates.Coordinates
import app.coordinates.DisplayUnits
import app.coordinates.DistanceFormatter
import geomath.CoordinateParser
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.rounded
import geomath.toGeoDatum
import rf.Distance
import app.settings2.UnitPreferences
import ui.settings.units.CoordinateFormat
import ui.stringformat.DateFormatter
import java.util.Date
import kotlin.math.abs

class EditWaypointHelper(
    private val coordinateFormatter: CoordinateFormatter,
    private val unitsSettingsRepository: UnitPreferences,
    private val distanceFormatter: DistanceFormatter,
    private val dateFormatter: DateFormatter,
    private val coordinateParser: CoordinateParser,
    private val resources: Resources
) {
    /**
     * Returns the pair that fills the two coordinate fields. Degree formats give latitude and
     * longitude. MGRS and UTM give the zone and easting, joined by the
     * coordinates_whitespace_format string, followed by the northing. A null or invalid point puts
     * the no-data string in both fields.
     */
    fun formatCoordinates(point: GeoPoint2d?): FormattedCoordinate {
        return if (point != null && GeoMath.isValid(point)) {
            val formattedCoordinates = coordinateFormatter.formatCoordinate(
                point,
                unitsSettingsRepository.coordinateFormat,
                unitsSettingsRepository.datum.toGeoDatum()
            )

            when (formattedCoordinates) {
                is Coordinates.LatLon -> {
                    FormattedCoordinate(
                        formattedCoordinates.latitude,
                        formattedCoordinates.longitude
                    )
                }

                is Coordinates.Mgrs -> {
                    FormattedCoordinate(
                        resources.getString(
                            R.string.coordinates_whitespace_format,
                            formattedCoordinates.zone,
                            formattedCoordinates.easting
                        ),
                        formattedCoordinates.northing
                    )
                }

                is Coordinates.Utm -> {
                    FormattedCoordinate(
                        resources.getString(
                            R.string.coordinates_whitespace_format,
                            formattedCoordinates.zone,
                            formattedCoordinates.easting
                        ),
                        formattedCoordinates.northing
                    )
                }
            }
        } else {

            return FormattedCoordinate(
                resources.getString(R.string.info_field_value_no_data),
                resources.getString(R.string.info_field_value_no_data)
            )
        }
    }

    fun formatDate(date: Date): String =
        dateFormatter.format(date)

    /**
     * The coordinate fields are read in the format and datum selected when this is called.
     * Elevation and depth are read in the unit label stored in the state, which toUiState set from
     * the measure preference.
     */
    fun EditWaypointUiState.toWaypoint(): WaypointState {
        // For UTM and MGRS the second field, which holds the northing, reaches the parser first;
        // see orderCoordinates.
        val orderedCoordinates = orderCoordinates(
            FormattedCoordinate(
                this.formattedLatitude,
                this.formattedLongitude
            )
        )

        val datum = unitsSettingsRepository.datum.toGeoDatum()

        val centerPoint = coordinateParser.parse(
            orderedCoordinates.first,
            orderedCoordinates.second,
            datum
        ).let {
            // Parsing happens in the user's datum, and the result is then converted so the stored
            // center point is in WGS84.
            coordinateFormatter.toWgs84(it, datum)
        }

        val elevation = this.formattedElevation?.let {
            parseElevation(it, this.measurementUnit)
        }

        val depth = this.formattedDepth?.let {
            parseElevation(it, this.measurementUnit)
        }

        return WaypointState(
            uuid = this.uuid,
            name = this.name,
            centerPoint = centerPoint,
            elevation = elevation,
            depth = depth,
            notes = this.notes,
            iconRes = this.iconRes
        )
    }

    /**
     * Blank text means zero and text that is not a number means null. A negative number is taken
     * by absolute value, so "-12.5" parses as 12.5 in the given unit.
     */
    private fun parseElevation(raw: String?, inputUnit: String): Distance? {
        if (raw == null) return null
        if (raw.isBlank()) return Distance(0.0)
        try {
            return distanceFormatter.parseDistance(
                abs(raw.toFloat()),
                inputUnit
            )
        } catch (ex: NumberFormatException) {
            return null
        }
    }

    /**
     * The unit label comes from the base unit of the current measure system, and elevation and
     * depth are formatted in that same unit. This keeps the text and the label consistent for the
     * reverse parse in toWaypoint.
     */
    fun WaypointState.toUiState(): EditWaypointUiState {
        val formattedCoordinates = formatCoordinates(this.centerPoint)
        val satisfiedSystem = unitsSettingsRepository.measuresPreference.get()
        val baseUnit = DisplayUnits.baseUnitOf(satisfiedSystem)
        val unit = distanceFormatter.getUnitLabel(baseUnit)

        return EditWaypointUiState(
            uuid = this.uuid,
            name = this.name,
            formattedCreationDate = formatDate(this.creationDate),
            formattedLatitude = formattedCoordinates.first,
            formattedLongitude = formattedCoordinates.second,
            formattedElevation = this.elevation?.let {
                distanceFormatter.formatValue(it, baseUnit)
            },
            formattedDepth = this.depth?.let {
                distanceFormatter.formatValue(it, baseUnit)
            },
            measurementUnit = unit,
            notes = this.notes,
            iconRes = this.iconRes,
            recentSymbols = this.recentSymbols
        )
    }

    /**
     * Degree formats keep the fields as given, while UTM and MGRS swap them. For a pair built by
     * formatCoordinates, the parser therefore receives the northing first and the
     * zone-plus-easting text second.
     */
    private fun orderCoordinates(coordinates: FormattedCoordinate): Pair<String, String> {
        return when (unitsSettingsRepository.coordinateFormat) {
            CoordinateFormat.DEGREES,
            CoordinateFormat.DEGREES_MINUTES,
            CoordinateFormat.DEGREES_MINUTES_SECONDS -> {
                Pair(coordinates.first, coordinates.second)
            }

            CoordinateFormat.UTM, CoordinateFormat.MGRS -> {
                Pair(coordinates.second, coordinates.first)
            }
        }
    }


    /**
     * Elevation and depth count as equal when their formatted text matches. Values differing only
     * below display precision therefore compare as the same. Names are compared after trimming and
     * points after rounding to five decimals. Notes and uuid are not compared.
     */
    fun isSameWaypoint(
        firstWaypoint: WaypointState,
        secondWaypointState: WaypointState
    ): Boolean {

        // Uses the same base unit as toUiState, so elevation and depth are compared in the unit
        // the user currently sees.
        val satisfiedSystem = unitsSettingsRepository.measuresPreference.get()
        val baseUnit = DisplayUnits.baseUnitOf(satisfiedSystem)
        val elevationIsSame = distanceFormatter.formatMeasure(
            firstWaypoint.elevation,
            baseUnit
        ) == distanceFormatter.formatMeasure(
            secondWaypointState.elevation,
            baseUnit
        )

        val depthIsSame = distanceFormatter.formatMeasure(
            firstWaypoint.depth,
            baseUnit
        ) == distanceFormatter.formatMeasure(
            secondWaypointState.depth,
            baseUnit
        )

        return firstWaypoint.name.trim() == secondWaypointState.name.trim() &&
                firstWaypoint.centerPoint.rounded() == secondWaypointState.centerPoint.rounded() &&
                firstWaypoint.iconRes == secondWaypointState.iconRes &&
                elevationIsSame &&
                depthIsSame
    }
}
