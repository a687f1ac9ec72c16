/*
 * Wraps the connected flag of a device connection change event in a device status result. Nothing
 * else is set.
 */
package ui.devices.weather

import ui.devices.DeviceStatus

internal object DeviceConnectionTransform {

  fun toConnectionState(event: WeatherEvent.DeviceConnectionStateChangedEvent): WeatherResult {
    return WeatherResult.DeviceStatusChangeResult(
        DeviceStatus(
            isConnected = event.connected
        )
    )
  }
}
