/*
 * Drives the weather data source that its factory builds over in-memory Room databases. It feeds
 * the source the requests a device unit sends and reads the results back through its Rx
 * observables. Each instance builds fresh databases when it is constructed, and the After hook
 * closes every one of them. The data handler given to the factory records which units had their
 * forecasts cleared, so a test can tell when marking a forecast notified reaches it. Within a
 * test, a location is added before forecasts name it, and results are read back only after both
 * steps.
 */
package devices.weather

import androidx.room.Room
import androidx.room.RoomDatabase
import app.device.UnitId
import app.messages.database.MessagesDatabaseAccessor
import app.model.LatLng
import app.model.LocationCommand
import app.model.LocationId
import app.model.LocationSpec
import com.garmin.device.pairing.database.PairingDatabaseProvider
import com.garmin.explore.database.inreach.messages.RoomMessagesDatabase
import com.garmin.explore.database.inreach.weather.RoomWeatherDatabase
import com.garmin.explore.devicedefs.smart.Capabilities.InReachCapability
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.devicedefs.smart.Weather.Forecast.ForecastStatus
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManagerFactory
import com.garmin.explore.deviceinteraction.weather.InReachWeatherManager
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import weather.WeatherDatabaseWrapper

/**
 * The device's weather traffic through the data source that the app's factory builds: a location
 * the device adds and the forecasts it reports are stored and read back per location as the
 * views' model; a location the device removes goes with its forecasts.
 */
@RunWith(RobolectricTestRunner::class)
class WeatherDataSourceTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Every database that db() builds is recorded here, so close() can shut each one after the
     * test.
     */
    private val databases = mutableListOf<RoomDatabase>()
    /**
     * Builds an in-memory database of the given Room class. Main-thread queries are allowed so
     * that DAO calls made on the test thread don't throw.
     */
    private fun <T : RoomDatabase> db(type: Class<T>): T =
        Room.inMemoryDatabaseBuilder(context, type).allowMainThreadQueries().build().also { databases += it }

    /**
     * The one wrapper supplies both the DAO and the repository that the factory takes, so both
     * work on the same database.
     */
    private val weather = WeatherDatabaseWrapper(db(RoomWeatherDatabase::class.java))
    /**
     * Units whose forecasts the handler was asked to clear, in call order.
     */
    private val cleared = mutableListOf<UnitId>()
    private val source = WeatherDataSourceFactory.newInstance(
        weather.getWeatherDao(),
        MessagesDatabaseAccessor(db(RoomMessagesDatabase::class.java)).createCapabilityDao(InReachCapability.values().toSet()),
        weather.getRepository(),
        GfdiSupportedCapabilityManagerFactory.createManager(
            PairingDatabaseProvider(context).createConnectCapabilitiesDaoProvider().createConnectCapabilitiesDao()
        ),
        object : InReachWeatherManager.WeatherDataHandler {
            // Storing does nothing; only clearing is recorded.
            override suspend fun storeForecasts(deviceUnitId: UnitId, forecasts: List<Weather.Forecast>) = Unit
            override suspend fun clearForecasts(deviceUnitId: UnitId) { cleared += deviceUnitId }
        },
    )
    private val unit = UnitId(7u)

    @After
    fun close() = databases.forEach { it.close() }

    /**
     * Builds a forecast for the location with the given type and status. The date fields take the
     * created time, except one that is a day (86_400_000 ms) later, and the trailing optional
     * fields are null.
     */
    private fun forecast(location: LocationId, type: Weather.Forecast.Type, status: ForecastStatus?, created: Long) =
        Weather.Forecast(
            UUID.randomUUID(), location, LatLng(46.5, 7.9), type, Weather.Forecast.Provider.OCENS, status, false,
            Date(created), Date(created), Date(created + 86_400_000), Date(created), null, null, null,
        )

    @Test
    fun reportedForecastsReadBackPerLocation() = runBlocking(Dispatchers.IO) {
        // A fixed location named Hut is added through a settings request before any forecast names
        // it.
        val hut = LocationSpec.Fixed(UUID.randomUUID(), Date(1_000), LatLng(46.5, 7.9), "Hut")
        source.handleSettingsRequest(unit, Weather.ServiceModel.SettingsRequest(LocationCommand.Update(hut)))
        val here = LocationId.Fixed(hut.uuid)
        val older = forecast(here, Weather.Forecast.Type.BASIC, ForecastStatus.Ready, 10_000)
        val newer = forecast(here, Weather.Forecast.Type.PREMIUM, ForecastStatus.Loading, 20_000)
        val marine = forecast(here, Weather.Forecast.Type.MARINE, ForecastStatus.Ready, 15_000)
        // A forecast without a status isn't stored.
        val broken = forecast(here, Weather.Forecast.Type.BASIC, null, 30_000)
        source.handleWeatherRequest(unit, Weather.ServiceModel.WeatherRequest(listOf(older, newer, marine, broken)))

        val model = source.getLocationForecasts(unit, hut.uuid).blockingFirst()
        assertEquals("Hut", model.name)
        // Of the two land forecasts, newer (20_000, PREMIUM, Loading) is expected as the latest,
        // and older (10_000, BASIC, Ready) as the last received. The marine forecast at 15_000
        // fills only the marine slot.
        assertEquals(newer.uuid, model.latestLandForecast?.uuid)
        assertEquals(older.uuid, model.lastReceivedLandForecast?.uuid)
        assertEquals(marine.uuid, model.latestMarineForecast?.uuid)
        // 20_000 is the newest created time among the stored forecasts. The unstored forecast at
        // 30_000 does not move it.
        assertEquals(Date(20_000), model.modifiedTime)

        // Deleting the location by its fixed id leaves the unit with no location models at all.
        source.handleSettingsRequest(unit, Weather.ServiceModel.SettingsRequest(LocationCommand.Delete(here)))
        assertEquals(emptyList<WeatherLocationModel>(), source.getAllLocationForecasts(unit).blockingFirst())
    }

    @Test
    fun currentPositionForecastAndNotificationIds() = runBlocking(Dispatchers.IO) {
        // Before any id is stored, the next notification id is expected to be 2_000_000.
        assertEquals(2_000_000, source.getNextNotificationId())
        val current = forecast(LocationId.CurrentLocationId, Weather.Forecast.Type.BASIC, ForecastStatus.Ready, 5_000)
        // The current-position forecast arrives through a forecast response with status OK, not
        // through a weather request.
        source.handleForecastResponse(unit, Weather.ServiceModel.RequestForecastResponse(Weather.ServiceModel.Status.OK, listOf(current)))
        // The current position (no location uuid) is observed as the unit's forecasts without a location.
        assertEquals(Unit, source.newForecastForLocation(unit, null, 1_000).blockingFirst())
        // The same forecast gets 2_000_004 and then 9. The next id expected afterwards is
        // 2_000_005, one past 2_000_004, so the later, smaller id does not pull it back.
        source.setWeatherNotificationId(current.uuid, 2_000_004)
        source.setWeatherNotificationId(current.uuid, 9)
        assertEquals(2_000_005, source.getNextNotificationId())

        // Marking the stored forecast notified reaches the handler's clearForecasts once for its
        // unit. An unknown uuid adds no further call.
        source.markForecastNotified(listOf(current.uuid))
        assertEquals(listOf(unit), cleared)
        source.markForecastNotified(listOf(UUID.randomUUID()))
        assertEquals(listOf(unit), cleared)
        // For unit 99, which this test never used, cancelRequests returns null.
        assertNull(source.cancelRequests(UnitId(99u)))
    }
}
