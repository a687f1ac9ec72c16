/*
 * Drives a weather forecast request cart with a one-way event loop: UI events sent through
 * submitEvent are split by type, turned into ForecastRequestResult values, and that single result
 * stream feeds both a reducer that folds results into the state relay and a mapper that emits
 * one-shot view effects. The state relay holds the current selections (forecast type, marine flag,
 * location, units, device status), and several transformers read it directly to build option
 * prompts and the forecast request. Getting a forecast first resolves the chosen location on the
 * IO dispatcher, then observes the device weather manager, records analytics and a feedback
 * trigger, and maps each manager result to a response status. Only the first Init event per
 * instance is processed, and all subscriptions are disposed in onCleared.
 */
package ui.devices.weather

import analytics.ExploreAnalytics
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.garmin.explore.deviceinteraction.weather.InReachWeatherManager
import com.garmin.explore.devicedefs.smart.Weather
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import app.coordinates.CoordinateFormatter
import app.device.UnitId
import devices.weather.ForecastRequestOption
import devices.weather.ForecastRequestResponseStatus
import devices.weather.LandForecastType
import devices.weather.WeatherDataSource
import devices.weather.WeatherLocationOption
import devices.weather.toForecastType
import io.reactivex.disposables.CompositeDisposable
import geomath.toGeoDatum
import geomath.toGeoPoint2d
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle
import location.ExploreLocationManager
import app.model.LocationSpec
import navigation.toLatLng
import io.reactivex.Observable as Observable2
import io.reactivex.ObservableTransformer
import ui.devices.DeviceStatus
import ui.feedback.FeedbackTriggersRepository
import ui.settings.units.CoordinateFormat
import ui.settings.units.Datum
import util.CoroutineDispatcherProvider
import util.Schedulers

/**
 * The constructor takes every collaborator the loop needs; unitId is passed to each weather data
 * source and weather manager call, so one instance serves one device.
 */
