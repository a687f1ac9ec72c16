/*
 * Reads the four hemisphere abbreviations from string resources and hands them to the coordinate
 * parser through its config properties.
 */
package al

import android.content.res.Resources
import com.garmin.android.apps.explore.R
import geomath.CoordinateParser

/** The hemisphere letters of the app's strings, for the coordinate parser. */
class ResourceCardinalDirections(resources: Resources) : CoordinateParser.ParserConfig {
    /**
     * Each value is read once, at construction, so a later locale change needs a new instance to
     * take effect.
     */
    override val north: String = resources.getString(R.string.cardinalDirection_abbreviation_north)
    override val south: String = resources.getString(R.string.cardinalDirection_abbreviation_south)
    override val east: String = resources.getString(R.string.cardinalDirection_abbreviation_east)
    override val west: String = resources.getString(R.string.cardinalDirection_abbreviation_west)
}
