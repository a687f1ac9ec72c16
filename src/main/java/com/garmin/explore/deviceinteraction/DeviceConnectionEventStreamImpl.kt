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
 * The devices' connection events, as the device manager emits them, turned into the
 * [ConnectionState]s that their observers read, and the paired devices of the device cache.
 */
class DeviceConnectionEventStreamImpl(private val dao: GcmCacheDevicesDao) {

    private val connectionStates = PublishRelay.create<ConnectionState>()

    fun emitEvent(event: DeviceConnectionEvent) {
        connectionStates.accept(
            when (event) {
                is DeviceConnectionEvent.Connected -> ConnectionState.Connected(event.device)
                is DeviceConnectionEvent.Disconnected -> ConnectionState.Disconnected(event.macAddress)
                is DeviceConnectionEvent.ConnectionTypeChanged -> ConnectionState.ClassicDeviceConnected(event.device)
            }
        )
    }

    /** The connection states from now on (no replay). */
    fun getConnectionEventsObservable(): Observable<ConnectionState> = connectionStates.hide()

    fun getConnectionEvents(): Flow<ConnectionState> = connectionStates.hide().asFlow()

    fun getPairedDevices(): Observable<List<ActivitySummary>?> = dao.getPairedDevicesStream()
}
