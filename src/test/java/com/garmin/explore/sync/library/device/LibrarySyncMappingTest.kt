/*
 * Round-trips a stored GCJ02 waypoint through the device's part record and back, checking the
 * coordinate system, the position and the data part history, with the blank stored name replaced
 * on the way out.
 */
package com.garmin.explore.sync.library.device

import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import com.garmin.explore.devicedefs.smart.CoordinateSystem
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.library.datastore.DbCoordinateSystem
import geomath.GeoCoordinateSystem
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

class LibrarySyncMappingTest {

    @Test
    fun storedGcj02WaypointKeepsItsCoordinateSystemThroughTheDeviceRecord() {
        val stored = WaypointEntity(
            UUID.randomUUID(),
            WaypointEntity.DataPart(Date(5_000), 12.5, 31.2, 121.5, DbCoordinateSystem.GCJ02, "", 7),
            PartHistory(Date(9_000), 3, false),
            PartHistory(),
            null
        )

        // The second argument is used as the name when the stored name is blank; the stored name
        // here is empty, so the record carries Point 1.
        val record = stored.toPart(ExploreLibrarySyncService.WaypointPart.DATA, "Point 1")
        val data = record.dataPart!!
        assertEquals(CoordinateSystem.GCJ02, data.coordinateSystem)
        assertEquals("Point 1", data.name)
        // A blank stored name is replaced, so the edit time is marked derived.
        assertEquals(true, data.editTime!!.derived)

        // Converting back takes the transaction ID from the caller, so the history becomes
        // Date(9_000), 4 and derived true: the time is kept, the transaction is replaced and the
        // derived flag comes from the record.
        val back = record.toWaypoint(transactionId = 4)!!
        assertEquals(DbCoordinateSystem.GCJ02, back.coordinateSystem)
        assertEquals(GeoCoordinateSystem.GCJ02, back.coordinateSystem.toGeoCoordinateSystem())
        assertEquals(31.2, back.latitude!!, 0.0)
        assertEquals(PartHistory(Date(9_000), 4, true), back.dataPartHistory)
    }
}
