package ui.messages.models

import android.os.Parcelable
import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import com.garmin.explore.devicedefs.smart.EmergencySessionStatus
import devices.ParcelableUnitId
import kotlinx.parcelize.Parcelize
import java.util.EnumSet
import java.util.UUID

/**
 * A parcelable model of a message thread.
 */
@Parcelize
data class ThreadItemModel(
    val uuid: UUID,
    val deviceUnitId: ParcelableUnitId,
    val addresses: List<String>? = null,
    val isEmergency: Boolean = false,
    val presetId: Int? = null,
    val specialAddresses: EnumSet<SpecialAddress>? = null,
    val unresolvedAddresses: List<Int>? = null,
    val emergencySessionStatus: EmergencySessionStatus? = null
) : Parcelable {
    /** Int id derived from the thread's [uuid]. */
    val stableId: Int
        get() = uuid.hashCode()

    // A missing session status counts as not available.
    fun isEmergencyActive() = isEmergency && (emergencySessionStatus ?: EmergencySessionStatus.NotAvailable) !in listOf(
        EmergencySessionStatus.Canceled,
        EmergencySessionStatus.NotAvailable,
        EmergencySessionStatus.Off
    )
}
