/*
 * Supplies the connected device and its sync capabilities for a MAC address through replaceable
 * lookup functions. The default lookups call lookupGdi on every request instead of keeping the
 * instance, so replacing only lookupGdi redirects all three. Any of the results may be null.
 */
package com.garmin.device.filetransfer.firmware.legacymanager

import com.garmin.android.deviceinterface.Gdi
import com.garmin.android.deviceinterface.capabilities.SyncDownloadCapability
import com.garmin.android.deviceinterface.capabilities.SyncUploadCapability
import com.garmin.gfdi.DeviceInfo

internal class GdiIntegrationImpl(
    private val lookupGdi: () -> Gdi = Gdi::getInstance,
    private val lookupDeviceInfo: (mac: String) -> DeviceInfo? = { lookupGdi().getConnectedDevice(it) },
    private val lookupDownloadCapability: (mac: String) -> SyncDownloadCapability? =
        { lookupGdi().getCapability(it, SyncDownloadCapability::class.java) },
    private val lookupUploadCapability: (mac: String) -> SyncUploadCapability? =
        { lookupGdi().getCapability(it, SyncUploadCapability::class.java) },
): CapabilityProvider {

    // This is pure delegation, and no lookup result is cached between calls.
    override fun getUploadCapability(mac: String): SyncUploadCapability? = lookupUploadCapability(mac)

    override fun getDownloadCapability(mac: String): SyncDownloadCapability? = lookupDownloadCapability(mac)

    override fun getDevice(mac: String): DeviceInfo? = lookupDeviceInfo(mac)
}
