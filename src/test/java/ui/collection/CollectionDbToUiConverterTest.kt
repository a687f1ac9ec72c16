/*
 * Checks that CollectionDbToUiConverter.toLineModel turns a stored line's start position into a
 * GeoPoint2d tagged with the line's stored coordinate system. It also checks that the model gets
 * no coordinate when only one of latitude or longitude is set.
 */
package ui.collection

import app.library.entity.LineEntity
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CollectionDbToUiConverterTest {

    private val converter = CollectionDbToUiConverter()

    @Test
    fun storedLineStartGivesTheModelItsCoordinateInTheStoredSystem() {
        // The entity is built from only a uuid and type, and copy then fills the start fields.
        // GCJ02 is used instead of WGS84 so the assertion shows the stored system is carried over.
        val line = LineEntity(UUID.randomUUID(), LineType.TRACK)
            .copy(latitude = 39.9, longitude = 116.4, coordinateSystem = DbCoordinateSystem.GCJ02)

        val model = converter.toLineModel(line)

        assertEquals(GeoPoint2d(39.9, 116.4, GeoCoordinateSystem.GCJ02), model.coordinate)
        // A half-set position gives no coordinate at all.
        assertNull(converter.toLineModel(line.copy(longitude = null)).coordinate)
    }
}
