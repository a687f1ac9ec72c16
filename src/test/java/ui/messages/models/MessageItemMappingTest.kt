/*
 * Checks MessageEntity.toMessageItem. The position, speed and elevation carry over, and a course
 * of 180 becomes π. Status 2 is kept while status 4 becomes null. Without a GPS fix the point is
 * dropped although the coordinates are set.
 */
package ui.messages.models

import app.device.UnitId
import com.garmin.explore.database.inreach.messages.tables.MessageEntity
import com.garmin.explore.devicedefs.smart.GpsFixType
import geomath.ParcelableLength
import geomath.ParcelableSpeed
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MessageItemMappingTest {
    /**
     * Entities differ only in status and fix type; the position and quantities are the same in
     * every call.
     */
    private fun entity(status: Int, fix: GpsFixType?) = MessageEntity(
        uuid = UUID.randomUUID(), deviceUnitId = UnitId(7u), threadUuid = UUID.randomUUID(), category = 0,
        creationDate = Date(0), receivedDate = null, appModificationDate = null, deviceModificationDate = null,
        status = status, content = "hi", gpsFixType = fix, positionLat = 45.0, positionLon = 7.0,
        speed = 2.5, elevation = 120.0, course = 180.0, shouldNotify = false, presetId = null, notificationId = null
    )

    @Test
    fun carriesThePositionAndQuantitiesInBaseUnits() {
        val item = entity(status = 2, fix = GpsFixType.THREE_D).toMessageItem()

        assertEquals(45.0, item.point!!.latitude, 0.0)
        assertEquals(ParcelableSpeed(2.5), item.speed)
        assertEquals(ParcelableLength(120.0), item.elevation)
        // The entity's course of 180.0 comes out as π, so degrees are converted to radians; the
        // 1e-12 delta allows for floating-point rounding.
        assertEquals(Math.PI, item.course!!.value, 1e-12)
        assertEquals(2, item.status)
    }

    @Test
    fun dropsThePositionWithoutAFixAndSuppressesPresetStatuses() {
        // The coordinates 45.0 and 7.0 are still present, so the missing fix alone removes the
        // point.
        val item = entity(status = 4, fix = null).toMessageItem()

        assertNull(item.point)
        // Status 4 comes out as null, unlike status 2 in the test above.
        assertNull(item.status)
    }
}
