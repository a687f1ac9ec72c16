/*
 * Checks how toPlayRequest maps each LocationRequest field onto the Play services request, and how
 * toPriorityCode maps a priority to its Play code.
 */
package play

import org.junit.Assert.assertEquals
import org.junit.Test

class LocationRequestMapperTest {
    @Test
    fun eachFieldReachesThePlayRequestAndExpirationOnlyWhenSet() {
        val play = LocationRequest(
            intervalMillis = 1000L,
            fastestIntervalMillis = 100L,
            priority = LocationRequest.Priority.HIGH_ACCURACY,
            numUpdates = 1,
        ).toPlayRequest()
        assertEquals(1000L, play.interval)
        assertEquals(100L, play.fastestInterval)
        assertEquals(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY, play.priority)
        assertEquals(1, play.numUpdates)
        // No expirationDuration was given, so the duration stays Long.MAX_VALUE; one of 5000 ms is
        // carried through as is.
        assertEquals(Long.MAX_VALUE, play.durationMillis)
        assertEquals(5000L, LocationRequest(expirationDuration = 5000L).toPlayRequest().durationMillis)
        assertEquals(
            com.google.android.gms.location.LocationRequest.PRIORITY_NO_POWER,
            toPriorityCode(LocationRequest.Priority.NO_POWER),
        )
    }
}
