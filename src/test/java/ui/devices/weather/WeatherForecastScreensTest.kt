/*
 * Runs the forecast request cart and the locations list against in-memory Room databases, a real
 * weather data source and a weather manager whose message handler is a recording proxy. Each test
 * builds its view model through the production factories, drives it with events and waits on its
 * streams. Where results are posted to the main thread, the test pumps the main looper while
 * waiting. The asked list records every call the device handler gets, and the lambda passed to
 * manager supplies the answers. A third test binds location rows directly to check the status,
 * progress and action views.
 */
package ui.devices.weather

import android.location.LocationManager
import android.os.Looper
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.room.Room
import androidx.room.RoomDatabase
import app.coordinates.CoordinateFormatter
import app.coordinates.DistanceFormatter
import app.device.UnitId
import app.messages.database.MessagesDatabaseAccessor
import app.model.ActionKind
import app.model.LatLng
import app.model.LocationCommand
import app.model.LocationId
import app.model.LocationSpec
import app.model.RequestResult
import app.settings2.UnitPreferences
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.android.apps.explore.R
import com.garmin.device.pairing.database.PairingDatabaseProvider
import com.garmin.explore.database.inreach.messages.RoomMessagesDatabase
import com.garmin.explore.database.inreach.weather.RoomWeatherDatabase
import com.garmin.explore.devicedefs.smart.Capabilities.InReachCapability
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.devicedefs.smart.Weather.Forecast.ForecastStatus
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManagerFactory
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.explore.deviceinteraction.weather.InReachWeatherManager
import com.garmin.explore.deviceinteraction.weather.InReachWeatherManagerFactory
import devices.weather.LandForecastType
import devices.weather.WeatherDataSourceFactory
import geomath.DatumConverter
import geomath.UtmConverter
import io.reactivex.Observable
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import location.ExploreLocationManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sun.misc.Unsafe
import ui.feedback.FeedbackTriggersRepository
import ui.map.MapSettingsRepository
import ui.stringformat.DateFormatter
import util.CoroutineDispatcherProvider
import util.Schedulers
import weather.WeatherDatabaseWrapper

/**
 * The device's weather screens over the weather store and manager: the forecast request asks the device
 * for the chosen forecasts and closes once answered; the locations list shows what the device reported.
 */