class WeatherForecastRequestCartViewModel(
    private val resources: Resources,
    private val coordinateFormatter: CoordinateFormatter,
    private val weatherDataSource: WeatherDataSource,
    private val inReachWeatherManager: InReachWeatherManager,
    private val schedulers: Schedulers,
    private val dispatchers: CoroutineDispatcherProvider,
    private val eventAnalytics: AnalyticsEventTracker,
    private val feedbackTriggersRepository: FeedbackTriggersRepository,
    private val exploreLocationManager: ExploreLocationManager,
    private val unitId: UnitId
) : ViewModel() {

    /**
     * Holds the three subscriptions made in init; onCleared clears them, which stops the whole
     * loop.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set by the first Init that passes the filter in loadDataTransformer; any later Init is
     * dropped, so a repeated Init cannot overwrite the user's selections.
     */
    private var dataLoaded = false
    /**
     * Created with a default state, so state.value is non-null from construction on; the !! reads
     * in the transformers and requestForecast depend on this.
     */
    private val state = BehaviorRelay.createDefault(ForecastRequestCartViewState())
    val stateStream = state.hide()
    /**
     * A PublishRelay does not replay, so an effect emitted while nothing is subscribed is lost
     * rather than delivered again later.
     */
    private val results = PublishRelay.create<WeatherForecastRequestViewEffect>()
    val resultStream = results.hide()
    /**
     * Input side of the loop; it receives only what submitEvent accepts.
     */
    private val events = PublishRelay.create<ForecastRequestCartEvent>()

    init {
        // wire together the MVI loop
        val eventStream = events.doOnNext { it::class.java }.compose(eventTransformer())
        // publish() makes both branches share one subscription to the event transformer; without
        // it each branch would run its own copy, and each forecast click would send two requests.
        val sharedEvents = eventStream.doOnNext { it::class.java }.publish()

        // Reducer output is pushed into the state relay, and that relay's value is what the option
        // and forecast transformers read afterwards.
        disposables.add(sharedEvents.compose(viewStateTransformer()).subscribe(state))
        disposables.add(sharedEvents.compose(resultEffectTransformer()).subscribe(results))
        // Connecting only after both branches subscribe means no early result is missed by either
        // branch.
        disposables.add(sharedEvents.connect())
    }

    fun submitEvent(event: ForecastRequestCartEvent) = events.accept(event)

    /**
     * Each event subtype is routed through its own transformer and the outputs are interleaved by
     * mergeArray; an event matching none of these ofType filters yields no result.
     */
    private fun eventTransformer() = ObservableTransformer<ForecastRequestCartEvent, ForecastRequestResult> { events ->
        events.publish { shared ->
            Observable2.mergeArray(
                shared.ofType(ForecastRequestCartEvent.Init::class.java).compose(loadDataTransformer()),
                shared.ofType(ForecastRequestCartEvent.UpdateOption::class.java).compose(getUpdateOptionTransformer()),
                shared.ofType(ForecastRequestCartEvent.UnitsChange::class.java).compose(unitsChangeTransformer()),
                shared.ofType(ForecastRequestCartEvent.ClickForecastType::class.java).compose(getTypeOptionTransformer()),
                shared.ofType(ForecastRequestCartEvent.ClickMarine::class.java).compose(getMarineOptionTransformer()),
                shared.ofType(ForecastRequestCartEvent.ClickLocation::class.java).compose(getLocationOptionTransformer()),
                shared.ofType(ForecastRequestCartEvent.ClickGetForecast::class.java).compose(getGetForecastTransformer()),
                shared.ofType(ForecastRequestCartEvent.DeviceConnectionActivation::class.java).compose(deviceConnectionTransformer())
            )
        }
    }

    /**
     * The reducer turns this status into the button state: enabled only when connected, activated
     * and not loading.
     */
    private fun deviceConnectionTransformer() = ObservableTransformer<ForecastRequestCartEvent.DeviceConnectionActivation, ForecastRequestResult> { upstream ->
        upstream.map {
            ForecastRequestResult.DeviceStatusChangeResult(
                DeviceStatus(
                    it.isConnected,
                    it.isInreachActivated
                )
            )
        }
    }

    /**
     * switchMap replaces any earlier load, but since the filter lets only one Init through, only
     * one load runs per instance.
     */
    private fun loadDataTransformer() =
        ObservableTransformer<ForecastRequestCartEvent.Init, ForecastRequestResult> { upstream ->
            upstream.filter { !dataLoaded }.doOnNext { dataLoaded = true }.switchMap { event ->
                val locationUuid = when (val option = event.location) {
                    // A null or MyLocation option sends a null uuid to the data source; only a
                    // Fixed option carries its uuid.
                    null, is WeatherLocationOption.MyLocation -> null
                    is WeatherLocationOption.Fixed -> option.uuid
                }
                // Each emission of this call becomes ClickNoOpResult, which
                // resultEffectTransformer turns into DismissViewEffect; startWith puts
                // LoadCartResult ahead of it, so the cart is filled before any dismissal.
                weatherDataSource.newForecastForLocation(
                    unitId,
                    locationUuid,
                    Date().time
                )
                    .map<ForecastRequestResult> { ForecastRequestResult.ClickNoOpResult }.startWith(
                        ForecastRequestResult.LoadCartResult(
                            forecastType = event.forecastType,
                            marineEnabled = event.marineEnabled,
                            location = event.location ?: WeatherLocationOption.MyLocation(),
                            lockLocation = event.location != null
                        )
                    )
                    .observeOn(schedulers.main())
            }
        }

    /**
     * flatMapSingle resolves each click's location independently; switchMap then drops observation
     * of an older request once a newer resolved location arrives.
     */
    private fun getGetForecastTransformer() =
        ObservableTransformer<ForecastRequestCartEvent.ClickGetForecast, ForecastRequestResult> { upstream ->
            upstream.flatMapSingle {
                // Resolution runs on the IO dispatcher, using the location currently in state and
                // the last known device position as the current-position fallback.
                rxSingle(dispatchers.io) {
                    weatherDataSource.resolveLocation(
                        unitId,
                        state.value!!.location,
                        exploreLocationManager.getLastKnownGeoPoint().toLatLng()
                    )
                }
            }.switchMap { location ->
                val submitTime = Date().time
                // A Current location yields a null uuid, matching how loadDataTransformer treats
                // MyLocation.
                val locationUuid = when (location) {
                    is LocationSpec.Current -> null
                    is LocationSpec.Fixed -> location.uuid
                }
                requestForecast(location).map {
                    // Mapping of manager results: Failure becomes ClickNoDataResult, which changes
                    // state but produces no view effect; Pending and Unsupported become GENERIC,
                    // which is not OK and so ends in ErrorViewEffect; Complete carries the
                    // device's own status, and only OK dismisses the cart.
                    when (it) {
                        InReachWeatherManager.Result.Failure -> ForecastRequestResult.ClickNoDataResult
                        InReachWeatherManager.Result.Pending,
                        InReachWeatherManager.Result.Unsupported -> ForecastRequestResult.ClickGetForecastResult(
                            responseStatus = ForecastRequestResponseStatus.GENERIC,
                            requestStartTime = submitTime,
                            locationUuid = locationUuid
                        )

                        is InReachWeatherManager.Result.Complete -> {
                            ForecastRequestResult.ClickGetForecastResult(
                                ForecastRequestResponseStatus.fromStatus(it.response.status),
                                submitTime,
                                locationUuid = locationUuid
                            )
                        }
                    }
                }.asObservable()
            }
        }

    /**
     * This transformer and the two below open an option picker prefilled with the value currently
     * held in state.
     */
    private fun getLocationOptionTransformer() =
        ObservableTransformer<ForecastRequestCartEvent.ClickLocation, ForecastRequestResult> { upstream ->
            upstream.map {
                ForecastRequestResult.ClickOptionResult(
                    ForecastRequestOption.Location(
                        state.value!!.location
                    )
                )
            }
        }

    private fun getMarineOptionTransformer() =
        ObservableTransformer<ForecastRequestCartEvent.ClickMarine, ForecastRequestResult> { upstream ->
            upstream.map {
                ForecastRequestResult.ClickOptionResult(ForecastRequestOption.Marine(state.value!!.marineEnabled))
            }
        }

    private fun getTypeOptionTransformer() =
        ObservableTransformer<ForecastRequestCartEvent.ClickForecastType, ForecastRequestResult> { upstream ->
            upstream.map {
                ForecastRequestResult.ClickOptionResult(ForecastRequestOption.Type(state.value!!.forecastType))
            }
        }

    /**
     * The reducer uses the new format and datum to rebuild the location label.
     */
    private fun unitsChangeTransformer() =
        ObservableTransformer<ForecastRequestCartEvent.UnitsChange, ForecastRequestResult> { upstream ->
            upstream.map {
                ForecastRequestResult.UnitsChangeResult(it.coordinateFormat, it.datum)
            }
        }

    private fun getUpdateOptionTransformer() =
        ObservableTransformer<ForecastRequestCartEvent.UpdateOption, ForecastRequestResult> { upstream ->
            upstream.map {
                ForecastRequestResult.UpdateOptionResult(it.option)
            }
        }

    /**
     * scan is seeded with the relay's current value, and distinctUntilChanged keeps results that
     * leave the state equal (such as option clicks) from re-emitting it.
     */
    private fun viewStateTransformer() =
        ObservableTransformer<ForecastRequestResult, ForecastRequestCartViewState> { upstream ->
            upstream.scan(state.value ?: ForecastRequestCartViewState()) { s, r -> reduceState(s, r) }
                .distinctUntilChanged()
        }

    /**
     * Only three result kinds become effects; the filter makes the else branch below unreachable.
     */
    private fun resultEffectTransformer() =
        ObservableTransformer<ForecastRequestResult, WeatherForecastRequestViewEffect> { upstream ->
            upstream.filter {
                it is ForecastRequestResult.ClickNoOpResult || it is ForecastRequestResult.ClickOptionResult || it is ForecastRequestResult.ClickGetForecastResult
            }.map { result ->
                when (result) {
                    is ForecastRequestResult.ClickNoOpResult -> WeatherForecastRequestViewEffect.DismissViewEffect
                    is ForecastRequestResult.ClickOptionResult -> WeatherForecastRequestViewEffect.OpenOptionViewEffect(
                        result.option
                    )

                    is ForecastRequestResult.ClickGetForecastResult -> if (result.responseStatus == ForecastRequestResponseStatus.OK) {
                        // Only an OK status closes the cart; any other status, GENERIC included,
                        // shows an error carrying status, start time and location uuid.
                        WeatherForecastRequestViewEffect.DismissViewEffect
                    } else {
                        WeatherForecastRequestViewEffect.ErrorViewEffect(
                            result.responseStatus,
                            result.requestStartTime,
                            result.locationUuid
                        )
                    }

                    else -> error("Result cannot be converted to a view effect")
                }
            }
        }


    /**
     * Builds every new state from the previous one with copy; the only outside reads are string
     * resources and coordinate formatting.
     */
    private fun reduceState(
        state: ForecastRequestCartViewState,
        result: ForecastRequestResult
    ): ForecastRequestCartViewState = when (result) {
        is ForecastRequestResult.LoadCartResult -> {
            // Labels are derived here so the view only renders; the location label uses whatever
            // units the state already holds, which may still be null before any UnitsChange.
            state.copy(
                forecastType = result.forecastType,
                marineEnabled = result.marineEnabled,
                location = result.location,
                forecastTypeLabel = getLandForecastTypeLabel(result.forecastType),
                marineLabel = getEnabledLabel(result.marineEnabled),
                locationLabel = getLocationLabel(
                    result.location,
                    state.coordinateFormat,
                    state.datum
                ),
                lockLocation = result.lockLocation,
                buttonLabel = if (result.lockLocation) {
                    // A location passed in by the caller locks the location, and the button reads
                    // as an update.
                    resources.getString(R.string.button_label_update_forecast)
                } else {
                    resources.getString(R.string.button_label_get_forecast)
                },
                showLoading = false
            )
        }

        // Click results leave state unchanged; their work is done as view effects.
        ForecastRequestResult.ClickNoOpResult -> state
        is ForecastRequestResult.ClickOptionResult -> state
        is ForecastRequestResult.UpdateOptionResult -> {
            // Choosing a location always unlocks it and restores the get-forecast label, even if
            // the cart opened locked. A units change rebuilds the location label, and a
            // get-forecast result clears loading and enables the button only when the device is
            // connected and isInreachActivated is exactly true, so null counts as not activated.
            when (val option = result.updatedOption) {
                is ForecastRequestOption.Type -> state.copy(
                    forecastType = option.type,
                    forecastTypeLabel = getLandForecastTypeLabel(option.type)
                )

                is ForecastRequestOption.Marine -> state.copy(
                    marineEnabled = option.enabled,
                    marineLabel = getEnabledLabel(option.enabled)
                )

                is ForecastRequestOption.Location -> state.copy(
                    location = option.location,
                    locationLabel = getLocationLabel(
                        option.location,
                        state.coordinateFormat,
                        state.datum
                    ),
                    lockLocation = false,
                    buttonLabel = resources.getString(R.string.button_label_get_forecast)
                )
            }
        }

        is ForecastRequestResult.UnitsChangeResult -> state.copy(
            coordinateFormat = result.coordinateFormat,
            datum = result.datum,
            locationLabel = getLocationLabel(
                state.location,
                result.coordinateFormat,
                result.datum
            )
        )

        is ForecastRequestResult.ClickGetForecastResult -> state.copy(
            buttonEnabled = state.deviceStatus.isConnected && state.deviceStatus.isInreachActivated == true,
            showLoading = false
        )

        // After a Failure the button stays disabled while loading shows; because
        // DeviceStatusChangeResult also requires showLoading to be false, device updates cannot
        // enable it again until a get-forecast or load result clears loading.
        ForecastRequestResult.ClickNoDataResult -> state.copy(
            buttonEnabled = false,
            showLoading = true
        )

        is ForecastRequestResult.DeviceStatusChangeResult -> state.copy(
            deviceStatus = result.deviceStatus,
            buttonEnabled = result.deviceStatus.isConnected && result.deviceStatus.isInreachActivated == true && state.showLoading.not()
        )
    }

    /**
     * The feedback trigger and analytics event fire when the request is built, once per resolved
     * location, before the manager returns any result.
     */
    private fun requestForecast(location: LocationSpec): Flow<InReachWeatherManager.Result> {
        val state = state.value!!
        // Marine is appended only
        // when enabled. For example, Premium with marine on gives two types, the device Premium
        // type and MARINE.
        val forecastTypes = listOfNotNull(
            state.forecastType.toForecastType(),
            Weather.Forecast.Type.MARINE.takeIf { state.marineEnabled }
        )
        // The returned Flow is converted with asObservable by the caller, so collection starts
        // when switchMap subscribes to it.
        val result =
            inReachWeatherManager.observeWeather(unitId, location, forecastTypes)
        // Analytics reports one of four combined types; for example Premium with marine on is
        // reported as PremiumMarine, and Basic with marine off as Basic.
        val exploreForecastType = when (state.forecastType) {
            LandForecastType.Basic -> {
                if (state.marineEnabled) {
                    ExploreAnalytics.Parameter.ForecastRequestType.BasicMarine
                } else {
                    ExploreAnalytics.Parameter.ForecastRequestType.Basic
                }
            }

            LandForecastType.Premium -> {
                if (state.marineEnabled) {
                    ExploreAnalytics.Parameter.ForecastRequestType.PremiumMarine
                } else {
                    ExploreAnalytics.Parameter.ForecastRequestType.Premium
                }
            }
        }
        feedbackTriggersRepository.onTrigger(FeedbackTriggersRepository.Trigger.ForecastRequest)
        eventAnalytics.track(
            ExploreAnalytics.Event.RequestInreachForecast,
            exploreForecastType
        )
        return result
    }

    /**
     * Returns a string resource id rather than text, so the state stores ids for these labels.
     */
    private fun getLandForecastTypeLabel(forecastType: LandForecastType): Int {
        return when (forecastType) {
            LandForecastType.Basic -> R.string.label_weather_forecast_type_basic
            LandForecastType.Premium -> R.string.label_weather_forecast_type_premium
        }
    }

    /**
     * Label precedence for a Fixed location: its name if set, then coordinates formatted with the
     * given format and datum, else the point's toString when either unit setting is null.
     */
    private fun getLocationLabel(
        location: WeatherLocationOption,
        coordinateFormat: CoordinateFormat?,
        datum: Datum?
    ): String {
        return when (location) {
            is WeatherLocationOption.MyLocation -> {
                resources.getString(R.string.label_weather_forecast_location_my_location)
            }

            is WeatherLocationOption.Fixed -> {
                when {
                    location.name != null -> location.name
                    coordinateFormat != null && datum != null -> {
                        // The point and datum are converted to the geometry types the formatter
                        // takes, and the formatted parts are joined with whitespace.
                        coordinateFormatter.toWhitespaceString(
                            coordinateFormatter.formatCoordinate(
                                location.point.toGeoPoint2d(),
                                coordinateFormat,
                                datum.toGeoDatum()
                            )
                        )
                    }

                    else -> location.point.toString()
                }
            }
        }
    }

    /**
     * Used for the marine row; returns a string resource id like the forecast type label.
     */
    private fun getEnabledLabel(enabled: Boolean): Int {
        return if (enabled) R.string.label_enabled else R.string.label_disabled
    }

    /**
     * Clearing the disposables ends both subscriptions and the connection, so events accepted
     * after this produce no state or effects.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
