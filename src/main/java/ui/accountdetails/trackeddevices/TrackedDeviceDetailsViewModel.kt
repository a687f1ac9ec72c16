/*
 * Joins the stream of tracked devices with the stream of their locations and republishes both as
 * StateFlows for the UI. On each combined emission both states are replaced, with the locations
 * grouped per device by unsigned unit id. Until the first emission, both states hold empty values.
 */
package ui.accountdetails.trackeddevices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.device.unitIdUnsignedValue
import app.tracking.ServiceProvider
import app.tracking.TrackedDevice
import app.tracking.TrackedDeviceDao
import app.tracking.TrackedDeviceLocationDaoModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import util.collectableCombine

class TrackedDeviceDetailsViewModel(
    private val trackedDeviceDao: TrackedDeviceDao,
    private val trackedDeviceLocationDao: ServiceProvider,
) : ViewModel() {

    private val mutableDevices = MutableStateFlow<List<TrackedDevice>>(emptyList())
    val devices: StateFlow<List<TrackedDevice>> = mutableDevices

    private val mutableLocations =
        MutableStateFlow<Map<Long, List<TrackedDeviceLocationDaoModel>>>(emptyMap())
    val locations: StateFlow<Map<Long, List<TrackedDeviceLocationDaoModel>>> = mutableLocations

    init {
        viewModelScope.launch {
            // Both upstream flows are shared in this launched coroutine and stop while
            // unsubscribed. Collection lasts until viewModelScope is cancelled.
            val devices = trackedDeviceDao.findAllFlow()
                .shareIn(this, SharingStarted.WhileSubscribed())
            val locations = trackedDeviceLocationDao.trackedDeviceLocationsFlow()
                .shareIn(this, SharingStarted.WhileSubscribed())
            collectableCombine(devices, locations)
                .collect { (deviceList, locationList) ->
                    mutableDevices.value = deviceList.toList()
                    // Locations with the same unsigned unit id fall into one list, in arrival
                    // order. A device with no locations gets no key.
                    mutableLocations.value = locationList.groupBy {
                        it.trackedDeviceUnitId.unitIdUnsignedValue()
                    }
                }
        }
    }
}
