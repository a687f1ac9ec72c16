package com.garmin.explore.deviceinteraction

import app.device.UnitId
import app.explore.ConnectionState
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.deviceinteraction.adapter.DeviceStateSource
import com.jakewharton.rxrelay2.PublishRelay
import device.pairing.ActivitySummary
import exploredevice.DeviceConnectionEvent
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow

/**
 * The devices' connection events, as the device manager emits them, as such and turned into the
 * [ConnectionState]s that the firmware checks read, the units they leave connected, and the paired
 * devices of the device cache. As a [DeviceStateSource] (the navigation manager's
 * `deviceConnectionEventStream`), the active device, device events and state are the connected units.
 */
class DeviceConnectionEventStreamImpl(private val dao: GcmCacheDevicesDao) : DeviceStateSource {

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
    override fun getConnectionEvents(): Flow<DeviceConnectionEvent> = events.hide().asFlow()

    override fun getPairedDevices(): Observable<List<ActivitySummary>?> = dao.getPairedDevicesStream()

    /**
     * The connected units, the current set first and again on each change: a connection adds the
     * unit of its address, a disconnection of that address removes it.
     */
    fun getPairedDevicesObservable(): Observable<Set<UnitId>> = connectedUnits

    override fun getActiveDevice(): Observable<Set<UnitId>> = connectedUnits

    override fun getDeviceEvents(): Observable<Set<UnitId>> = connectedUnits

    override fun getDeviceState(): Flow<Set<UnitId>> = connectedUnits.asFlow()

    private val connectedUnits: Observable<Set<UnitId>> = events
        .scan(emptyMap<String, UnitId>()) { units, event ->
            when (event) {
                is DeviceConnectionEvent.Connected -> units + (event.device.macAddress to event.device.toUnitId())
                is DeviceConnectionEvent.Disconnected -> units - event.macAddress
                is DeviceConnectionEvent.ConnectionTypeChanged -> units
            }
        }
        .map { it.values.toSet() }
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)
}
