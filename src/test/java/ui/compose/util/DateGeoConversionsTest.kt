/*
 * Checks that toGeomathTrackPoint turns a Location rule into a rectangle. The rule's first
 * coordinate pair becomes the top-left corner, the second pair becomes the bottom-right, and GCJ02
 * is carried across as GeoCoordinateSystem.GCJ02.
 */
package ui.compose.util

import com.garmin.explore.library.datastore.CollectionRule
import com.garmin.explore.library.datastore.DbCoordinateSystem
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

class DateGeoConversionsTest {

    @Test
    fun locationRuleBecomesARectFromItsNorthwestToItsSoutheastCorner() {
        val rule = CollectionRule.Location(UUID.randomUUID(), 40.0, 116.0, 39.0, 117.0, DbCoordinateSystem.GCJ02)

        val rect = rule.toGeomathTrackPoint()

        assertEquals(GeoPoint2d(40.0, 116.0, GeoCoordinateSystem.GCJ02), rect.topLeft)
        assertEquals(GeoPoint2d(39.0, 117.0, GeoCoordinateSystem.GCJ02), rect.bottomRight)
    }
}
