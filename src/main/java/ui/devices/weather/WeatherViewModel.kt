/*
 * Holds the weather screen's state and turns user and device events into it. Events pushed through
 * dispatchEvent enter eventRelay and are mapped to results by EventToResultTransform. The shared
 * result stream is folded into a WeatherViewState kept in stateRelay, and the same stream is
 * filtered into one-off ForecastEffect values on effectRelay. applyEvent maps a previous state and
 * a result to the next state, reading the loaded weatherData and the selectedLocation field. The
 * list builders below produce adapter item lists together with a selected index. All subscriptions
 * live in one CompositeDisposable that onCleared releases.
 */
package ui.devices.weather

import android.content.res.Resources
import androidx.lifecycle.ViewModel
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
import devices.weather.hasUsableLandForecast
import devices.weather.hasUsableMarineForecast
import devices.weather.isLandForecastStale
import devices.weather.isLandForecastExpired
import devices.weather.isMarineForecastExpired
import devices.weather.areLatestForecastsSynced
import geomath.GeoPoint2d
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.roundToInt
import ui.devices.weather.DaySummaryAdapter.Item.PrecipitationSection
import ui.devices.weather.WeatherForecastAdapter.ForecastItem
import ui.settings.units.WindSpeed
import app.settings2.UnitPreferences
import app.settings2.WeatherUnitSettings
import util.CoroutineDispatcherProvider
import util.RelayProperty
import util.Schedulers
import util.getDayOfYear as dayNumber
import util.isBeforeDay as isDayBefore
import util.setCalendarTime as setDateInZone

