package ui.messages

import com.garmin.account.AccessTokenUiModel
import com.garmin.account.database.RegisteredDevice
import app.device.UnitId
import device.pairing.ActivitySummary
import java.util.Optional

/**
 * Selects the default device from registered devices and paired devices.
 * Picks an InReach-capable device of the current user that is paired and not delegated,
 * preferring the highest sort key, then the subscription status.
 */
internal object DefaultDeviceSelector {
    fun selectDefaultDevice(
        registeredDevices: List<RegisteredDevice>,
        pairedDevices: List<ActivitySummary>,
        userAccountModel: Optional<AccessTokenUiModel>,
        delegatedDevices: Set<UnitId>,
    ): Optional<*> {
        // Without an account the customerId comparison is against null. Empty when nothing
        // qualifies; the result holds the RegisteredDevice, not its pair.
        return Optional.ofNullable(
            registeredDevices
                .filter { it.isInReachCapable && it.customerId == userAccountModel.orElse(null)?.customerId }
                .mapNotNull { device ->
                    val summary = pairedDevices.firstOrNull { it.unitId == device.unitId }
                    // Devices without a paired summary are dropped; the first summary with a
                    // matching unitId is used.
                    summary?.let { device to it }
                }
                .filterNot { (device, _) -> delegatedDevices.contains(device.unitId) }
                .sortedWith(DefaultDeviceSecondaryTiebreak(DefaultDevicePrimaryTiebreak(DefaultDeviceReverseComparator())))
                .firstOrNull()?.first
        )
    }
}
