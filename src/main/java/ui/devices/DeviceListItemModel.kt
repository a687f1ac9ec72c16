package ui.devices

import android.os.Parcelable
import com.garmin.account.database.PairingOwner
import com.garmin.account.network.httpclient.models.DeviceCategory
import com.garmin.explore.devicedefs.LteSubscriptionStatus
import com.garmin.explore.devicedefs.pairing.PairingInstructions
import com.garmin.explore.devicedefs.pairing.PairingStrategy
import com.garmin.explore.library.datastore.DeviceSyncResult
import devices.CurrentRecordingModel
import devices.ParcelableUnitId
import kotlinx.parcelize.Parcelize
import ui.devices.inreach.InreachFeatureItem
import java.util.UUID

/**
 * One device of the devices screen and of device setup. DeviceFragmentHelper builds it from the
 * device records and sync state; DeviceSetupViewModel from a registered device, which is never
 * connected and has no sync dates. Sync dates are epoch milliseconds, 0 when there is none.
 */
@Parcelize
data class DeviceListItemModel(
    val unitId: ParcelableUnitId,
    var deviceName: String,
    val macAddress: String = "",
    val modelName: String = "",
    val imageUrl: String? = null,
    val isConnected: Boolean = false,
    val syncStatus: SyncStatus = SyncStatus.UNAVAILABLE,
    val lastFailedSyncDate: Long = 0,
    val lastSyncDate: Long = 0,
    val hasConnectDevices: Boolean = false,
    val isPreferredDevice: Boolean = false,
    val lastSyncResult: DeviceSyncResult = DeviceSyncResult.UNKNOWN,
    val deviceCategories: List<DeviceCategory> = emptyList(),
    val activeCollection: UUID? = null,
    val showSDCardIndicator: Boolean = false,
    val showWifiIndicator: Boolean = false,
    val productName: String? = null,
    val currentRecording: CurrentRecordingModel? = null,
    val inreachFeatureItems: List<InreachFeatureItem> = emptyList(),
    val isDeviceType2: Boolean = false,
    val liveTrackingId: String? = null,
    val isConnectMobileA: Boolean = false,
    val trackingFeaturesEnabled: List<String> = emptyList(),
    val pairingOwners: List<PairingOwner> = emptyList(),
    val addDeviceInstructions: PairingInstructions = PairingInstructions.DEFAULT,
    val pairingStrategy: PairingStrategy,
    val isNavigationEnabled: Boolean = false,
    val isSyncEnabled: Boolean = false,
    val bluetoothName: String? = null,
    val isWeatherSupported: Boolean = false,
    val lteSubscriptionStatus: LteSubscriptionStatus? = null,
    val isInReachCapable: Boolean = false,
    val partNumber: String? = null,
    val isShared: Boolean = false,
    val firmwareVersion: String? = null,
    val companionDeviceName: String? = null,
    val serialNumber: String? = null,
    val isBetaDevice: Boolean = false,
    val deviceId: String = "",
    val isSupported: Boolean = true,
    val hasChecklist: Boolean = false,
    val hasDeviceSettings: Boolean = false,
    val supportsEasyhunt: Boolean = false,
    val sendPositionsToEasyhunt: Boolean = false,
    val productIds: List<String>? = null,
) : Parcelable {

    /** A device with an LTE subscription state (the dog-tracking plan) is an LTE device. */
    val isLteDevice: Boolean get() = lteSubscriptionStatus != null

    /** A device that doesn't sync shows no last sync line. */
    val isLastSyncHidden: Boolean get() = !isSyncEnabled

    fun isReady(): Boolean = isConnected

    /**
     * The bits of the rows' fields that differ from [other]: 0 image, 1 name, 2 last sync date,
     * 3 connection, 4 sync status, 5 serial number, 7 sync support, 10 beta, 12 inReach features,
     * 13 guest, 14 companion name, 15 LTE subscription.
     */
    fun diff(other: DeviceListItemModel): Int {
        var bits = 0
        if (imageUrl != other.imageUrl) bits = bits or (1 shl 0)
        if (deviceName != other.deviceName) bits = bits or (1 shl 1)
        if (lastSyncDate != other.lastSyncDate) bits = bits or (1 shl 2)
        if (isConnected != other.isConnected) bits = bits or (1 shl 3)
        if (syncStatus != other.syncStatus) bits = bits or (1 shl 4)
        if (serialNumber != other.serialNumber) bits = bits or (1 shl 5)
        if (isSyncEnabled != other.isSyncEnabled) bits = bits or (1 shl 7)
        if (isBetaDevice != other.isBetaDevice) bits = bits or (1 shl 10)
        if (inreachFeatureItems != other.inreachFeatureItems) bits = bits or (1 shl 12)
        if (isShared != other.isShared) bits = bits or (1 shl 13)
        if (companionDeviceName != other.companionDeviceName) bits = bits or (1 shl 14)
        if (lteSubscriptionStatus != other.lteSubscriptionStatus) bits = bits or (1 shl 15)
        return bits
    }

    /** AVAILABLE: nothing holds the sync lock; SYNCING: this device holds it; else UNAVAILABLE. */
    enum class SyncStatus { AVAILABLE, SYNCING, UNAVAILABLE }
}
