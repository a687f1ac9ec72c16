/*
 * Turns phone location fixes and locations reported by paired devices into reactive streams of
 * LocationInfo, and answers one-off queries for the last known position. Fused updates start only
 * after fusedLocationReadySubject has triggered a check that location is available and
 * fine-location permission is granted. They then pass through one shared pipeline that drops
 * invalid fixes and derives the point, speed, elevation, a stable declination and a moving or
 * stationary state. Device locations arrive through onDeviceLocationsReceived and are merged with
 * phone fixes according to the connected recording device and the map setting that prefers device
 * locations. lastDeviceLocation is the state shared between that selection and
 * getLastKnownLocationForUserSuspend.
 */
package location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import androidx.lifecycle.LifecycleCoroutineScope
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.activeline.database.ActiveLineDao
import com.garmin.explore.deviceinteraction.location.LocationServiceClient
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType
import com.garmin.explore.devicedefs.smart.LocationData
import compass.RxCompass
import app.device.UnitId
import app.device.unitIdFromInt
import app.device.unitIdToInt
import geomath.AndroidDeclinationProvider
import geomath.GeoPoint2d
import geomath.approxEquals
import geomath.declinationProviderOf
import geomath.defaultGeoPoint
import geomath.toLatLng
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.rx2.awaitFirstOrNull
import logging.Logger2
import app.mapservices.FusedLocationSource
import play.LocationRequest
import pub.devrel.easypermissions.EasyPermissions
import featureflags.LibraryEventSink
import ui.map.MapSettingsRepository
import rf.Angle
import rf.Distance
import rf.Speed
import java.util.Date
import java.util.Optional
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * Lint's permission check is suppressed because permission is checked at runtime instead. Fused
 * updates wait for hasLocationPermission, passive reads check fine location first, and
 * getBestLastKnownLocation catches SecurityException for each provider.
 */
