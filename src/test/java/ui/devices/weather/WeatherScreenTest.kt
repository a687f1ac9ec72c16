/*
 * Drives the weather view model against an in-memory weather database through its real data
 * source. Each test stores a location, one forecast, its day summaries and its hourly land
 * details, then dispatches events and waits for matching states. The view model is built per test
 * instance through the production factories, and states are read by filtering its state stream
 * with a 5-second timeout. The tests cover day and hour selection, the refresh effect, the error
 * banners and how scrolling moves the selected hour.
 */
package ui.devices.weather

import androidx.room.Room
import app.coordinates.CoordinateFormatter
import app.coordinates.DistanceFormatter
import app.device.UnitId
import app.messages.database.MessagesDatabaseAccessor
import app.model.LatLng
import app.model.LocationCommand
import app.model.LocationId
import app.model.LocationSpec
import app.settings2.UnitPreferences
import app.weather.DaySummaryEntity
import app.weather.LandForecastDetailEntity
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.device.pairing.database.PairingDatabaseProvider
import com.garmin.explore.database.inreach.messages.RoomMessagesDatabase
import com.garmin.explore.database.inreach.weather.RoomWeatherDatabase
import com.garmin.explore.devicedefs.smart.Capabilities.InReachCapability
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.devicedefs.smart.Weather.Forecast.ForecastStatus
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManagerFactory
import com.garmin.explore.deviceinteraction.weather.InReachWeatherManager
import devices.weather.LandForecastType
import devices.weather.WeatherDataSourceFactory
import devices.weather.WeatherLocationOption
import geomath.DatumConverter
import geomath.UtmConverter
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.stringformat.DateFormatter
import util.CoroutineDispatcherProvider
import util.Schedulers
import weather.WeatherDatabaseWrapper

/**
 * The weather screen over the weather store: a location's stored forecast shows its days and hours,
 * picking a day shows that day's land forecast, refresh opens the request, and a failed request's
 * banner goes once dismissed.
 */
