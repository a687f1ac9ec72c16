/*
 * Checks that JsonLineConverter keeps each point's optional fields tied to that point when it
 * reads web points into a polyline and writes them back. A point that lacks a value must read back
 * null, even when the next point has one. Both tests check the first point's nulls.
 */
package com.garmin.explore.sync.json.serializationconverter

import com.garmin.explore.sync.json.WebLinePartJson
import com.garmin.sync.SyncCoordinateSystem
import java.util.Date
import org.junit.Assert.assertNull
import org.junit.Test

/** Named points of a web line read into a points record and written back. */
class JsonLineConverterTest {
    private val converter = JsonLineConverter("Point")

    @Test
    fun aPointWithoutIconDoesNotTakeTheIconOfTheNextPoint() {
        // Only the second point sets the three optional integers; if nulls were dropped instead of
        // kept in place, the first point would read back the second point's values.
        val points = listOf(
            WebLinePartJson.NamedPoint(45.0, 7.0, "Start", null, null, null, null, null, null),
            WebLinePartJson.NamedPoint(45.1, 7.1, "Hut", null, 12, 3, 4, null, null),
        )
        val record = converter.createPolyline(false, Date(0), points, emptyList(), SyncCoordinateSystem.WGS84, emptyList(), emptyList(), emptyList())

        val start = converter.toNamedPoints(record).first()
        assertNull(start.icon)
        assertNull(start.fitType)
        assertNull(start.messageIndex)
    }

    @Test
    fun aPointWithoutAssetStateDoesNotTakeTheStateOfTheNextPoint() {
        // Only the last field of the second generic point is set, to 2, so the first point must
        // still read back a null asset state.
        val points = listOf(
            WebLinePartJson.GenericPoint(45.0, 7.0, null, null, null, null, null, null, null, null),
            WebLinePartJson.GenericPoint(45.1, 7.1, null, null, null, null, null, null, null, 2),
        )
        val record = converter.createPolyline(false, Date(0), emptyList(), points, SyncCoordinateSystem.WGS84, emptyList(), emptyList(), emptyList())

        assertNull(converter.toGenericPoints(record).first().assetState)
    }
}
