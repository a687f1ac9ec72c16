/*
 * Checks MapSettingsRepository over a real shared preferences file. Values written through one
 * repository instance are read back by a fresh one, so what is checked is what reached storage.
 * The legacy test writes raw keys straight into the preferences before building a repository, then
 * checks both the values returned and what was written back.
 */
package ui.map

import android.content.Context
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.mapengine.ConnectionType
import geomath.GeoCoordinateSystem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.navigationv2.viewmodel.AttributeType

/** The map screen's state and settings are kept in its preferences and read back by a new repository. */
@RunWith(RobolectricTestRunner::class)
class MapSettingsRepositoryTest {

    private val preferences =
        RuntimeEnvironment.getApplication().getSharedPreferences("map_settings", Context.MODE_PRIVATE)

    /**
     * Each call builds a new repository over the same preferences file.
     */
    private fun repository() = MapSettingsRepository(RxSharedPreferences.create(preferences))

    /**
     * Only latitude and scale vary; mode, rotation, saved mode, longitude 7.25 and coordinate
     * system stay fixed.
     */
    private fun state(latitude: Double, scale: Float) = MapViewControllerRestorableState(
        MAP_MODE_UNLOCKED, 90f, SavedMapMode.LOCKED_COURSE_UP, scale, latitude, 7.25, GeoCoordinateSystem.WGS84
    )

    @Test
    fun savedMapStateAndSettingsAreReadBack() {
        // A latitude with nine decimals must come back equal, which a float would not hold.
        repository().saveMapState(state(46.123456789, 4096f))
        repository().setSelectedMapConnectionGroup(ConnectionType.TruckType)
        repository().setNavigationAttributesOrdered(listOf(AttributeType.Speed, AttributeType.Distance))

        val repository = repository()
        assertEquals(state(46.123456789, 4096f), repository.getMapState())
        assertEquals(ConnectionType.TruckType, repository.getSelectedMapConnectionGroup())
        assertEquals(listOf(AttributeType.Speed, AttributeType.Distance), repository.getNavigationAttributesOrdered())
    }

    @Test
    fun onlyAMovedCenterRefreshesTheLastViewedTimestamp() {
        val repository = repository()
        repository.saveMapState(state(46.0, 2048f))
        repository.setTimestampLastViewedLocation(0)

        // Only the scale changes and the centre stays put, so the timestamp stays at 0.
        repository.saveMapState(state(46.0, 8192f))
        assertEquals(0L, repository.getTimestampLastViewedLocation())
        // Moving the latitude from 46 to 47 sets the timestamp to a value other than 0.
        repository.saveMapState(state(47.0, 8192f))
        assertNotEquals(0L, repository.getTimestampLastViewedLocation())
    }

    @Test
    fun legacyFloatCenterIsMigratedAndUnknownAttributesFallBackToTheDefaultOrder() {
        // Writes the old float latitude key and an attribute list naming one unknown attribute.
        preferences.edit().putFloat("map_state_center_latitude", 12.5f)
            .putString("navigation_attributes_ordered", "Speed;Nothing").commit()

        val repository = repository()
        // 12.5 is exact as a float, so the migrated value is compared with zero tolerance. It is
        // also stored as a string under the _double key.
        assertEquals(12.5, repository.getCenterLatitude(), 0.0)
        assertEquals(12.5, preferences.getString("map_state_center_latitude_double", null)!!.toDouble(), 0.0)
        // Because Nothing is unknown, the whole stored order is replaced by primary followed by
        // secondary, and Speed alone is not kept.
        assertEquals(AttributeType.primary + AttributeType.secondary, repository.getNavigationAttributesOrdered())
    }
}
