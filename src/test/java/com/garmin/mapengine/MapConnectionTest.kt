/*
 * Checks how source names map to connection groups and back, and how a list of connection types
 * folds into one route flag value. groupTypeFor ignores case, gives EmptyType for "base", and
 * keeps a name it does not know inside UnknownConnectionType.
 */
package com.garmin.mapengine

import org.junit.Assert.assertEquals
import org.junit.Test

class MapConnectionTest {

    @Test
    fun decorationsGroupByKnownSourceNamesIgnoringCase() {
        assertEquals(ConnectionType.EmptyType, MapConnection.groupTypeFor("base"))
        assertEquals(ConnectionType.ColorAerialImagery(true), MapConnection.groupTypeFor("HYBRID_CDOQQ"))
        assertEquals(ConnectionType.UnknownConnectionType("XYZ"), MapConnection.groupTypeFor("XYZ"))
        // Each group's source name leads back to the same group.
        for (name in listOf("TP", "DAE", "HEMA", "CDOQQ", "HYBRID_CDOQQ", "NOAAHD", "XYZ")) {
            assertEquals(name, MapConnection.groupTypeFor(name).toSourceName())
        }
        // canonicalSourceName upper-cases: "noaaos" becomes "NOAAOS".
        assertEquals("NOAAOS", "noaaos".canonicalSourceName())
    }

    @Test
    fun routeConnectionFlagsAreOredAndEmptyTypeSkipped() {
        // 68 is the bitwise OR of the traffic and toll flags.
        assertEquals(68, listOf(ConnectionType.TrafficType, ConnectionType.TollType).toRouteConnectionType().type)
        // EmptyType contributes no bits, so a list of only that gives 0.
        assertEquals(0, listOf(ConnectionType.EmptyType).toRouteConnectionType().type)
        // Types without a flag of their own count as 2.
        assertEquals(2 or 32, listOf(ConnectionType.CarType, ConnectionType.TruckType, ConnectionType.EmptyType).toRouteConnectionType().type)
    }
}
