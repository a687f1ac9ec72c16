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
    val deviceName: String,
    val macAddress: String = "",
    val modelName: String = "",
    val customName: String? = null,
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
    val imageUrl: String? = null,
    val partNumber: String? = null,
    val isShared: Boolean = false,
    val firmwareVersion: String? = null,
) : Parcelable {

    /** AVAILABLE: nothing holds the sync lock; SYNCING: this device holds it; else UNAVAILABLE. */
    enum class SyncStatus { AVAILABLE, SYNCING, UNAVAILABLE }
}
