/*
 * Checks three mappings. A rendered-type mask decodes into a list of map types that gives the map
 * label and the vector and unrendered checks. The native China regime maps to the GCJ02 coordinate
 * system. The WORLD regime maps back to its native twin.
 */
package com.garmin.mapengine

import geomath.GeoCoordinateSystem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.garmin.nativemapengine.MapRegulatoryRegime as NativeMapRegulatoryRegime

class MapResultMappingTest {

    @Test
    fun renderedMaskGivesTheMapTypesAndTheirLabel() {
        val types = mapTypesFromMask(MapRenderedType.TOPO_MAP.mask or MapRenderedType.BASE_MAP.mask or MapRenderedType.PARTIAL.mask)
        // The types come out in a fixed order, not in the order their masks were ORed.
        assertEquals(listOf(MapRenderedType.BASE_MAP, MapRenderedType.TOPO_MAP, MapRenderedType.PARTIAL), types)
        // The label for this set is "TP".
        assertEquals("TP", getMapTypeLabel(types))
        assertTrue(hasVectorMap(types))
        assertFalse(isUnrendered(types))
        // An empty list counts as unrendered.
        assertTrue(isUnrendered(emptyList()))
    }

    @Test
    fun chinaMapsUseTheShiftedCoordinateSystem() {
        val regime = NativeMapRegulatoryRegime.CHINA.toMapRegulatoryRegime()
        // CHINA maps to the shifted GCJ02 system.
        assertEquals(GeoCoordinateSystem.GCJ02, regime.toGeoCoordinateSystem())
        assertEquals(NativeMapRegulatoryRegime.WORLD, MapRegulatoryRegime.WORLD.toNativeMapRegulatoryRegime())
    }
}
