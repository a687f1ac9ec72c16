/*
 * Turns user events for the weather forecast location list into view state and one-shot view
 * effects. Events fed through processInputs pass through eventRelay, and eventToResult routes each
 * event by type to its own transformer, which produces a result. One published result stream feeds
 * two consumers: resultToViewState folds results into state through reduce, and resultToViewEffect
 * maps click, refresh, update and exit results to effects. reduce also writes the locations and
 * userLocation fields, so buildLocationModels can rebuild the rows when units, user position or
 * device connection change. The subscriptions are made in init and released in onCleared.
 */
package ui.devices.weather

import androidx.lifecycle.ViewModel
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.deviceinteraction.weather.InReachWeatherManager
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import devices.weather.LandForecastType
import devices.weather.WeatherDataSource
import devices.weather.WeatherLocationModel
import devices.weather.WeatherLocationOptionKt
import devices.weather.areLatestForecastsSynced
import devices.weather.toLandForecastType
import logging.Logger2
import geomath.GeoPoint2d
import io.reactivex.schedulers.Schedulers
import app.device.UnitId
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx2.asObservable
import app.model.LocationId
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import ui.devices.DeviceStatus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.settings2.UnitPreferences
import app.settings2.WeatherUnitSettings
import java.util.Date

/**
 * Every data source and manager call is scoped to unitId. Coordinate format and datum come from
 * unitsSettingsRepository, while distance units come from the state.
 */
