package util

import exploredevice.DeviceConnectionEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

/** The connected events of a device manager's connection-event stream. */
fun Flow<*>.filterConnected(): Flow<DeviceConnectionEvent.Connected> =
    filterIsInstance<DeviceConnectionEvent.Connected>()
