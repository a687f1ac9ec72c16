package com.garmin.explore.deviceinteraction

import app.explore.ConnectionState
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.jakewharton.rxrelay2.PublishRelay
import device.pairing.ActivitySummary
import exploredevice.DeviceConnectionEvent
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow

/**
 * The devices' connection events, as the device manager emits them, as such and turned into the
 * [ConnectionState]s that the firmware checks read, and the paired devices of the device cache.
 */
class DeviceConnectionEventStreamImpl(private val dao: GcmCacheDevicesDao) {

    private val events = PublishRelay.create<DeviceConnectionEvent>()

    fun emitEvent(event: DeviceConnectionEvent) {
        events.accept(event)
    }

    /** The connection states from now on (no replay). */
    fun getConnectionEventsObservable(): Observable<ConnectionState> = events.map { event ->
        when (event) {
            is DeviceConnectionEvent.Connected -> ConnectionState.Connected(event.device)
            is DeviceConnectionEvent.Disconnected -> ConnectionState.Disconnected(event.macAddress)
            is DeviceConnectionEvent.ConnectionTypeChanged -> ConnectionState.ClassicDeviceConnected(event.device)
        }
    }

    /** The events themselves, as `util.filterConnected` reads them (no replay). */
    fun getConnectionEvents(): Flow<DeviceConnectionEvent> = events.hide().asFlow()

    fun getPairedDevices(): Observable<List<ActivitySummary>?> = dao.getPairedDevicesStream()
}
