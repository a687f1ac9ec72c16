/*
 * Turns the editor's two text fields into a stream of view states. It starts from texts restored
 * from earlier edits, or otherwise from the original point formatted in the given format and
 * datum. A BehaviorRelay holds the current pair of texts. Each change is parsed on the computation
 * scheduler, converted to WGS84, and mapped to a ViewState that holds the header text, the valid
 * point and whether Save is shown. updateTopText and updateBottomText each replace one half of the
 * current pair.
 */
package ui.details.editcoordinates

import android.content.res.Resources
import app.coordinates.CoordinateFormatter
import app.coordinates.Coordinates
import com.garmin.android.apps.explore.R
import com.jakewharton.rxrelay2.BehaviorRelay
import geomath.CoordinateParser
import geomath.GeoDatum
import geomath.GeoMath
import geomath.GeoPoint2d
import io.reactivex.schedulers.Schedulers
import ui.settings.units.CoordinateFormat
import ui.settings.units.CoordinateFormat.DEGREES
import ui.settings.units.CoordinateFormat.DEGREES_MINUTES
import ui.settings.units.CoordinateFormat.DEGREES_MINUTES_SECONDS
import ui.settings.units.CoordinateFormat.MGRS
import ui.settings.units.CoordinateFormat.UTM

internal class EditCoordinatesViewModel(
    private val coordinateFormatter: CoordinateFormatter,
    private val coordinateParser: CoordinateParser,
    private val resources: Resources,
    private val originalPoint: GeoPoint2d,
    val datum: GeoDatum,
    val coordinateFormat: CoordinateFormat,
    initialTopBottom: EditCoordinatesBottomTopStrings?
) {

    private val originalCoordinates = coordinateFormatter.formatCoordinate(originalPoint, coordinateFormat, datum)
    /**
     * Restored texts take priority over the original point, so edits survive recreation of the
     * screen.
     */
    val initialTopBottom = initialTopBottom ?: originalCoordinates.toTopBottom()

    /**
     * Lat/lon formats label the top field latitude and the bottom field longitude. UTM and MGRS
     * label the top field easting and the bottom field northing.
     */
    val labels = when (coordinateFormat) {
        DEGREES, DEGREES_MINUTES, DEGREES_MINUTES_SECONDS -> EditCoordinatesBottomTopStrings(
            resources.getString(R.string.section_title_latitude),
            resources.getString(R.string.section_title_longitude)
        )
        UTM, MGRS -> EditCoordinatesBottomTopStrings(
            resources.getString(R.string.section_title_easting),
            resources.getString(R.string.section_title_northing)
        )
    }

    /**
     * Because the relay is created with a default value, it always has a value, which the `!!` in
     * the update methods depends on.
     */
    private val stateRelay: BehaviorRelay<EditCoordinatesBottomTopStrings> = BehaviorRelay.createDefault(this.initialTopBottom)

    // Order in which the two entered texts are passed to the coordinate parser.
    val EditCoordinatesBottomTopStrings.orderedStrings: Pair<String, String>
        get() = when (coordinateFormat) {
            DEGREES, DEGREES_MINUTES, DEGREES_MINUTES_SECONDS -> top to bottom
            // For UTM, a top text of "zone easting" and a bottom text of northing reach the parser
            // as (northing, "zone easting").
            UTM, MGRS -> bottom to top
        }

    /**
     * For UTM and MGRS, the zone and easting are joined by a space in the top field, and the
     * northing goes in the bottom field.
     */
    fun Coordinates.toTopBottom(): EditCoordinatesBottomTopStrings {
        return when (this) {
            is Coordinates.LatLon -> EditCoordinatesBottomTopStrings(latitude, longitude)
            is Coordinates.Utm -> EditCoordinatesBottomTopStrings("$zone $easting", northing)
            is Coordinates.Mgrs -> EditCoordinatesBottomTopStrings("$zone $easting", northing)
        }
    }

    /**
     * Each access builds a new chain. A subscriber receives the current texts at once and then
     * every later update.
     */
    private val updatedPointStream
        get() = stateRelay
            .observeOn(Schedulers.computation())
            .map { topBottom ->
                val (top, bottom) = topBottom.orderedStrings
                val geoPoint = coordinateParser.parse(top, bottom, datum)
                coordinateFormatter.toWgs84(geoPoint, datum)
            }

    private fun formatPoint(point: GeoPoint2d): String {
        // A point that GeoMath rejects is shown as the no-data string instead of a formatted
        // coordinate.
        return if (!GeoMath.isValid(point)) resources.getString(R.string.info_field_value_no_data)
        else coordinateFormatter.toWhitespaceString(coordinateFormatter.formatCoordinate(point, coordinateFormat, datum))
    }

    val viewStateStream
        get() = updatedPointStream.map { point ->
            val headerText = formatPoint(point)
            // Save appears only for a valid point whose formatted text differs from the original's
            // formatted text, so entering a coordinate that formats to the same text hides Save.
            // An invalid point is passed on as null.
            ViewState(
                updatedPoint = point.takeIf { GeoMath.isValid(it) },
                isSaveMenuItemVisible = GeoMath.isValid(point) && headerText != coordinateFormatter.toWhitespaceString(originalCoordinates),
                headerText = headerText
            )
        }

    fun updateBottomText(bottomText: String) {
        // Copies the current pair with only the bottom text replaced, so the top text keeps its
        // last value.
        stateRelay.accept(stateRelay.value!!.copy(bottom = bottomText))
    }

    fun updateTopText(topText: String) {
        stateRelay.accept(stateRelay.value!!.copy(top = topText))
    }

    data class ViewState(val updatedPoint: GeoPoint2d?, val isSaveMenuItemVisible: Boolean, val headerText: String)

    data class EditCoordinatesBottomTopStrings(val top: String, val bottom: String)
}