@RunWith(RobolectricTestRunner::class)
class WeatherScreenTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * allowMainThreadQueries lets DAO calls run from the test thread as well as the IO dispatcher.
     */
    private val weatherDb = Room.inMemoryDatabaseBuilder(context, RoomWeatherDatabase::class.java).allowMainThreadQueries().build()
    private val messagesDb = Room.inMemoryDatabaseBuilder(context, RoomMessagesDatabase::class.java).allowMainThreadQueries().build()
    private val weather = WeatherDatabaseWrapper(weatherDb)
    private val source = WeatherDataSourceFactory.newInstance(
        weather.getWeatherDao(),
        MessagesDatabaseAccessor(messagesDb).createCapabilityDao(InReachCapability.values().toSet()),
        weather.getRepository(),
        GfdiSupportedCapabilityManagerFactory.createManager(
            PairingDatabaseProvider(context).createConnectCapabilitiesDaoProvider().createConnectCapabilitiesDao()
        ),
        object : InReachWeatherManager.WeatherDataHandler {
            // This handler stores and clears nothing; store writes forecasts through the source
            // and the DAO instead.
            override suspend fun storeForecasts(deviceUnitId: UnitId, forecasts: List<Weather.Forecast>) = Unit
            override suspend fun clearForecasts(deviceUnitId: UnitId) = Unit
        },
    )
    /**
     * Unit 7 is the device for every stored record and for the view model.
     */
    private val unit = UnitId(7u)
    /**
     * A fixed location shared by every test; its name is what the screen shows as the location
     * name.
     */
    private val hut = LocationSpec.Fixed(UUID.randomUUID(), Date(1_000), LatLng(46.5, 7.9), "Hut")
    /**
     * One day in milliseconds, used to space the two stored days and to set the forecast's end
     * three days after today.
     */
    private val day = 86_400_000L
    /**
     * One hour after the test starts; the two stored days sit at today and today + day.
     */
    private val today = Date().time + 3_600_000
    private val formatter = WeatherValueFormatter(
        context.resources, DateFormatter(context), DistanceFormatter(context.resources),
        CoordinateFormatter(context, UtmConverter(), DatumConverter()),
    )
    private val preferences = RxSharedPreferences.create(context.getSharedPreferences("weather", 0))
    /**
     * Built as a field, so each test gets its own view model over its own databases, because JUnit
     * creates a new instance per test.
     */
    private val viewModel = WeatherViewModelFactory(
        context.resources, source, formatter, UnitPreferences(context.resources, preferences), Schedulers(),
        CoroutineDispatcherProvider(Dispatchers.IO, Dispatchers.Main),
    ).create(unit).create(WeatherViewModel::class.java)

    @After
    fun close() {
        // Closes both in-memory databases, which discards their contents.
        weatherDb.close()
        messagesDb.close()
    }

    // A basic forecast for the hut with two days and one hour a day.
    private fun store(status: ForecastStatus): UUID {
        // The status decides ready or failed. Most dates are today and one is three days later.
        val forecast = Weather.Forecast(
            UUID.randomUUID(), LocationId.Fixed(hut.uuid), LatLng(46.5, 7.9), Weather.Forecast.Type.BASIC,
            Weather.Forecast.Provider.OCENS, status, false, Date(today), Date(today), Date(today + 3 * day), Date(today),
            null, null, null,
        )
        runBlocking(Dispatchers.IO) {
            // The location is stored before its forecast, which refers to it by UUID.
            source.handleSettingsRequest(unit, Weather.ServiceModel.SettingsRequest(LocationCommand.Update(hut)))
            source.handleWeatherRequest(unit, Weather.ServiceModel.WeatherRequest(listOf(forecast)))
            val dao = weather.getWeatherDao()
            // Two day summaries at today and today + day, with values 20 and 10, keyed to the
            // forecast's UUID.
            dao.insertDaySummaries(listOf(today, today + day).map {
                DaySummaryEntity(null, forecast.uuid, Date(it), Weather.Icon.CLOUDY, 20f, 10f, null, null, null, null)
            })
            // One hourly land detail per day, at the same instants as the summaries, which yields
            // one hour row per day.
            dao.insertLandDetails(listOf(today, today + day).map {
                LandForecastDetailEntity(
                    null, forecast.uuid, Date(it), Weather.Icon.CLOUDY, 15f, 14f, null, null, null, null, null, null,
                    null, null, null, null,
                )
            })
        }
        // Returned so that callers can refer to the stored forecast.
        return forecast.uuid
    }

    /**
     * Returns the first state that passes check, or fails with a timeout after 5 s.
     */
    private fun state(check: (WeatherViewState) -> Boolean) =
        viewModel.state.filter(check).timeout(5, TimeUnit.SECONDS).blockingFirst()

    @Test
    fun storedForecastShowsItsDaysAndSelectingADayShowsItsLandForecast() {
        store(ForecastStatus.Ready)
        // Subscribed before loading so that the later refresh effect is recorded.
        val effects = viewModel.effects.test()
        viewModel.dispatchEvent(WeatherEvent.LoadDataEvent(hut.uuid))

        // Waits until both stored days appear.
        val loaded = state { it.daySummaries.size == 2 }
        assertEquals("Hut", loaded.locationName)
        assertEquals(listOf(Date(today), Date(today + day)),
            loaded.daySummaries.map { (it as DaySummaryAdapter.Item.DaySummaryItem).model.time })
        // The first day is selected on load.
        assertEquals(0, loaded.selectedDaySummaryIndex)

        viewModel.dispatchEvent(WeatherEvent.SelectDayEvent(Date(today + day)))
        // Selecting by date moves the day selection to index 1.
        val picked = state { it.selectedDaySummaryIndex == 1 }
        // The selected index points into landForecasts, which also holds day labels, so the row is
        // cast to LandForecast.
        val hour = picked.landForecasts[picked.selectedLandForecastIndex] as WeatherForecastAdapter.ForecastItem.LandForecast
        assertEquals(Date(today + day), hour.model.time)
        // The details time is built by the same formatter call, using the hour's own time zone.
        assertEquals(formatter.formatDateTime(Date(today + day), hour.model.timeZone, true), picked.landForecastDetails.time)

        // Retry yields a refresh effect that carries the loaded forecast's type and fixed
        // location.
        viewModel.dispatchEvent(WeatherEvent.RetryEvent)
        // Uses the observer's default timeout.
        effects.awaitCount(1)
        val refresh = effects.values().filterIsInstance<ForecastEffect.RefreshEffect>().single()
        assertEquals(LandForecastType.Basic, refresh.type)
        assertEquals(hut.uuid, (refresh.location as WeatherLocationOption.Fixed).uuid)
    }

    @Test
    fun failedRequestShowsItsBannerUntilDismissed() {
        store(ForecastStatus.Error(Weather.Forecast.RequestError.RESPONSE_TIMEOUT))
        viewModel.dispatchEvent(WeatherEvent.LoadDataEvent(hut.uuid))
        // The stored error belongs to a basic forecast, so only the basic banner shows and the
        // premium one stays false.
        assertEquals(false, state { it.showBasicForecastError }.showPremiumForecastError)

        // Dismissing the basic banner acknowledges the latest land forecast's error.
        viewModel.dispatchEvent(WeatherEvent.InitializeEvent)
        // Waits for a state where the banner is gone and the location is still loaded.
        state { !it.showBasicForecastError && it.locationName == "Hut" }
    }

    @Test
    fun scrollingPastADayLabelAtTheEdgeSelectsTheHourBehindIt() {
        store(ForecastStatus.Ready)
        viewModel.dispatchEvent(WeatherEvent.LoadDataEvent(hut.uuid))
        // Rows: day label, hour of day 1, day label, hour of day 2; the first hour is selected.
        val loaded = state { it.landForecasts.size == 4 }
        // Index 1 is the first hour, right after the first day label.
        assertEquals(1, loaded.selectedLandForecastIndex)

        // The selected row left the window at its start: the window's first row is a day label, so the row after it.
        viewModel.dispatchEvent(WeatherEvent.ScrollLandForecastEvent(2, 3))
        // Index 3 is the second day's hour, so the day selection moves to index 1 with it.
        val scrolled = state { it.selectedLandForecastIndex == 3 }
        assertEquals(1, scrolled.selectedDaySummaryIndex)

        // A day with no stored hour selects no hour.
        viewModel.dispatchEvent(WeatherEvent.SelectDayEvent(Date(today + 5 * day)))
        // Neither an hour nor a day is selected: both indices are -1.
        assertEquals(-1, state { it.selectedLandForecastIndex == -1 }.selectedDaySummaryIndex)
    }
}
