/*
 * Plain JVM tests of WaypointDetailsViewModel. Values pushed into its input relays must land in
 * its model, and a stored waypoint must also be published on the output relay. The first test
 * feeds a whole WaypointEntity; the second feeds single inputs and reads the model directly.
 */
package ui.waypoint

import app.display.symbolCode
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import com.garmin.explore.assets.Symbol
import com.garmin.explore.library.datastore.DbCoordinateSystem
import geomath.GeoPointConverter
import geomath.ParcelableQuantityConverter
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import rf.Distance

class WaypointDetailsViewModelTest {
    private val uuid = UUID.randomUUID()

    @Test
    fun aStoredWaypointFillsTheModelAndIsPublished() {
        val viewModel = WaypointDetailsViewModel(uuid)
        // Subscribes before any input so every published model is recorded; last() then picks the
        // one after the waypoint arrived.
        val published = viewModel.relay.test()
        val waypoint = WaypointEntity(
            uuid,
            WaypointEntity.DataPart(Date(1000), 12.5, 47.1, 8.3, DbCoordinateSystem.WGS84, "Hut", symbolCode(Symbol.AIRPORT)),
            PartHistory(), PartHistory(), null
        )

        viewModel.waypoint.accept(waypoint)

        val model = published.values().last()
        assertEquals("Hut", model.waypointName)
        // Latitude, elevation and symbol come from the DataPart arguments: 47.1 degrees, 12.5 m
        // and the code of Symbol.AIRPORT.
        assertEquals(47.1, GeoPointConverter.toGeoPoint2d(model.waypointPoint).latitude, 1e-9)
        assertEquals(12.5, ParcelableQuantityConverter.toQuantity(model.waypointElevation!!).meters, 1e-9)
        assertEquals(Symbol.AIRPORT, model.waypointSymbol)
        // The model reports an empty note for this entity, not null.
        assertEquals("", model.waypointNote)
    }

    @Test
    fun devicesMapElevationAndHiddenCoordinatesLandInTheirOwnFields() {
        val viewModel = WaypointDetailsViewModel(uuid)

        // Each input lands in a field of a different name: showOnMap sets
        // hasNavigationCapableDevices, length sets mapElevation and favorite sets
        // shouldHideCoordinate.
        viewModel.showOnMap.accept(true)
        viewModel.length.accept(ParcelableQuantityConverter.toParcelable(Distance(300.0)))
        viewModel.favorite.accept(true)

        assertTrue(viewModel.model.hasNavigationCapableDevices)
        assertEquals(300.0, ParcelableQuantityConverter.toQuantity(viewModel.model.mapElevation!!).meters, 1e-9)
        assertTrue(viewModel.model.shouldHideCoordinate)
        // A null length clears mapElevation, and none of these inputs turns shouldShowExportButton
        // on.
        viewModel.length.accept(null)
        assertNull(viewModel.model.mapElevation)
        assertFalse(viewModel.model.shouldShowExportButton)
    }
}