class WeatherViewModel(
    private val resources: Resources,
    internal val dataSource: WeatherDataSource,
    private val weatherValueFormatter: WeatherValueFormatter,
    private val unitsSettingsRepository: UnitPreferences,
    internal val schedulers: Schedulers,
    internal val dispatchers: CoroutineDispatcherProvider,
    internal val unitId: UnitId
) : ViewModel() {

    /**
     * Weather for the loaded location, read by applyEvent and updateLocationName. When it is null,
     * every flag derived from it in applyEvent counts as false and every label built from it is
     * null.
     */
    internal var weatherData: WeatherLocationModel? = null
    /**
     * Only the UserLocationChangeResult branch of applyEvent writes this field, and distance
     * labels read it, so it stays null until the first location change.
     */
    private var selectedLocation: GeoPoint2d? = null

    /**
     * Owns the three subscriptions made in init, including the connection of the published stream;
     * onCleared disposes all of them together.
     */
    private var disposables = CompositeDisposable()

    /**
     * Starts from a default WeatherViewState so subscribers of state always get a value at once.
     * It receives every state the scan in resultToViewState emits and the direct write in
     * updateLocationName.
     */
    private val stateRelay = BehaviorRelay.createDefault(WeatherViewState())

    /**
     * hide() exposes the relay only as an Observable, so callers can read states but cannot push
     * them.
     */
    internal val state: Observable<WeatherViewState> = stateRelay.hide()

    internal val viewState: WeatherViewState by RelayProperty(stateRelay)

    /**
     * A PublishRelay keeps no value, so an effect reaches only the subscribers present when it is
     * emitted; an effect emitted with nobody listening is lost.
     */
    private val effectRelay = PublishRelay.create<ForecastEffect>()

    val effects: Observable<ForecastEffect> = effectRelay.hide()

    /**
     * Entry point for every event, and dispatchEvent is its only writer in this class.
     */
    private val eventRelay = PublishRelay.create<WeatherEvent>()

    /**
     * Both subscribers are attached to the published stream before connect(), so neither misses an
     * early result and the event-to-result chain runs only once per event. Side effects such as
     * marking a forecast notified therefore happen once, not once per subscriber.
     */
    init {
        // publish() makes the chain connectable, so nothing flows until connect() below, after
        // both subscribers are attached.
        val viewChanges = eventRelay
            .doOnNext { ViewChangesLogger(it) }
            .compose { EventToResultTransform(this).toResult(it) }
            .doOnNext { ResultChangesLogger(it) }
            .publish()
        // States and effects are taken from the same emissions: states go to stateRelay and
        // effects go to effectRelay.
        disposables.add(viewChanges.compose(resultToViewState()).subscribe(stateRelay))
        disposables.add(viewChanges.compose(resultToViewEffect()).subscribe(effectRelay))
        // The Disposable returned by connect() stops the shared upstream, so events are no longer
        // turned into results once it is disposed.
        disposables.add(viewChanges.connect())
    }

    fun dispatchEvent(event: WeatherEvent) {
        // Each accepted event runs once through the shared chain, and every result it yields is
        // reduced once and checked once for an effect.
        eventRelay.accept(event)
    }

    /** Shows the name of the location again once its notifications are gone. */
    fun updateLocationName(locationUuid: String?) {
        // Returns without change when no weather is loaded or when its uuid, as text, differs from
        // the given id. A null id matches a weather model whose uuid is null.
        val location = weatherData?.takeIf { it.uuid?.toString() == locationUuid } ?: return
        stateRelay.accept(
            viewState.copy(
                locationName = with(weatherValueFormatter) {
                    location.coordinateLabel(unitsSettingsRepository.coordinateFormat, unitsSettingsRepository.datum)
                }
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // After disposal eventRelay still accepts events, but nothing is subscribed, so later
        // events produce no state and no effect.
        disposables.dispose()
    }

    /**
     * scan starts from viewState as it stands when init assembles the chain and emits that seed
     * first, so stateRelay receives its current state again on connect. distinctUntilChanged then
     * drops any reduction equal to the state emitted just before it.
     */
    private fun resultToViewState(): ObservableTransformer<WeatherResult, WeatherViewState> =
        ObservableTransformer { upstream ->
            upstream.scan(viewState) { state, result -> ApplyEventReducer(this)(state, result) }.distinctUntilChanged()
        }

    /**
     * Only results that ResultEffectFilter accepts become effects; all other results change state
     * alone.
     */
    private fun resultToViewEffect(): ObservableTransformer<WeatherResult, ForecastEffect> =
        ObservableTransformer { upstream ->
            upstream
                .filter { result -> ResultEffectFilter(result) }
                .map { result -> ResultToEffectMapper(result) }
        }

    /**
     * Each dismiss event becomes a Single from DismissErrorTransform, and its result is emitted
     * when that Single succeeds.
     */
    fun onClickDismissError(): ObservableTransformer<WeatherEvent, WeatherResult> =
        ObservableTransformer { upstream ->
            // switchMapSingle disposes a pending acknowledgement when a newer dismiss arrives, which
            // cancels the coroutine started by rxSingle.
            upstream.switchMapSingle { DismissErrorTransform(this).onDismissError(it) }
        }

    /**
     * map yields one result per retry event, in order, with no cancellation between events.
     */
    fun onClickRefresh(): ObservableTransformer<WeatherEvent.RetryEvent, WeatherResult> =
        ObservableTransformer { upstream ->
            upstream.map { RefreshTransform(this).buildRefreshResult(it) }
        }

    fun onClickSettings(): ObservableTransformer<WeatherEvent.BackEvent, WeatherResult> =
        ObservableTransformer { upstream ->
            upstream.map { OpenSettingsTransform.openSettings(it) }
        }

    fun onDeviceConnectionStateChanged():
        ObservableTransformer<WeatherEvent.DeviceConnectionStateChangedEvent, WeatherResult> =
        ObservableTransformer { upstream ->
            upstream.map { DeviceConnectionTransform.toConnectionState(it) }
        }

    fun onLoadData(): ObservableTransformer<WeatherEvent.LoadDataEvent, WeatherResult> =
        ObservableTransformer { upstream ->
            // switchMap drops the previous observation when another LoadDataEvent arrives, so only
            // one model stream feeds weatherData at a time.
            upstream.switchMap { LoadDataTransform(this).loadData(it) }
        }

    /**
     * Refresh events that fail HasDaySummaryPredicate are dropped here and yield no result, so the
     * state is left as it was.
     */
    fun onNewDaySummaryList(): ObservableTransformer<WeatherEvent.RefreshEvent, WeatherResult> =
        ObservableTransformer { upstream ->
            upstream
                .filter { HasDaySummaryPredicate(this).hasDaySummary(it) }
                .map { DaySummaryStateMapper(this).toDaySummaryState(it) }
        }

    /**
     * Filters like onNewDaySummaryList: show-land events without a land forecast produce no
     * result.
     */
    fun onNewLandForecastList(): ObservableTransformer<WeatherEvent.ShowLandEvent, WeatherResult> =
        ObservableTransformer { upstream ->
            upstream
                .filter { HasLandForecastPredicate(this).hasLandForecast(it) }
                .map { LandForecastStateMapper(this).toLandForecastState(it) }
        }

    /**
     * Show-marine events without a marine forecast are dropped the same way before
     * ShowMarineMapper runs.
     */
    fun onNewMarineForecastList(): ObservableTransformer<WeatherEvent.ShowMarineEvent, WeatherResult> =
        ObservableTransformer { upstream ->
            upstream
                .filter { HasMarineForecastPredicate(this).hasMarineForecast(it) }
                .map { ShowMarineMapper(this)(it) }
        }

    /**
     * The scroll, select, unit and location transformers below map each event to exactly one
     * result, with no filtering and no cancellation.
     */
    fun onScrollLandForecast(): ObservableTransformer<WeatherEvent.ScrollLandForecastEvent, WeatherResult> =
        ObservableTransformer { upstream -> upstream.map { ScrollLandForecastMapper(this)(it) } }

    fun onScrollMarineForecast(): ObservableTransformer<WeatherEvent.ScrollMarineForecastEvent, WeatherResult> =
        ObservableTransformer { upstream -> upstream.map { ScrollMarineForecastMapper(this)(it) } }

    fun onSelectDay(): ObservableTransformer<WeatherEvent.SelectDayEvent, WeatherResult> =
        ObservableTransformer { upstream -> upstream.map { SelectDayMapper(this)(it) } }

    fun onSelectLandForecast(): ObservableTransformer<WeatherEvent.SelectLandForecastEvent, WeatherResult> =
        ObservableTransformer { upstream -> upstream.map { SelectLandForecastMapper(this)(it) } }

    fun onSelectMarineForecast(): ObservableTransformer<WeatherEvent.SelectMarineForecastEvent, WeatherResult> =
        ObservableTransformer { upstream -> upstream.map { SelectMarineForecastMapper(this)(it) } }

    fun onUpdateUnits(): ObservableTransformer<WeatherEvent.UpdateUnitsEvent, WeatherResult> =
        ObservableTransformer { upstream -> upstream.map { UpdateUnitsMapper(it) } }

    fun onUserLocationChange(): ObservableTransformer<WeatherEvent.UserLocationChangeEvent, WeatherResult> =
        ObservableTransformer { upstream -> upstream.map { UserLocationChangeMapper(it) } }

    // Index of the day summary item that falls on the same day as the given date, or -1.
    internal fun findDaySummaryIndex(state: WeatherViewState, date: Date, timeZone: TimeZone?): Int {
        val calendar = Calendar.getInstance()
        val day = calendar.dayNumber(date, timeZone)
        // One Calendar serves the target date and every item, and each date is evaluated in its
        // own zone. Items other than DaySummaryItem never match.
        return state.daySummaries.indexOfFirst { item ->
            val daySummary = (item as? DaySummaryAdapter.Item.DaySummaryItem)?.model
            daySummary != null && day == calendar.dayNumber(daySummary.time, daySummary.timeZone)
        }
    }

    // Index of the first land forecast item that falls on the same day as the given date, or -1.
    internal fun findForecastIndex(state: WeatherViewState, date: Date, timeZone: TimeZone?): Int {
        val calendar = Calendar.getInstance()
        val day = calendar.dayNumber(date, timeZone)
        // Day labels are skipped by the cast, but the returned index still counts them, so it
        // matches the positions selectLandItem uses.
        return state.landForecasts.indexOfFirst { item ->
            val forecast = (item as? ForecastItem.LandForecast)?.model
            forecast != null && day == calendar.dayNumber(forecast.time, forecast.timeZone)
        }
    }

    // Uses the hourly forecast when present, otherwise falls back to the day summary.
    fun buildLandForecastDetail(
        forecast: LandForecastModel?,
        daySummary: DaySummaryModel?,
        units: WeatherUnitSettings,
        isExpired: Boolean = false
    ): LandDetails {
        // With no hourly forecast, the date, high and low come from the day summary, feels-like
        // stays null, and isExpired affects only the background by passing null instead of the
        // icon. With an hourly forecast, its single temperature fills the high slot, low stays
        // null, and isExpired is ignored. If both inputs are null, every text is null and the
        // resource lookups receive null.
        val description: String?
        val iconRes: Int
        val backgroundRes: Int
        val dateText: String?
        val feelsLikeText: String?
        val highTemperatureText: String?
        val lowTemperatureText: String?
        if (forecast == null) {
            dateText = daySummary?.let { weatherValueFormatter.formatDateTime(it.time, it.timeZone, true) }
            highTemperatureText = daySummary?.highTemperature?.let {
                weatherValueFormatter.temperatureLabel(it, units.temperature)
            }
            lowTemperatureText = daySummary?.lowTemperature?.let {
                weatherValueFormatter.temperatureLabel(it, units.temperature)
            }
            description = daySummary?.icon?.let { resources.getString(getConditionLabelRes(it)) }
            iconRes = getConditionIconRes(daySummary?.icon)
            val icon = daySummary?.icon
            backgroundRes = getWeatherBackgroundRes(if (isExpired) null else icon)
            feelsLikeText = null
        } else {
            dateText = weatherValueFormatter.formatDateTime(forecast.time, forecast.timeZone, true)
            highTemperatureText = forecast.temperature?.let {
                weatherValueFormatter.temperatureLabel(it, units.temperature)
            }
            description = forecast.icon?.let { resources.getString(getConditionLabelRes(it)) }
            feelsLikeText = weatherValueFormatter.apparentTemperatureLabel(forecast.feelsLikeTemperature, units.temperature)
            iconRes = getConditionIconRes(forecast.icon)
            backgroundRes = getWeatherBackgroundRes(forecast.icon)
            lowTemperatureText = null
        }
        return LandDetails(
            dateText,
            highTemperatureText,
            lowTemperatureText,
            description,
            feelsLikeText,
            iconRes,
            backgroundRes
        )
    }

    fun buildMarineForecastDetail(forecast: MarineForecastModel?): MarineDetails {
        val dateText = forecast?.let { weatherValueFormatter.formatDateTime(it.time, it.timeZone, true) }
        // Knots are passed explicitly, so the user's unit settings never reach this label.
        val windSpeedText = forecast?.windSpeed?.let { weatherValueFormatter.formatWindSpeed(it, WindSpeed.KNOTS) }
        val windDirectionText = forecast?.windDirection?.let {
            // windDirectionLabel gives a string resource id, which is resolved to text here.
            resources.getString(weatherValueFormatter.windDirectionLabel(it))
        }
        // The wind icon is looked up with null when no forecast is selected.
        val windIconRes = getMarineWindIconRes(forecast?.windSpeed)
        return MarineDetails(dateText, windSpeedText, windDirectionText, windIconRes)
    }

    internal fun applyEvent(state: WeatherViewState, result: WeatherResult): WeatherViewState =
        when (result) {
            is WeatherResult.LoadDataResult -> {
                // These five flags read weatherData at reduction time rather than the result, and
                // each is false when weatherData is null.
                val hasLandForecast = weatherData?.hasUsableLandForecast() == true
                val hasMarineForecast = weatherData?.hasUsableMarineForecast() == true
                val isLandForecastExpired = weatherData?.isLandForecastExpired() == true
                val hourlyForecastsMissing = weatherData?.isLandForecastStale() == true
                val isMarineForecastExpired = weatherData?.isMarineForecastExpired() == true
                // An error is shown once the latest land request has failed and until it is
                // dismissed. The request type decides whether it counts as the basic or the
                // premium error.
                val landError = weatherData?.latestLandForecast
                    ?.takeIf { it.status is Weather.Forecast.ForecastStatus.Error && !it.errorAcknowledged }
                val showBasicForecastError = landError?.type == Weather.Forecast.Type.BASIC
                val showPremiumForecastError = landError?.type == Weather.Forecast.Type.PREMIUM
                // The marine error needs areLatestForecastsSynced to hold and the latest marine
                // request to have failed without being acknowledged.
                val showMarineForecastError = weatherData?.areLatestForecastsSynced() == true &&
                    weatherData?.latestMarineForecast
                        ?.let { it.status is Weather.Forecast.ForecastStatus.Error && !it.errorAcknowledged } == true
                // Selections index the full item lists. A position on a day label or out of range
                // leaves landForecast null, and the detail then falls back to the day summary.
                val landForecast =
                    (result.landForecastList.getOrNull(result.landForecastSelection) as? ForecastItem.LandForecast)?.model
                // An expired land forecast shows the last day instead of the selected one.
                val daySummary = if (isLandForecastExpired) {
                    (result.daySummaryList.lastOrNull() as? DaySummaryAdapter.Item.DaySummaryItem)?.model
                } else {
                    (result.daySummaryList.getOrNull(result.daySummarySelection) as? DaySummaryAdapter.Item.DaySummaryItem)?.model
                }
                // As with the day summary, an expired marine forecast shows the last list item,
                // and a last item that is not a MarineForecast gives null.
                val marineForecast = if (isMarineForecastExpired) {
                    (result.marineForecastList.lastOrNull() as? ForecastItem.MarineForecast)?.model
                } else {
                    (result.marineForecastList.getOrNull(result.marineForecastSelection) as? ForecastItem.MarineForecast)
                        ?.model
                }
                // A paid request under way is being sent; a basic one waits for the response.
                val isSendingRequest = result.hasError
                val isWaitingForResponse = result.hasWarning
                val isLoading = isSendingRequest || isWaitingForResponse
                // Only loading while disconnected yields the disconnected text. Otherwise sending
                // wins over waiting, and with neither the hourly-unavailable text is used.
                // Example: hasError false and hasWarning true on a connected device give the
                // waiting text.
                val statusMessageRes = if (!isLoading || !state.deviceDisconnected) {
                    when {
                        isSendingRequest -> R.string.label_sending_request
                        isWaitingForResponse -> R.string.label_waiting_for_response
                        else -> R.string.message_weather_hourly_forecasts_not_available
                    }
                } else {
                    R.string.alert_message_device_disconnected
                }
                // Here disconnection wins even when nothing is loading. loadingMessageForEmpty
                // below discards the text unless isLoading, so an idle, disconnected screen gets
                // no empty-state message.
                val loadingMessageRes = when {
                    state.deviceDisconnected -> R.string.alert_message_device_disconnected
                    isSendingRequest -> R.string.label_sending_request
                    isWaitingForResponse -> R.string.label_waiting_for_response
                    else -> null
                }
                // This needs !isLoading, so showMessage below reduces to isLoading &&
                // hourlyForecastsMissing. The update button, which uses this value, and the
                // message therefore never show together.
                val showHourlyUnavailable = hasLandForecast && hourlyForecastsMissing && !isLoading
                val loadingMessage = loadingMessageRes?.let { resources.getString(it) }
                // units and deviceDisconnected carry over from the previous state, and the
                // distance label uses selectedLocation even while it is null.
                // showGetForecastButton needs both sections unusable and both forecasts expired
                // while idle; with no usable forecast and an unexpired land forecast, only
                // showNoForecast turns on. Each non-empty list raises its pending-scroll flag,
                // which the matching Scroll*PositionResult clears.
                state.copy(
                    locationName = weatherData?.let {
                        with(weatherValueFormatter) {
                            it.coordinateLabel(
                                unitsSettingsRepository.coordinateFormat,
                                unitsSettingsRepository.datum
                            )
                        }
                    },
                    forecastDistance = weatherData?.let {
                        with(weatherValueFormatter) { it.distanceAwayLabel(state.units.distanceSystem, selectedLocation) }
                    },
                    showLandForecastSection = hasLandForecast,
                    showLandForecastDetails = !hourlyForecastsMissing,
                    landLastUpdatedTime = weatherData?.lastReceivedLandForecast?.createdTime?.let {
                        weatherValueFormatter.lastUpdatedLabel(it)
                    },
                    landForecastDetails = buildLandForecastDetail(
                        landForecast,
                        daySummary,
                        state.units,
                        isLandForecastExpired
                    ),
                    landForecasts = result.landForecastList,
                    daySummaries = result.daySummaryList,
                    selectedLandForecastIndex = result.landForecastSelection,
                    selectedDaySummaryIndex = result.daySummarySelection,
                    landForecastAttribution = weatherData?.lastReceivedLandForecast?.provider?.let { forecastAttribution(it) },
                    showMarineForecastSection = hasMarineForecast,
                    marineLastUpdatedTime = weatherData?.lastReceivedMarineForecast?.createdTime?.let {
                        weatherValueFormatter.lastUpdatedLabel(it)
                    },
                    marineForecastDetails = buildMarineForecastDetail(marineForecast),
                    marineForecasts = result.marineForecastList,
                    selectedMarineForecastIndex = result.marineForecastSelection,
                    marineForecastAttribution = weatherData?.lastReceivedMarineForecast?.provider?.let { forecastAttribution(it) },
                    showUpdateButton = showHourlyUnavailable,
                    showMessage = isLoading && !showHourlyUnavailable && hourlyForecastsMissing,
                    message = resources.getString(statusMessageRes),
                    showLoading = !state.deviceDisconnected && isLoading,
                    showLoadingForEmpty = isLoading && !hasLandForecast && !hasMarineForecast,
                    loadingMessageForEmpty = if (isLoading) loadingMessage else null,
                    isSendingRequest = isSendingRequest,
                    isWaitingForResponse = isWaitingForResponse,
                    showNoForecast = !isLoading && !hasLandForecast && !hasMarineForecast,
                    showGetForecastButton = !isLoading && !hasLandForecast && isLandForecastExpired && !hasMarineForecast &&
                        isMarineForecastExpired,
                    showBasicForecastError = showBasicForecastError,
                    showPremiumForecastError = showPremiumForecastError,
                    showMarineForecastError = showMarineForecastError,
                    pendingLandForecastListScroll = result.landForecastList.isNotEmpty(),
                    pendingLandForecastListScrollSnapToStart = false,
                    pendingMarineForecastListScroll = result.marineForecastList.isNotEmpty(),
                    pendingDaySummaryListScroll = result.daySummaryList.isNotEmpty()
                )
            }
            is WeatherResult.UpdateSelectionResult -> {
                // Indices point into the stored item lists, headers included. An index of -1 hides
                // the hourly detail and clears every land selection mark, and the detail is
                // rebuilt with isExpired left false.
                val forecast =
                    (state.landForecasts.getOrNull(result.selectedForecastIndex) as? ForecastItem.LandForecast)?.model
                val daySummary =
                    (state.daySummaries.getOrNull(result.selectedDayIndex) as? DaySummaryAdapter.Item.DaySummaryItem)?.model
                // showMessage turns on when no hourly item is selected, unless the update button
                // is already showing. scrollTo drives both the land list and the day list.
                state.copy(
                    showLandForecastDetails = result.selectedForecastIndex != -1,
                    landForecastDetails = buildLandForecastDetail(forecast, daySummary, state.units),
                    landForecasts = selectLandItem(state.landForecasts, result.selectedForecastIndex),
                    daySummaries = selectDayItem(state.daySummaries, result.selectedDayIndex),
                    selectedLandForecastIndex = result.selectedForecastIndex,
                    selectedDaySummaryIndex = result.selectedDayIndex,
                    showMessage = result.selectedForecastIndex == -1 && !state.showUpdateButton,
                    pendingLandForecastListScroll = result.scrollTo,
                    pendingLandForecastListScrollSnapToStart = result.scrollToStart,
                    pendingDaySummaryListScroll = result.scrollTo
                )
            }
            is WeatherResult.UpdateMarineSelectionResult -> {
                // Only marine fields change. An index that misses a MarineForecast item gives a
                // detail whose texts are all null.
                val forecast =
                    (state.marineForecasts.getOrNull(result.selectedMarineIndex) as? ForecastItem.MarineForecast)
                        ?.model
                state.copy(
                    marineForecastDetails = buildMarineForecastDetail(forecast),
                    marineForecasts = selectMarineItem(state.marineForecasts, result.selectedMarineIndex),
                    selectedMarineForecastIndex = result.selectedMarineIndex,
                    pendingMarineForecastListScroll = result.scrollTo
                )
            }
            is WeatherResult.UpdateUnitsResult -> {
                // The selection indices are taken from state, so the current selections are shown
                // again in the new units, with isExpired defaulting to false.
                val forecast =
                    (state.landForecasts.getOrNull(state.selectedLandForecastIndex) as? ForecastItem.LandForecast)?.model
                val daySummary =
                    (state.daySummaries.getOrNull(state.selectedDaySummaryIndex) as? DaySummaryAdapter.Item.DaySummaryItem)
                        ?.model
                // The new units come from the result because state.units still holds the
                // old ones at this point. The marine detail is not rebuilt because wind speed is
                // always shown in knots.
                val landDetail = buildLandForecastDetail(forecast, daySummary, result.units)
                state.copy(
                    forecastDistance = weatherData?.let {
                        with(weatherValueFormatter) { it.distanceAwayLabel(result.units.distanceSystem, selectedLocation) }
                    },
                    landForecastDetails = landDetail,
                    units = result.units
                )
            }
            is WeatherResult.UserLocationChangeResult -> {
                // The field is written inside the reducer before the distance label reads it, and
                // later LoadDataResult reductions reuse it. Reordering these two steps would
                // format the distance against the previous location.
                selectedLocation = result.userLocation
                state.copy(
                    forecastDistance = weatherData?.let {
                        with(weatherValueFormatter) { it.distanceAwayLabel(state.units.distanceSystem, selectedLocation) }
                    }
                )
            }
            is WeatherResult.DeviceStatusChangeResult -> {
                // The loading flags come from state as the last LoadDataResult set them, while
                // usability still reads weatherData. Example: while waiting for a response, a drop
                // in connection yields the disconnected text for both messages and turns
                // showLoading off. The deviceDisconnected value stored here is the one
                // LoadDataResult reads later.
                val hasLandForecast = weatherData?.hasUsableLandForecast() == true
                val hasMarineForecast = weatherData?.hasUsableMarineForecast() == true
                val isLoading = state.isSendingRequest || state.isWaitingForResponse
                val isConnected = result.deviceStatus.isConnected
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
                    message = resources.getString(statusMessageRes),
                    showLoading = isConnected && isLoading,
                    showLoadingForEmpty = isLoading && !hasLandForecast && !hasMarineForecast,
                    loadingMessageForEmpty = if (isLoading) loadingMessage else null,
                    deviceDisconnected = !isConnected
                )
            }
            // A scroll effect went out: the list's pending scroll is done.
            is WeatherResult.ScrollToLandForecastPositionResult ->
                state.copy(pendingLandForecastListScroll = false, pendingLandForecastListScrollSnapToStart = false)
            is WeatherResult.ScrollToMarineForecastPositionResult ->
                state.copy(pendingMarineForecastListScroll = false)
            is WeatherResult.ScrollToDaySummaryPositionResult ->
                state.copy(pendingDaySummaryListScroll = false)
            is WeatherResult.NoopResult,
            is WeatherResult.ClickRefreshResult,
            is WeatherResult.ClickDismissErrorResult,
            is WeatherResult.DataLoadedResult -> state
        }

    /**
     * The when is an expression over the enum, so a new Provider value fails to compile until it
     * has a branch here.
     */
    fun forecastAttribution(provider: Weather.Forecast.Provider): String =
        when (provider) {
            Weather.Forecast.Provider.DARK_SKY -> resources.getString(R.string.label_weather_attribution_dark_sky)
            Weather.Forecast.Provider.OCENS -> resources.getString(R.string.label_weather_attribution_ocens)
            Weather.Forecast.Provider.METEOBLUE -> resources.getString(R.string.label_weather_attribution_meteoblue)
        }

    // Builds the day list and returns it with the index of the day closest to today, or -1.
    fun updateDaySummarySelection(summaries: List<*>?): Pair<List<DaySummaryAdapter.Item>, Int> {
        // Items of other types are dropped without notice, and a null, empty or wholly foreign
        // list returns no items and -1.
        val daySummaries = summaries?.filterIsInstance<DaySummaryModel>()
        if (daySummaries.isNullOrEmpty()) {
            return Pair(emptyList(), -1)
        }
        val now = Date()
        val calendar = Calendar.getInstance()
        val dayCalendar = Calendar.getInstance()
        // Only RAIN, SNOW and SLEET give a visible section, while null and NONE mark a day with
        // none.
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
        // Example: three days with rain only on the second give Blank, Visible, Blank. With no
        // precipitation on any day, every day gets Hidden.
        val filledSections = sections.map { section ->
            section ?: if (hasPrecipitation) PrecipitationSection.Blank else PrecipitationSection.Hidden
        }
        // today is the day whose dayNumber lies nearest to that of now, each measured in that
        // day's zone. minByOrNull keeps the first day on a tie, so of two equally near days the
        // earlier one in the list wins.
        val today = daySummaries.minByOrNull { daySummary ->
            abs(
                calendar.dayNumber(now, daySummary.timeZone) -
                    dayCalendar.dayNumber(daySummary.time, daySummary.timeZone)
            )
        }
        // calendar holds now in the first day's zone and is moved to a day's zone only when now
        // lies after that day's time, so later days keep the last zone set.
        calendar.setDateInZone(now, daySummaries.firstOrNull()?.timeZone)
        val items = daySummaries.zip(filledSections).map { (daySummary, section) ->
            if (now > daySummary.time) {
                calendar.setDateInZone(now, daySummary.timeZone)
            }
            dayCalendar.setDateInZone(daySummary.time, daySummary.timeZone)
            // A day counts as past when isDayBefore places its date before the day held in
            // calendar.
            val isPast = dayCalendar.isDayBefore(calendar)
            DaySummaryAdapter.Item.DaySummaryItem(daySummary, daySummary == today, section, isPast)
        }
        // selected comes from equality with today, so the index returned is that of the first
        // matching item.
        return Pair(items, items.indexOfFirst { it.selected })
    }

    // Builds the hourly list with day headers and returns it with the index of the forecast closest to now, or -1.
    fun updateForecastSelection(landForecasts: List<*>?): Pair<List<ForecastItem>, Int> {
        val forecasts = landForecasts?.filterIsInstance<LandForecastModel>()
        if (forecasts.isNullOrEmpty()) {
            return Pair(emptyList(), -1)
        }
        // Null temperatures are skipped when finding the range, and with no temperatures at all
        // the range runs from 0 to 0.
        val temperatures = forecasts.mapNotNull { it.temperature?.value }
        val (minTemperature, maxTemperature) = if (temperatures.isEmpty()) {
            Pair(0.0f, 0.0f)
        } else {
            Pair(temperatures.minOrNull()!!, temperatures.maxOrNull()!!)
        }
        // A zero spread becomes 1 so the percentage below never divides by zero. Example:
        // temperatures 10, 15 and 20 give a range of 10, so 15 maps to 50 and 20 to 100. If every
        // temperature is 12, the range is 1 and each maps to 0.
        val temperatureRange = (maxTemperature - minTemperature).takeIf { it != 0.0f } ?: 1.0f
        val items = ArrayList<ForecastItem>()
        val calendar = Calendar.getInstance()
        val forecastCalendar = Calendar.getInstance()
        val now = Date()
        // The forecast nearest to now is chosen by absolute milliseconds, whether past or future,
        // and the earlier entry wins a tie. Equality with it marks the selection below.
        val current = forecasts.minByOrNull { abs(now.time - it.time.time) }
        // A header always comes before the first forecast, and calendar then tracks the previous
        // forecast's date in that forecast's zone.
        forecasts.firstOrNull()?.let { first ->
            items.add(ForecastItem.DayLabel(first.time, first.timeZone))
            calendar.setDateInZone(first.time, first.timeZone)
        }
        for (forecast in forecasts) {
            forecastCalendar.setDateInZone(forecast.time, forecast.timeZone)
            // A header is added whenever the previous forecast's day is before this one's, so a
            // forecast on the same or an earlier day gets no header.
            if (calendar.isDayBefore(forecastCalendar)) {
                items.add(ForecastItem.DayLabel(forecast.time, forecast.timeZone))
            }
            val isSelected = forecast == current
            val temperature = forecast.temperature
            // A forecast with no temperature gets 0 percent, the same as the minimum.
            val temperaturePercent = (
                if (temperature != null) (temperature.value - minTemperature) * 100 / temperatureRange else 0.0f
                ).roundToInt()
            items.add(ForecastItem.LandForecast(forecast, temperaturePercent, isSelected))
            calendar.setDateInZone(forecast.time, forecast.timeZone)
        }
        // The index counts day labels. Example: forecasts on two days give label, F0, F1, label,
        // F2, and if F2 is nearest to now the result is 4.
        val selectedIndex = items.indexOfFirst { it is ForecastItem.LandForecast && it.selected }
        return Pair(items, selectedIndex)
    }

    // Builds the marine list with day headers and returns it with the index of the forecast closest to now, or -1.
    fun updateMarineSelection(marineForecasts: List<*>?): Pair<List<ForecastItem>, Int> {
        // Builds the same layout as updateForecastSelection without temperature scaling, and its
        // returned index also counts day labels.
        val forecasts = marineForecasts?.filterIsInstance<MarineForecastModel>()
        if (forecasts.isNullOrEmpty()) {
            return Pair(emptyList(), -1)
        }
        val items = ArrayList<ForecastItem>()
        val calendar = Calendar.getInstance()
        val forecastCalendar = Calendar.getInstance()
        val now = Date()
        val current = forecasts.minByOrNull { abs(now.time - it.time.time) }
        forecasts.firstOrNull()?.let { first ->
            items.add(ForecastItem.DayLabel(first.time, first.timeZone))
            calendar.setDateInZone(first.time, first.timeZone)
        }
        for (forecast in forecasts) {
            forecastCalendar.setDateInZone(forecast.time, forecast.timeZone)
            if (calendar.isDayBefore(forecastCalendar)) {
                items.add(ForecastItem.DayLabel(forecast.time, forecast.timeZone))
            }
            items.add(ForecastItem.MarineForecast(forecast, forecast == current))
            calendar.setDateInZone(forecast.time, forecast.timeZone)
        }
        val selectedIndex = items.indexOfFirst { it is ForecastItem.MarineForecast && it.selected }
        return Pair(items, selectedIndex)
    }

    /**
     * Only the item at selectedIndex is marked, and every other summary is cleared. An index of
     * -1, or one that lands on another item type, clears all marks; non-summary items pass through
     * unchanged.
     */
    fun selectDayItem(items: List<DaySummaryAdapter.Item>, selectedIndex: Int): List<DaySummaryAdapter.Item> =
        items.mapIndexed { index, item ->
            (item as? DaySummaryAdapter.Item.DaySummaryItem)?.copy(selected = index == selectedIndex) ?: item
        }

    /**
     * Applies the rule of selectDayItem to LandForecast items, leaving day labels untouched.
     */
    fun selectLandItem(items: List<ForecastItem>, selectedIndex: Int): List<ForecastItem> =
        items.mapIndexed { index, item ->
            (item as? ForecastItem.LandForecast)?.copy(selected = index == selectedIndex) ?: item
        }

    /**
     * Applies the same rule to MarineForecast items, so an index of -1 clears every marine
     * selection.
     */
    fun selectMarineItem(items: List<ForecastItem>, selectedIndex: Int): List<ForecastItem> =
        items.mapIndexed { index, item ->
            (item as? ForecastItem.MarineForecast)?.copy(selected = index == selectedIndex) ?: item
        }

    companion object
}
