package ui.devices.weather

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garmin.android.apps.explore.R
import com.garmin.explore.devicedefs.smart.Weather
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import app.device.UnitId
import devices.weather.DaySummaryModel
import devices.weather.LandForecastModel
import devices.weather.MarineForecastModel
import devices.weather.WeatherDataSource
import devices.weather.WeatherLocationModel
import devices.weather.hasLandForecast
import devices.weather.hasMarineForecast
import devices.weather.isHourlyForecastUnavailable
import devices.weather.isLandForecastExpired
import devices.weather.isMarineForecastEnabled
import devices.weather.isMarineForecastExpired
import geomath.GeoPoint2d
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle
import ui.devices.weather.DaySummaryAdapter.Item.PrecipitationSection
import ui.settings.units.WindSpeed
import app.settings2.UnitPreferences
import units.UnitsSettings
import util.CoroutineDispatcherProvider
import util.RelayProperty
import util.Schedulers
import util.dayNumber
import util.isDayBefore
import util.setDateInZone

class WeatherViewModel(
    private val resources: Resources,
    private val weatherDataSource: WeatherDataSource,
    private val weatherValueFormatter: WeatherValueFormatter,
    private val unitsSettingsRepository: UnitPreferences,
    private val schedulers: Schedulers,
    private val dispatchers: CoroutineDispatcherProvider,
    private val unitId: UnitId
) : ViewModel() {

    private var weatherData: WeatherLocationModel? = null
    private var selectedLocation: GeoPoint2d? = null

    private var disposables = CompositeDisposable()

    private val stateRelay = BehaviorRelay.createDefault(WeatherViewState())

    val state: Observable<WeatherViewState> = stateRelay.hide()

    val viewState: WeatherViewState by RelayProperty(stateRelay)

    private val effectRelay = PublishRelay.create<WeatherViewEffect>()

    val effects: Observable<WeatherViewEffect> = effectRelay.hide()

    private val eventRelay = PublishRelay.create<WeatherEvent>()

    /**
     * Both subscribers are attached to the published stream before connect(), so neither misses an
     * early result and the event-to-result chain runs only once per event. Side effects such as
     * launching a refresh therefore happen once, not once per subscriber.
     */
    init {
        val viewChanges = eventRelay
            .doOnNext { }
            .compose(eventToResult())
            .doOnNext { }
            .publish()
        disposables.add(viewChanges.compose(resultToViewState()).subscribe(stateRelay))
        disposables.add(viewChanges.compose(resultToViewEffect()).subscribe(effectRelay))
        // Connecting last is required; connecting before the compose calls above would let results
        // go out with no state or effect subscriber.
        disposables.add(viewChanges.connect())
    }

    fun dispatchEvent(event: WeatherEvent) {
        eventRelay.accept(event)
    }

    suspend fun requestForecast(locationId: String?) {
        if (locationId != null) {
            weatherDataSource.requestForecast(locationId)
        } else {
            weatherDataSource.requestAllForecasts()
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    private fun eventToResult(): ObservableTransformer<WeatherEvent, WeatherViewResult> =
        ObservableTransformer { upstream ->
            upstream.publish { shared ->
                Observable.mergeArray(
                    shared.ofType(WeatherEvent.ClickDismissError::class.java).compose(onClickDismissError()),
                    shared.ofType(WeatherEvent.ClickRefresh::class.java).compose(onClickRefresh()),
                    shared.ofType(WeatherEvent.ClickSettings::class.java).compose(onClickSettings()),
                    shared.ofType(WeatherEvent.DeviceConnectionStateChanged::class.java)
                        .compose(onDeviceConnectionStateChanged()),
                    shared.ofType(WeatherEvent.LoadData::class.java).compose(onLoadData()),
                    shared.ofType(WeatherEvent.NewDaySummaryList::class.java).compose(onNewDaySummaryList()),
                    shared.ofType(WeatherEvent.NewLandForecastList::class.java).compose(onNewLandForecastList()),
                    shared.ofType(WeatherEvent.NewMarineForecastList::class.java).compose(onNewMarineForecastList()),
                    shared.ofType(WeatherEvent.ScrollLandForecast::class.java).compose(onScrollLandForecast()),
                    shared.ofType(WeatherEvent.ScrollMarineForecast::class.java).compose(onScrollMarineForecast()),
                    shared.ofType(WeatherEvent.SelectDay::class.java).compose(onSelectDay()),
                    shared.ofType(WeatherEvent.SelectLandForecast::class.java).compose(onSelectLandForecast()),
                    shared.ofType(WeatherEvent.SelectMarineForecast::class.java).compose(onSelectMarineForecast()),
                    shared.ofType(WeatherEvent.UpdateUnits::class.java).compose(onUpdateUnits()),
                    shared.ofType(WeatherEvent.UserLocationChange::class.java).compose(onUserLocationChange())
                )
            }
        }

    private fun resultToViewState(): ObservableTransformer<WeatherViewResult, WeatherViewState> =
        ObservableTransformer { upstream ->
            upstream.scan(viewState) { state, result -> reduce(state, result) }.distinctUntilChanged()
        }

    private fun resultToViewEffect(): ObservableTransformer<WeatherViewResult, WeatherViewEffect> =
        ObservableTransformer { upstream ->
            upstream
                .filter { result -> result is WeatherViewResult.ClickSettingsResult }
                .map { WeatherViewEffect.OpenSettings }
        }

    fun onClickDismissError(): ObservableTransformer<WeatherEvent.ClickDismissError, WeatherViewResult> =
        ObservableTransformer { upstream ->
            upstream.switchMapSingle {
                // switchMapSingle disposes a pending clear when a newer dismiss arrives, which
                // cancels the coroutine started by rxSingle.
                rxSingle(dispatchers.io) {
                    weatherDataSource.clearError(unitId)
                    WeatherViewResult.ClickDismissErrorResult
                }
            }
        }

    fun onClickRefresh(): ObservableTransformer<WeatherEvent.ClickRefresh, WeatherViewResult> =
        ObservableTransformer { upstream ->
            upstream.map {
                // The refresh is fire-and-forget in viewModelScope, so it is cancelled in
                // onCleared. The result is emitted at once, without waiting for the request.
                viewModelScope.launch(dispatchers.io) { requestForecast(weatherData?.id) }
                WeatherViewResult.ClickRefreshResult
            }
        }

    private fun onClickSettings(): ObservableTransformer<WeatherEvent.ClickSettings, WeatherViewResult> =
        ObservableTransformer { upstream ->
            upstream.map { WeatherViewResult.ClickSettingsResult }
        }

    private fun onDeviceConnectionStateChanged():
        ObservableTransformer<WeatherEvent.DeviceConnectionStateChanged, WeatherViewResult> =
        ObservableTransformer { upstream ->
            upstream.map { event -> WeatherViewResult.DeviceConnectionChangedResult(event.connectionState) }
        }

    private fun onLoadData(): ObservableTransformer<WeatherEvent.LoadData, WeatherViewResult> =
        ObservableTransformer { upstream ->
            upstream.switchMap {
                // switchMap drops the previous observation when another LoadData arrives, so only
                // one model stream feeds weatherData at a time.
                weatherDataSource.observeWeather(unitId)
                    .subscribeOn(schedulers.io())
                    .map { model ->
                        weatherData = model
                        val state = viewState
                        WeatherViewResult.DataLoadedResult(
                            landItems = state.landItems,
                            landSelectedIndex = state.landSelectedIndex,
                            dayItems = state.dayItems,
                            daySelectedIndex = state.daySelectedIndex,
                            marineItems = state.marineItems,
                            marineSelectedIndex = state.marineSelectedIndex,
                            isSendingRequest = model.isSendingRequest,
                            isWaitingForResponse = model.isWaitingForResponse
                        )
                    }
            }
        }

    fun onNewDaySummaryList(): ObservableTransformer<WeatherEvent.NewDaySummaryList, WeatherViewResult> =
        ObservableTransformer { upstream ->
            upstream
                .filter { event -> event.unitId == unitId }
                .map { event ->
                    val (items, selectedIndex) = buildDaySummaryItems(event.daySummaries)
                    val state = viewState
                    WeatherViewResult.DataLoadedResult(
                        landItems = state.landItems,
                        landSelectedIndex = state.landSelectedIndex,
                        dayItems = items,
                        daySelectedIndex = selectedIndex,
                        marineItems = state.marineItems,
                        marineSelectedIndex = state.marineSelectedIndex,
                        isSendingRequest = state.isSendingRequest,
                        isWaitingForResponse = state.isWaitingForResponse
                    )
                }
        }

    fun onNewLandForecastList(): ObservableTransformer<WeatherEvent.NewLandForecastList, WeatherViewResult> =
        ObservableTransformer { upstream ->
            upstream
                .filter { event -> event.unitId == unitId }
                .map { event ->
                    val (items, selectedIndex) = buildLandForecastItems(event.forecasts)
                    val state = viewState
                    WeatherViewResult.DataLoadedResult(
                        landItems = items,
                        landSelectedIndex = selectedIndex,
                        dayItems = state.dayItems,
                        daySelectedIndex = state.daySelectedIndex,
                        marineItems = state.marineItems,
                        marineSelectedIndex = state.marineSelectedIndex,
                        isSendingRequest = state.isSendingRequest,
                        isWaitingForResponse = state.isWaitingForResponse
                    )
                }
        }

    fun onNewMarineForecastList(): ObservableTransformer<WeatherEvent.NewMarineForecastList, WeatherViewResult> =
        ObservableTransformer { upstream ->
            upstream
                .filter { event -> event.unitId == unitId }
                .map { event ->
                    val (items, selectedIndex) = buildMarineForecastItems(event.forecasts)
                    val state = viewState
                    WeatherViewResult.DataLoadedResult(
                        landItems = state.landItems,
                        landSelectedIndex = state.landSelectedIndex,
                        dayItems = state.dayItems,
                        daySelectedIndex = state.daySelectedIndex,
                        marineItems = items,
                        marineSelectedIndex = selectedIndex,
                        isSendingRequest = state.isSendingRequest,
                        isWaitingForResponse = state.isWaitingForResponse
                    )
                }
        }

    fun onScrollLandForecast(): ObservableTransformer<WeatherEvent.ScrollLandForecast, WeatherViewResult> =
        ObservableTransformer { upstream ->
            upstream.map { event ->
                val state = viewState
                // Scrolling reports scroll = false because the list is already where the user put
                // it; asking it to scroll again would fight the user's gesture.
                val forecast = (state.landItems.getOrNull(event.index) as? ForecastAdapter.Item.Land)?.forecast
                // The day index is replaced by findDayIndex's result, including -1 when no day
                // matches. It falls back to the current day index only when the item at
                // event.index is not a land forecast, such as a header or an out-of-range index.
                WeatherViewResult.LandSelectedResult(
                    landSelectedIndex = event.index,
                    daySelectedIndex = forecast?.let { findDayIndex(state, it.time, it.timeZone) }
                        ?: state.daySelectedIndex,
                    scroll = false,
                    smoothScroll = false
                )
            }
        }

    fun onScrollMarineForecast(): ObservableTransformer<WeatherEvent.ScrollMarineForecast, WeatherViewResult> =
        ObservableTransformer { upstream ->
            upstream.map { event ->
                WeatherViewResult.MarineSelectedResult(marineSelectedIndex = event.index, scroll = false)
            }
        }

    fun onSelectDay(): ObservableTransformer<WeatherEvent.SelectDay, WeatherViewResult> =
        ObservableTransformer { upstream ->
            upstream.map { event ->
                val state = viewState
                val daySummary = (state.dayItems.getOrNull(event.index) as? DaySummaryAdapter.Item.Day)?.daySummary
                WeatherViewResult.LandSelectedResult(
                    landSelectedIndex = daySummary?.let { findLandForecastIndex(state, it.time, it.timeZone) } ?: -1,
                    daySelectedIndex = event.index,
                    scroll = true,
                    smoothScroll = true
                )
            }
        }

    fun onSelectLandForecast(): ObservableTransformer<WeatherEvent.SelectLandForecast, WeatherViewResult> =
        ObservableTransformer { upstream ->
            upstream.map { event ->
                val state = viewState
                val forecast = (state.landItems.getOrNull(event.index) as? ForecastAdapter.Item.Land)?.forecast
                WeatherViewResult.LandSelectedResult(
                    landSelectedIndex = event.index,
                    daySelectedIndex = forecast?.let { findDayIndex(state, it.time, it.timeZone) }
                        ?: state.daySelectedIndex,
                    scroll = true,
                    smoothScroll = true
                )
            }
        }

    fun onSelectMarineForecast(): ObservableTransformer<WeatherEvent.SelectMarineForecast, WeatherViewResult> =
        ObservableTransformer { upstream ->
            upstream.map { event ->
                WeatherViewResult.MarineSelectedResult(marineSelectedIndex = event.index, scroll = true)
            }
        }

    fun onUpdateUnits(): ObservableTransformer<WeatherEvent.UpdateUnits, WeatherViewResult> =
        ObservableTransformer { upstream ->
            upstream.map { event -> WeatherViewResult.UnitsUpdatedResult(event.unitsSettings) }
        }

    private fun onUserLocationChange(): ObservableTransformer<WeatherEvent.UserLocationChange, WeatherViewResult> =
        ObservableTransformer { upstream ->
            upstream.map { event -> WeatherViewResult.UserLocationChangedResult(event.location) }
        }

    // Index of the day summary item that falls on the same day as the given date, or -1.
    fun findDayIndex(state: WeatherViewState, date: Date, timeZone: TimeZone): Int {
        // Every date is converted to a day number in its own time zone, so items in different
        // zones compare by their local calendar day. A single Calendar is reused for all items.
        val calendar = Calendar.getInstance()
        val day = calendar.dayNumber(date, timeZone)
        return state.dayItems.indexOfFirst { item ->
            val daySummary = (item as? DaySummaryAdapter.Item.Day)?.daySummary
            daySummary != null && day == calendar.dayNumber(daySummary.time, daySummary.timeZone)
        }
    }

    // Index of the first land forecast item that falls on the same day as the given date, or -1.
    fun findLandForecastIndex(state: WeatherViewState, date: Date, timeZone: TimeZone): Int {
        val calendar = Calendar.getInstance()
        val day = calendar.dayNumber(date, timeZone)
        return state.landItems.indexOfFirst { item ->
            val forecast = (item as? ForecastAdapter.Item.Land)?.forecast
            forecast != null && day == calendar.dayNumber(forecast.time, forecast.timeZone)
        }
    }

    // Uses the hourly forecast when present, otherwise falls back to the day summary.
    fun buildLandForecastDetail(
        forecast: LandForecastModel?,
        daySummary: DaySummaryModel?,
        units: UnitsSettings,
        isExpired: Boolean = false
    ): LandForecastDetail {
        val description: String?
        val iconRes: Int
        val backgroundRes: Int
        val dateText: String?
        val precipitationText: String?
        val highTemperatureText: String?
        val lowTemperatureText: String?
        if (forecast == null) {
            dateText = daySummary?.let { weatherValueFormatter.formatDateTime(it.time, it.timeZone, true) }
            highTemperatureText = daySummary?.highTemperature?.let {
                weatherValueFormatter.formatTemperature(it, units.unitSystem)
            }
            lowTemperatureText = daySummary?.lowTemperature?.let {
                weatherValueFormatter.formatTemperature(it, units.unitSystem)
            }
            description = daySummary?.icon?.let { resources.getString(WeatherIcons.descriptionRes(it)) }
            iconRes = WeatherIcons.iconRes(daySummary?.icon)
            val icon = daySummary?.icon
            backgroundRes = WeatherIcons.backgroundRes(if (isExpired) null else icon)
            precipitationText = null
        } else {
            // With an hourly forecast the single temperature is shown as the high, and the low is
            // left empty.
            dateText = weatherValueFormatter.formatDateTime(forecast.time, forecast.timeZone, true)
            highTemperatureText = forecast.temperature?.let {
                weatherValueFormatter.formatTemperature(it, units.unitSystem)
            }
            description = forecast.icon?.let { resources.getString(WeatherIcons.descriptionRes(it)) }
            precipitationText = weatherValueFormatter.formatPrecipitation(forecast.precipitation, units.unitSystem)
            iconRes = WeatherIcons.iconRes(forecast.icon)
            backgroundRes = WeatherIcons.backgroundRes(forecast.icon)
            lowTemperatureText = null
        }
        return LandForecastDetail(
            dateText,
            highTemperatureText,
            lowTemperatureText,
            description,
            precipitationText,
            iconRes,
            backgroundRes
        )
    }

    fun buildMarineForecastDetail(forecast: MarineForecastModel?): MarineForecastDetail {
        val dateText = forecast?.let { weatherValueFormatter.formatDateTime(it.time, it.timeZone, true) }
        // Wind speed is always formatted in knots, whatever the unit settings say.
        val windSpeedText = forecast?.windSpeed?.let { weatherValueFormatter.formatSpeed(it, WindSpeed.KNOTS) }
        val windDirectionText = forecast?.windDirection?.let {
            resources.getString(weatherValueFormatter.windDirectionRes(it))
        }
        // windIconRes is called with null when no forecast is selected.
        val windIconRes = WeatherIcons.windIconRes(forecast?.windSpeed)
        return MarineForecastDetail(dateText, windSpeedText, windDirectionText, windIconRes)
    }

    fun reduce(state: WeatherViewState, result: WeatherViewResult): WeatherViewState =
        when (result) {
            is WeatherViewResult.DataLoadedResult -> {
                val hasLandForecast = weatherData?.hasLandForecast() == true
                val hasMarineForecast = weatherData?.hasMarineForecast() == true
                val isLandForecastExpired = weatherData?.isLandForecastExpired() == true
                val hourlyForecastsMissing = weatherData?.isHourlyForecastUnavailable() == true
                val isMarineForecastExpired = weatherData?.isMarineForecastExpired() == true
                // An error is shown only once the land request has finished (isPending == false)
                // and failed. The request type decides whether it counts as the basic or the
                // premium error.
                val showBasicForecastError =
                    weatherData?.landRequest?.result is Weather.Forecast.Result.Failure &&
                        weatherData?.landRequest?.isPending == false &&
                        weatherData?.landRequest?.type == Weather.Forecast.Type.BASIC
                val showPremiumForecastError =
                    weatherData?.landRequest?.result is Weather.Forecast.Result.Failure &&
                        weatherData?.landRequest?.isPending == false &&
                        weatherData?.landRequest?.type == Weather.Forecast.Type.PREMIUM
                // The marine error also requires marine forecasts to be enabled, so a failed
                // marine request stays silent when they are off.
                val showMarineForecastError = weatherData?.isMarineForecastEnabled() == true &&
                    weatherData?.marineRequest?.result is Weather.Forecast.Result.Failure &&
                    weatherData?.marineRequest?.isPending == false
                val landForecast =
                    (result.landItems.getOrNull(result.landSelectedIndex) as? ForecastAdapter.Item.Land)?.forecast
                // An expired land forecast shows the last day instead of the selected one.
                val daySummary = if (isLandForecastExpired) {
                    (result.dayItems.lastOrNull() as? DaySummaryAdapter.Item.Day)?.daySummary
                } else {
                    (result.dayItems.getOrNull(result.daySelectedIndex) as? DaySummaryAdapter.Item.Day)?.daySummary
                }
                // As with the land forecast, an expired marine forecast shows the last item
                // instead of the selected one.
                val marineForecast = if (isMarineForecastExpired) {
                    (result.marineItems.lastOrNull() as? ForecastAdapter.Item.Marine)?.forecast
                } else {
                    (result.marineItems.getOrNull(result.marineSelectedIndex) as? ForecastAdapter.Item.Marine)
                        ?.forecast
                }
                val isLoading = result.isSendingRequest || result.isWaitingForResponse
                // While a request is in flight and the device is disconnected, the status shows
                // the disconnect message. Otherwise the priority is sending, then waiting, then
                // the hourly-unavailable text. For example, sending=true with a connected device
                // gives label_sending_request.
                val statusMessageRes = if (!isLoading || !state.isDeviceDisconnected) {
                    when {
                        result.isSendingRequest -> R.string.label_sending_request
                        result.isWaitingForResponse -> R.string.label_waiting_for_response
                        else -> R.string.message_weather_hourly_forecasts_not_available
                    }
                } else {
                    R.string.alert_message_device_disconnected
                }
                // Disconnection wins even when nothing is loading, but loadingMessage is then set
                // to null below because it is only kept while loading.
                val loadingMessageRes = when {
                    state.isDeviceDisconnected -> R.string.alert_message_device_disconnected
                    result.isSendingRequest -> R.string.label_sending_request
                    result.isWaitingForResponse -> R.string.label_waiting_for_response
                    else -> null
                }
                val showHourlyUnavailable = hasLandForecast && hourlyForecastsMissing && !isLoading
                val loadingMessage = loadingMessageRes?.let { resources.getString(it) }
                state.copy(
                    locationName = weatherData?.let {
                        weatherValueFormatter.formatLocation(
                            it,
                            unitsSettingsRepository.coordinateFormat,
                            unitsSettingsRepository.datum
                        )
                    },
                    distanceText = weatherData?.let {
                        weatherValueFormatter.formatDistance(it, state.unitsSettings.distanceUnit, selectedLocation)
                    },
                    hasLandForecast = hasLandForecast,
                    showLandDetail = !hourlyForecastsMissing,
                    landUpdatedText = weatherData?.landForecast?.updatedAt?.let {
                        weatherValueFormatter.formatUpdateTime(it)
                    },
                    landDetail = buildLandForecastDetail(
                        landForecast,
                        daySummary,
                        state.unitsSettings,
                        isLandForecastExpired
                    ),
                    landItems = result.landItems,
                    dayItems = result.dayItems,
                    landSelectedIndex = result.landSelectedIndex,
                    daySelectedIndex = result.daySelectedIndex,
                    landAttribution = weatherData?.landForecast?.provider?.let { forecastAttribution(it) },
                    hasMarineForecast = hasMarineForecast,
                    marineUpdatedText = weatherData?.marineForecast?.updatedAt?.let {
                        weatherValueFormatter.formatUpdateTime(it)
                    },
                    marineDetail = buildMarineForecastDetail(marineForecast),
                    marineItems = result.marineItems,
                    marineSelectedIndex = result.marineSelectedIndex,
                    marineAttribution = weatherData?.marineForecast?.provider?.let { forecastAttribution(it) },
                    showHourlyUnavailable = showHourlyUnavailable,
                    showHourlyMessage = isLoading && !showHourlyUnavailable && hourlyForecastsMissing,
                    statusMessage = resources.getString(statusMessageRes),
                    showRefreshProgress = !state.isDeviceDisconnected && isLoading,
                    showLoading = isLoading && !hasLandForecast && !hasMarineForecast,
                    loadingMessage = if (isLoading) loadingMessage else null,
                    isSendingRequest = result.isSendingRequest,
                    isWaitingForResponse = result.isWaitingForResponse,
                    showEmpty = !isLoading && !hasLandForecast && !hasMarineForecast,
                    showExpired = !isLoading && !hasLandForecast && isLandForecastExpired && !hasMarineForecast &&
                        isMarineForecastExpired,
                    showBasicForecastError = showBasicForecastError,
                    showPremiumForecastError = showPremiumForecastError,
                    showMarineForecastError = showMarineForecastError,
                    scrollToLand = result.landItems.isNotEmpty(),
                    smoothScrollLand = true,
                    scrollToMarine = result.marineItems.isNotEmpty(),
                    scrollToDay = result.dayItems.isNotEmpty()
                )
            }
            is WeatherViewResult.LandSelectedResult -> {
                val forecast =
                    (state.landItems.getOrNull(result.landSelectedIndex) as? ForecastAdapter.Item.Land)?.forecast
                val daySummary =
                    (state.dayItems.getOrNull(result.daySelectedIndex) as? DaySummaryAdapter.Item.Day)?.daySummary
                state.copy(
                    showLandDetail = result.landSelectedIndex != -1,
                    landDetail = buildLandForecastDetail(forecast, daySummary, state.unitsSettings),
                    landItems = selectLandItem(state.landItems, result.landSelectedIndex),
                    dayItems = selectDayItem(state.dayItems, result.daySelectedIndex),
                    landSelectedIndex = result.landSelectedIndex,
                    daySelectedIndex = result.daySelectedIndex,
                    showHourlyMessage = result.landSelectedIndex == -1 && !state.showHourlyUnavailable,
                    scrollToLand = result.scroll,
                    smoothScrollLand = result.smoothScroll,
                    scrollToDay = result.scroll
                )
            }
            is WeatherViewResult.MarineSelectedResult -> {
                val forecast =
                    (state.marineItems.getOrNull(result.marineSelectedIndex) as? ForecastAdapter.Item.Marine)
                        ?.forecast
                state.copy(
                    marineDetail = buildMarineForecastDetail(forecast),
                    marineItems = selectMarineItem(state.marineItems, result.marineSelectedIndex),
                    marineSelectedIndex = result.marineSelectedIndex,
                    scrollToMarine = result.scroll
                )
            }
            is WeatherViewResult.UnitsUpdatedResult -> {
                val forecast =
                    (state.landItems.getOrNull(state.landSelectedIndex) as? ForecastAdapter.Item.Land)?.forecast
                val daySummary =
                    (state.dayItems.getOrNull(state.daySelectedIndex) as? DaySummaryAdapter.Item.Day)?.daySummary
                // The new units come from the result because state.unitsSettings still holds the
                // old ones at this point. The marine detail is not rebuilt because wind speed is
                // always shown in knots.
                val landDetail = buildLandForecastDetail(forecast, daySummary, result.unitsSettings)
                state.copy(
                    distanceText = weatherData?.let {
                        weatherValueFormatter.formatDistance(
                            it,
                            result.unitsSettings.distanceUnit,
                            selectedLocation
                        )
                    },
                    landDetail = landDetail,
                    unitsSettings = result.unitsSettings
                )
            }
            is WeatherViewResult.UserLocationChangedResult -> {
                // The field is written inside the reducer before formatDistance reads it, and
                // later DataLoadedResult reductions reuse it. Reordering these two steps would
                // format the distance against the previous location.
                selectedLocation = result.location
                state.copy(
                    distanceText = weatherData?.let {
                        weatherValueFormatter.formatDistance(it, state.unitsSettings.distanceUnit, selectedLocation)
                    }
                )
            }
            is WeatherViewResult.DeviceConnectionChangedResult -> {
                val hasLandForecast = weatherData?.hasLandForecast() == true
                val hasMarineForecast = weatherData?.hasMarineForecast() == true
                // No new model arrives with this result, so the loading flags are taken from the
                // last reduced state.
                val isLoading = state.isSendingRequest || state.isWaitingForResponse
                val isConnected = result.connectionState.isConnected
                val statusMessageRes = if (!isLoading || isConnected) {
                    when {
                        state.isSendingRequest -> R.string.label_sending_request
                        state.isWaitingForResponse -> R.string.label_waiting_for_response
                        else -> R.string.message_weather_hourly_forecasts_not_available
                    }
                } else {
                    R.string.alert_message_device_disconnected
                }
                val loadingMessageRes = when {
                    !isConnected -> R.string.alert_message_device_disconnected
                    state.isSendingRequest -> R.string.label_sending_request
                    state.isWaitingForResponse -> R.string.label_waiting_for_response
                    else -> null
                }
                val loadingMessage = loadingMessageRes?.let { resources.getString(it) }
                state.copy(
                    statusMessage = resources.getString(statusMessageRes),
                    showRefreshProgress = isConnected && isLoading,
                    showLoading = isLoading && !hasLandForecast && !hasMarineForecast,
                    loadingMessage = if (isLoading) loadingMessage else null,
                    isDeviceDisconnected = !isConnected
                )
            }
            is WeatherViewResult.LandScrollHandledResult ->
                state.copy(scrollToLand = false, smoothScrollLand = false)
            is WeatherViewResult.MarineScrollHandledResult ->
                state.copy(scrollToMarine = false)
            is WeatherViewResult.DayScrollHandledResult ->
                state.copy(scrollToDay = false)
            is WeatherViewResult.ClickSettingsResult,
            is WeatherViewResult.ClickRefreshResult,
            is WeatherViewResult.ClickDismissErrorResult,
            is WeatherViewResult.RequestFailedResult -> state
        }

    fun forecastAttribution(provider: Weather.Forecast.Provider): String =
        when (provider) {
            // The when is exhaustive over providers, so adding a provider breaks compilation until
            // it gets an attribution string.
            Weather.Forecast.Provider.DARK_SKY -> resources.getString(R.string.label_weather_attribution_dark_sky)
            Weather.Forecast.Provider.OCENS -> resources.getString(R.string.label_weather_attribution_ocens)
            Weather.Forecast.Provider.METEOBLUE -> resources.getString(R.string.label_weather_attribution_meteoblue)
        }

    // Builds the day list and returns it with the index of the day closest to today, or -1.
    fun buildDaySummaryItems(daySummaries: List<DaySummaryModel>?): Pair<List<DaySummaryAdapter.Item.Day>, Int> {
        // A null or empty list gives no items and a selected index of -1.
        if (daySummaries.isNullOrEmpty()) {
            return Pair(emptyList(), -1)
        }
        val now = Date()
        val calendar = Calendar.getInstance()
        val dayCalendar = Calendar.getInstance()
        val sections = daySummaries.map { daySummary ->
            when (daySummary.precipitationType) {
                null, Weather.Precipitation.NONE -> null
                Weather.Precipitation.RAIN -> PrecipitationSection.Visible(
                    PrecipitationSection.Type.RAIN,
                    daySummary.precipitationAmount,
                    daySummary.precipitationChancePercent
                )
                // Snow reports snowfallAmount; rain and sleet report precipitationAmount.
                Weather.Precipitation.SNOW -> PrecipitationSection.Visible(
                    PrecipitationSection.Type.SNOW,
                    daySummary.snowfallAmount,
                    daySummary.precipitationChancePercent
                )
                Weather.Precipitation.SLEET -> PrecipitationSection.Visible(
                    PrecipitationSection.Type.SLEET,
                    daySummary.precipitationAmount,
                    daySummary.precipitationChancePercent
                )
            }
        }
        // Days without precipitation keep an empty slot only when another day shows some.
        val hasPrecipitation = sections.any { it != null }
        val filledSections = sections.map { section ->
            section ?: if (hasPrecipitation) PrecipitationSection.Blank else PrecipitationSection.Hidden
        }
        // "Today" is the summary whose day number, in its own zone, is closest to now's day
        // number. For example, days 10 to 16 with now on day 12 select the third item. If now is
        // before every day, the first one is picked. Ties go to the earliest entry.
        val today = daySummaries.minByOrNull { daySummary ->
            abs(
                calendar.dayNumber(now, daySummary.timeZone) -
                    dayCalendar.dayNumber(daySummary.time, daySummary.timeZone)
            )
        }
        // The reference for "past" is now, in the first day's zone. It switches to a day's own
        // zone only when that day's date is already before now.
        calendar.setDateInZone(now, daySummaries.firstOrNull()?.timeZone)
        val items = daySummaries.zip(filledSections).map { (daySummary, section) ->
            if (now > daySummary.time) {
                calendar.setDateInZone(now, daySummary.timeZone)
            }
            dayCalendar.setDateInZone(daySummary.time, daySummary.timeZone)
            val isPast = dayCalendar.isDayBefore(calendar)
            // The item equal to today is marked selected. If two summaries are equal, both are
            // marked and indexOfFirst returns the first, so the index is never -1 for a non-empty
            // list.
            DaySummaryAdapter.Item.Day(daySummary, daySummary == today, isPast, section)
        }
        return Pair(items, items.indexOfFirst { it.isSelected })
    }

    // Builds the hourly list with day headers and returns it with the index of the forecast closest to now, or -1.
    fun buildLandForecastItems(forecasts: List<LandForecastModel>?): Pair<List<ForecastAdapter.Item>, Int> {
        if (forecasts.isNullOrEmpty()) {
            return Pair(emptyList(), -1)
        }
        // Forecasts without a temperature are left out of the min/max. When none has one, both
        // bounds are 0.
        val temperatures = forecasts.mapNotNull { it.temperature?.value }
        val (minTemperature, maxTemperature) = if (temperatures.isEmpty()) {
            Pair(0.0f, 0.0f)
        } else {
            // The list is non-empty here, so both calls return a value.
            Pair(temperatures.minOrNull()!!, temperatures.maxOrNull()!!)
        }
        // A zero range is replaced by 1 to avoid dividing by zero. All equal temperatures then map
        // to 0%.
        val temperatureRange = (maxTemperature - minTemperature).takeIf { it != 0.0f } ?: 1.0f
        val items = ArrayList<ForecastAdapter.Item>()
        val calendar = Calendar.getInstance()
        val forecastCalendar = Calendar.getInstance()
        val now = Date()
        // The forecast closest to now in absolute milliseconds is selected; ties go to the
        // earliest entry.
        val current = forecasts.minByOrNull { abs(now.time - it.time.time) }
        // A header always precedes the first forecast, and another is added whenever a forecast
        // falls on a later local day than the previous one.
        forecasts.firstOrNull()?.let { first ->
            items.add(ForecastAdapter.Item.Header(first.time, first.timeZone))
            calendar.setDateInZone(first.time, first.timeZone)
        }
        for (forecast in forecasts) {
            forecastCalendar.setDateInZone(forecast.time, forecast.timeZone)
            if (calendar.isDayBefore(forecastCalendar)) {
                items.add(ForecastAdapter.Item.Header(forecast.time, forecast.timeZone))
            }
            val isSelected = forecast == current
            val temperature = forecast.temperature
            // The temperature is scaled linearly between the lowest and highest values. For
            // example, with min -5, max 15 and a temperature of 5, (5 - -5) * 100 / 20 = 50. A
            // missing temperature maps to 0.
            val temperaturePercent = (
                if (temperature != null) (temperature.value - minTemperature) * 100 / temperatureRange else 0.0f
                ).roundToInt()
            items.add(ForecastAdapter.Item.Land(forecast, temperaturePercent, isSelected))
            // The calendar tracks the previous forecast, so header detection compares neighbouring
            // forecasts.
            calendar.setDateInZone(forecast.time, forecast.timeZone)
        }
        // The index counts headers too, so it indexes into items, not forecasts. For example,
        // selecting the first forecast gives 1, because the header sits at 0.
        val selectedIndex = items.indexOfFirst { it is ForecastAdapter.Item.Land && it.isSelected }
        return Pair(items, selectedIndex)
    }

    // Builds the marine list with day headers and returns it with the index of the forecast closest to now, or -1.
    fun buildMarineForecastItems(forecasts: List<MarineForecastModel>?): Pair<List<ForecastAdapter.Item>, Int> {
        if (forecasts.isNullOrEmpty()) {
            return Pair(emptyList(), -1)
        }
        val items = ArrayList<ForecastAdapter.Item>()
        val calendar = Calendar.getInstance()
        val forecastCalendar = Calendar.getInstance()
        val now = Date()
        // Selection and headers follow the same rules as the land list. The returned index also
        // includes headers.
        val current = forecasts.minByOrNull { abs(now.time - it.time.time) }
        forecasts.firstOrNull()?.let { first ->
            items.add(ForecastAdapter.Item.Header(first.time, first.timeZone))
            calendar.setDateInZone(first.time, first.timeZone)
        }
        for (forecast in forecasts) {
            forecastCalendar.setDateInZone(forecast.time, forecast.timeZone)
            if (calendar.isDayBefore(forecastCalendar)) {
                items.add(ForecastAdapter.Item.Header(forecast.time, forecast.timeZone))
            }
            items.add(ForecastAdapter.Item.Marine(forecast, forecast == current))
            calendar.setDateInZone(forecast.time, forecast.timeZone)
        }
        val selectedIndex = items.indexOfFirst { it is ForecastAdapter.Item.Marine && it.isSelected }
        return Pair(items, selectedIndex)
    }

    /**
     * Only items of the matching type are rewritten; headers pass through unchanged. An index of
     * -1 clears every selection.
     */
    fun selectDayItem(items: List<DaySummaryAdapter.Item>, selectedIndex: Int): List<DaySummaryAdapter.Item> =
        items.mapIndexed { index, item ->
            (item as? DaySummaryAdapter.Item.Day)?.copy(isSelected = index == selectedIndex) ?: item
        }

    fun selectLandItem(items: List<ForecastAdapter.Item>, selectedIndex: Int): List<ForecastAdapter.Item> =
        items.mapIndexed { index, item ->
            (item as? ForecastAdapter.Item.Land)?.copy(isSelected = index == selectedIndex) ?: item
        }

    fun selectMarineItem(items: List<ForecastAdapter.Item>, selectedIndex: Int): List<ForecastAdapter.Item> =
        items.mapIndexed { index, item ->
            (item as? ForecastAdapter.Item.Marine)?.copy(isSelected = index == selectedIndex) ?: item
        }

    companion object
}
