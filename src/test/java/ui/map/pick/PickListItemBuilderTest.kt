/*
 * Checks the rows that PickListItemBuilder makes from a hand-built MapPickInfo, under Robolectric
 * with collaborators backed by the application's preferences. Each test reads the current unit
 * settings once, calls buildItems with the builder in scope, and then filters the rows by type.
 * One test traces how the engine's features become feature rows and which row leads the list. The
 * other checks that a track point's speed reaches its row.
 */
package ui.map.pick

import android.preference.PreferenceManager
import app.coordinates.CoordinateFormatter
import app.device.UnitId
import app.coordinates.Coordinates
import app.coordinates.ElevationFormatter
import app.settings2.UnitPreferences
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.database.inreach.livetrack.InReachTrackPoint
import com.garmin.explore.database.inreach.livetrack.createInReachTrackPoint
import com.garmin.explore.database.inreach.messages.dao.AllContacts
import com.garmin.explore.devicedefs.smart.GpsFixType
import com.garmin.explore.devicedefs.smart.LocationData
import com.garmin.explore.devicedefs.smart.TrackingPointInfo
import com.garmin.explore.devicedefs.smart.TrackingState
import com.garmin.mapengine.FeatureType
import com.garmin.mapengine.MapPick
import com.garmin.mapengine.MapPickResult
import com.garmin.mapengine.MapRegulatoryRegime
import com.garmin.network.ErrorParser
import com.squareup.moshi.Moshi
import config.ServiceConfig
import geolocation.CountryProviders
import geolocation.GeolocationPreferences
import geolocation.GeolocationService
import geomath.DatumConverter
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.MapViewport
import geomath.Rect2
import geomath.ScreenPoint
import geomath.UtmConverter
import java.util.Date
import java.util.UUID
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import providers.ChinaFeatures
import rf.Distance
import rf.Speed
import ui.messages.MessagesDataSource

/** A pick on the map lists the map features under the tap, one row a name, in the engine's order. */
@RunWith(RobolectricTestRunner::class)
class PickListItemBuilderTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The geolocation preferences and the tests' unit preferences both read this one default
     * shared-preferences store.
     */
    private val rxPreferences = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context))
    private val geolocation = GeolocationPreferences(
        GeolocationService(ServiceConfig.GeolocationServiceConfig(ErrorParser(Moshi.Builder().build(), emptyList()), OkHttpClient())),
        context, rxPreferences, CountryProviders(context, GeolocationPreferences.PreferenceValues(context, rxPreferences)), ChinaFeatures())

    // The pick holds no messages, so the messaging store is never asked.
    private val messages = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        .let { it.javaClass.getMethod("allocateInstance", Class::class.java).invoke(it, MessagesDataSource::class.java) } as MessagesDataSource

    private val builder = PickListItemBuilder(geolocation, messages,
        CoordinateFormatter(context, UtmConverter(), DatumConverter()), ElevationFormatter(context.resources))

    /**
     * Only the title, ordering and bounding rectangle vary from feature to feature. Every other
     * MapPick field is blank or zero and the type is always Point, so those three values alone
     * decide the feature rows.
     */
    private fun feature(title: String, ordering: Int, mbr: GeoRect2) =
        MapPick(title, "", "", 0, 0, ordering, 0, mbr, FeatureType.Point)

    @Test
    fun aPickListsTheFeaturesUnderTheTapOnceEachByTheirOrder() {
        val at = GeoPoint2d(45.0, 7.0)
        // Both boxes bracket the tapped 45.0, 7.0. The lake spans 0.2 degrees each way and the
        // peak spans 0.02, so the two Lake features differ only in box and ordering.
        val lake = GeoRect2(45.1, 6.9, 44.9, 7.1, GeoCoordinateSystem.WGS84)
        val peak = GeoRect2(45.01, 6.99, 44.99, 7.01, GeoCoordinateSystem.WGS84)
        val request = MapPickRequest(ScreenPoint(200, 400), Rect2(190, 390, 210, 410), at, peak,
            MapViewport.create(0f, Rect2(400, 800), at))
        val info = MapPickInfo(request,
            MapPickResult(MapRegulatoryRegime.WORLD, GeoCoordinateSystem.WGS84,
                listOf(feature("Lake", 5, peak), feature("Peak", 2, peak), feature("Lake", 1, lake))),
            emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyMap(), Distance(1200.0), null,
            Coordinates.LatLon("", ""), emptyList(), AllContacts(emptyList<Any>(), emptyList<Any>()), emptyList(), false, false)
        val units = UnitPreferences(context.resources, rxPreferences).unitSettingsObservable.blockingFirst()

        // buildItems is an extension declared as a member of the builder, so it can only be called
        // with the builder in scope, which is why the call sits in a with block.
        val rows = with(builder) { info.buildItems(units) }

        // Sorted by ordering, the features are Lake 1 (lake box), Peak 2 and Lake 5 (peak box).
        // The expected list keeps each title once, with the box of its lowest-ordering feature, so
        // the later Lake is dropped.
        assertEquals(listOf(MapPickItem.Feature("Lake", lake), MapPickItem.Feature("Peak", peak)),
            rows.filterIsInstance<MapPickItem.Feature>())
        // The new-waypoint row comes before every feature row and holds the tapped point and the
        // Distance of 1200 that was given to MapPickInfo.
        assertEquals(MapPickItem.NewWaypoint(at, Distance(1200.0)), rows.first())
    }

    @Test
    fun aTrackPointRowShowsThePointsSpeed() {
        val at = GeoPoint2d(45.0, 7.0)
        val area = GeoRect2(45.01, 6.99, 44.99, 7.01, GeoCoordinateSystem.WGS84)
        val point = InReachTrackPoint.DEFAULT.createInReachTrackPoint(UnitId(3_000_000_001u), 45.0, 7.0, 410.0, Date(1_000),
            LocationData.DataType.INREACH_TRACKING, UUID.randomUUID(), GpsFixType.THREE_D, 90.0, 1.5, TrackingState.Normal, TrackingPointInfo.PointType.NORMAL)
        // This pick has no engine features and a null distance, so the one track point in the
        // fourth argument is the only thing under test.
        val info = MapPickInfo(MapPickRequest(ScreenPoint(200, 400), Rect2(190, 390, 210, 410), at, area, MapViewport.create(0f, Rect2(400, 800), at)),
            MapPickResult(MapRegulatoryRegime.WORLD, GeoCoordinateSystem.WGS84, emptyList()),
            emptyList(), listOf(point), emptyList(), emptyList(), emptyList(), emptyMap(), null, null,
            Coordinates.LatLon("", ""), emptyList(), AllContacts(emptyList<Any>(), emptyList<Any>()), emptyList(), false, false)
        val units = UnitPreferences(context.resources, rxPreferences).unitSettingsObservable.blockingFirst()

        val row = with(builder) { info.buildItems(units) }.filterIsInstance<MapPickItem.InReachTrackPoint>().single()

        // The expected Speed wraps the same 1.5 that was given to the point, so the row keeps the
        // point's speed as it was given rather than a value formatted for the unit settings.
        assertEquals(Speed(1.5), row.speed)
    }
}