class WeatherForecastLocationsViewModel(
    private val weatherDataSource: WeatherDataSource,
    private val inReachWeatherManager: InReachWeatherManager,
    private val weatherValueFormatter: WeatherValueFormatter,
    private val unitsSettingsRepository: UnitPreferences,
    private val unitId: UnitId,
) : ViewModel() {
    // Latest loaded locations and user position, reused when units, user location or device status change
    private var locations: List<WeatherLocationModel>? = null
    /**
     * Set only by UserLocationChangeResult in reduce, and stays null until then;
     * buildLocationModels passes it to distanceAwayLabel for each row.
     */
    private var userLocation: GeoPoint2d? = null

    private val disposables = CompositeDisposable()

    /**
     * Starts with a default state, so a new subscriber to state gets the latest value at once.
     * resultToViewState seeds its scan from this relay's current value.
     */
    private val stateRelay: BehaviorRelay<WeatherForecastLocationsViewState> =
        BehaviorRelay.createDefault(WeatherForecastLocationsViewState())
    val state: Observable<WeatherForecastLocationsViewState> = stateRelay.hide()

    /**
     * A PublishRelay does not replay, so an effect emitted while no one is subscribed to results
     * is lost.
     */
    private val resultRelay = PublishRelay.create<ViewEffect>()
    val results: Observable<ViewEffect> = resultRelay.hide()

    /**
     * The single entry point for all events. Being a relay, it never terminates, even when an
     * input source passed to processInputs fails.
     */
    private val eventRelay = PublishRelay.create<LocationEvent>()

    init {
        // publish makes the result stream shared, so the state branch and the effect branch reuse
        // one run of eventToResult. Without it, each subscriber would start its own data loads and
        // deletes.
        val viewChanges = eventRelay.doOnNext {
        }.compose(
            eventToResult()
        ).doOnNext {
        }.publish()

        disposables.add(
            viewChanges.compose(
                resultToViewState()
            ).subscribe(stateRelay)
        )

        disposables.add(
            viewChanges.compose(
                resultToViewEffect()
            ).subscribe(resultRelay)
        )

        // connect is called only after both subscribers are attached, so neither misses early
        // results. Its Disposable goes into disposables so that onCleared stops the upstream too.
        disposables.add(viewChanges.connect())
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the state, effect and connection subscriptions. After this, stateRelay keeps
        // its last value but never changes again.
        disposables.clear()
    }

    /**
     * Merges the given sources into eventRelay, and the caller owns the returned Disposable. An
     * error from any source is logged and ends forwarding for all sources merged in this call, but
     * not for other calls.
     */
    fun processInputs(vararg eventSources: Observable<out LocationEvent>): Disposable {
        return Observable
            .mergeArray(*eventSources)
            .subscribe({
                eventRelay.accept(it)
            }, {
                Logger2.d(it)
            })
    }

    private fun eventToResult(): ObservableTransformer<LocationEvent, WeatherLocationsResult> {
        return ObservableTransformer { upstream ->
            // Shares one subscription to the events among the per-event branches
            upstream.publish { observable ->
                Observable.mergeArray(
                    observable.ofType(LocationEvent.LocationListEvent::class.java).compose(onLoadData()),
                    observable.ofType(LocationEvent.ClickLocationEvent::class.java).compose(onClickLocation()),
                    observable.ofType(LocationEvent.UpdateLocationEvent::class.java).compose(onUpdateLocation()),
                    observable.ofType(LocationEvent.DeleteLocationEvent::class.java).compose(onDeleteLocation()),
                    observable.ofType(LocationEvent.UpdateUnitSettingsEvent::class.java).compose(onUnitsChange()),
                    observable.ofType(LocationEvent.RequestRefreshEvent::class.java).compose(onClickNewForecast()),
                    observable.ofType(LocationEvent.UserLocationEvent::class.java).compose(onUserLocationChange()),
                    observable.ofType(LocationEvent.DeviceStatusEvent::class.java).compose(onDeviceConnectionStateChanged()),
                    observable.ofType(LocationEvent.ExitEvent::class.java).compose(onNewTopLocationItem()),
                )
            }
        }
    }

    private fun onLoadData(): ObservableTransformer<LocationEvent.LocationListEvent, WeatherLocationsResult> {
        return ObservableTransformer { upstream ->
            upstream.switchMap {
                weatherDataSource.getAllLocationForecasts(unitId)
                    .filter { locations != it }
                    .map { locationModels -> WeatherLocationsResult.LoadDataResult(locationModels) }
                    .subscribeOn(Schedulers.io())
            }
        }
    }

    private fun onClickLocation(): ObservableTransformer<LocationEvent.ClickLocationEvent, WeatherLocationsResult> {
        return ObservableTransformer { upstream ->
            upstream.map {
                WeatherLocationsResult.ClickLocationResult(
                    locationUuid = it.locationUuid
                )
            }
        }
    }

    /**
     * Looks the location up in the cached list by uuid. If the list is not loaded yet, or no entry
     * matches, nothing is emitted and no ShowUpdate effect follows.
     */
    private fun onUpdateLocation(): ObservableTransformer<LocationEvent.UpdateLocationEvent, WeatherLocationsResult> {
        return ObservableTransformer { upstream ->
            upstream.flatMapMaybe { updateLocationEvent ->
                val location = locations?.firstOrNull { updateLocationEvent.locationUuid == it.uuid }
                if (location != null) {
                    val option = WeatherLocationOptionKt.fromSettings(location)
                    // A location whose latest land forecast is missing, or has no type, is
                    // reported as Basic.
                    val type = location.latestLandForecast?.type?.toLandForecastType() ?: LandForecastType.Basic
                    val marineEnabled = location.areLatestForecastsSynced()
                    Maybe.just<WeatherLocationsResult>(
                        WeatherLocationsResult.UpdateLocationResult(
                            type = type,
                            marineEnabled = marineEnabled,
                            location = option,
                        )
                    )
                } else {
                    Maybe.empty<WeatherLocationsResult>()
                }
            }
        }
    }

    private fun onDeleteLocation(): ObservableTransformer<LocationEvent.DeleteLocationEvent, WeatherLocationsResult> {
        return ObservableTransformer { upstream ->
            upstream.concatMap { deleteLocationEvent ->
                flow {
                    // A null uuid stands for the current-location entry, so no stored forecasts
                    // are cleared for it.
                    deleteLocationEvent.locationUuid?.let { weatherDataSource.clearLocationForecasts(unitId, it) }
                    emit(WeatherLocationsResult.DeleteLocationResult(false))
                    val uuid = deleteLocationEvent.locationUuid
                    // For example, a uuid "a1" becomes LocationId.Fixed("a1"), and null becomes
                    // CurrentLocationId.
                    val locationId = if (uuid != null) LocationId.Fixed(uuid) else LocationId.CurrentLocationId
                    val removed = inReachWeatherManager.deleteLocation(unitId, locationId)
                    emit(WeatherLocationsResult.DeleteLocationResult(removed))
                }.asObservable()
            }
        }
    }

    private fun onUnitsChange(): ObservableTransformer<LocationEvent.UpdateUnitSettingsEvent, WeatherLocationsResult> {
        return ObservableTransformer { upstream ->
            upstream.map {
                WeatherLocationsResult.UnitsChangeResult(units = it.units)
            }
        }
    }

    private fun onClickNewForecast(): ObservableTransformer<LocationEvent.RequestRefreshEvent, WeatherLocationsResult> {
        return ObservableTransformer { upstream ->
            upstream.map {
                // A refresh request changes no state and only produces the Refresh effect.
                WeatherLocationsResult.RefreshLocationsResult
            }
        }
    }

    private fun onUserLocationChange(): ObservableTransformer<LocationEvent.UserLocationEvent, WeatherLocationsResult> {
        return ObservableTransformer { upstream ->
            upstream.map {
                WeatherLocationsResult.UserLocationChangeResult(
                    userLocation = it.userLocation,
                )
            }
        }
    }

    private fun onDeviceConnectionStateChanged(): ObservableTransformer<LocationEvent.DeviceStatusEvent, WeatherLocationsResult> {
        return ObservableTransformer { upstream ->
            upstream.map {
                // The connection flag drives the deviceDisconnected flag on every rebuilt row.
                WeatherLocationsResult.DeviceStatusChangeResult(
                    deviceStatus = DeviceStatus(it.isConnected, it.isInreachActivated),
                )
            }
        }
    }

    private fun onNewTopLocationItem(): ObservableTransformer<LocationEvent.ExitEvent, WeatherLocationsResult> {
        return ObservableTransformer { upstream ->
            upstream.map {
                WeatherLocationsResult.ExitResult
            }
        }
    }

    private fun resultToViewState(): ObservableTransformer<WeatherLocationsResult, WeatherForecastLocationsViewState> {
        return ObservableTransformer { upstream ->
            upstream.scan(
                stateRelay.value ?: WeatherForecastLocationsViewState()
            ) { vs, result ->
                reduce(vs, result)
            }.distinctUntilChanged()
        }
    }

    private fun resultToViewEffect(): ObservableTransformer<WeatherLocationsResult, ViewEffect> {
        return ObservableTransformer { upstream ->
            upstream.filter {
                it is WeatherLocationsResult.ClickLocationResult
                        || it is WeatherLocationsResult.RefreshLocationsResult
                        || it is WeatherLocationsResult.UpdateLocationResult
                        || it is WeatherLocationsResult.ExitResult
            }.map { result ->
                when (result) {
                    is WeatherLocationsResult.ClickLocationResult -> {
                        ViewEffect.OpenLocation(result.locationUuid)
                    }

                    // RefreshLocationsResult is matched by equality, not by type, since it is used
                    // as a single object.
                    WeatherLocationsResult.RefreshLocationsResult -> {
                        ViewEffect.Refresh
                    }

                    is WeatherLocationsResult.UpdateLocationResult -> {
                        ViewEffect.ShowUpdate(
                            location = result.location,
                            marineEnabled = result.marineEnabled,
                            type = result.type,
                        )
                    }

                    is WeatherLocationsResult.ExitResult -> {
                        ViewEffect.Exit
                    }

                    else -> error("Result cannot be converted to a view effect")
                }
            }
        }
    }

    /**
     * m is the previous state and e the new result. Besides returning the next state, this writes
     * the locations and userLocation fields. Rows are rebuilt from the cached raw list, taking the
     * value that changed from e and the rest from m. Before any load, m.locations is kept.
     */
    private fun reduce(
        m: WeatherForecastLocationsViewState,
        e: WeatherLocationsResult
    ): WeatherForecastLocationsViewState {
        return when (e) {
            // These results leave the view state unchanged
            is WeatherLocationsResult.UpdateLocationResult,
            is WeatherLocationsResult.RefreshLocationsResult,
            is WeatherLocationsResult.ClickLocationResult,
            is WeatherLocationsResult.DeleteLocationResult,
            is WeatherLocationsResult.ExitResult -> m

            is WeatherLocationsResult.LoadDataResult -> {
                // Cached for later rebuilds, for the uuid lookup in onUpdateLocation and for the
                // duplicate filter in onLoadData.
                locations = e.locationModels
                val locationItems = buildLocationModels(
                    list = e.locationModels,
                    units = m.units,
                    userLocation = userLocation,
                    deviceDisconnected = !m.deviceStatus.isConnected,
                )
                // The no-locations placeholder shows exactly when the built list is empty.
                m.copy(
                    locations = locationItems,
                    showNoLocationsPlaceholder = locationItems.isEmpty(),
                )
            }

            is WeatherLocationsResult.UnitsChangeResult -> {
                // e.units is used because m still holds the old units until the copy below.
                val locationItems = locations?.let { list ->
                    buildLocationModels(
                        list = list,
                        units = e.units,
                        userLocation = userLocation,
                        deviceDisconnected = !m.deviceStatus.isConnected,
                    )
                } ?: m.locations
                m.copy(
                    locations = locationItems,
                    units = e.units,
                )
            }

            is WeatherLocationsResult.UserLocationChangeResult -> {
                // Stored before building, so the rebuild and all later rebuilds use the new
                // position.
                userLocation = e.userLocation
                val locationItems = locations?.let { list ->
                    buildLocationModels(
                        list = list,
                        units = m.units,
                        userLocation = userLocation,
                        deviceDisconnected = !m.deviceStatus.isConnected,
                    )
                } ?: m.locations
                m.copy(
                    locations = locationItems,
                )
            }

            is WeatherLocationsResult.DeviceStatusChangeResult -> {
                // The new status from e decides the disconnected flag, since m still has the old
                // status.
                val locationItems = locations?.let { list ->
                    buildLocationModels(
                        list = list,
                        units = m.units,
                        userLocation = userLocation,
                        deviceDisconnected = !e.deviceStatus.isConnected,
                    )
                } ?: m.locations
                m.copy(
                    locations = locationItems,
                    deviceStatus = e.deviceStatus,
                )
            }
        }
    }

    private fun buildLocationModels(
        list: List<WeatherLocationModel>,
        units: WeatherUnitSettings,
        userLocation: GeoPoint2d?,
        deviceDisconnected: Boolean,
    ): List<LocationListItem.Location> {
        // Newest modifiedTime comes first. The sort is stable, so locations with equal times keep
        // their loaded order.
        return list.sortedByDescending { it.modifiedTime }
            .map { location ->
                val name = with(weatherValueFormatter) {
                    // Coordinate format and datum are read at build time, so changes to them show
                    // only on the next rebuild.
                    location.coordinateLabel(
                        unitsSettingsRepository.coordinateFormat,
                        unitsSettingsRepository.datum,
                    )
                }
                val distance = with(weatherValueFormatter) {
                    location.distanceAwayLabel(
                        units.distanceSystem,
                        userLocation,
                    )
                }
                // The newer of the last received land and marine forecasts
                val landIssuedTime = location.lastReceivedLandForecast?.issuedTime
                // A missing marine time compares as Date(0). For example, land 10:00 and marine
                // 09:00 gives 10:00. Equal times, or a null land time, give the marine time, which
                // may itself be null.
                val lastUpdated = if (landIssuedTime != null &&
                    landIssuedTime > (location.lastReceivedMarineForecast?.issuedTime ?: Date(0L))
                ) {
                    location.lastReceivedLandForecast?.issuedTime
                } else {
                    location.lastReceivedMarineForecast?.issuedTime
                }
                // A received but expired latest forecast falls back to the last received one
                val landStatus = location.latestLandForecast?.status
                    ?.takeUnless {
                        // Only a Ready status whose endTime has passed counts as expired. Other
                        // statuses are kept after their end time, and a null endTime never counts
                        // as expired.
                        it is Weather.Forecast.ForecastStatus.Ready && location.latestLandForecast?.endTime?.before(Date()) == true
                    }
                    ?: location.lastReceivedLandForecast?.status
                // The latest marine status is used only when areLatestForecastsSynced holds.
                // Otherwise, or when it is Ready but expired, the last received marine status is
                // used.
                val marineStatus = location.latestMarineForecast?.status
                    ?.takeIf { location.areLatestForecastsSynced() }
                    ?.takeUnless {
                        it is Weather.Forecast.ForecastStatus.Ready && location.latestMarineForecast?.endTime?.before(Date()) == true
                    }
                    ?: location.lastReceivedMarineForecast?.status
                // The current-location entry is the one without a uuid. Marine is enabled if a
                // synced latest marine forecast has not ended, or if any marine forecast was
                // received. A null endTime makes the first condition false.
                LocationListItem.Location(
                    uuid = location.uuid,
                    isMyLocation = location.uuidAbsent,
                    name = name,
                    distance = distance,
                    landForecastType = location.latestLandForecast?.type?.toLandForecastType(),
                    marineEnabled = (location.areLatestForecastsSynced() && location.latestMarineForecast?.endTime?.before(Date()) == false) ||
                            location.lastReceivedMarineForecast != null,
                    displayTime = lastUpdated,
                    landForecastStatus = landStatus,
                    marineForecastStatus = marineStatus,
                    deviceDisconnected = deviceDisconnected,
                )
            }
    }
}
