/*
 * Builds the weather DAO by calling the module's factory classes directly: ProviderModuleFactory
 * wraps a Provider of DatabaseFactory over the Robolectric application, and WeatherDaoFactory
 * turns that into a DAO provider. A location and a forecast are written through the first DAO.
 * They are then read through a DAO from a separate create(...).get() call, using blockingFirst on
 * the observed location forecasts.
 */
package weather

import app.device.UnitId
import app.weather.ForecastEntity
import app.weather.LocationEntity
import com.garmin.explore.database.inreach.weather.dao.WeatherDao.InsertForecastResult
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.devicedefs.smart.Weather.Forecast.ForecastStatus
import database.DatabaseFactory
import java.util.Date
import java.util.UUID
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The weather DAO the module's factories build over DatabaseFactory keeps a forecast in the
 * weather database file, where a DAO of another get() reads it.
 */
@RunWith(RobolectricTestRunner::class)
class WeatherModuleTest {

    @Test
    fun forecastStoredThroughTheModulesDaoIsReadByTheNextOne() = runBlocking {
        // The same databases object feeds both DAO factories below.
        val databases = ProviderModuleFactory.create(Provider { DatabaseFactory(RuntimeEnvironment.getApplication()) })
        val dao = WeatherDaoFactory.create(databases).get()
        val unit = UnitId(3_000_000_001u)
        val location = LocationEntity(UUID.randomUUID(), unit, Date(500), 47.1, 8.2, "Hut")
        val forecast = ForecastEntity(
            uuid = UUID.randomUUID(), locationUuid = location.uuid, unitId = unit, latitude = 47.1, longitude = 8.2,
            type = Weather.Forecast.Type.BASIC, provider = Weather.Forecast.Provider.METEOBLUE, read = null,
            status = ForecastStatus.Ready, modifiedTime = Date(2_000), createdTime = Date(1_000),
            issuedTime = null, endTime = null, zoneOffset1Minutes = 60, zoneOffset2StartTime = null,
            zoneOffset2Minutes = null, notificationId = null,
        )

        // The location must exist before the forecast, or the insert reports UNKNOWN_LOCATION
        // instead of SUCCESS.
        dao.saveLocation(location)
        assertEquals(listOf(InsertForecastResult.SUCCESS), dao.insertForecasts(listOf(forecast)))

        val stored = WeatherDaoFactory.create(databases).get().observeLocationForecasts(unit, location.uuid).blockingFirst()
        assertEquals("Hut", stored.location?.name)
        // assertEquals relies on ForecastEntity.equals, so each field that equals compares has to
        // survive the write and read.
        assertEquals(forecast, stored.forecasts.single().forecast)
    }
}
