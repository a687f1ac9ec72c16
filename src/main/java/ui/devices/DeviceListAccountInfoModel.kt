package ui.devices

import com.garmin.explore.sync.library.web.WebSyncTermination
import java.util.Date
import java.util.UUID

/**
 * The account row of the account screen: who is signed in, how the last web sync went and whether
 * a web sync can start now. The default is the row with no account signed in.
 */
data class DeviceListAccountInfoModel(
    val fullName: String? = null,
    val username: String? = null,
    val uuid: UUID? = null,
    val lastSuccessfulSyncTime: Date? = null,
    val lastSyncError: WebSyncTermination.TerminationDescription =
        WebSyncTermination.TerminationDescription.DefaultDescription,
    val lastSyncErrorTimestamp: Date? = null,
    val syncStatus: SyncStatus = SyncStatus.UNAVAILABLE,
    val isWebSyncButtonEnabled: Boolean = false,
    val isBetaTester: Boolean = false,
) {
    /** AVAILABLE: a web sync can start; ACTIVE: one runs; UNAVAILABLE: another sync holds the lock. */
    enum class SyncStatus { AVAILABLE, ACTIVE, UNAVAILABLE }

    /** The DeviceListAdapter change bits of the fields that the account row shows and that differ. */
    fun diffMask(other: DeviceListAccountInfoModel): Int =
        (if (fullName != other.fullName) DeviceListAdapter.CHANGE_NAME else 0) or
            (if (syncStatus != other.syncStatus || isWebSyncButtonEnabled != other.isWebSyncButtonEnabled) {
                DeviceListAdapter.CHANGE_SYNC_STATUS
            } else 0) or
            (if (username != other.username) DeviceListAdapter.CHANGE_USERNAME else 0) or
            (if (isBetaTester != other.isBetaTester) DeviceListAdapter.CHANGE_CATERPILLAR else 0)
}
