/*
 * Runs WeatherDatabaseWrapper over an in-memory Room database that allows main-thread queries, so
 * the suspend DAO calls inside runBlocking and the blockingFirst reads all run on the test thread.
 * JUnit builds a new instance for each test, so each test gets a fresh database, which is closed
 * in @After. forecast() builds entities for one unit that differ only in location and status. The
 * capability test skips the DAO and queries the capability table with raw SQL to see how the
 * values are encoded in the columns.
 */
package weather

import androidx.room.Room
import app.device.UnitId
import app.model.LocationId
import app.weather.WeatherCapability
import app.weather.ForecastEntity
import app.weather.LandForecastDetailEntity
import app.weather.LocationEntity
import com.garmin.explore.database.inreach.weather.RoomWeatherDatabase
import com.garmin.explore.database.inreach.weather.dao.WeatherDao.InsertForecastResult
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.devicedefs.smart.Weather.Forecast.ForecastStatus
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A forecast stored through the wrapper's DAO reads back with its location and details; forecasts
 * of unknown or deleted locations are refused; clearAll empties the store.
 */
@RunWith(RobolectricTestRunner::class)
class WeatherDatabaseWrapperTest {

    private val roomDb = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RoomWeatherDatabase::class.java)
        .allowMainThreadQueries().build()
    private val wrapper = WeatherDatabaseWrapper(roomDb)
    private val dao = wrapper.getWeatherDao()
    /**
     * A UnitId above Int.MAX_VALUE, so unit columns must hold the full unsigned range.
     */
    private val unit = UnitId(3_000_000_001u)

    @After
    fun close() = roomDb.close()

    /**
     * A fresh random uuid on each call keeps forecasts apart; a null location means the forecast
     * is tied to no saved location.
     */
    private fun forecast(location: UUID?, status: ForecastStatus) =
        ForecastEntity(
            uuid = UUID.randomUUID(), locationUuid = location, unitId = unit, latitude = 47.1, longitude = 8.2,
            type = Weather.Forecast.Type.PREMIUM, provider = Weather.Forecast.Provider.METEOBLUE, read = null,
            status = status, modifiedTime = Date(2_000), createdTime = Date(1_000),
            issuedTime = null, endTime = null, zoneOffset1Minutes = 60, zoneOffset2StartTime = null,
            zoneOffset2Minutes = null, notificationId = null,
        )

    @Test
    fun forecastIsStoredWithItsLocationAndDetails() = runBlocking {
        val location = LocationEntity(UUID.randomUUID(), unit, Date(500), 47.1, 8.2, "Hut")
        // The location is saved first; a forecast naming a location that was never saved gets
        // UNKNOWN_LOCATION, as checked further down.
        dao.saveLocation(location)
        val ready = forecast(location.uuid, ForecastStatus.Ready)
        // A forecast with no location and an error status is still accepted.
        val failed = forecast(null, ForecastStatus.Error(Weather.Forecast.RequestError.NO_COVERAGE))
        // insertForecasts returns one result per forecast given.
        assertEquals(listOf(InsertForecastResult.SUCCESS, InsertForecastResult.SUCCESS), dao.insertForecasts(listOf(ready, failed)))
        // The detail row refers to its forecast by the ready forecast's uuid.
        dao.insertLandDetails(listOf(LandForecastDetailEntity(
            null, ready.uuid, Date(3_000), Weather.Icon.RAIN, 12.5f, 11f, null, 20f, null, 270, 80, 90,
            Weather.Precipitation.RAIN, 70, 4, null,
        )))

        // Only ready names this location, so the location's group holds exactly one forecast.
        val stored = dao.observeLocationForecasts(unit, location.uuid).blockingFirst()
        assertEquals("Hut", stored.location?.name)
        val details = stored.forecasts.single()
        assertEquals(ready, details.forecast)
        assertEquals(Weather.Icon.RAIN, details.landForecastDetails.single().icon)
        // The error kind is kept beside the status code, which stores every error alike.
        val all = dao.observeAllLocationForecasts(unit).blockingFirst()
        // Forecasts that have no location are grouped under an entry whose location is null.
        val unlinked = all.single { it.location == null }.forecasts.single().forecast!!
        assertEquals(ForecastStatus.Error(Weather.Forecast.RequestError.NO_COVERAGE), unlinked.resolveStatus())
        assertTrue(dao.hasForecasts(listOf(ready.uuid, failed.uuid)))
        assertEquals(unit, dao.findUnitId(ready.uuid))

        // This location uuid was never saved, so the insert is refused.
        assertEquals(listOf(InsertForecastResult.UNKNOWN_LOCATION), dao.insertForecasts(listOf(forecast(UUID.randomUUID(), ForecastStatus.Ready))))
        // CurrentLocationId is passed as well, although no row for it was saved in this test.
        dao.deleteLocations(unit, listOf(LocationId.Fixed(location.uuid), LocationId.CurrentLocationId), ignoreNotConfirmedLocations = false)
        assertEquals(listOf(location.uuid), dao.getDeletedLocations(null))
        assertFalse(dao.hasForecasts(listOf(ready.uuid)))
        // The unlinked forecast is gone as well after the delete call.
        assertFalse(dao.hasForecasts(listOf(failed.uuid)))
        // The deleted location's uuid is still known, so a new forecast for it is refused as
        // DELETED_LOCATION rather than UNKNOWN_LOCATION.
        assertEquals(listOf(InsertForecastResult.DELETED_LOCATION), dao.insertForecasts(listOf(forecast(location.uuid, ForecastStatus.Ready))))
    }

    @Test
    fun notificationIdsAndClearAll() = runBlocking {
        // The forecast starts with no notification id.
        val ready = forecast(null, ForecastStatus.Ready)
        dao.insertForecasts(listOf(ready))
        assertFalse(dao.hasNotification(ready.uuid))
        dao.updateNotificationId(ready.uuid, 2_000_003)
        assertTrue(dao.hasNotification(ready.uuid))
        // With one forecast carrying 2,000,003, that is the maximum.
        assertEquals(2_000_003, dao.getMaxNotificationId())

        wrapper.clearAll()
        // Once clearAll has run, no forecast carries an id, so the maximum is null.
        assertNull(dao.getMaxNotificationId())
        assertEquals(emptyList<Any>(), dao.observeAllLocationForecasts(unit).blockingFirst())
    }

    @Test
    fun capabilityIsStoredAsBitmasksOneRowPerUnit() = runBlocking {
        val store = wrapper.getRepository()
        fun capability(types: Set<Weather.Forecast.Type>) = object : WeatherCapability {
            override val unitId = unit
            override val maxProtocolVersion = 4_294_967_295u
            override val forecastTypes = types
            override val forecastProviders = setOf(Weather.Forecast.Provider.METEOBLUE)
            override val maxLocationCount: UInt? = null
        }
        store.save(capability(setOf(Weather.Forecast.Type.BASIC)))
        store.save(capability(setOf(Weather.Forecast.Type.BASIC, Weather.Forecast.Type.MARINE)))
        roomDb.query("SELECT maxProtocolVersion, forecastTypes, forecastProviders, maxLocationCount FROM capability", null).use {
            assertEquals(1, it.count)
            it.moveToFirst()
            // The column holds the UInt maximum 4,294,967,295, whose 32 bits read back through
            // getInt as -1; {BASIC, MARINE} is stored as 5 and {METEOBLUE} as 4.
            assertEquals(listOf(-1, 5, 4), listOf(it.getInt(0), it.getInt(1), it.getInt(2)))
            // A null maxLocationCount is kept as SQL NULL, not as 0.
            assertTrue(it.isNull(3))
        }
    }
}
