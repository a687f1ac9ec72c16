/*
 * Extension functions that read a device type id and a serial number from a scan record's
 * manufacturer-specific data, with Garmin service data as the serial number's fallback.
 */
package com.garmin.device.discovery.scan

import android.bluetooth.le.ScanRecord
import android.os.ParcelUuid

val GARMIN_SERVICE_UUID = ParcelUuid.fromString("0000FE1F-0000-1000-8000-00805F9B34FB")
fun ScanRecord.getDeviceTypeId(): Int? {
	val md = this.manufacturerSpecificData
	// Prefers the 0x87 entry when it holds at least two bytes, and otherwise uses the 0x8700
	// entry.
	val deviceTypeBytes = (md?.get(0x87)?.takeIf { it.size >= 2 } ?: md?.get(0x8700)) ?: return null

	if (deviceTypeBytes.size < 2) {
		return null
	}

	// Big-endian: bytes 0A 0B give 0x0A0B (2571).
	return (deviceTypeBytes[0].toInt() and 0xff shl 8) or (deviceTypeBytes[1].toInt() and 0xff)
}

fun ScanRecord.getSerialNumber(): Long? {
	val md = this.manufacturerSpecificData
	// Uses bytes 3..6 of the 0x87 entry when its byte 2 is 1. Otherwise it uses bytes 1..4 of the
	// Garmin service data when that entry's byte 0 is 1.
	val serialNumberData = md?.get(0x87)?.takeIf { it.size >= 7 && it[2] == 0x01.toByte() }?.sliceArray(3..6)
		?: this.serviceData?.get(GARMIN_SERVICE_UUID)?.takeIf { it.size >= 5 && it[0] == 0x01.toByte() }
			?.sliceArray(1..4)
		?: return null

	// Little-endian: bytes 78 56 34 12 give 0x12345678 (305419896).
	return (serialNumberData[0].toLong() and 0xff) or // LSB
			((serialNumberData[1].toLong() and 0xff) shl 8) or
			((serialNumberData[2].toLong() and 0xff) shl 16) or
			((serialNumberData[3].toLong() and 0xff) shl 24) // MSB
}
