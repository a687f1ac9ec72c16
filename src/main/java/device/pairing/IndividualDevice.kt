package device.pairing

import app.device.UnitId

/** The identity of one paired device, as IndividualDeviceRecord holds it. */
interface IndividualDevice {
    val unitId: UnitId
    val applicationKey: String?
    val imageUrl: String?
    val partNumber: String?
    val productDisplayName: String?
    val productNumber: String?
    val softwareVersion: String?
    val vendorDeviceXml: ByteArray?
    val displayName: String?
}
