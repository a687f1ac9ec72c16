/*
 * Checks the conversions between the app's MapType and the engine's ConnectionType in both
 * directions. It also checks how rendered map types become connection types, and what
 * ConnectionsMapper produces from a list of connection types.
 */
package map

import com.garmin.mapengine.ConnectionType
import com.garmin.mapengine.MapRenderedType
import org.junit.Assert.assertEquals
import org.junit.Test
import ui.map.mapsettings.maps.ConnectionsMapper

class MapTypeConversionsTest {
    @Test
    fun mapTypesAndConnectionTypesConvertBothWays() {
        assertEquals(ConnectionType.TruckType, MapType.OSM16.toGarminMapType())
        assertEquals(ConnectionType.TrafficType, MapType.TPFIND.toGarminMapType())
        assertEquals(ConnectionType.ColorAerialImagery(true), MapType.HYBRID_CDOQQ.toGarminMapType())
        assertEquals(MapType.NAV, ConnectionType.HazardType.fromGarminMapType())
        // PedestrianType has no MapType counterpart, so the conversion returns null.
        assertEquals(null, ConnectionType.PedestrianType.fromGarminMapType())

        // A rendered OSM map makes the imagery hybrid; the NOAA HI chart is its own connection type.
        assertEquals(
            listOf(ConnectionType.TruckType, ConnectionType.ColorAerialImagery(true), ConnectionType.PedestrianType, null),
            listOf(MapRenderedType.OSM_MAP, MapRenderedType.CDOQQ_MAP, MapRenderedType.NOAAHI_MAP, MapRenderedType.NONE)
                .toRendererMapTypes()
        )
        // Two connection types expand into three map types, so the mapper's output is not
        // one-to-one with its input.
        assertEquals(
            listOf(MapType.OSM16, MapType.CDOQQ, MapType.HYBRID_CDOQQ),
            ConnectionsMapper()(listOf(ConnectionType.TruckType, ConnectionType.ColorAerialImagery(false)))
        )
    }
}