@RunWith(RobolectricTestRunner::class)
class WeatherForecastScreensTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Every database built by db is kept here so that close can shut them all after each test.
     */
    private val databases = mutableListOf<RoomDatabase>()
    /**
     * allowMainThreadQueries lets DAO calls run from the test thread as well as background
     * threads.
     */
    private fun <T : RoomDatabase> db(type: Class<T>): T =
        Room.inMemoryDatabaseBuilder(context, type).allowMainThreadQueries().build().also { databases += it }

    /**
     * Builds a dynamic proxy for interface T that hands each call's method name and arguments to
     * answer. Reflection passes null args for parameterless methods, hence the empty array.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    // Dependencies that these paths never reach.
    private inline fun <reified T> unused(): T {
        // An interface gets a proxy that throws, naming the method, on any call, so reaching it
        // fails the test.
        if (T::class.java.isInterface) return proxy { name, _ -> error(name) }
        // A class is allocated without running any constructor, so all its fields keep their
        // default values.
        val field = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }
        return (field.get(null) as Unsafe).allocateInstance(T::class.java) as T
    }

    /**
     * The wrapper supplies both the DAO and the repository that are handed to the data source.
     */
    private val weather = WeatherDatabaseWrapper(db(RoomWeatherDatabase::class.java))
    private val source = WeatherDataSourceFactory.newInstance(
        weather.getWeatherDao(),
        MessagesDatabaseAccessor(db(RoomMessagesDatabase::class.java)).createCapabilityDao(InReachCapability.values().toSet()),
        weather.getRepository(),
        GfdiSupportedCapabilityManagerFactory.createManager(
            PairingDatabaseProvider(context).createConnectCapabilitiesDaoProvider().createConnectCapabilitiesDao()
        ),
        object : InReachWeatherManager.WeatherDataHandler {
            // This handler stores and clears nothing; the assertions read forecasts back through
            // the source instead.
            override suspend fun storeForecasts(deviceUnitId: UnitId, forecasts: List<Weather.Forecast>) = Unit
            override suspend fun clearForecasts(deviceUnitId: UnitId) = Unit
        },
    )
    /**
     * Unit 7 is the device id used for every source, manager and view model call in these tests.
     */
    private val unit = UnitId(7u)

    // The device: what it was asked, and its answers.
    private val asked = mutableListOf<Pair<String, Any?>>()
    /**
     * Each call to manager wraps a fresh recording handler around the same source. answer chooses
     * the handler's return value from the method name alone, and the second argument of every call
     * is appended to asked.
     */
    private fun manager(answer: (String) -> Any?) = InReachWeatherManagerFactory.provideInstance(
        proxy<GenericSyncMessageHandler> { name, args -> asked += name to args[1]; answer(name) }, source,
        object : InReachWeatherManager.WeatherDataHandler {
            override suspend fun storeForecasts(deviceUnitId: UnitId, forecasts: List<Weather.Forecast>) = Unit
            override suspend fun clearForecasts(deviceUnitId: UnitId) = Unit
        },
    )

    /**
     * Mode 0 is Context.MODE_PRIVATE. The same preferences back the map settings, feedback
     * triggers and unit preferences.
     */
    private val preferences = RxSharedPreferences.create(context.getSharedPreferences("weather", 0))

    @After
    fun close() = databases.forEach { it.close() }

    /**
     * All dates equal created except one, which is a day (86,400,000 ms) later. location and type
     * say what the forecast belongs to.
     */
    private fun forecast(location: LocationId, type: Weather.Forecast.Type, status: ForecastStatus, created: Long) =
        Weather.Forecast(
            UUID.randomUUID(), location, LatLng(46.5, 7.9), type, Weather.Forecast.Provider.OCENS, status, false,
            Date(created), Date(created), Date(created + 86_400_000), Date(created), null, null, null,
        )

    @Test
    fun requestAsksTheDeviceForTheChosenForecastsAndClosesOnceAnswered() {
        // A ready premium forecast for the current location, dated a minute after now; it is what
        // the device returns below.
        val answered = forecast(LocationId.CurrentLocationId, Weather.Forecast.Type.PREMIUM, ForecastStatus.Ready, Date().time + 60_000)
        // Every handler call, whatever its name, gets this success response listing the answered
        // forecast.
        val manager = manager { RequestResult.Success(Weather.ServiceModel.RequestForecastResponse(Weather.ServiceModel.Status.OK, listOf(answered))) }
        // Without the location permission the location manager answers its default point.
        val locations = ExploreLocationManager(
            context, unused(), context.getSystemService(LocationManager::class.java), unused(), MapSettingsRepository(preferences),
            unused(), unused(), unused(),
        )
        // The lambda-less proxy argument answers every call with Unit, and the location manager is
        // built with unused dependencies for paths this test does not take.
        val viewModel = WeatherForecastRequestCartViewModelFactory(
            context.resources, CoordinateFormatter(context, UtmConverter(), DatumConverter()), source, manager, Schedulers(),
            CoroutineDispatcherProvider(Dispatchers.IO, Dispatchers.Main), proxy { _, _ -> Unit },
            FeedbackTriggersRepository(preferences), locations,
        ).createViewModelFactory(unit).create(WeatherForecastRequestCartViewModel::class.java)
        // Subscribed before any event so that every effect emitted from here on is recorded.
        val effects = viewModel.resultStream.test()

        // Asks for a premium land forecast with marine enabled and null as the third value; the
        // location label below then reads my location.
        viewModel.submitEvent(ForecastRequestCartEvent.Init(LandForecastType.Premium, true, null))
        // Reports the device connection; buttonEnabled is checked only after this event.
        viewModel.submitEvent(ForecastRequestCartEvent.DeviceConnectionActivation(true, true))
        // Runs results the view model posted to the main thread, so the state read next reflects
        // both events.
        shadowOf(Looper.getMainLooper()).idle()
        val state = viewModel.stateStream.blockingFirst()
        assertEquals(R.string.label_weather_forecast_type_premium, state.forecastTypeLabel)
        assertEquals(R.string.label_enabled, state.marineLabel)
        assertEquals(context.getString(R.string.label_weather_forecast_location_my_location), state.locationLabel)
        assertEquals(true, state.buttonEnabled)

        viewModel.submitEvent(ForecastRequestCartEvent.ClickGetForecast)
        // Waits up to 5,000 ms for one effect, idling the main looper and sleeping 10 ms between
        // checks. This is needed because the request runs on the IO dispatcher while its outcome
        // reaches the view on the main thread.
        effects.awaitCount(1, { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }, 5_000)
        assertEquals(WeatherForecastRequestViewEffect.DismissViewEffect, effects.values().first())
        // Exactly one handleForecastRequest call must have reached the device, and its second
        // argument is the request that was sent.
        val request = asked.single { it.first == "handleForecastRequest" }.second as Weather.ServiceModel.ForecastRequest
        // The list holds premium from the Init event plus marine, because marine was enabled.
        assertEquals(listOf(Weather.Forecast.Type.PREMIUM, Weather.Forecast.Type.MARINE), request.types)
        // The answered forecast is stored for the current position.
        assertEquals(answered.uuid, source.getLocationForecasts(unit, null).blockingFirst().latestLandForecast?.uuid)
    }

    @Test
    fun locationsListShowsTheReportedLocationsAndAsksTheDeviceToDeleteOne() {
        // A fixed location with a random UUID, created at 1,000 ms, at the same point as the
        // forecasts.
        val hut = LocationSpec.Fixed(UUID.randomUUID(), Date(1_000), LatLng(46.5, 7.9), "Hut")
        // The source's handlers are suspend functions. runBlocking on IO stores the location and
        // then its basic forecast before the view model is built.
        runBlocking(Dispatchers.IO) {
            source.handleSettingsRequest(unit, Weather.ServiceModel.SettingsRequest(LocationCommand.Update(hut)))
            source.handleWeatherRequest(unit, Weather.ServiceModel.WeatherRequest(listOf(
                forecast(LocationId.Fixed(hut.uuid), Weather.Forecast.Type.BASIC, ForecastStatus.Ready, Date().time),
            )))
        }
        val formatter = WeatherValueFormatter(
            context.resources, DateFormatter(context), DistanceFormatter(context.resources),
            CoordinateFormatter(context, UtmConverter(), DatumConverter()),
        )
        // ActionKind.Stop is returned for every device call made through this manager.
        val viewModel = WeatherForecastLocationsViewModelFactory(source, manager { ActionKind.Stop }, formatter,
            UnitPreferences(context.resources, preferences))
            .createViewModelFactory(unit).create(WeatherForecastLocationsViewModel::class.java)
        val effects = viewModel.results.test()

        // Loads the list and asks for a refresh in one input stream; the refresh shows up only as
        // an effect.
        viewModel.processInputs(Observable.just(LocationEvent.LocationListEvent, LocationEvent.RequestRefreshEvent))
        // Waits up to 5 s for the first state that has a row, and single requires exactly one
        // location.
        val row = viewModel.state.filter { it.locations.isNotEmpty() }.timeout(5, TimeUnit.SECONDS).blockingFirst().locations.single()
        assertEquals(hut.uuid, row.uuid)
        assertEquals("Hut", row.name)
        // The basic type and Ready status come from the stored forecast.
        assertEquals(LandForecastType.Basic, row.landForecastType)
        assertEquals(ForecastStatus.Ready, row.landForecastStatus)
        // The refresh event produces exactly one Refresh effect and nothing else.
        assertEquals(listOf<ViewEffect>(ViewEffect.Refresh), effects.values())

        viewModel.processInputs(Observable.just(LocationEvent.DeleteLocationEvent(hut.uuid)))
        // Polls up to 50 times at 100 ms intervals, about 5 s in all, because the delete reaches
        // the device from another thread.
        repeat(50) { if (asked.isEmpty()) Thread.sleep(100) }
        // single also requires that no earlier step in this test called the device handler.
        val delete = asked.single().second as Weather.ServiceModel.SettingsRequest
        // The delete is sent as a settings request that names the fixed location by its UUID.
        assertEquals(LocationCommand.Delete(LocationId.Fixed(hut.uuid)), delete.locationCommand)
    }

    @Test
    fun locationRowShowsARequestUnderWayThenAFailedOne() {
        // Binds rows straight into a holder, with no view model or data source involved.
        val adapter = WeatherLocationAdapter(context.resources, DateFormatter(context))
        val holder = adapter.onCreateViewHolder(FrameLayout(context), WeatherLocationAdapter.VIEW_TYPE_LOCATION)
            as LocationViewHolder.ItemViewHolder
        // Only the status changes between rows; every other field is fixed.
        fun row(status: ForecastStatus) =
            LocationListItem.Location(UUID.randomUUID(), false, "Hut", null, LandForecastType.Basic, false, Date(), status, null, false)

        adapter.bindLocationItem(holder, row(ForecastStatus.Loading), -1)
        assertEquals(context.getString(R.string.label_waiting_for_response), holder.statusMessageText.text.toString())
        // While loading, the progress bar shows and the action button is hidden.
        assertEquals(listOf(true, false), listOf(holder.progressBar.isVisible, holder.actionButton.isVisible))

        adapter.bindLocationItem(holder, row(ForecastStatus.Error(Weather.Forecast.RequestError.NO_COVERAGE)), -1)
        assertEquals(context.getString(R.string.label_forecast_request_failed), holder.statusMessageText.text.toString())
        // After a failure the two swap: the progress bar is hidden and the action button is shown.
        assertEquals(listOf(false, true), listOf(holder.progressBar.isVisible, holder.actionButton.isVisible))
    }
}
