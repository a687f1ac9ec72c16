/*
 * Splits scanned pairing devices by transport into the two lists of a Bluetooth search result and
 * keeps the input order within each list.
 */
package com.garmin.explore.deviceinteraction.pairing

import app.discovery.DiscoveredDeviceMapper

internal object PartitionScannedDevicesFunction :
    (List<PairingDevice>) -> DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult {

  fun partitionScannedDevices(scannedDevices: List<PairingDevice>):
      DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult {
    val bleDevices = scannedDevices
        .filterIsInstance<PairingDevice.BluetoothLe>().map {
          // BLE entries are converted to scanned-device form through DiscoveredDeviceMapper, while
          // classic entries keep their device as is.
          DiscoveredDeviceMapper.toScannedDevice(it.device.discoveredDevice)
        }
    val btcDevices = scannedDevices
        .filterIsInstance<PairingDevice.BluetoothClassic>().map { it.device }

    // An entry of neither subtype ends up in neither list.
    return DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult(
        bleDevices, btcDevices)
  }

  override fun invoke(scannedDevices: List<PairingDevice>):
      DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult = partitionScannedDevices(scannedDevices)
}
