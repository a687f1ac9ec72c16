/*
 * Checks CoordinateSystemMapper's ids: every DbCoordinateSystem survives toId then fromId, a null
 * or unknown id such as 7 reads as WGS84, and the stored ids for GCJ02 and WGS84 equal the codes
 * sent over sync.
 */
package app.library.entity

import app.sync.mapping.toCode
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.sync.SyncCoordinateSystem
import org.junit.Assert.assertEquals
import org.junit.Test

class CoordinateSystemMapperTest {

    @Test
    fun storedIdsRoundTripAndUnknownOrMissingIdsReadAsWgs84() {
        DbCoordinateSystem.values().forEach {
            assertEquals(it, CoordinateSystemMapper.fromId(CoordinateSystemMapper.toId(it)))
        }
        assertEquals(DbCoordinateSystem.WGS84, CoordinateSystemMapper.fromId(null))
        assertEquals(DbCoordinateSystem.WGS84, CoordinateSystemMapper.fromId(7))
        // The stored column and the sync wire use the same codes.
        assertEquals(SyncCoordinateSystem.GCJ02.toCode(), DbCoordinateSystem.GCJ02.id)
        assertEquals(SyncCoordinateSystem.WGS84.toCode(), DbCoordinateSystem.WGS84.id)
    }
}
