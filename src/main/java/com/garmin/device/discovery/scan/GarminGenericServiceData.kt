/*
 * Extracts a passkey, an options value and an ANT id from BLE scan-record service data and carries
 * them as a Parcelable. fromScanRecord first checks the passkey service entry. Failing that, it
 * takes the data service entry, or a Garmin service entry whose first byte is zero. That payload
 * is walked as a sequence of opcode-led records. writeToParcel and Creator must use the same field
 * order.
 */
package com.garmin.device.discovery.scan

import android.bluetooth.le.ScanRecord
import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.util.Locale

class GarminGenericServiceData(val passkey: String?, val serviceDataOptions: Int, val antId: Long) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The order of these writes must match the reads in createFromParcel: string, int, then long.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(passkey)
		out.writeInt(serviceDataOptions)
		out.writeLong(antId)
	}

	class Creator : Parcelable.Creator<GarminGenericServiceData> {
		override fun createFromParcel(`in`: Parcel): GarminGenericServiceData {
			return GarminGenericServiceData(`in`.readString(), `in`.readInt(), `in`.readLong())
		}

		override fun newArray(size: Int): Array<GarminGenericServiceData?> {
			return arrayOfNulls(size)
		}

	}

	companion object {
		/**
		 * JvmField exposes CREATOR as the static field that Android's Parcelable lookup expects.
		 */
		@JvmField
		val CREATOR: Parcelable.Creator<GarminGenericServiceData> = Creator()
		private val PASSKEY_SERVICE_UUID: ParcelUuid = ParcelUuid.fromString("00002401-0000-1000-8000-00805F9B34FB")
		private val DATA_SERVICE_UUID: ParcelUuid = ParcelUuid.fromString("00003E10-0000-1000-8000-00805F9B34FB")
		private val GARMIN_SERVICE_UUID: ParcelUuid = ParcelUuid.fromString("0000FE1F-0000-1000-8000-00805F9B34FB")
		private val logger: Lazy<Logger> = lazy { LoggerFactory.getLogger("DISC#GarminGenericServiceData") }
		fun getLogger(): Logger = logger.value
		fun fromScanRecord(scanRecord: ScanRecord): GarminGenericServiceData? {
			val passkeyServiceData = scanRecord.serviceData?.get(PASSKEY_SERVICE_UUID)
			if (passkeyServiceData != null) {
				// A non-empty entry gives a UTF-8 passkey with options 0x03. An empty entry gives
				// a null passkey with options 0x02.
				val passkey = if (passkeyServiceData.isNotEmpty()) String(passkeyServiceData, StandardCharsets.UTF_8) else null
				val options = if (passkeyServiceData.isNotEmpty()) 0x03 else 0x02
				return GarminGenericServiceData(passkey, options, 0L)
			}
			// Service data can be in one of two GATT services
			val serviceData = scanRecord.serviceData?.get(DATA_SERVICE_UUID)
				?: scanRecord.serviceData?.get(GARMIN_SERVICE_UUID)?.takeIf { it.isNotEmpty() && it[0] == 0x00.toByte() }
			// When no usable entry exists, the result is an empty instance rather than null; null
			// only signals a parse failure.
			if (serviceData == null) {
				return GarminGenericServiceData(null, 0, 0L)
			}
			var passkey: String? = null
			var serviceDataOptions = 0
			var antId: Long = 0
			try {
				var ptr: Int
				ptr = 0
				// Opcodes 0, 1 and 2 each carry a two-byte little-endian value and advance three
				// bytes through the shared step at the end of the loop.
				while (ptr < serviceData.size) {
					when (serviceData[ptr]) {
						0x00.toByte() -> {
							// wrap throws if fewer than two bytes follow the opcode, which ends
							// parsing with null. For example, 00 34 12 sets options to 0x1234
							// (4660).
							val buffer = ByteBuffer.wrap(serviceData, ptr + 1, 2).order(ByteOrder.LITTLE_ENDIAN)
							serviceDataOptions = buffer.short.toInt()
						}
						0x01.toByte() -> {
							val buffer = ByteBuffer.wrap(serviceData, ptr + 1, 2).order(ByteOrder.LITTLE_ENDIAN)
							// The value is formatted as a zero-padded decimal, so 01 2A 00 gives
							// "0042".
							passkey = String.format(Locale.US, "%04d", buffer.short)
						}
						0x02.toByte() -> {
							val buffer = ByteBuffer.wrap(serviceData, ptr + 1, 2).order(ByteOrder.LITTLE_ENDIAN)
							// %X on a Short prints it as unsigned, so 02 CD AB gives "ABCD".
							passkey = String.format("%04X", buffer.short)
						}
						0x03.toByte() -> {
							// Advances past the opcode and five further bytes.
							ptr += 6 // skip extended data
							continue
						}
						0x04.toByte() -> {
							// The id is read only if three bytes follow the opcode; otherwise
							// antId stays 0, but ptr still advances. For example, 04 01 02 03
							// gives 0x030201 (197121).
							if (serviceData.size >= ptr + 4) {
								antId = (serviceData[ptr + 1].toLong() and 0xff) or
										((serviceData[ptr + 2].toLong() and 0xff) shl 8) or
										((serviceData[ptr + 3].toLong() and 0xff) shl 16)
							}
							ptr += 4
							continue
						}
						else -> {
							ptr += serviceData.size // unknown opcode, stop processing.
							continue
						}
					}
					ptr += 3
				}
			} catch (e: Exception) {
				getLogger().error("Failed to parse generic service data", e)
				return null
			}
			return GarminGenericServiceData(passkey, serviceDataOptions, antId)
		}
	}
}
