package device.pairing

import app.device.UnitId

/**
 * Capabilities of a connected device, identified by its unit id and MAC address.
 */
data class ConnectDeviceCapabilitiesEntity(
	val unitId: UnitId,
	val macAddress: String,
	val capabilities: ByteArray
) {

	// The capabilities array is compared and hashed by content.
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// Requires an exact class match, so a subclass instance never equals this one.
		if (javaClass != other?.javaClass) return false

		other as ConnectDeviceCapabilitiesEntity

		if (unitId != other.unitId) return false
		if (macAddress != other.macAddress) return false
		// Compares the bytes themselves; the default data class equals would compare the array
		// references.
		if (!capabilities.contentEquals(other.capabilities)) return false

		return true
	}

	override fun hashCode(): Int {
		var result = unitId.hashCode()
		result = 31 * result + macAddress.hashCode()
		// contentHashCode keeps hashCode consistent with the content-based equals.
		result = 31 * result + capabilities.contentHashCode()
		return result
	}
}
