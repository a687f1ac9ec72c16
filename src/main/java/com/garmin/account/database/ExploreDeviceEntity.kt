package com.garmin.account.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Keep rowId at 0 on insert so Room assigns the key. pairingFlow and lteSubscriptionStatus default
 * to null.
 */
@Entity
data class ExploreDeviceEntity(
    @PrimaryKey(autoGenerate = true)
    var rowId: Long = 0,
    val customerId: UUID,
    val deviceFamily: String,
    val productDisplayName: String,
    val imageUrl: String?,
    val commaDelimitedPartNumbers: String?,
    val commaDelimitedSoftwarePartNumbers: String?,
    val bluetoothClassicDevice: Boolean,
    val bluetoothLowEnergyDevice: Boolean,
    val commaDelimitedPairingOwners: String?,
    val pairingInstructions: Int,
    val pairingFlow: PairingFlow? = null,
    val lteSubscriptionStatus: String? = null,
) {
    companion object
}
