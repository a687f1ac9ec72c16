/*
 * Runs the stopped-navigation job the way the foreground service wires it: a filter flow over
 * navigation events feeds a collector bound to the service. The service gets its map settings,
 * device cache and notifier by hand, then a cached device and a map navigation item are stored.
 * Collecting a start and a stop must post one notification and clear the map item.
 */
package devices.gdi

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.room.Room
import app.device.UnitId
import app.obnotix.NavigationNotifier
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.device.pairing.database.GcmCacheDaoProvider
import com.garmin.device.pairing.database.GcmCacheRoomDatabase
import com.garmin.explore.devicedefs.pairing.DeviceCategories
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType
import com.garmin.explore.deviceinteraction.SingleUseHolder
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate.NavigationEvent
import device.pairing.IndividualDeviceRecord
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.map.MapSettingsRepository

/** The foreground service's stopped-navigation job, through its own filter flow and collector. */
@RunWith(RobolectricTestRunner::class)
class GdiForegrounderServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The in-memory database allows main-thread queries because the DAO is called directly on the
     * test thread; it is closed after each test.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, GcmCacheRoomDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun aStoppedNavigationIsNotifiedWithItsDeviceAndPointAndClearsTheMapItem() = runBlocking {
        val unit = UnitId(3_000_123u)
        // get() returns the service without running onCreate, so the fields the collector reads
        // are assigned below.
        val service = Robolectric.buildService(GdiForegrounderService::class.java).get()
        service.mapSettingsRepository = MapSettingsRepository(
            RxSharedPreferences.create(app.getSharedPreferences("map_settings", Context.MODE_PRIVATE))
        )
        service.gcmCacheDevicesDao = GcmCacheDaoProvider(db).getGcmCacheDevicesDao()
        service.serviceSettings = NavigationNotifier(app)
        // The saved device shares the stop event's unit id, and its displayName is the device name
        // that appears in the notification text.
        service.gcmCacheDevicesDao.saveDevice(
            IndividualDeviceRecord(
                unitId = unit, applicationKey = "key", productDisplayName = "Handheld", productNumber = "3968",
                softwareVersion = "2.10", categories = DeviceCategories(setOf("outdoor")), vendorDeviceXml = null,
                lastConnectedTimestamp = 5L, displayName = "Trail unit", connectionType = DeviceConnectionType.BLE,
                macAddress = "AA:BB:CC:DD:EE:FF", gbleEdiv = null, gbleRand = null, gbleLongTermKey = null,
                isConnected = true,
            )
        )
        // The location and scale must be set before collection: the notification's link is built
        // from them and they are cleared afterwards.
        service.mapSettingsRepository.setNavigationItemLocation(ParcelableGeoPoint2d(46.5, 7.25, GeoCoordinateSystem.WGS84))
        service.mapSettingsRepository.setNavigationItemScale(8f)

        // A start passes the filter by; only the stop is notified.
        NavigationStoppedFilterFlow(
            flowOf(SingleUseHolder(NavigationEvent.NavigationStarted), SingleUseHolder(NavigationEvent.NavigationStopped(unit, "Summit")))
        ).collect(StoppedNavigationCollector(service))

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        val notification = notifications.single()
        // Trace: the destination comes from the stop event ("Summit") and the device name from the
        // cached record ("Trail unit").
        assertEquals("Navigation to Summit stopped on Trail unit",
            notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        // The Float scale 8f is written into the link as "8.0".
        assertEquals("explore://map?centerLatitude=46.5&centerLongitude=7.25&scale=8.0",
            shadowOf(notification.contentIntent).savedIntent.data.toString())
        // Both map item values read back as null, so the stop consumed the navigation item.
        assertNull(service.mapSettingsRepository.getNavigationItemLocation())
        assertNull(service.mapSettingsRepository.getNavigationItemScale())
    }
}
