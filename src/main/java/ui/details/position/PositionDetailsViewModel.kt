/*
 * Turns the screen's input parameters into a live stream of position-details state. Writing
 * inputParameters pushes into a LiveData; each distinct new value builds a combined RxJava stream
 * of location, unit settings, device and navigation-device data. That stream runs on the IO
 * scheduler and is exposed as LiveData for the view to observe.
 */
package ui.details.position

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.asLiveData

import com.garmin.account.database.RegisteredDevice
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.account.database.getWithUnitIdSingle

import devices.toUnitId

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.reactive.asFlow

import java.util.Optional

import location.ExploreLocationManager

import app.settings2.UnitPreferences

import ui.navigationv2.util.NavigationCapableDevicesHelper

internal class PositionDetailsViewModel(
    private val locationManager: ExploreLocationManager,
    private val unitsSettingsRepository: UnitPreferences,
    private val registeredDeviceDao: RegisteredDeviceDao,
    private val navigationCapableDevicesHelper: NavigationCapableDevicesHelper
) : ViewModel() {

    private val inputLiveData: MutableLiveData<PositionDetailsInputParameters?> = MutableLiveData()
    /**
     * distinctUntilChanged stops an equal input from rebuilding the stream; switchMap drops the
     * previous stream when a new input arrives. The input must be non-null, because the !! throws
     * on null. LATEST backpressure keeps only the newest state when the observer falls behind.
     */
    val positionDetailsState: LiveData<PositionDetailsState> = inputLiveData
        .distinctUntilChanged()
        .switchMap { input: PositionDetailsInputParameters? ->
            buildStateObservable(input!!)
                .toFlowable(BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .asFlow()
                .asLiveData()
        }

    /**
     * Reading returns the current input, and writing replaces it and triggers a rebuild.
     */
    var inputParameters: PositionDetailsInputParameters?
        get() = inputLiveData.value
        set(value) {
            inputLiveData.value = value
        }

    private fun buildStateObservable(
        parameters: PositionDetailsInputParameters
    ): Observable<PositionDetailsState> {

        // Locations are wrapped in Optional because RxJava 2 streams cannot carry null. The
        // leading empty value lets combineLatest emit before the first fix, since it waits for
        // every source to emit once.
        val locationObservable = locationManager.defaultLocationObservable()
            .map { Optional.ofNullable(it) }
            .startWith(Optional.empty())

        val unitSettingsObservable = unitsSettingsRepository.unitSettingsObservable

        // With no unitId the device source is a single empty value, so the combined state still
        // emits, with no device name or image.
        val deviceObservable: Observable<Optional<RegisteredDevice>> = if (parameters.unitId == null) {
            Observable.just(Optional.empty())
        } else {
            registeredDeviceDao.getWithUnitIdSingle(parameters.unitId.toUnitId()).toObservable()
        }

        // Becomes true whenever the compatible-device list is non-empty and is re-sent each time
        // that list changes.
        val hasNavigationCapableDevicesObservable =  navigationCapableDevicesHelper.compatibleDevicesListStream.map {
            it.isNotEmpty()
        }

        return Observable.combineLatest(
            locationObservable,
            unitSettingsObservable,
            deviceObservable,
            hasNavigationCapableDevicesObservable
        ) { locationOptional, unitSettings, deviceOptional, hasNavigationCapableDevices ->

            // Only location is expected to be null
            val locationInfo = locationOptional.orElse(null)
            // Point is null when location is null
            val point = locationInfo?.point
            // Declination is null when location is null
            val declination = locationInfo?.declination

            val distanceSystem = unitSettings.distanceSystem
            val primaryCoordinateSystem = unitSettings.coordinateFormat
            val datum = unitSettings.datum
            val bearingReference = unitSettings.bearingReference

            // The nickname is preferred and the product name is used as a fallback; for example, a
            // device with no nickname shows its product name.
            val deviceName = deviceOptional.map { device ->
                device.nickname ?: device.productName
            }.orElse(null)
            // The Connect image link wins over the local image link when both are set.
            val deviceImageUrl = deviceOptional.map { device ->
                device.imageLinkFromConnect ?: device.imageLink
            }.orElse(null)

            PositionDetailsState(
                distanceSystem = distanceSystem,
                datum = datum,
                coordinateSystem = primaryCoordinateSystem,
                bearingReference = bearingReference,
                userLocation = point,
                userDeclination = declination,
                input = parameters,
                deviceName = deviceName,
                deviceImageUrl = deviceImageUrl,
                hasNavigationCapableDevices = hasNavigationCapableDevices
            )
        }
    }

    class PositionDetailsViewModelFactory(
        private val locationManager: ExploreLocationManager,
        private val unitsSettingsRepository: UnitPreferences,
        private val registeredDeviceDao: RegisteredDeviceDao,
        private val navigationCapableDevicesHelper: NavigationCapableDevicesHelper
    ) :
        ViewModelProvider.Factory {
        /**
         * Always builds a PositionDetailsViewModel and casts it to T unchecked, whatever class was
         * requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PositionDetailsViewModel(locationManager, unitsSettingsRepository, registeredDeviceDao, navigationCapableDevicesHelper) as T
        }
    }
}