@SuppressLint("MissingPermission")
class ExploreLocationManager internal constructor(
    private val context: Context,
    private val fusedLocation: FusedLocationSource,
    private val locationManager: LocationManager,
    private val rxCompass: RxCompass,
    private val mapSettingsRepository: MapSettingsRepository,
    private val gcmCacheDevicesDao: GcmCacheDevicesDao,
    private val activeLineDao: ActiveLineDao,
    private val mbTesterData: LibraryEventSink,
) : LocationServiceClient.LocationSessionHandler,
    CoroutineScope {
    /**
     * Holds the latest device-sourced LocationInfo together with the unit that was connected when
     * it was stored. It is null until selectDeviceOrPhoneLocation keeps a device fix, and
     * getLastKnownLocationForUserSuspend reads it.
     */
    private var lastDeviceLocation: Pair<UnitId, LocationInfo>? = null

    /**
     * A SupervisorJob keeps one failed launch, such as a triggerLocationUpdate that throws, from
     * cancelling the scope and every later launch.
     */
    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext = job + Dispatchers.Default

    /**
     * Each trigger emission re-runs both the availability check and the permission check, because
     * the zipped Single is cold. switchMapSingle drops a check that is still pending when a newer
     * trigger arrives. distinctUntilChanged forwards only changes in readiness, so a refresh that
     * finds the state unchanged does not restart the running update stream.
     */
    private val fusedLocationReadyTransformer =
        ObservableTransformer<Unit, Boolean> {
            val fusedLocationReadySingle =
                Single.zip(
                    fusedLocation.checkAvailability(),
                    Single.fromCallable { hasLocationPermission() },
                ) { isAvailable: Boolean, hasPermission: Boolean ->
                    isAvailable && hasPermission
                }
            it.switchMapSingle { fusedLocationReadySingle }.distinctUntilChanged()
        }

    private val locationGeoPointObservableTransformer =
        ObservableTransformer<Location, GeoPoint2d> { observable ->
            observable.map { location -> location.toLatLng() }
        }

    /**
     * scan emits its empty seed first, so declination is empty until the first fix.
     * filterDeclination returns the previous provider instance while the readings stay close, so
     * distinctUntilChanged suppresses those repeats and only a real change in declination is
     * emitted.
     */
    private val filteredLocationDeclinationObservableTransformer =
        ObservableTransformer<Location, Optional<Angle>> { upstream ->
            upstream
                .scan(Optional.empty<AndroidDeclinationProvider>()) { previous, location ->
                    filterDeclination(previous, location)
                }.distinctUntilChanged()
                .map { provider -> provider.map { it.declinationRadians } }
        }

    private val locationSpeedObservableTransformer =
        ObservableTransformer<Location, Optional<Speed>> { upstream ->
            upstream.map { location ->
                if (location.hasSpeed()) Optional.of(Speed(location.speed * 1.0)) else Optional.empty()
            }
        }

    /**
     * Example trace for speeds 0, 1.2, 1.5, then no speed: the counts are 0, 1, 2, 0 and the
     * states are Stationary, Moving(1.2), Moving(1.5), Stationary. The seed also emits Stationary
     * before the first fix, and one positive sample is already enough for Moving.
     */
    private val speedAboveThresholdTransformer =
        ObservableTransformer<Location, SpeedState> { locationObservable ->
            // Counts consecutive samples that report movement.
            class SpeedSamples(val speed: Double? = null, val movingSamples: Int = 0)

            locationObservable
                .scan(SpeedSamples()) { samples, location ->
                    val speed = if (location.hasSpeed()) location.speed.toDouble() else null
                    SpeedSamples(speed, if (speed != null && speed > 0.0) samples.movingSamples + 1 else 0)
                }.map { samples ->
                    val speed = samples.speed
                    if (speed != null && samples.movingSamples > 0) SpeedState.Moving(speed) else SpeedState.Stationary
                }
        }

    private val locationElevationObservableTransformer =
        ObservableTransformer<Location, Optional<Distance>> { observable ->
            observable.map { location ->
                if (location.hasAltitude()) Optional.of(Distance(location.altitude * 1.0)) else Optional.empty()
            }
        }

    /**
     * publish shares a single upstream subscription among the six derived branches, so a one-shot
     * request is not started six times. Fixes without a provider, accuracy, time or elapsed time
     * are dropped before any field is derived.
     */
    private val locationInfoLocationObservableTransformer =
        ObservableTransformer<Location, LocationInfo> { upstream ->
            upstream.publish { locations ->
                val validLocations = locations.filter { isValidLocation(it) }
                // Every source derives from the same fix, so combineLatest emits once for each
                // source that changes. One fix can therefore yield several LocationInfo values,
                // and the earliest of them pairs new fields with the previous declination and
                // speed state.
                Observable.combineLatest(
                    validLocations,
                    validLocations.compose(locationGeoPointObservableTransformer),
                    validLocations.compose(locationSpeedObservableTransformer),
                    validLocations.compose(locationElevationObservableTransformer),
                    validLocations.compose(filteredLocationDeclinationObservableTransformer),
                    validLocations.compose(speedAboveThresholdTransformer),
                ) { location, geoPoint, speed, elevation, declination, speedState ->
                    LocationInfo(
                        location,
                        geoPoint,
                        speed.orElse(null),
                        elevation.orElse(null),
                        declination.orElse(null),
                        speedState,
                        null,
                    )
                }
            }
        }

    private val includeCompass =
        ObservableTransformer<LocationInfo, LocationInfo> { upstream ->
            upstream.publish { _ -> rxCompass.withOrientation(upstream) }
        }

    /**
     * Pushes Unit into the behavior subject, so every subscribed location stream checks readiness
     * again. Fused updates start if the state has turned ready and stop if it has turned not
     * ready.
     */
    fun requestLocationRefresh() {
        fusedLocationReadySubject.onNext(Unit)
    }

    override fun isLocationServicesActive(): Boolean {
        return getLocationServicesState() == LocationServicesState.Active
    }

    override fun getLastKnownLocation(): Location? {
        return getBestLastKnownLocation()
    }

    /**
     * Uses HIGH_ACCURACY when the phone is charging or the request is an emergency, and LOW_POWER
     * otherwise, for a single update. awaitFirst always completes, because the optional stream
     * emits empty when the source is not ready or fails. The fix itself is only logged.
     */
    override fun triggerLocationUpdate(isForEmergency: Boolean) {
        launch {
            val priority =
                if (hasDeviceCharging() || isForEmergency) {
                    LocationRequest.Priority.HIGH_ACCURACY
                } else {
                    LocationRequest.Priority.LOW_POWER
                }

            getLocationsIfPermissionAllows(LocationRequest(numUpdates = 1, priority = priority)).awaitFirst().let {
                Logger2.debug("ExploreLocationManager: Location Updated in background. Waiting for the next device request: $it")
            }
        }
    }

    /**
     * deviceLocationSubject is a PublishSubject, so only streams already subscribed at this moment
     * see these locations.
     */
    override suspend fun onDeviceLocationsReceived(
        unitId: UnitId,
        locationDataList: List<LocationData>,
    ) {
        deviceLocationSubject.onNext(unitId to locationDataList)
    }

    /**
     * The stored device fix is used only when device locations are preferred and the connected
     * unit equals the unit stored with it. If no device is connected and nothing is stored, null
     * equals null, but the missing fix still falls through to buildLocationUpdate.
     */
    suspend fun getLastKnownLocationForUserSuspend(): LocationInfo? {
        val connectedDevice = deviceConnectionObservable().awaitFirstOrNull()
        val preferDeviceLocation = mapSettingsRepository.preferDeviceLocationObservable.awaitFirst()
        val device = lastDeviceLocation?.first
        val deviceLocationInfo = lastDeviceLocation?.second
        if (preferDeviceLocation && connectedDevice?.orElse(null) == device) {
            // A device location is only used while it is at most five seconds old.
            val recentDeviceLocation =
                if (deviceLocationInfo?.location?.time != null &&
                    deviceLocationInfo.location.time > Date().time - TimeUnit.SECONDS.toMillis(5L)
                ) {
                    deviceLocationInfo
                } else {
                    null
                }
            return recentDeviceLocation ?: buildLocationUpdate()
        }
        return buildLocationUpdate()
    }

    /**
     * Builds a synchronous snapshot from the passive provider. It has no sample history, so
     * declination is computed afresh and the speed state is always Stationary. It returns null
     * without permission or when there is no passive fix.
     */
    fun buildLocationUpdate(): LocationInfo? {
        val location = getLastKnownLocationPassive()
        return location?.let {
            val geoPoint2d = location.toLatLng()
            val elevation = if (location.hasAltitude()) Distance(location.altitude * 1.0) else null
            val declination = declinationProviderOf(location).declinationRadians
            val speed = if (location.hasSpeed()) Speed(location.speed * 1.0) else null
            LocationInfo(
                location,
                geoPoint2d,
                speed,
                elevation,
                declination,
                SpeedState.Stationary,
                null,
            )
        }
    }

    /**
     * Returns the best last known location among the enabled providers,
     * or null if none of them has one.
     */
    fun getBestLastKnownLocation(): Location? {
        // Only enabled providers are queried, and a provider with no cached fix is skipped.
        val providers = locationManager.getProviders(true)
        var bestLocation: Location? = null
        for (provider in providers) {
            try {
                val lastKnownLocation = locationManager.getLastKnownLocation(provider) ?: continue
                if (bestLocation != null && !isBetterLocation(lastKnownLocation, bestLocation)) {
                    continue
                }
                bestLocation = lastKnownLocation
            } catch (e: SecurityException) {
                Logger2.warn(e, "Failed to get last known location")
            }
        }
        return bestLocation
    }

    fun buildLocationObservable(
        locationRequest: LocationRequest,
        lastKnownLocation: Location? = null,
        includeOrientationChanges: Boolean = false,
    ): Observable<LocationInfo> {
        val fusedLocations = getLocationsWhenPermissionAllows(locationRequest)
        // A seed location is emitted before the fused fixes and goes through the same validity
        // filter, so a seed without accuracy is dropped. While readiness is false the stream emits
        // nothing but stays open.
        return (if (lastKnownLocation != null) fusedLocations.startWith(lastKnownLocation) else fusedLocations)
            .compose(locationInfoLocationObservableTransformer)
            .let { observableWithOrientation ->
                if (includeOrientationChanges) {
                    observableWithOrientation.compose(includeCompass)
                } else {
                    observableWithOrientation
                }
            }
    }

    fun getLocationServicesState(): LocationServicesState {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Permission is checked first, so missing permission reports PermissionNotGranted even
        // when both providers are off. Disabled requires both GPS and network to be off, and one
        // enabled provider counts as Active.
        return when {
            !EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION) -> {
                LocationServicesState.PermissionNotGranted
            }
            !isGpsProviderEnabled &&
                !isNetworkProviderEnabled -> {
                LocationServicesState.Disabled
            }
            else -> {
                LocationServicesState.Active
            }
        }
    }

    /**
     * Emits Optional.empty when readiness is false or when the update stream fails, so a caller
     * waiting for the first item always gets one. Errors other than SecurityException are retried
     * indefinitely, while a SecurityException skips retry and becomes empty.
     */
    private fun getLocationsIfPermissionAllows(request: LocationRequest): Observable<Optional<Location>> {
        return fusedLocationReadySubject
            .compose(fusedLocationReadyTransformer)
            .switchMap {
                if (it) {
                    fusedLocation
                        .locationUpdates(request)
                        .retry { error: Throwable -> error !is SecurityException }
                        .map { new -> Optional.ofNullable(new) }
                } else {
                    Observable.just(Optional.empty())
                }.onErrorResumeNext(Observable.just(Optional.empty()))
            }
    }

    /**
     * Emits nothing while readiness is false. A SecurityException is not retried and, through
     * switchMap, ends the whole stream with that error.
     */
    fun getLocationsWhenPermissionAllows(request: LocationRequest): Observable<Location> {
        return fusedLocationReadySubject
            .compose(fusedLocationReadyTransformer)
            .switchMap {
                if (it) {
                    fusedLocation
                        .locationUpdates(request)
                        .retry { error: Throwable -> error !is SecurityException }
                } else {
                    Observable.empty()
                }
            }
    }

    /**
     * Requests one low-power fix without a seed location or orientation.
     */
    fun defaultLocationObservable(): Observable<LocationInfo> {
        return buildLocationObservable(
            LocationRequest(numUpdates = 1, priority = LocationRequest.Priority.LOW_POWER),
        )
    }

    fun hasLocationPermission(): Boolean {
        return EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * A location is better when it is more than eleven seconds newer
     * than the current best one, or when it is more accurate.
     */
    fun isBetterLocation(
        location: Location?,
        currentBestLocation: Location?,
    ): Boolean {
        if (location == null) {
            return false
        }
        if (currentBestLocation == null) {
            return true
        }
        // elapsedRealtimeNanos is monotonic, and 11_000_000_000 ns is 11 s. Example: with the best
        // fix at 100 s, a candidate at 112 s wins whatever its accuracy. A candidate at 110 s wins
        // only with a smaller accuracy radius, such as 8 m against 15 m, so an older but more
        // accurate fix can also win.
        if (location.elapsedRealtimeNanos > currentBestLocation.elapsedRealtimeNanos + 11_000_000_000L) {
            return true
        }
        // A candidate without accuracy that is not more than 11 s newer never wins.
        if (!location.hasAccuracy()) {
            return false
        }
        // A current best without accuracy loses to any candidate that has accuracy.
        return !currentBestLocation.hasAccuracy() || location.accuracy < currentBestLocation.accuracy
    }

    private fun isValidLocation(location: Location): Boolean {
        // A time or elapsed time of zero is treated as never set.
        return location.provider != null &&
            location.hasAccuracy() &&
            location.time != 0L &&
            location.elapsedRealtimeNanos != 0L
    }

    private fun hasDeviceCharging(): Boolean {
        // The safe cast means a missing BatteryManager counts as not charging.
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
        return batteryManager != null && batteryManager.isCharging
    }

    /**
     * This is a high-accuracy stream with a one-second fastest interval. Fixes at an identical
     * point are dropped even if their speed changed, and throttleLatest passes at most one per
     * second while keeping the newest. The leading empty value lets combinedLocationObservable
     * emit before the first phone fix.
     */
    fun phoneLocationObservable(): Observable<Optional<LocationInfo>> {
        return buildLocationObservable(
            LocationRequest(
                fastestIntervalMillis = TimeUnit.SECONDS.toMillis(1),
                maxWaitMillis = TimeUnit.SECONDS.toMillis(1),
                priority = LocationRequest.Priority.HIGH_ACCURACY,
            ),
            lastKnownLocation = null,
            includeOrientationChanges = false,
        ).distinctUntilChanged { a: LocationInfo, b: LocationInfo ->
            a.point == b.point
        }.throttleLatest(1, TimeUnit.SECONDS)
            .map { Optional.of(it) }
            .startWith(Optional.empty())
    }

    fun checkLocationServicesAvailability(
        lifecycleScope: LifecycleCoroutineScope,
        stateNotPermittedCallback: () -> Unit,
        stateDisabledCallback: () -> Unit,
    ): Boolean {
        // The state is read and returned immediately. The callbacks run only once the lifecycle is
        // resumed, and they use the state captured at call time.
        val locationState = getLocationServicesState()
        lifecycleScope.launchWhenResumed {
            when (locationState) {
                LocationServicesState.PermissionNotGranted -> {
                    stateNotPermittedCallback()
                }
                LocationServicesState.Disabled -> {
                    stateDisabledCallback()
                }
                else -> {}
            }
        }
        return locationState == LocationServicesState.Active
    }

    /**
     * A phone fix takes priority, and the first entry of the latest device list is used only when
     * no phone fix exists yet. Both inputs start empty, so output begins as soon as either side
     * has data, and combinations with no data are filtered out.
     */
    fun combinedLocationObservable(): Observable<LocationData> {
        return Observable.combineLatest(
            phoneLocationObservable(),
            deviceLocationObservable(),
        ) { phoneLocation, deviceLocations ->
            val locationData =
                phoneLocation.orElse(null)?.toLocationData()
                    ?: deviceLocations.orElse(null)?.second?.firstOrNull()
            if (locationData != null) Optional.of(locationData) else Optional.empty()
        }
            .filter { it.isPresent }
            .map { it.get() }
    }

    /**
     * hide keeps callers from casting back to the subject and pushing into it. The leading empty
     * value keeps combineLatest from waiting for the first device report.
     */
    fun deviceLocationObservable(): Observable<Optional<Pair<UnitId, List<LocationData>>>> {
        return deviceLocationSubject
            .hide()
            .map { Optional.of(it) }
            .startWith(Optional.empty())
    }

    /**
     * The combiner in getCombinedLocationInfoWhenPermissionAllows calls this, and it writes shared
     * state. When a device is connected and preferred, each device fix is stored, and every later
     * update, phone fixes included, returns the stored device fix. When no device fix is stored
     * yet, phone fixes pass. Otherwise only phone fixes pass and device fixes are dropped.
     */
    private fun selectDeviceOrPhoneLocation(
        connectedDeviceId: Optional<UnitId>,
        deviceLocationPreferred: Boolean,
        locationUpdate: LocationInfo,
    ): Optional<LocationInfo> {
        return if (connectedDeviceId.isPresent && deviceLocationPreferred) {
            locationUpdate
                .takeIf { it.locationProvider == LocationProvider.GarminDevice }
                ?.let { deviceLocationInfo ->
                    lastDeviceLocation = connectedDeviceId.get() to deviceLocationInfo
                }
            val deviceLocation = lastDeviceLocation
            if (deviceLocation == null) {
                Optional.ofNullable(locationUpdate.takeIf { it.locationProvider == LocationProvider.Phone })
            } else {
                Optional.ofNullable(deviceLocation.second)
            }
        } else {
            Optional.ofNullable(locationUpdate.takeIf { it.locationProvider == LocationProvider.Phone })
        }
    }

    /**
     * A device counts only if it is a connected BLE device and also owns a current-recording
     * active line. Lines without a device, or with a device that is not a unit, are dropped.
     * intersect keeps the order of the connected list, so connected [7, 12] with recording [12]
     * gives 12, and no overlap gives empty.
     */
    fun deviceConnectionObservable(): Observable<Optional<UnitId>> {
        return Observable.combineLatest(
            gcmCacheDevicesDao.observeDistinctDevicesByType(DeviceConnectionType.BLE),
            activeLineDao.observeAllWithTypes(),
        ) { connectedDevices, activeLines ->
            val currentRecordings =
                activeLines
                    .filter { line ->
                        line.type == ActiveLine.Type.CurrentRecording
                    }.filter { activeLine -> activeLine.device !is ActiveLine.ActiveLineDevice.NoDevice }
                    .mapNotNull { activeLine -> (activeLine.device as? ActiveLine.ActiveLineDevice.UnitDevice)?.unitId }
                    .map { unitId -> unitId.unitIdToInt() }
            val connectedDeviceIds = connectedDevices.map { unitId -> unitId.unitIdToInt() }
            val deviceWithOpenLine = connectedDeviceIds.intersect(currentRecordings).firstOrNull()
            Optional.ofNullable(deviceWithOpenLine?.let { UnitId.unitIdFromInt(it) })
        }
    }

    /**
     * Each new fix yields its own declination provider. The approximate-equality threshold is the
     * only thing that decides when the emitted value changes.
     */
    private fun filterDeclination(
        previous: Optional<AndroidDeclinationProvider>,
        location: Location,
    ): Optional<AndroidDeclinationProvider> {
        val declinationProvider = declinationProviderOf(location)
        // Keeps the previous provider while the new one is approximately equal to it.
        val stableProvider = previous.orElse(null)?.takeIf { it.approxEquals(declinationProvider) }
        return Optional.of(stableProvider ?: declinationProvider)
    }

    fun getCombinedLocationInfoWhenPermissionAllows(
        locationRequest: LocationRequest,
        lastKnownLocation: Location?,
        includeOrientationChanges: Boolean,
    ): Observable<LocationInfo> {
        val deviceLocationInfo =
            deviceLocationSubject
                .hide()
                .map {
                    Optional.empty<Location>()
                }.filter { it.isPresent }
                .map { it.get() }

        val fusedLocations = getLocationsWhenPermissionAllows(locationRequest)
        val locations =
            Observable.merge(
                if (lastKnownLocation != null) fusedLocations.startWith(lastKnownLocation) else fusedLocations,
                deviceLocationInfo,
            )

        // The selection is re-run whenever the location, the connected device or the preference
        // changes, so switching the preference re-applies it to the latest update. Updates for
        // which nothing is selected are filtered out.
        val combinedObservable =
            Observable
                .combineLatest(
                    locations
                        .compose(locationInfoLocationObservableTransformer),
                    deviceConnectionObservable(),
                    mapSettingsRepository.preferDeviceLocationObservable,
                ) { locationUpdate, deviceLocationAvailable, preferDeviceLocation ->
                    selectDeviceOrPhoneLocation(
                        deviceLocationAvailable,
                        preferDeviceLocation,
                        locationUpdate,
                    )
                }
                .filter { it.isPresent }
                .map { it.get() }

        return combinedObservable.let {
            if (includeOrientationChanges) {
                it.compose(includeCompass)
            } else {
                it
            }
        }
    }

    /**
     * Falls back to defaultGeoPoint when permission is missing, when there is no passive fix, or
     * when the read throws.
     */
    fun getLastKnownGeoPoint(): GeoPoint2d {
        val location =
            if (EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                try {
                    locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                } catch (e: SecurityException) {
                    Logger2.error(e)
                    null
                } catch (e: NullPointerException) {
                    Logger2.error(e)
                    null
                }
            } else {
                null
            }
        return location?.toLatLng() ?: defaultGeoPoint()
    }

    /**
     * Permission for fine location should be checked before invoking
     * [LocationManager.getLastKnownLocation] methods.
     */
    fun getLastKnownLocationPassive(): Location? =
        if (EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            try {
                locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
            } catch (e: SecurityException) {
                Logger2.error(e)
                null
            } catch (e: NullPointerException) {
                Logger2.error(e)
                null
            }
        } else {
            null
        }

    /**
     * The default Unit is replayed to each new subscriber, so every location stream checks
     * readiness as soon as it subscribes, without waiting for requestLocationRefresh.
     */
    private val fusedLocationReadySubject = BehaviorSubject.createDefault(Unit)
    /**
     * A PublishSubject keeps no last value: late subscribers get only reports that arrive after
     * they subscribe.
     */
    private val deviceLocationSubject = PublishSubject.create<Pair<UnitId, List<LocationData>>>()

    /**
     * Moving carries the speed of the latest positive sample, while Stationary covers both zero
     * speed and fixes without speed.
     */
    sealed class SpeedState {
        class Moving(val speed: Double) : SpeedState()

        object Stationary : SpeedState()
    }

    companion object
}
